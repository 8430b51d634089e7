// Stand-in for the Peldelia installer framework (not ours): opens a JDBC connection with a driver from the given jars.
package com.peldelia.install.ext.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

public class DBConnectionUtil {

	/** jdbcJars: the driver's jar files, separated by the path separator. */
	public static Connection getConnection(String jdbcJars, String driver, String url, String user, String password)
			throws Exception {
		String[] jars = jdbcJars.split(File.pathSeparator);
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) {
			urls[i] = new File(jars[i]).toURI().toURL();
		}
		// the platform's loader as parent, so that the driver comes from the listed jars
		ClassLoader loader = new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent());
		Driver jdbcDriver = (Driver) Class.forName(driver, true, loader).getDeclaredConstructor().newInstance();
		Properties info = new Properties();
		info.setProperty("user", user);
		info.setProperty("password", password);
		return jdbcDriver.connect(url, info);
	}
}
