/*
 * Installer step that passes both execute and rollback, with their arguments unchanged, to the
 * RegisterEOS instance it holds.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;

import java.util.Map;

public class RegisterProduct implements IAction {

	private RegisterEOS registerEOS = new RegisterEOS();

	public void execute(IContext context, Map map) throws InstallException {
		registerEOS.execute( context, map );
	}

	public void rollback(IContext context, Map map) throws InstallException {
		registerEOS.rollback( context, map );
	}
	

}
