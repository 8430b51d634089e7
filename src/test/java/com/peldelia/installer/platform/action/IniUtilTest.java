package com.peldelia.installer.platform.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Round-trips an eclipse.ini through IniUtil.parse, setValue and save. The text has CRLF endings,
 * a comment line containing '=', option lines and value lines, so saving it unchanged must give
 * back the same text.
 */
class IniUtilTest {

	private static final String ECLIPSE_INI = "# eclipse.ini, written by setup=1\r\n"
			+ "-startup\r\nplugins/org.eclipse.equinox.launcher.jar\r\n"
			+ "-vmargs\r\n-Dosgi.requiredJavaVersion=1.8\r\n-Dupdate.url=http://localhost/?site=eos\r\n-Xmx512m\r\n";

	@Test
	void savesAnUnchangedFileAsItWas(@TempDir File dir) throws Exception {
		File file = new File(dir, "eclipse.ini");
		Files.writeString(file.toPath(), ECLIPSE_INI);
		IniUtil.save(IniUtil.parse(file));
		assertEquals(ECLIPSE_INI, Files.readString(file.toPath()));
	}

	@Test
	void setValueChangesOneEntryAndAddsANewOne(@TempDir File dir) throws Exception {
		File file = new File(dir, "eclipse.ini");
		Files.writeString(file.toPath(), ECLIPSE_INI);
		IniConfig ini = IniUtil.parse(file);
		IniUtil.setValue(ini, "-Dosgi.requiredJavaVersion", "17");
		IniUtil.setValue(ini, "-Dfile.encoding", "UTF-8");
		IniUtil.save(ini);
		// The changed key keeps its place; the new key is appended as key=value with CRLF.
		assertEquals(ECLIPSE_INI.replace("1.8", "17") + "-Dfile.encoding=UTF-8\r\n", Files.readString(file.toPath()));
	}

	@Test
	void aFileThatCannotBeWrittenIsReported(@TempDir File dir) throws Exception {
		File file = new File(dir, "eclipse.ini");
		Files.writeString(file.toPath(), ECLIPSE_INI);
		// A directory cannot be written as a file, so the IO failure must come out as
		// UncheckedIOException.
		assertThrows(UncheckedIOException.class, () -> IniUtil.saveToFile(IniUtil.parse(file), dir));
	}
}
