// Stand-in for the Peldelia installer framework (not ours): an install step, started with the context and its parameters.
package com.peldelia.install.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;

import java.util.Map;

public interface IAction {

	void execute(IContext context, Map parameters) throws InstallException;

	void rollback(IContext context, Map parameters) throws InstallException;
}
