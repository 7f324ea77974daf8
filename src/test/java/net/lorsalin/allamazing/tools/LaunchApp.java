/*
 * Launches the app as the launcher would, then follows and records each screen it reaches. After
 * the start, follow() runs the looper until a screen starts another one, and start() builds that
 * activity from its intent. The loop repeats until 10 s of looper time pass with no new start.
 * Each reached screen, and each screen after a click that starts nothing, is passed to show().
 * show() prints its view tree through dump() and, in native graphics mode, saves a PNG named with
 * the running step number. The ids in launch.clicks are then looked up on the current activity and
 * clicked in order.
 */
package net.lorsalin.allamazing.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * Starts the app the way the launcher does and shows what it displays: not a test (its name keeps it
 * out of the default Surefire run). Run it with
 *
 *   mvn test -Dtest=LaunchApp [-Dlaunch.clicks=open_second,...] [-Dlaunch.out=target/launch]
 *
 * It resolves the launcher activity from the manifest (the splash), starts it, prints the view tree
 * and writes a PNG of the window. An activity that a timer starts (the splash's countdown) is
 * started and shown the same way; then each id in launch.clicks is clicked in turn, and the activity
 * that the click (or a timer after it) starts is followed. A first start walks the splash, the
 * language screen (confirm: ia) and the guide (start) to the main screen, whose tabs are p5, p4, p3
 * and p6:
 *
 *   mvn test -Dtest=LaunchApp -Dlaunch.clicks=ia,start,p4,p3,p6 GraphicsMode NATIVE draws real pixels (needs
 * librobolectric-nativeruntime for this OS/arch in nativeruntime-dist-compat).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the output folder if needed; an existing folder is used as it is.
        File outDir = new File(System.getProperty("launch.out", "target/launch"));
        outDir.mkdirs();

        // getLaunchIntentForPackage returns the manifest's MAIN/LAUNCHER activity, or null when
        // there is none.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no launcher activity in the manifest of " + app.getPackageName());
        System.out.println("[launch] " + app.getPackageName() + " -> " + intent.getComponent().getClassName());

        Activity activity = start(intent);
        // Counts every shown screen, and its value prefixes each PNG name, so files list in the
        // order taken.
        int step = 0;
        show(activity, outDir, step++);
        for (Activity next = follow(activity); next != null; next = follow(activity)) {
            activity = next;
            show(activity, outDir, step++);
        }

        String clicks = System.getProperty("launch.clicks", "");
        // Blank entries are skipped, so an empty property or a trailing comma clicks nothing.
        for (String idName : clicks.split(",")) {
            if (idName.trim().isEmpty()) continue;
            // getIdentifier returns 0 for an unknown name, and that is reported as a missing view
            // instead of being looked up.
            int id = activity.getResources().getIdentifier(idName.trim(), "id", app.getPackageName());
            View v = id == 0 ? null : activity.findViewById(id);
            if (v == null) throw new AssertionError("no view with id '" + idName + "' on " + activity.getClass().getName());
            System.out.println("[launch] click " + idName);
            v.performClick();
            // A click that starts nothing still gets a screenshot, since the current screen may
            // have changed.
            Activity next = follow(activity);
            if (next == null) {
                show(activity, outDir, step++);
                continue;
            }
            // Follows every screen started in turn, until one starts nothing within the wait.
            while (next != null) {
                activity = next;
                show(activity, outDir, step++);
                next = follow(activity);
            }
        }
    }

    /**
     * Runs the main looper, its clock moving on, for up to 10 s of app time; returns the activity
     * that [from] (or the app) starts meanwhile, started, or null when none is started.
     */
    private static Activity follow(Activity from) throws Exception {
        // 100 rounds of 100 ms give the 10 s of looper time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            // Taking an intent removes it, so one with no component is dropped and the polling
            // goes on.
            if (next != null && next.getComponent() != null) {
                System.out.println("[launch] started " + next.getComponent().getClassName());
                return start(next);
            }
            Thread.sleep(2); // background work (the ads' start-up wait) posts to the main looper
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs work posted during start-up before the screen is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void show(Activity activity, File outDir, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println("[launch] view tree of " + activity.getClass().getSimpleName() + ":\n" + tree);

        // Only NATIVE mode draws real pixels; in any other mode the tree is printed and no file is
        // written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("[launch] graphics mode " + ConfigurationRegistry.get(GraphicsMode.Mode.class)
                    + ": no pixels to save (run with -Drobolectric.graphicsMode=NATIVE)");
            return;
        }
        int w = root.getWidth(), h = root.getHeight();
        // A decor view that was never laid out has size 0, and createBitmap would throw on it.
        if (w <= 0 || h <= 0) { System.out.println("[launch] window not laid out, no screenshot"); return; }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(outDir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launch] screenshot " + png.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    private static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            String name;
            try {
                // Ids made at runtime have no resource entry; for those, the hex value is printed
                // instead.
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                name = "";
            }
            out.append(" #").append(name.isEmpty() ? "0x" + Integer.toHexString(v.getId()) : name);
        }
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) out.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        // Position is relative to the parent, followed by the size, all in pixels.
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
           .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first recursion adds two spaces of indent per level.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }
}
