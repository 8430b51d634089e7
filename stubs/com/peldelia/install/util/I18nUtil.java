// Stand-in for the Peldelia installer framework (not ours): the installer's texts, from stubs/messages.properties.
package com.peldelia.install.util;

import java.util.ResourceBundle;

public class I18nUtil {

	public static String getString(String key) {
		return ResourceBundle.getBundle("messages").getString(key);
	}
}
