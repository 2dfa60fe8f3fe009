/*
 * Same recursive copy and delete as BackupData, but package-private and used by ProfileSelector.
 * The target folder is made with mkdirs, so missing parent folders are created too.
 */
package world.hello.com.webclonerapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NewBackupData
{
    /**
     * For example, copying app_webview to WebCloner/Profile2/ creates that folder with every
     * missing parent, then mirrors each subfolder by name. Each file is read 1024 bytes at a time
     * until read returns -1 at end of stream.
     */
    static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation , File targetLocation)
            throws IOException
    {
        if (sourceLocation.isDirectory())
        {
            if (!targetLocation.exists())
            {
                //noinspection ResultOfMethodCallIgnored
                targetLocation.mkdirs();
            }
            String[] children = sourceLocation.list();
            for (int i = 0; i<sourceLocation.listFiles().length; i++)
            {
                copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else
        {
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation))
            {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
            }
        }
    }
    /**
     * Depth-first, so each directory is empty by the time its own delete() runs. Results are
     * ignored, so failures pass silently.
     */
    static void deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        //noinspection ResultOfMethodCallIgnored
        fileOrDirectory.delete();
    }
}
