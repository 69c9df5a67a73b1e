/*
 * Builds a BottomTabLayout and a FragmentTabContainer by hand inside a plain FragmentActivity,
 * links them, and adds two tabs for the same fragment class. It then checks that selecting a tab
 * shows its fragment and hides the one shown before. Before any tab is selected, the container
 * needs an id and the activity's fragment manager, and it must be in the layout's tabs list for
 * tab clicks to reach it. The main looper is idled after each switch so the fragment changes have
 * been applied before they are checked.
 */
package com.solviria.offscreen.view.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.solviria.offscreen.base.page.PageId;
import com.solviria.offscreen.base.page.ui.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import tabs.TabItem;

@RunWith(RobolectricTestRunner.class)
public class BottomTabLayoutTest {
    /**
     * A minimal BaseFragment that only returns a fixed PageId, which is all the container needs to
     * create and show it.
     */
    public static class PageFragment extends BaseFragment {
        @Override
        public PageId createPageId() {
            return new PageId(4, null);
        }
    }

    @Test
    public void selectingATabShowsItsFragmentAndHidesTheLastOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FragmentTabContainer container = new FragmentTabContainer(activity, null);
        // The container needs its own view id for fragments to be placed in it; adding 1 keeps
        // that id apart from the activity's content id.
        container.setId(android.R.id.content + 1);
        BottomTabLayout tabs = new BottomTabLayout(activity, null);
        root.addView(container);
        root.addView(tabs);
        activity.setContentView(root);
        container.setFragmentManager(activity.getSupportFragmentManager());
        tabs.tabs.add(container);
        // Both tabs use the same class, so the test tells their fragments apart by instance, not
        // by type.
        tabs.addTab(new TabItem(0, PageFragment.class.getName()));
        tabs.addTab(new TabItem(0, PageFragment.class.getName()));

        tabs.setSelectIndex(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        BaseFragment first = container.getCurrentFragment();
        tabs.getChildAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        BaseFragment second = container.getCurrentFragment();

        assertTrue(first.isHidden());
        assertFalse(second.isHidden());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Going back reuses the first instance rather than creating a new one, and hides the
        // second.
        assertSame(first, container.getCurrentFragment());
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
    }
}
