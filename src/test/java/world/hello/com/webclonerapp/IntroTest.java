/*
 * Clicks through Intro's next and done buttons and checks that done opens MainActivity, stores
 * "tutorialDone" as "Yes" and finishes the tutorial.
 */
package world.hello.com.webclonerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void doneOpensMainScreenAndIsRemembered() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        intro.findViewById(R.id.next).performClick();
        intro.findViewById(R.id.next).performClick();
        // Pending main-looper work runs before done is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        intro.findViewById(R.id.done).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The default "No" makes the check fail if the key was never written.
        assertEquals("Yes", intro.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("tutorialDone", "No"));
        assertTrue(intro.isFinishing());
    }
}
