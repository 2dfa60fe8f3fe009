/*
 * Recursively copies a file tree from one place to another and recursively deletes one, so the
 * profile switching code can back up, wipe and restore a folder in that order.
 */
package world.hello.com.webclonerapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BackupData
{
	/**
	 * A directory is recreated at the target, and each child is copied to the child of the same
	 * name under the target. A plain file is streamed across in 1024-byte chunks. mkdir creates
	 * only the last level, so the target's parent must already exist.
	 */
	public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation , File targetLocation)
	throws IOException {

		if (sourceLocation.isDirectory()) {
	    	if (!targetLocation.exists()) {
	    		targetLocation.mkdir();
	        }

	    	String[] children = sourceLocation.list();
	    for (int i=0; i<sourceLocation.listFiles().length;i++) {

	    		copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
	    				new File(targetLocation, children[i]));
	    	}
	    } else {

	    	try (InputStream in = new FileInputStream(sourceLocation);
	    	     OutputStream out = new FileOutputStream(targetLocation)) {
	    		// Copy the bits from input stream to output stream
	    		byte[] buf = new byte[1024];
	    		int len;
	    		while ((len = in.read(buf)) > 0) {
	    			out.write(buf, 0, len);
	    		}
	    	}
	    }
	}
	/**
	 * Children are removed before their parent because File.delete() does not remove a non-empty
	 * directory. Results of delete() are ignored.
	 */
	public static void deleteRecursive(File fileOrDirectory)
	{
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);

	    fileOrDirectory.delete();
	}
}
