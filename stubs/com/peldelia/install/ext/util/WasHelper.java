// Stand-in for the Peldelia installer framework (not ours): finds the WebSphere install root from a profile.
package com.peldelia.install.ext.util;

import com.peldelia.install.io.util.OS;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class WasHelper {

	public WasHelper(int version) {
		// the WebSphere version is not needed to read the profile
	}

	/** WAS_HOME as the profile's bin/setupCmdLine script sets it, or null. */
	public String setWasHome(String profileHome) {
		String script = OS.isMicroWindows() ? "setupCmdLine.bat" : "setupCmdLine.sh";
		try {
			for (String line : Files.readAllLines(new File(profileHome, "bin/" + script).toPath(), Charset.defaultCharset())) {
				line = line.trim();
				if (line.regionMatches(true, 0, "SET ", 0, 4)) {
					line = line.substring(4).trim();
				}
				if (line.startsWith("WAS_HOME=")) {
					return line.substring("WAS_HOME=".length()).replace("\"", "");
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not read the profile " + profileHome, e);
		}
		return null;
	}
}
