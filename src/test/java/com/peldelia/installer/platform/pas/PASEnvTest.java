package com.peldelia.installer.platform.pas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that PASEnv gives HTTPPort plus PortOffset from
 * var/config/config-substitutions.properties as its port, and takes the version from
 * PASVersion.properties.
 */
class PASEnvTest {

	@Test
	void portIsHttpPortPlusOffsetAndVersionComesFromItsFile(@TempDir Path home) throws Exception {
		Path config = Files.createDirectories(home.resolve("var/config")).resolve("config-substitutions.properties");
		Files.writeString(home.resolve("PASVersion.properties"), "version=7.1\n");
		Files.writeString(config, "HTTPPort=8081\nPortOffset=100\n");
		PASEnv env = new PASEnv(home.toString());
		// 8081 + 100 = 8181.
		assertEquals("8181", env.getPASPort());
		Files.writeString(config, "HTTPPort=\nPortOffset=5\n");
		// This is the same PASEnv, so the file is read again; an empty HTTPPort counts as 8080,
		// giving 8085.
		assertEquals("8085", env.getPASPort());
		assertEquals("7.1", env.getPASVersion());
	}
}
