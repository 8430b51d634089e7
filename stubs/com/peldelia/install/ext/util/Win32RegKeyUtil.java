// Stand-in for the Windows registry read (not ours): the start-menu folder comes from the system property
// peldelia.startmenu, and is null when it is unset.
package com.peldelia.install.ext.util;

public class Win32RegKeyUtil {

	public static String getStartMenuPath() {
		return System.getProperty("peldelia.startmenu");
	}
}
