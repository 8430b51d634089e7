package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that UpdateTld4JBoss6 sets every bodycontent to JSP in the .tld files under
 * JBOSS6_UDATE_TLD_PATH, subfolders included, and leaves other files alone; it runs with a null
 * context.
 */
class UpdateTld4JBoss6Test {

	private static final String TAGLIB = "<taglib><tag><name>a</name><bodycontent>empty</bodycontent></tag>"
			+ "<tag><name>b</name><bodycontent>tagdependent</bodycontent></tag></taglib>";

	@Test
	void everyBodyContentInTheTagLibrariesBecomesJsp(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("WEB-INF/tlds"));
		Path top = Files.writeString(dir.resolve("eos.tld"), TAGLIB);
		Path nested = Files.writeString(dir.resolve("WEB-INF/tlds/bps.tld"), TAGLIB);
		Path other = Files.writeString(dir.resolve("WEB-INF/web.xml"), TAGLIB);
		new UpdateTld4JBoss6().execute(null, Map.of("JBOSS6_UDATE_TLD_PATH", dir.toString()));
		for (Path tld : new Path[] { top, nested }) {
			String content = Files.readString(tld);
			// With limit -1 trailing empty parts are kept, so the part count minus one is the
			// number of occurrences: 2, one per tag.
			assertEquals(2, content.split("<bodycontent>JSP</bodycontent>", -1).length - 1, content);
			assertFalse(content.contains("empty") || content.contains("tagdependent"));
		}
		// web.xml holds the same tags but is not a .tld, so it stays unchanged.
		assertEquals(TAGLIB, Files.readString(other));
	}
}
