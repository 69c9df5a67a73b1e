/*
 * Robolectric tests of MainActivity's launch under two preference states. start() sets up the
 * activity, records its controller for closePages and drains the main looper. With empty
 * preferences, the first run starts GuideActivity at index 0 and shows a terms dialog. Its
 * positive button stores the agreement and registers a content observer on external images. With
 * the guide and terms flags already stored, no activity is started; the service is started with
 * its action instead. The three tabs then switch fragments, and back goes to the home screen.
 */
package com.solviria.offscreen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.solviria.offscreen.guide.GuideActivity;
import com.solviria.offscreen.view.tab.BottomTabLayout;
import com.solviria.offscreen.view.tab.FragmentTabContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeFragment;
import app.task2.SettingFragment;
import focus.FocusFragment;
import res.R;

/** The program's start: CustomApplication from the manifest, then MainActivity as the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The guide and terms flags live in the default shared preferences, so the tests read and seed
     * those keys here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Pages are kept in a static stack until destroyed, so each test closes what it opened. */
    @After
    public void closePages() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    @Test
    public void firstRunOpensTheGuideAndAsksForTheTerms() {
        start();

        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is asked to open at index 0, its first page.
        assertEquals(0, guide.getIntExtra("initIndex", -1));
        // Robolectric only records the started intent. Building the guide from that intent is what
        // stores hasShowGuide.
        opened.add(Robolectric.buildActivity(GuideActivity.class, guide).setup());
        assertTrue(prefs.getBoolean("hasShowGuide", false));

        // The terms dialog is the most recent dialog shown once the launch has run.
        MaterialDialog terms = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Agreement is not stored until the positive button is clicked.
        assertFalse(prefs.getBoolean("agree_with_terms_of_service", false));
        DialogActionExtKt.getActionButton(terms, WhichButton.POSITIVE).performClick();
        // Idling lets the work posted by the click run before the flag and the observers are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("agree_with_terms_of_service", false));
        // Agreeing runs the start-up that waited on it: the screenshot observer is registered.
        assertFalse(shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    @Test
    public void agreedRunShowsTheThreeTabsAndStartsTheService() {
        // commit() writes at once, so both flags are in place before MainActivity reads them
        // during setup.
        prefs.edit().putBoolean("hasShowGuide", true).putBoolean("agree_with_terms_of_service", true).commit();
        MainActivity activity = start();

        // With both flags set, neither the guide nor anything else is started as an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        // The service is matched by its action string rather than its class.
        assertEquals("com.solviria.offscreen.offscreen_service", service.getAction());

        BottomTabLayout tabs = activity.findViewById(R.id.activity_main_tab_layout);
        FragmentTabContainer container = activity.findViewById(R.id.activity_main_container);
        assertEquals(3, tabs.getChildCount());
        Class<?>[] pages = {HomeFragment.class, FocusFragment.class, SettingFragment.class};
        // The loop clicks from index 2 down to 0 and ends on the home tab. Each click is followed
        // by an idle, so the fragment change has run before the container is read.
        for (int i = 2; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // pages[i] pairs tab i with its fragment class: 0 home, 1 focus, 2 settings.
            assertEquals(pages[i], container.getCurrentFragment().getClass());
            assertTrue(container.getCurrentFragment().isVisible());
        }

        // Back sends the user to the home screen and keeps this page.
        activity.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The page is only sent behind the home screen; it does not finish.
        assertFalse(activity.isFinishing());
    }
}
