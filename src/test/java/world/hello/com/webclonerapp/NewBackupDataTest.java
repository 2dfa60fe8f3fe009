/*
 * Runs as plain JUnit without Robolectric, inside a temporary folder. A two-level tree is copied
 * into a target whose parent does not exist yet, files at each depth are compared, and then the
 * source is deleted.
 */
package world.hello.com.webclonerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static world.hello.com.webclonerapp.DoubleProfileTest.read;
import static world.hello.com.webclonerapp.DoubleProfileTest.write;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

public class NewBackupDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesNestedFoldersThenDeletesThem() throws IOException {
        File source = new File(folder.getRoot(), "app_webview");
        // The "backup" parent does not exist, so the copy must create missing directories along
        // the way.
        File target = new File(folder.getRoot(), "backup/Profile1");
        write(new File(source, "Cookies"), "cookies");
        write(new File(source, "Default/Local Storage/leveldb/000003.log"), "storage");

        NewBackupData.copyDirectoryOneLocationToAnotherLocation(source, target);
        assertEquals("cookies", read(new File(target, "Cookies")));
        assertEquals("storage", read(new File(target, "Default/Local Storage/leveldb/000003.log")));

        // The source still holds nested files here, so the delete has to remove a directory that
        // is not empty.
        NewBackupData.deleteRecursive(source);
        assertFalse(source.exists());
    }
}
