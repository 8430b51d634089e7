// Stand-in for the Peldelia installer (not ours): starts one action the way the installer does.
// java com.peldelia.install.RunAction [-rollback] <action class> <context.properties> [NAME=VALUE ...]
package com.peldelia.install;

import com.peldelia.install.action.IAction;
import com.peldelia.install.ext.util.PropertiesUtil;
import com.peldelia.install.impl.context.InstallContext;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RunAction {

	public static void main(String[] args) throws Exception {
		boolean rollback = args.length > 0 && "-rollback".equals(args[0]);
		int first = rollback ? 1 : 0;
		if (args.length < first + 2) {
			System.err.println("usage: RunAction [-rollback] <action class> <context.properties> [NAME=VALUE ...]");
			System.exit(2);
		}
		IAction action = (IAction) Class.forName(args[first]).getDeclaredConstructor().newInstance();
		InstallContext context = new InstallContext();
		context.putAll(PropertiesUtil.readProperties(args[first + 1]));
		Map<String, String> parameters = new HashMap<String, String>();
		for (int i = first + 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		try {
			if (rollback) {
				action.rollback(context, parameters);
			} else {
				action.execute(context, parameters);
			}
		} catch (InstallException e) {
			System.err.println("InstallException: " + e.getMessage());
			System.exit(1);
		}
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(context.getAll()).entrySet()) {
			System.out.println(entry.getKey() + "=" + entry.getValue());
		}
	}
}
