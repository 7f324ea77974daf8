/*
 * Robolectric tests cover the way into the app. A first start goes from the splash through
 * language and guide to the main screen, and a later start goes straight to main with its four
 * pager pages. A screen opened without launch state goes back to the splash. Each step waits with
 * nextStarted for the intent the current screen starts, then builds that activity with start(),
 * which also checks its class. Every controller is recorded in started, so @After closes them
 * newest first. Along the first path appState goes from -1 to 1, and finishing the guide stores 1
 * under "show_guide".
 */
package net.lorsalin.allamazing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.studio.pixel.colorart.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.lorsalin.allamazing.activity.GuideActivity;
import net.lorsalin.allamazing.activity.LanguageActivity;
import net.lorsalin.allamazing.activity.MainActivity;
import net.lorsalin.allamazing.activity.SettingActivity;
import net.lorsalin.allamazing.activity.SplashActivity;
import net.lorsalin.allamazing.app.MyApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import r4.CreationFragment;
import r4.ExploreFragment;
import r4.HomeFragment;
import r4.WorkFragment;
import w4.AppSettings;

/** The way into the app (splash, first-run language and guide, main screen and its tabs). */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Every activity a test starts; destroyed after it, because the tab pages are shared instances. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        // Closing in reverse order shuts screens opened later before the ones that started them.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).close();
        // Runs work posted during destruction before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T launch(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        started.add(controller);
        return controller.get();
    }

    /** Runs the main looper (and its clock) until [from] starts another activity. */
    static Intent nextStarted(Activity from) throws InterruptedException {
        // 150 rounds of 100 ms allow up to 15 s of looper time for a start.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(5); // lets the ads' background wait hand its result to the main looper
        }
        throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
    }

    private <T extends Activity> T start(Intent intent, Class<T> expected) {
        // Fails at once, showing both names, if the started screen is not the one the step
        // expects.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        started.add(controller);
        // Runs start-up work posted by the new screen before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartWalksThroughLanguageAndGuideToMain() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        LanguageActivity language = start(nextStarted(splash), LanguageActivity.class);
        assertTrue(splash.isFinishing());
        // appState is still -1 after the splash hands over to the language screen; it only becomes
        // 1 once the main screen is reached.
        assertEquals(-1, app().appState);

        language.findViewById(R.id.ia).performClick(); // confirm
        GuideActivity guide = start(nextStarted(language), GuideActivity.class);

        guide.findViewById(R.id.start).performClick(); // complete
        MainActivity main = start(nextStarted(guide), MainActivity.class);
        assertTrue(guide.isFinishing());
        assertTrue(!main.isFinishing());
        assertEquals(1, app().appState);
        assertEquals(1, AppSettings.mmkv.decodeInt("show_guide", 0));
    }

    @Test
    public void laterStartGoesStraightToMainWithFourTabs() throws Exception {
        // Stores the value the first test shows the guide leaving, so the splash skips the
        // language screen and the guide.
        AppSettings.mmkv.encode("show_guide", 1);
        SplashActivity splash = launch(SplashActivity.class);
        MainActivity main = start(nextStarted(splash), MainActivity.class);
        assertEquals(1, app().appState);

        ViewPager2 pager = main.findViewById(R.id.w8);
        assertEquals(4, pager.getAdapter().getItemCount());
        // The three arrays are parallel: button i must show pager item index[i], whose page is of
        // type pages[i]. For example, p4 gives item 1, an ExploreFragment. The last click returns
        // to item 0.
        int[] buttons = {R.id.p4, R.id.p3, R.id.p6, R.id.p5};
        Class<?>[] pages = {ExploreFragment.class, CreationFragment.class, WorkFragment.class, HomeFragment.class};
        int[] index = {1, 2, 3, 0};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(index[i], pager.getCurrentItem());
            // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which here
            // equals the position.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("f" + index[i]);
            assertNotNull("page " + index[i] + " is shown", page);
            assertTrue(pages[i].isInstance(page));
        }
    }

    @Test
    public void screenOpenedWithoutLaunchStateGoesBackToSplash() {
        // Robolectric builds the application anew for each test, so -1 is the state before any
        // splash has run.
        assertEquals(-1, app().appState);
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, SettingActivity.class}) {
            // Only create() is run, because the screen has already finished and started the splash
            // by then.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
            started.add(controller);
            Activity activity = controller.get();
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
