package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.peldelia.install.impl.context.InstallContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that GetTagetWLClusterInfo sets USER_IP to the frontend host of the cluster named by
 * AS_WL_TARGET_SERVER in config/config.xml. It keeps USER_IP when IS_CLUSTER is false or the file
 * is missing.
 */
class GetTagetWLClusterInfoTest {

	private static String userIp(Path domainHome, String isCluster) {
		InstallContext context = new InstallContext();
		context.putAll(Map.of("IS_CLUSTER", isCluster, "AS_WL_DOMAIN_HOME", domainHome.toString(),
				"AS_WL_TARGET_SERVER", "cluster1", "USER_IP", "localhost"));
		new GetTagetWLClusterInfo().execute(context, Map.of());
		return context.getStringValue("USER_IP");
	}

	@Test
	void takesTheFrontendHostOfTheTargetCluster(@TempDir Path domainHome) throws Exception {
		// There is no config.xml yet, so USER_IP stays localhost even for a cluster.
		assertEquals("localhost", userIp(domainHome, "true"));
		Files.createDirectories(domainHome.resolve("config"));
		Files.writeString(domainHome.resolve("config/config.xml"), """
				<domain xmlns="http://xmlns.oracle.com/weblogic/domain">
				  <cluster><name>cluster0</name><frontend-host>front0.example</frontend-host></cluster>
				  <cluster><name>cluster1</name><frontend-host> front1.example </frontend-host></cluster>
				</domain>""");
		assertEquals("localhost", userIp(domainHome, "false"));
		// cluster1 is chosen over cluster0, and the spaces around its frontend-host are trimmed.
		assertEquals("front1.example", userIp(domainHome, "true"));
	}
}
