package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.peldelia.install.impl.context.InstallContext;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that RegisterProduct keeps the Registry under user.home: each 8.0 install takes the
 * lowest free flag, another version starts at 1, and rollback frees the flag. user.home points at
 * a temp dir and is restored after each test.
 */
class RegisterProductTest {

	private final String userHome = System.getProperty("user.home");

	@AfterEach
	void restoreUserHome() {
		System.setProperty("user.home", userHome);
	}

	private static InstallContext install(Path dir) {
		InstallContext context = new InstallContext();
		context.putAll(Map.of("product.name", "EOS Platform", "product.version", "8.0", "INSTALL_DIR", dir.toString()));
		return context;
	}

	@Test
	void eachInstallOfAVersionTakesTheNextFreeFlag(@TempDir Path home) {
		System.setProperty("user.home", home.toString());
		RegisterProduct action = new RegisterProduct();
		action.execute(install(home.resolve("eos1")), Map.of());
		// Each check builds a new Registry, since a Registry reads the file only when it is built.
		assertEquals(2, new Registry(home.toString()).getFirstUnusedFlag("8.0"));
		action.execute(install(home.resolve("eos2")), Map.of());
		assertEquals(3, new Registry(home.toString()).getFirstUnusedFlag("8.0"));
		assertEquals(1, new Registry(home.toString()).getFirstUnusedFlag("7.6"));

		action.rollback(install(home.resolve("eos1")), Map.of());
		// Only eos2 with flag 2 remains, so flag 1 is free again.
		assertEquals(1, new Registry(home.toString()).getFirstUnusedFlag("8.0"));
	}
}
