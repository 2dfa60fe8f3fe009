/*
 * Drives the DoubleProfile screen against real files in Robolectric's data and external-storage
 * directories. Before each test the live WebView folder is reset to hold profile one's files and
 * the backup root is removed. The tests then click the radio buttons, answer the confirmation
 * dialog and compare file trees, toasts and scheduled alarms. The files() snapshot compares both
 * trees before and after each step, and the write and read helpers are shared with
 * NewBackupDataTest.
 */
package world.hello.com.webclonerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class DoubleProfileTest {

    /**
     * The live WebView folder sits under the data directory, and Profile1 and Profile2 are the
     * backup folders under the external WebCloner folder.
     */
    private final File webview = new File(Environment.getDataDirectory(), "data/webcloner.com.webcloner/app_webview");
    private final File profile1 = new File(Environment.getExternalStorageDirectory(), "WebCloner/Profile1");
    private final File profile2 = new File(Environment.getExternalStorageDirectory(), "WebCloner/Profile2");

    @Before
    public void webViewHoldsProfileOne() throws IOException {
        // Removing the whole package data folder and the backup root first means no file left over
        // from an earlier run can change the comparisons.
        NewBackupData.deleteRecursive(webview.getParentFile());
        NewBackupData.deleteRecursive(new File(Environment.getExternalStorageDirectory(), "WebCloner"));
        // One top-level file and one nested file stand for profile one, so a copy that does not
        // recurse would fail the assertions.
        write(new File(webview, "Cookies"), "one");
        write(new File(webview, "Local Storage/leveldb/000003.log"), "one's storage");
    }

    @Test
    public void switchesToProfileTwoAndBack() throws IOException {
        grantStorage();
        DoubleProfile screen = Robolectric.buildActivity(DoubleProfile.class).setup().get();
        screen.radioButton2.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        // Switching to profile two is expected to save profile one into Profile1, empty the live
        // folder and schedule a restart alarm aimed at MainActivity.
        assertEquals("one's storage", read(new File(profile1, "Local Storage/leveldb/000003.log")));
        assertEquals(0, webview.list().length);
        assertEquals("App Will Restart Automatically", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to read the Intent it would
        // fire.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // This stands for the session of profile two writing its own cookie before the switch
        // back.
        write(new File(webview, "Cookies"), "two");
        screen = Robolectric.buildActivity(DoubleProfile.class).setup().get();
        // A freshly built screen already has radio 2 checked, so the chosen profile must survive
        // beyond one activity instance.
        assertTrue(screen.radioButton2.isChecked());
        screen.radioButton1.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        // Switching back is expected to save "two" in Profile2 and restore both of profile one's
        // files into the live folder.
        assertEquals("two", read(new File(profile2, "Cookies")));
        assertEquals("one", read(new File(webview, "Cookies")));
        assertEquals("one's storage", read(new File(webview, "Local Storage/leveldb/000003.log")));
    }

    @Test
    public void cancelAndProfileInUseChangeNoFile() throws IOException {
        grantStorage();
        Map<String, String> before = files();
        DoubleProfile screen = Robolectric.buildActivity(DoubleProfile.class).setup().get();
        screen.radioButton2.performClick();
        // Cancelling leaves profile one active, so the following click on radio 1 only shows
        // "Already Selected".
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        screen.radioButton1.performClick();

        assertEquals("Already Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(before, files());
    }

    @Test
    public void failedBackupKeepsLiveProfile() throws IOException {
        grantStorage();
        // A regular file at Profile1's path blocks creating the backup folder, so every copy into
        // it fails.
        write(profile1, "a file where the backup folder goes");
        Map<String, String> before = files();
        DoubleProfile screen = Robolectric.buildActivity(DoubleProfile.class).setup().get();
        // Even with the backup blocked, InitConfig followed by 2 s of looper time must leave every
        // file as it was.
        screen.InitConfig();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, files());

        screen.radioButton2.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(before, files());

        // The reverse case blocks Profile2 instead and sets select_open to false before radio 1 is
        // clicked, and the test expects that switch to end in "Error" with no file changed.
        NewBackupData.deleteRecursive(profile1);
        NewBackupData.deleteRecursive(profile2);
        write(profile2, "a file where the backup folder goes");
        screen.getSharedPreferences("ProfileSelect", Context.MODE_PRIVATE).edit().putBoolean("select_open", false).commit();
        before = files();
        screen.radioButton1.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(before, files());
    }

    @Test
    public void withoutStoragePermissionAsksForItAndChangesNoFile() throws IOException {
        // No grantStorage call here, so the permission stays denied.
        Map<String, String> before = files();
        DoubleProfile screen = Robolectric.buildActivity(DoubleProfile.class).setup().get();
        screen.radioButton2.performClick();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("You Should Allow Storage Access to be able to use Multi Profile", ShadowToast.getTextOfLatestToast());
        assertEquals(before, files());
    }

    @Test
    public void shareSendsStoreLinkOfOwnPackage() {
        DoubleProfile screen = Robolectric.buildActivity(DoubleProfile.class).setup().get();
        // ShareApp is called with a null View, so it must not touch its argument.
        screen.ShareApp(null);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=webcloner.com.webcloner", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFinishesScreen() {
        DoubleProfile screen = Robolectric.buildActivity(DoubleProfile.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Clicks a button on the latest dialog and idles the main looper so the posted click work
     * runs. Then it checks that the dialog closed; if no dialog was shown, the cast value is null
     * and the click throws.
     */
    private static void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Maps each regular file's path to its text under the live folder and the backup root. A root
     * that does not exist is skipped, so a missing folder compares equal to an empty one.
     */
    private Map<String, String> files() throws IOException {
        Map<String, String> files = new TreeMap<>();
        for (File root : new File[]{webview, profile1.getParentFile()}) {
            if (!root.exists()) continue;
            try (Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
                // Only regular files are listed, so empty directories never affect a comparison,
                // while a blocking file at a profile path does.
                for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths.filter(Files::isRegularFile)::iterator) {
                    files.put(path.toString(), read(path.toFile()));
                }
            }
        }
        return files;
    }

    /**
     * Parent folders are created first, and an existing file is overwritten.
     */
    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
