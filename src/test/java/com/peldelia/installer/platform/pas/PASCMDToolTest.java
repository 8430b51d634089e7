/*
 * Exercises PASCMDTool and PASDeployWar on a copy of the stubs/pas home: deploying a war and
 * finding it, starting and stopping the server, passing an external config dir, and starting when
 * the start script is gone. PASCMDTool keeps static state, isChmod and the server status. Each
 * status assertion reads what the last call left there.
 */
package com.peldelia.installer.platform.pas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldelia.install.InstallException;
import com.peldelia.installer.platform.PlatformConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test on its own copy of the stand-in PAS home, as a fresh installer process would find it. */
class PASCMDToolTest {

	@TempDir
	File home;

	@BeforeEach
	void copyOfTheStandInPasHome() throws Exception {
		FileUtils.copyDirectory(new File("stubs/pas"), home);
		// Both fields are static, so without this reset a status left by an earlier test would
		// carry over.
		PASCMDTool.isChmod = false;
		PASCMDTool.setServerStatus(PlatformConstants.PAS_SERVER_STATUS_UNKOWN);
	}

	@Test
	void deploysAWarAndFindsItDeployed(@TempDir Path dir) throws Exception {
		// Two bytes are enough for a file named eos-demo.war; isDeployed is asked by the name
		// without .war.
		Path war = Files.write(dir.resolve("eos-demo.war"), new byte[] { 'P', 'K' });
		new PASDeployWar().execute(null, Map.of("AS_PAS_HOME", home.getPath(), "DEPLOY_WAR_PATH", war.toString()));
		assertTrue(PASCMDTool.isDeployed(home.getPath(), "eos-demo"));
		// eos is a prefix of eos-demo, yet it counts as not deployed.
		assertFalse(PASCMDTool.isDeployed(home.getPath(), "eos"));

		assertThrows(InstallException.class, () -> new PASDeployWar().execute(null,
				Map.of("AS_PAS_HOME", home.getPath(), "DEPLOY_WAR_PATH", dir.resolve("missing.war").toString())));
	}

	@Test
	void startsAndStopsTheServer() {
		File started = new File(home, "var/server.started");
		// Stopping from the unknown status still ends in STOP.
		PASCMDTool.stopServer(home.getPath(), PlatformConstants.PAS_USER_NAME, PlatformConstants.PAS_USER_PASSWORD);
		assertEquals(PlatformConstants.PAS_SERVER_STATUS_STOP, PASCMDTool.getServerStatus());
		PASCMDTool.startServer(home.getPath());
		assertEquals(PlatformConstants.PAS_SERVER_STATUS_START, PASCMDTool.getServerStatus());
		assertTrue(started.isFile());
		PASCMDTool.stopServer(home.getPath(), PlatformConstants.PAS_USER_NAME, PlatformConstants.PAS_USER_PASSWORD);
		assertEquals(PlatformConstants.PAS_SERVER_STATUS_STOP, PASCMDTool.getServerStatus());
		assertFalse(started.exists());
	}

	@Test
	void startsTheServerWithAnExternalConfigDir() throws Exception {
		PASCMDTool.startServer(home.getPath(), "/opt/eos/config");
		assertEquals(PlatformConstants.PAS_SERVER_STATUS_START, PASCMDTool.getServerStatus());
		// The expected file holds exactly the -DEXTERNAL_CONFIG_DIR option with the given path.
		assertEquals("-DEXTERNAL_CONFIG_DIR=/opt/eos/config\n", Files.readString(new File(home, "var/server.started").toPath()));
	}

	@Test
	void aServerWhoseStartScriptIsMissingStaysStopped() {
		assertTrue(new File(home, "bin/gsh.sh").delete());
		// startServer throws when bin/gsh.sh is gone, and the status is STOP rather than still
		// unknown.
		assertThrows(IllegalStateException.class, () -> PASCMDTool.startServer(home.getPath()));
		assertEquals(PlatformConstants.PAS_SERVER_STATUS_STOP, PASCMDTool.getServerStatus());
	}
}
