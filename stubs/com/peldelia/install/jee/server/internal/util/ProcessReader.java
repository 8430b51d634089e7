// Stand-in for the Peldelia installer framework (not ours): collects what a process prints.
package com.peldelia.install.jee.server.internal.util;

import java.io.IOException;
import java.io.InputStream;

public class ProcessReader {

	/** All that the process printed, until it ends or timeoutMillis have passed. */
	public static String readAll(Process process, long timeoutMillis) throws InterruptedException {
		StringBuffer output = new StringBuffer();
		Thread[] readers = { reader(process.getInputStream(), output), reader(process.getErrorStream(), output) };
		long end = System.currentTimeMillis() + timeoutMillis;
		for (Thread reader : readers) {
			reader.start();
		}
		for (Thread reader : readers) {
			reader.join(Math.max(1, end - System.currentTimeMillis()));
		}
		return output.toString();
	}

	private static Thread reader(final InputStream in, final StringBuffer output) {
		Thread thread = new Thread() {
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					for (int n; (n = in.read(buffer)) != -1;) {
						output.append(new String(buffer, 0, n));
					}
				} catch (IOException e) {
					// the process went away: keep what was read
				}
			}
		};
		thread.setDaemon(true);
		return thread;
	}
}
