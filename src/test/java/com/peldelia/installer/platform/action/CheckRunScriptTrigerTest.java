/*
 * Checks when CheckRunScriptTriger sets CREATE_RUN_SCRIPT: true for a deployed workspace, false
 * once the install is a cluster or a repeat, and false for an EJB-only deployment.
 */
package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.peldelia.install.impl.context.InstallContext;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CheckRunScriptTrigerTest {

	private static String createRunScript(Map<String, String> values) {
		InstallContext context = new InstallContext();
		context.putAll(values);
		// Each case runs on a fresh context, so only the keys given are present.
		new CheckRunScriptTriger().execute(context, Map.of());
		return context.getStringValue("CREATE_RUN_SCRIPT");
	}

	@Test
	void runScriptsOnlyForAFirstNonClusterInstallOfADeployedPart() {
		assertEquals("true", createRunScript(Map.of("IS_DEPLOY_WORKSPACE", "true")));
		assertEquals("false", createRunScript(Map.of("IS_DEPLOY_WORKSPACE", "true", "IS_CLUSTER", "true")));
		assertEquals("false", createRunScript(Map.of("IS_DEPLOY_GOVERNOR", "true", "IS_REPEAT_INSTALLED", "true")));
		assertEquals("false", createRunScript(Map.of("IS_DEPLOY_EJB", "true")));
	}
}
