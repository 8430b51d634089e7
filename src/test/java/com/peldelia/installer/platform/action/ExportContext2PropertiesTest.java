package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.peldelia.install.impl.context.InstallContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that ExportContext2Properties writes all context entries to the EXPORT_FILE path as
 * KEY=value lines sorted by key.
 */
class ExportContext2PropertiesTest {

	@Test
	void writesTheContextAsSortedLines(@TempDir Path dir) throws Exception {
		InstallContext context = new InstallContext();
		context.putAll(Map.of("USER_IP", "localhost", "APP_SERVER_TYPE", "PAS", "DB_URL", "jdbc:h2:./db;MODE=Oracle"));
		Path file = dir.resolve("context.properties");
		new ExportContext2Properties().execute(context, Map.of("EXPORT_FILE", file.toString()));
		// There is no header line and no backslash before the URL's colons, so the file is not
		// Properties.store output.
		assertEquals(List.of("APP_SERVER_TYPE=PAS", "DB_URL=jdbc:h2:./db;MODE=Oracle", "USER_IP=localhost"),
				Files.readAllLines(file));
	}
}
