/*
 * Checks that FileUtils.copyFile leaves the target holding exactly the source's bytes, replacing
 * what was there before.
 */
package com.callebex.tpexp.tpclient.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

	@Test
	void copyFileCopiesTheContent(@TempDir Path dir) throws Exception {
		File from = dir.resolve("a.compmodel").toFile();
		File to = dir.resolve("b.compmodel").toFile();
		// The content holds multi-byte UTF-8 characters, so any re-encoding during the copy would
		// show as differing bytes.
		byte[] content = "{\"compname\":\"tp.元件\"}\n".getBytes(StandardCharsets.UTF_8);
		Files.write(from.toPath(), content);
		// The target starts out longer than the source, so any leftover old tail would make the
		// arrays differ.
		Files.write(to.toPath(), "old content, longer than the new one".getBytes(StandardCharsets.UTF_8));
		FileUtils.copyFile(from, to);
		assertArrayEquals(content, Files.readAllBytes(to.toPath()));
	}
}
