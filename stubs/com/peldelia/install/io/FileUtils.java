// Stand-in for the Peldelia installer framework (not ours): folder copy and permission changes.
package com.peldelia.install.io;

import com.peldelia.install.io.operation.exception.OperationException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class FileUtils {

	/** Copies the folder src into dest; the filter may be null, the monitor is not used here. */
	public static void copy(File src, File dest, FileFilter filter, Object monitor) throws IOException {
		org.apache.commons.io.FileUtils.copyDirectory(src, dest, filter);
	}

	/**
	 * Adds ("+") or removes the permission bits in mode (4 read, 2 write, 1 execute) for everyone,
	 * on file and on every file below it.
	 */
	public static void chmod(File file, int mode, String operation) throws OperationException {
		boolean add = "+".equals(operation);
		boolean done = ((mode & 4) == 0 || file.setReadable(add, false))
				&& ((mode & 2) == 0 || file.setWritable(add, false))
				&& ((mode & 1) == 0 || file.setExecutable(add, false));
		if (!done) {
			throw new OperationException("Could not change the permissions of " + file);
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				chmod(child, mode, operation);
			}
		}
	}
}
