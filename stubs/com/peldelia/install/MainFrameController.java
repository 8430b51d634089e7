// Stand-in for the Peldelia installer framework (not ours): the installer's window is not here, so a dialog is printed.
package com.peldelia.install;

public class MainFrameController {

	public static void showMessageDialog(String message, String title, int messageType) {
		System.out.println(title + ": " + message);
	}
}
