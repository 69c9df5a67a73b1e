/*
 * Robolectric tests for the pages around launch: the guide pager, the notification router
 * (HandleIntentActivity) and the permissions screen. The guide helper builds a GuideActivity at a
 * chosen start index, runs setup, drains the main looper and records the controller so closePages
 * can destroy it. The router tests cover both of its branches. With the page stack emptied, the
 * router finishes, starts MainActivity and keeps the destination id in its companion. With a guide
 * open, it starts the target page directly, passes timeRange on and resets the companion's id to
 * INVALID_PAGE_ID.
 */
package com.solviria.offscreen.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.PageManager;

import com.solviria.offscreen.base.page.HandleIntentActivity;
import com.solviria.offscreen.base.page.PageId;
import com.solviria.offscreen.main.MainActivity;
import com.solviria.offscreen.main.PermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The pages around the start: the guide, the notification router and the permissions screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each controller built by these tests goes in this list. A page built without being added
     * here is never destroyed, so it stays on the page stack for the tests that follow.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private GuideActivity guide(int initIndex) {
        // The "initIndex" extra picks the pager page to open on. The tests use 0, the first image
        // page, and 4, the last of the five pages.
        Intent intent = new Intent(app, GuideActivity.class).putExtra("initIndex", initIndex);
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        opened.add(controller);
        // Draining the main looper runs work posted during setup, so the pager position and the
        // stored preference are settled before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Pages are kept in a static stack until destroyed, so each test closes what it opened. */
    @After
    public void closePages() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    @Test
    public void guideMarksItselfSeenAndTakesTwoTapsFromAnImagePage() {
        GuideActivity activity = guide(0);
        // Opening the guide is enough to store hasShowGuide=true in the default preferences;
        // nothing has to be tapped.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hasShowGuide", false));
        ViewPager pager = (ViewPager) activity.getBinding().viewPager;
        TextView tips = (TextView) activity.getBinding().bottomTips;
        // There are five pages, so index 4 is the last one.
        assertEquals(5, pager.getAdapter().getCount());

        // The first tap from page 0 jumps straight to index 4 rather than to index 1. The idle
        // that follows lets the pager settle before its position is read.
        tips.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        // A tap while the last page is showing finishes the guide. That makes two taps in all from
        // an image page.
        tips.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideOpensAtThePermissionPage() {
        GuideActivity activity = guide(4);
        assertEquals(4, ((ViewPager) activity.getBinding().viewPager).getCurrentItem());
        // When the guide opens on index 4, the bottom text shows the guide_start_app string.
        assertEquals(app.getString(res.R.string.guide_start_app),
                ((TextView) activity.getBinding().bottomTips).getText().toString());
    }

    @Test
    public void notificationTapWithNoPageOpenStartsTheMainPageAndKeepsTheTarget() {
        // As in a fresh process: pages that other tests left open stay in the static stack.
        PageManager.INSTANCE.getPageStack().clear();
        // destPageId names the page the notification is for; here that is the report page.
        Intent tap = new Intent(app, HandleIntentActivity.class).putExtra("destPageId", PageId.PAGE_ID_REPORT);
        // Only create() is run: the router makes its choice in onCreate and is already finishing
        // before it would reach resume.
        HandleIntentActivity router = Robolectric.buildActivity(HandleIntentActivity.class, tap).create().get();

        assertTrue(router.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With no page open, the destination id is not dropped: it stays readable in the
        // companion's destPageId after the router has finished.
        assertEquals(PageId.PAGE_ID_REPORT, HandleIntentActivity.Companion.getDestPageId());
    }

    @Test
    public void notificationTapOverAnOpenPageOpensItsTarget() {
        // The open guide puts a page on the stack, which sends the router down the branch that
        // opens the target directly.
        guide(0);
        // Recorded starts are cleared here, so the next started activity read below is the one the
        // router started.
        shadowOf(app).clearNextStartedActivities();
        Intent tap = new Intent(app, HandleIntentActivity.class)
                .putExtra("destPageId", PageId.PAGE_ID_REPORT).putExtra("timeRange", 1);
        Robolectric.buildActivity(HandleIntentActivity.class, tap).create();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solviria.offscreen.report.ReportActivity", opened.getComponent().getClassName());
        // The router copies the tap's timeRange extra (1) onto the intent it starts.
        assertEquals(1, opened.getIntExtra("timeRange", -1));
        // After a direct open, the companion's id goes back to INVALID_PAGE_ID.
        assertEquals(PageId.INVALID_PAGE_ID, HandleIntentActivity.Companion.getDestPageId());
    }

    @Test
    public void permissionsScreenOpensTheUsageAccessSettings() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        opened.add(controller);
        PermissionActivity activity = controller.get();
        // The first permission item starts the system Usage access settings screen, which is
        // matched by its intent action.
        activity.getPermissionView().getBinding().permissionItem1.performClick();

        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }
}
