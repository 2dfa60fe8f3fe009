/*
 * Checks where FirstScreen's splash leads once its delay has passed: to Intro on a first run, and
 * to MainActivity once the "tutorialDone" preference reads "Yes".
 */
package world.hello.com.webclonerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    /**
     * Advancing the main looper by 3 s runs the splash's delayed start. If nothing was started by
     * then, getNextStartedActivity returns null and the call throws.
     */
    private String screenAfterSplash() {
        Robolectric.buildActivity(FirstScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTutorial() {
        assertEquals(Intro.class.getName(), screenAfterSplash());
    }

    @Test
    public void doneTutorialOpensMainScreen() {
        // This is the same preferences file and key that IntroTest expects Intro to write.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE)
                .edit().putString("tutorialDone", "Yes").commit();
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }
}
