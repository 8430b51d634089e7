/*
 * Runs CreateShortcut for a Windows user whose home, Start Menu folder, PAS home and install
 * folder all lie in one temp dir. Each test starts from one context with a PAS server and the
 * workspace and CAP deployed. The system properties a test changes are put back afterwards.
 */
package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldelia.install.impl.context.InstallContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateShortcutTest {

	private final Properties systemProperties = (Properties) System.getProperties().clone();

	@TempDir
	Path dir;

	private InstallContext context;

	@BeforeEach
	void windowsUserWithAPasInstall() throws Exception {
		System.setProperty("os.name", "Windows 10");
		System.setProperty("user.home", dir.toString());
		System.setProperty("peldelia.startmenu", dir.resolve("Start Menu/Programs").toString());
		Files.createDirectories(dir.resolve("pas/var/config"));
		// The expected URLs below use 8082, which is HTTPPort 8080 plus PortOffset 2.
		Files.writeString(dir.resolve("pas/var/config/config-substitutions.properties"), "HTTPPort=8080\nPortOffset=2\n");
		context = new InstallContext();
		context.putAll(Map.of("product.name", "EOS Platform", "product.version", "8.0", "INSTALL_DIR",
				dir.resolve("eos").toString(), "EDITION", "PE", "APP_SERVER_TYPE", "PAS", "AS_PAS_HOME",
				dir.resolve("pas").toString(), "DEFAULT_APP_NAME", "default", "IS_DEPLOY_WORKSPACE", "true",
				"IS_DEPLOY_CAP", "true"));
	}

	@AfterEach
	void restoreSystemProperties() {
		System.setProperties(systemProperties);
	}

	@Test
	void createsTheProgramGroupAndTheInstallFolderShortcuts() throws Exception {
		new CreateShortcut().execute(context, Map.of());
		// Expected program group: the product name and version with an "EOS Home" number, inside
		// the temp Start Menu.
		Path group = dir.resolve("Start Menu/Programs/EOS Platform 8.0(EOS Home 1)");
		Path install = dir.resolve("eos");
		assertEquals(group.toString(), context.getStringValue("SHORTCUT_DIR"));
		assertTrue(Files.isRegularFile(install.resolve("ico/EOSserver.ico")));
		for (String shortcut : new String[] { "Stop Server.lnk", "SCE.url" }) {
			assertTrue(Files.isRegularFile(group.resolve(shortcut)), shortcut);
		}
		assertTrue(Files.readString(group.resolve("Workspace.url"))
				.contains("URL=http://localhost:8082/workspace/frame/permission/login.jsp"));
		assertTrue(Files.readString(install.resolve("SEE.url"))
				.contains("URL=http://localhost:8082/default/coframe/auth/login/login.jsp"));
		// Start Server.lnk points at startServer.cmd in the install folder but is created only in
		// the group.
		assertTrue(Files.readString(group.resolve("Start Server.lnk")).contains("Target=" + install + "/startServer.cmd"));
		assertFalse(Files.exists(install.resolve("Start Server.lnk")));
	}

	@Test
	void withoutAStartMenuItWarnsAndCreatesNoGroup() throws Exception {
		System.clearProperty("peldelia.startmenu");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The warning is printed to System.out, so output is captured here and restored in finally
		// even if execute throws.
		System.setOut(new PrintStream(printed, true));
		try {
			new CreateShortcut().execute(context, Map.of());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().startsWith("Warning: Failed to get the start menu path"), printed.toString());
		// With no Start Menu path, no group is made and SHORTCUT_DIR stays unset.
		assertNull(context.getStringValue("SHORTCUT_DIR"));
		assertFalse(Files.exists(dir.resolve("Start Menu")));
	}

	@Test
	void doesNothingOutsideWindows() {
		System.setProperty("os.name", "Linux");
		new CreateShortcut().execute(context, Map.of());
		// Outside Windows nothing is done; not even the install folder is created.
		assertNull(context.getStringValue("SHORTCUT_DIR"));
		assertFalse(Files.exists(dir.resolve("eos")));
	}
}
