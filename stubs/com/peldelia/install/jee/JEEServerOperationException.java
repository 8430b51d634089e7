// Stand-in for the Peldelia installer framework (not ours): a failed application server operation.
package com.peldelia.install.jee;

public class JEEServerOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public JEEServerOperationException(String message) {
		super(message);
	}
}
