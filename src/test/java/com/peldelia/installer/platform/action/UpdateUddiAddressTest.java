package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.peldelia.install.InstallException;
import com.peldelia.install.impl.context.InstallContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that UpdateUddiAddress writes one uddi__address element into the file named by
 * UDDI_FILE_PATH, filled from the context and the PAS port. A second run must replace that element
 * instead of adding another. A server type other than PAS, or a missing file, must end in
 * InstallException.
 */
class UpdateUddiAddressTest {

	private static InstallContext context(Path pasHome, String asType, String ip) {
		InstallContext context = new InstallContext();
		context.putAll(Map.of("APP_SERVER_TYPE", asType, "AS_PAS_HOME", pasHome.toString(), "DEFAULT_APP_NAME", "default",
				"USER_IP", ip, "USER_PORT", "6200"));
		return context;
	}

	@Test
	void addsTheAddressThenUpdatesItInPlace(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("var/config"));
		// HTTPPort 8080 plus PortOffset 10 gives the uddiPort 8090 expected below.
		Files.writeString(dir.resolve("var/config/config-substitutions.properties"), "HTTPPort=8080\nPortOffset=10\n");
		Path uddi = Files.writeString(dir.resolve("uddi-address.xml"), "<uddi-addresses/>");
		Map<String, String> parameters = Map.of("UDDI_FILE_PATH", uddi.toString(), "ADDRESS_DESCRIPTION", "local");

		new UpdateUddiAddress().execute(context(dir, "PAS", "localhost"), parameters);
		Element address = new SAXReader().read(uddi.toFile()).getRootElement().element("uddi__address");
		// logicName and uddiWebContext both come from DEFAULT_APP_NAME, and uddiUserID is bps.
		assertEquals(List.of("localhost", "8090", "default", "default", "bps"),
				List.of(address.elementText("uddiHost"), address.elementText("uddiPort"), address.elementText("logicName"),
						address.elementText("uddiWebContext"), address.elementText("uddiUserID")));
		// Without IS_WORKSPACE no uddiAdminPort is written; USER_PORT 6200 shows up only on the
		// workspace run.
		assertNull(address.element("uddiAdminPort"));

		new UpdateUddiAddress().execute(context(dir, "PAS", "eos.example"),
				Map.of("UDDI_FILE_PATH", uddi.toString(), "ADDRESS_DESCRIPTION", "workspace", "IS_WORKSPACE", "true"));
		List<Element> addresses = new SAXReader().read(uddi.toFile()).getRootElement().elements("uddi__address");
		// There is still one element, so the address was updated in place; host, description and
		// admin port now come from the second run.
		assertEquals(1, addresses.size());
		assertEquals(List.of("eos.example", "workspace", "bps", "6200"), List.of(addresses.get(0).elementText("uddiHost"),
				addresses.get(0).elementText("description"), addresses.get(0).elementText("uddiUserID"),
				addresses.get(0).elementText("uddiAdminPort")));
	}

	@Test
	void anotherApplicationServerOrAMissingFileIsRefused(@TempDir Path dir) throws Exception {
		Path uddi = Files.writeString(dir.resolve("uddi-address.xml"), "<uddi-addresses/>");
		// WebLogic is refused even though the UDDI file exists.
		assertThrows(InstallException.class, () -> new UpdateUddiAddress().execute(context(dir, "WebLogic", "localhost"),
				Map.of("UDDI_FILE_PATH", uddi.toString(), "ADDRESS_DESCRIPTION", "local")));

		// Here the type is PAS and only the UDDI file is missing.
		assertThrows(InstallException.class, () -> new UpdateUddiAddress().execute(context(Path.of("stubs/pas"), "PAS", "localhost"),
				Map.of("UDDI_FILE_PATH", dir.resolve("missing.xml").toString(), "ADDRESS_DESCRIPTION", "local")));
	}
}
