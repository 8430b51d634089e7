// Stand-in for the Peldelia installer framework (not ours): the operating system, from os.name.
package com.peldelia.install.io.util;

public class OS {

	/** "windows" or "unix" (every other system). */
	public static boolean isFamily(String family) {
		return isMicroWindows() ? "windows".equals(family) : "unix".equals(family);
	}

	public static boolean isMicroWindows() {
		return System.getProperty("os.name").toLowerCase().contains("windows");
	}
}
