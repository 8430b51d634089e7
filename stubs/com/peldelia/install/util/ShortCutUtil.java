// Stand-in for the Windows shell links (not ours). A .url file is a real Internet shortcut; a binary .lnk can only
// point at a Windows path, so the .lnk is written as a plain text file in the same key=value form.
package com.peldelia.install.util;

import com.peldelia.install.InstallException;

import java.io.File;
import java.io.IOException;

public class ShortCutUtil {

	public static void createUrlShortcut(String shortcutPath, String url, String iconFile) {
		write(shortcutPath, "[InternetShortcut]\r\nURL=" + url + "\r\nIconFile=" + iconFile + "\r\nIconIndex=0\r\n");
	}

	public static void createExeShortcut(String shortcutPath, String target, String iconFile, String workDir) {
		write(shortcutPath, "[Shortcut]\r\nTarget=" + target + "\r\nWorkingDirectory=" + workDir + "\r\nIconFile="
				+ iconFile + "\r\n");
	}

	private static void write(String shortcutPath, String content) {
		try {
			org.apache.commons.io.FileUtils.writeStringToFile(new File(shortcutPath), content, "UTF-8");
		} catch (IOException e) {
			throw new InstallException("Could not create the shortcut " + shortcutPath, e);
		}
	}
}
