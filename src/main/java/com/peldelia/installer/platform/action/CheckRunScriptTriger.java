/*
 * Decides whether a run script should be created and stores the answer, as the string "true" or
 * "false", under CREATE_RUN_SCRIPT in the install context.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;

import java.util.Map;

public class CheckRunScriptTriger implements IAction {

	@Override
	public void execute(IContext context, Map parameters) throws InstallException {
		String configRuns = "false";
		// True only when the default app, the workspace or the governor is deployed and the
		// install is neither a repeat nor a cluster; any value other than "true" counts as false,
		// null included.
		if (("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_DEFAULTAPP")) || "true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_WORKSPACE")) || "true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_GOVERNOR")) ) && !"true".equalsIgnoreCase(context.getStringValue("IS_REPEAT_INSTALLED")) && !"true".equalsIgnoreCase(context.getStringValue("IS_CLUSTER"))) {
			configRuns = "true"; 
		}
		// Always written, so later steps see "false" rather than a missing key.
		context.setValue("CREATE_RUN_SCRIPT", configRuns); 
	}

	@Override
	public void rollback(IContext context, Map parameters) throws InstallException {
	}
	
	public static void main(String[] args) {
		
	}
}
