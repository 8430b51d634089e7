package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.peldelia.install.InstallException;
import com.peldelia.install.impl.context.InstallContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs InitWFDataAction against real H2 databases. The action connects with the DB_* keys and adds
 * workflow endpoint rows built from USER_IP, the PAS port and DEFAULT_APP_NAME. The first test
 * serves its database over TCP, so the test's connection and the action's see the same data. The
 * second test checks how a failed connect and a failed insert are reported.
 */
class InitWFDataActionTest {

	private static InstallContext context(Path pasHome, String dbUrl) throws Exception {
		Files.createDirectories(pasHome.resolve("var/config"));
		// HTTPPort 8080 plus PortOffset 1 gives the 8081 in the expected rows.
		Files.writeString(pasHome.resolve("var/config/config-substitutions.properties"), "HTTPPort=8080\nPortOffset=1\n");
		InstallContext context = new InstallContext();
		// DB_JDBC_LIBS is the location H2's Server class was loaded from, so the driver's classes
		// can be found there.
		context.putAll(Map.of("DB_JDBC_LIBS", Path.of(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.toString(), "DB_DRIVER", "org.h2.Driver", "DB_URL", dbUrl, "DB_USERNAME", "sa", "DB_PASSWORD", ""));
		context.putAll(Map.of("USER_IP", "localhost", "DEFAULT_APP_NAME", "default", "APP_SERVER_TYPE", "PAS",
				"AS_PAS_HOME", pasHome.toString()));
		return context;
	}

	@Test
	void registersBothWorkflowEndpoints(@TempDir Path dir) throws Exception {
		// Port 0 lets the OS pick a free port, which getPort reads back; -ifNotExists lets the URL
		// create the eos database.
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		String url = "jdbc:h2:tcp://localhost:" + server.getPort() + "/eos";
		try (Connection db = DriverManager.getConnection(url, "sa", "")) {
			// The path is relative to the working directory, so the test must run from the project
			// root.
			db.createStatement().execute(Files.readString(Path.of("src/main/resources/sql/EOS_SERVICE_ENDPOINT.sql")));
			new InitWFDataAction().execute(context(dir.resolve("pas"), url), Map.of());
			ResultSet rows = db.createStatement().executeQuery(
					"SELECT GLOBAL_ID, HOST, PORT, CONTEXT, APP_NAME, SERVICE_NAME FROM EOS_SERVICE_ENDPOINT ORDER BY GLOBAL_ID");
			List<String> endpoints = new ArrayList<>();
			while (rows.next()) {
				endpoints.add(String.join(" ", rows.getString(1), rows.getString(2), rows.getString(3), rows.getString(4),
						rows.getString(5), rows.getString(6)));
			}
			assertEquals(List.of("1 localhost 8081 default default com.eos.workflow.*",
					"2 localhost 8081 default default com.peldelia.bps.*"), endpoints);
		} finally {
			server.stop();
		}
	}

	@Test
	void aDatabaseThatCannotBeOpenedOrFilledStopsTheInstall(@TempDir Path dir) throws Exception {
		// IFEXISTS=TRUE keeps H2 from creating the missing database, so connecting fails.
		InstallContext context = context(dir.resolve("pas"), "jdbc:h2:" + dir.resolve("missing") + ";IFEXISTS=TRUE");
		InstallException e = assertThrows(InstallException.class, () -> new InitWFDataAction().execute(context, Map.of()));
		assertEquals("Could not connect to DB, init Data failed!", e.getMessage());

		// This database is created on connect but lacks EOS_SERVICE_ENDPOINT, so the insert fails.
		InstallContext withoutTable = context(dir.resolve("pas"), "jdbc:h2:" + dir.resolve("empty"));
		assertThrows(InstallException.class, () -> new InitWFDataAction().execute(withoutTable, Map.of()));
	}
}
