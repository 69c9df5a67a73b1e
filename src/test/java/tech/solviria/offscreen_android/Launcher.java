package tech.solviria.offscreen_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.solviria.offscreen.view.tab.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import res.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric: the application comes from the manifest, then the activity named by
 * -Dactivity (default MainActivity) starts with the string extras given as -Dextra.KEY=VALUE and is
 * resumed; an activity it starts (the guide on a first run) opens above it. -Dagreed=true starts as
 * a later run does (guide seen, terms agreed); -Dtab=N selects MainActivity's bottom tab N;
 * -Dqualifiers gives the device, as Robolectric's qualifiers (w411dp-h891dp-xxhdpi). Prints
 * the texts shown on screen and saves a PNG of it to target/screen.png.
 *
 * mvn -o -q test-compile exec:java -Dexec.mainClass=tech.solviria.offscreen_android.Launcher
 *     -Dexec.classpathScope=test [-Dactivity=...] [-Dextra.KEY=VALUE ...] [-Dagreed=true] [-Dtab=N]
 *     [-Dqualifiers=...]
 */
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void launch() throws Exception {
            // As on a device, the framework's clock (DateUtils.isToday) is the app's real one.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            String qualifiers = System.getProperty("qualifiers");
            if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
            String name = System.getProperty("activity", "com.solviria.offscreen.main.MainActivity");
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
                String key = e.getKey().toString();
                if (key.startsWith("extra.")) intent.putExtra(key.substring(6), e.getValue().toString());
            }
            if (Boolean.getBoolean("agreed")) {
                // A later run: the guide was seen and the terms agreed.
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                        .putBoolean("hasShowGuide", true).putBoolean("agree_with_terms_of_service", true).commit();
            }
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String tab = System.getProperty("tab");
            if (tab != null) {
                BottomTabLayout tabs = activity.findViewById(R.id.activity_main_tab_layout);
                tabs.getChildAt(Integer.parseInt(tab)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // An activity that this one started (the guide on a first run) opens above it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(nextType, next).setup();
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Every window: the activity's, then dialogs above it, drawn centred as on a device.
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View window : windows) {
                printTexts(window);
                int save = canvas.save();
                if (window != decor) {
                    canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                }
                window.draw(canvas);
                canvas.restoreToCount(save);
            }
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }
    }
}
