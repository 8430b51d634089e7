/*
 * Install step that records INSTALL_DIR in the user's registry under product.version and
 * product.name, taking the lowest flag that version has free; rollback removes that directory's
 * entry.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;

import java.util.Map;

/**
 * 在用户主目录下的注册表中登记/注销本次安装
 */
public class RegisterEOS implements IAction {

	public void execute(IContext context, Map parameters) throws InstallException {
		Registry registry = new Registry(System.getProperty("user.home"));
		String version = context.getStringValue("product.version");
		// The flag is chosen before register saves, so the new entry never counts against itself.
		registry.register(context.getStringValue("INSTALL_DIR"), version, registry.getFirstUnusedFlag(version),
				context.getStringValue("product.name"));
	}

	public void rollback(IContext context, Map parameters) throws InstallException {
		new Registry(System.getProperty("user.home")).unregister(context.getStringValue("INSTALL_DIR"));
	}
}
