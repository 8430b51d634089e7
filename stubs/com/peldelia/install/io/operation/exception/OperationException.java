// Stand-in for the Peldelia installer framework (not ours): a failed file operation.
package com.peldelia.install.io.operation.exception;

public class OperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public OperationException(String message) {
		super(message);
	}
}
