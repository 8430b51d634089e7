// Stand-in for the Peldelia installer framework (not ours): the failure an action reports to the installer.
package com.peldelia.install;

public class InstallException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InstallException(String message) {
		super(message);
	}

	public InstallException(String message, Throwable cause) {
		super(message, cause);
	}

	public InstallException(Throwable cause) {
		super(cause);
	}
}
