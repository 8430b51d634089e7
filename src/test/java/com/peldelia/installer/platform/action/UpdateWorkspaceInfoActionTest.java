package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldelia.install.InstallException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that UpdateWorkspaceInfoAction writes PASSWORD into the admin user's password in the XML
 * at WORKSPACE_XML_PATH, using no context. It must throw InstallException when there is no admin
 * user.
 */
class UpdateWorkspaceInfoActionTest {

	@Test
	void changesTheAdministratorPassword(@TempDir Path dir) throws Exception {
		Path xml = Files.writeString(dir.resolve("workspace.xml"),
				"<root><users><user><name>admin</name><password>000000</password></user></users></root>");
		new UpdateWorkspaceInfoAction().execute(null, Map.of("WORKSPACE_XML_PATH", xml.toString(), "PASSWORD", "s3cret"));
		assertTrue(Files.readString(xml).contains("<name>admin</name><password>s3cret</password>"));

		// The users element has no user in it, so there is no admin to change.
		Files.writeString(xml, "<root><users/></root>");
		assertThrows(InstallException.class, () -> new UpdateWorkspaceInfoAction().execute(null,
				Map.of("WORKSPACE_XML_PATH", xml.toString(), "PASSWORD", "s3cret")));
	}
}
