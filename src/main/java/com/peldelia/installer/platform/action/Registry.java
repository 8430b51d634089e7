/*
 * Keeps a properties file in the user's home that maps each install directory to version, flag and
 * product name. The constructor reads the file once; each register or unregister edits that copy
 * and rewrites the whole file, so a Registry built earlier does not see later changes.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.InstallException;
import com.peldelia.install.ext.util.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 用户主目录下的产品注册表：每个安装目录一项，记录产品版本、安装序号和产品名
 */
public class Registry {

	public static final String REGISTRY_FILE_NAME = ".peldelia-registry.properties";

	private File file;

	/**
	 * 安装目录 = 版本,序号,产品名
	 */
	private Properties entries;

	public Registry(String userHome) {
		this.file = new File(userHome, REGISTRY_FILE_NAME);
		this.entries = PropertiesUtil.readProperties(file.getPath());
	}

	/**
	 * 该版本尚未使用的最小安装序号，从1开始
	 */
	public int getFirstUnusedFlag(String version) {
		int flag = 1;
		// Freed flags are reused: with 1 and 3 taken, the result is 2.
		while (isUsed(version, flag)) {
			flag++;
		}
		return flag;
	}

	private boolean isUsed(String version, int flag) {
		for (Object entry : entries.values()) {
			// The trailing comma keeps flag 1 from matching flag 10: "8.0,1," is not a prefix of
			// "8.0,10,EOS".
			if (entry.toString().startsWith(version + "," + flag + ",")) {
				return true;
			}
		}
		return false;
	}

	public void register(String installDir, String version, int flag, String productName) {
		entries.setProperty(installDir, version + "," + flag + "," + productName);
		save();
	}

	public void unregister(String installDir) {
		entries.remove(installDir);
		save();
	}

	private void save() {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				entries.store(out, "Peldelia products installed by this user");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new InstallException("Could not write " + file, e);
		}
	}
}
