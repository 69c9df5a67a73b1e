/*
 * Shows a bar of icon tabs and, for the chosen tab, shows its fragment in each tab container.
 * addTab adds an ImageView per TabItem, stores the item as the view's tag and records its child
 * index. A click or setSelectIndex clears the old view's selected flag, then setSelectedIndex
 * selects the new view and, in every container in tabs, creates or shows the fragment for that tab
 * and hides the previous one. Only selectedIndex is saved and restored, and a restore selects
 * through setSelectIndex, so tabs must be added before restore for the index to take effect.
 */
package com.solviria.offscreen.view.tab;

import tabs.TabContainer;
import tabs.TabItem;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solviria.offscreen.base.page.ui.BaseFragment;

import java.util.ArrayList;

public class BottomTabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * One instance goes to every tab: width 0, height MATCH_PARENT (-1) and weight 1 share the bar
     * evenly, so 4 tabs in 400 px get 100 px each.
     */
    public static final LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);

    /**
     * Each entry must be a FragmentTabContainer, because setSelectedIndex casts every entry to
     * that type.
     */
    public final ArrayList tabs = new ArrayList();
    /**
     * -1 means no tab is selected yet.
     */
    public int selectedIndex = -1;

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        public int selectedIndex;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the superclass state; SavedStateCreator reads it back in that same
            // order.
            dest.writeInt(selectedIndex);
        }
    }
    /**
     * SavedState
     * 只保存当前选中项
     *
     * */
    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selectedIndex = selectedIndex;
        return ss;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // States not made by this class go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        int selectedIndex = ss.selectedIndex;
        // An index that is out of range for the current children is ignored.
        setSelectIndex(selectedIndex);
    }


    /**
     * 获取当前选中项
     * @return selected index in tabs. -1 if noting selected.
     *
     */
    public int getSelectIndex() {
        return selectedIndex;
    }

    /**
     * 添加一项
     *
     */
    public final void addTab(TabItem tab) {
        final ImageView tabView = new ImageView(getContext());
        tabView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tabView.setImageResource(tab.iconRes);
        // The tag carries the TabItem so clicks and selection can find its fragment class and
        // index.
        tabView.setTag(tab);
        tabView.setOnClickListener(this);

        final LinearLayout.LayoutParams layoutParams = tabLayoutParams;
        addView(tabView, layoutParams);

        // The index equals the child position, which is what selection looks up; it holds only if
        // every child is a tab added through here.
        tab.index = getChildCount() - 1;
    }

    @Override
    public final void onClick(View v) {
        if (!(v instanceof ImageView)) return;

        final int index = selectedIndex;
        // With selectedIndex -1, getChildAt returns null, so the first click has no previous view
        // to clear.
        final View lastSelectView = index < getChildCount() ? getChildAt(index) : null;
        // Clicking the tab that is already selected does nothing.
        if (lastSelectView == v) return;

        final TabItem tab = (TabItem) v.getTag();
        if (index < getChildCount()) {
            final ImageView lastSelectImageView = (ImageView) lastSelectView;
            if (lastSelectImageView != null)
                lastSelectImageView.setSelected(false);
        }

        // show new tab
       setSelectIndex(tab.index);
    }

    /**
     * 设置当前选中项
     * @param selectedIndex selectedIndex If it's the same as current selected index, stay the selection.
     *
     */
    public void setSelectIndex(int selectedIndex) {
        // Example with 4 tabs: -1 and 4 are ignored, 0 to 3 are accepted.
        final boolean isIndexValid = selectedIndex >= 0 && selectedIndex < getChildCount();
        if (!isIndexValid) return;

        final int currentSelectedIndex = this.selectedIndex;
        // Re-selecting the current tab is a no-op, so its fragments are not committed again.
        if (currentSelectedIndex == selectedIndex) return;

        // hide current tab
        if (currentSelectedIndex < getChildCount()) {
            // On the first selection the index is -1 and getChildAt returns null, so nothing is
            // cleared.
            final ImageView lastSelectImageView = currentSelectedIndex < getChildCount() ? (ImageView) getChildAt(currentSelectedIndex) : null;
            if (lastSelectImageView != null)
                lastSelectImageView.setSelected(false);
        }

        // show new tab
        this.setSelectedIndex(selectedIndex);
    }

    private void setSelectedIndex(int newIndex) {
        // Show the tab contents in the container
        View newSelect = newIndex < getChildCount() ? getChildAt(newIndex) : null;

        // The new view is null only when the index is out of range, and then nothing changes.
        if (newSelect != null) {
            ((ImageView) newSelect).setSelected(true);
            selectedIndex = newIndex;

            for (Object it : tabs) {
                TabContainer tab = (TabContainer) it;
                TabItem newTab = (TabItem) newSelect.getTag();
                FragmentTabContainer container = (FragmentTabContainer) tab;
                // Fragment tag: prefix, fragment class name and tab index
                String fragmentTag = "hbp_f:" + newTab.fragmentClassName + ":" + newTab.index;
                // Looking the fragment up by tag means each tab's fragment is made once and then
                // only shown and hidden. The container's fragmentManager must be set beforehand.
                BaseFragment currentFragment = (BaseFragment) container.fragmentManager.findFragmentByTag(fragmentTag);
                // A container already showing this tab's fragment is skipped.
                if (container.currentFragment == currentFragment && currentFragment != null) {
                    continue;
                }

                FragmentTransaction transaction = container.fragmentManager.beginTransaction();
                if (currentFragment == null) {
                    // The first visit creates the fragment from its class name and adds it into
                    // the container's view id under the tag.
                    currentFragment = (BaseFragment) Fragment.instantiate(container.getContext(), newTab.fragmentClassName);
                    transaction.add(container.getId(), currentFragment, fragmentTag);
                } else {
                    transaction.show(currentFragment);
                }
                currentFragment.setMenuVisibility(true);

                Fragment lastFragment = container.currentFragment;
                // The previous fragment is hidden and its menu turned off in the same transaction,
                // so only one fragment per container is shown.
                if (lastFragment != null) {
                    transaction.hide(lastFragment);
                    container.currentFragment.setMenuVisibility(false);
                }
                // Allowing state loss lets the switch commit even after state has been saved, for
                // example during a restore, at the cost that this change may not be kept.
                transaction.commitAllowingStateLoss();
                container.currentFragment = currentFragment;
            }
        }
    }

}
