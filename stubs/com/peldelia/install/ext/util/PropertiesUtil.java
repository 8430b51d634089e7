// Stand-in for the Peldelia installer framework (not ours): reads a properties file.
package com.peldelia.install.ext.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

	/** The file's properties; empty when there is no such file. */
	public static Properties readProperties(String path) {
		Properties properties = new Properties();
		if (!new File(path).isFile()) {
			return properties;
		}
		try {
			InputStream in = new FileInputStream(path);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not read " + path, e);
		}
		return properties;
	}
}
