package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.peldelia.install.impl.context.InstallContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that GetWasHomeAction reads bin/setupCmdLine.sh under AS_WAS_PROFILE_HOME and stores the
 * WAS_HOME value, without its quotes, as AS_WAS_HOME.
 */
class GetWasHomeActionTest {

	@Test
	void readsTheInstallRootFromTheProfile(@TempDir Path profile) throws Exception {
		Files.createDirectories(profile.resolve("bin"));
		Files.writeString(profile.resolve("bin/setupCmdLine.sh"),
				"#!/bin/sh\nUSER_INSTALL_ROOT=\"" + profile + "\"\nWAS_HOME=\"/opt/IBM/WebSphere/AppServer\"\n");
		InstallContext context = new InstallContext();
		context.setValue("AS_WAS_PROFILE_HOME", profile.toString());
		new GetWasHomeAction().execute(context, Map.of());
		assertEquals("/opt/IBM/WebSphere/AppServer", context.getStringValue("AS_WAS_HOME"));
	}
}
