/*
 * One ini item, either a comment line or a key with an optional value; toString writes it back in
 * its file form.
 */
package com.peldelia.installer.platform.action;

/**
 * ini文件中的一项：注释行，或key及其值
 */
public class IniEntry {

	private String key;

	private String value;

	private String comments;

	/**
	 * 1: key=value 在同一行；2: key一行，值在下一行（eclipse.ini风格）
	 */
	private int layout = 1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * 该项在文件中的形式
	 */
	public String toString() {
		// Comment text wins over key and value.
		if (comments != null) {
			return comments;
		}
		if (value == null) {
			return key;
		}
		// Layout 2 puts the value on the next line, joined by CRLF.
		if (layout == 2) {
			return key + "\r\n" + value;
		}
		return key + "=" + value;
	}
}
