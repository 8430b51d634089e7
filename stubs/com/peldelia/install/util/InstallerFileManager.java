// Stand-in for the Peldelia installer framework (not ours): the installer's image folder is stubs/images,
// blank placeholder icons, found from the project root (the folder the runner and the tests start in).
package com.peldelia.install.util;

import java.io.File;

public class InstallerFileManager {

	public static String getImageDir() {
		return new File("stubs/images").getAbsolutePath();
	}
}
