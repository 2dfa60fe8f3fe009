/*
 * Builds MainActivity and checks the loaded URL, the enabled JavaScript and the desktop user
 * agent, then drives its options menu by hand.
 */
package world.hello.com.webclonerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loadsWebClientAndMenuOpensProfiles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("https://web.whatsapp.com/", shadowOf(main.webView).getLastLoadedUrl());
        assertTrue(main.webView.getSettings().getJavaScriptEnabled());
        // "X11" appears only in the desktop user agent string, so this shows the override replaced
        // the default one.
        assertTrue(main.webView.getSettings().getUserAgentString().contains("X11"));

        // RoboMenu is an in-memory menu, so onCreateOptionsMenu has to be called directly to fill
        // it.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.getItem(0));
        assertEquals(DoubleProfile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
