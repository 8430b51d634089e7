/*
 * Derives the WebSphere home from AS_WAS_PROFILE_HOME through WasHelper.setWasHome and stores the
 * returned path under AS_WAS_HOME.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;
import com.peldelia.install.ext.util.WasHelper;

import java.util.Map;

public class GetWasHomeAction implements IAction {

	@Override
	public void execute(IContext context, Map parameters) throws InstallException {
		String profileHome = context.getStringValue("AS_WAS_PROFILE_HOME");
		WasHelper wasHelper = new WasHelper(3);
		String wasHome = wasHelper.setWasHome(profileHome);
		context.setValue("AS_WAS_HOME", wasHome);
	}

	/**
	 * Rollback leaves AS_WAS_HOME as it was set.
	 */
	@Override
	public void rollback(IContext context, Map parameters) throws InstallException {
	}

}
