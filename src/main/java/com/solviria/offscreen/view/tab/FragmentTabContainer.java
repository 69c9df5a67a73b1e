package com.solviria.offscreen.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.solviria.offscreen.base.page.PageId;
import com.solviria.offscreen.base.page.ui.BaseFragment;

import tabs.TabContainer;

/**
 * Frame that holds one tab's fragments. BottomTabLayout reads fragmentManager from it to add, show
 * and hide fragments, and stores the fragment it shows in currentFragment. setFragmentManager must
 * be called before the first selection.
 */
public class FragmentTabContainer extends FrameLayout implements TabContainer {

    public BaseFragment currentFragment;

    public FragmentManager fragmentManager;

    @NonNull
    public PageId getCurrentFragmentPageId() {
        PageId id;
        if (this.currentFragment == null) {
            // With no fragment shown, a PageId of -1 and an empty string is returned so the
            // NonNull contract holds.
            id = new PageId(-1, "");
        } else {
            id = this.currentFragment.pageId;
        }

        return id;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public FragmentTabContainer(@NonNull Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setFragmentManager(FragmentManager fragManager) {
        this.fragmentManager = fragManager;

    }
}
