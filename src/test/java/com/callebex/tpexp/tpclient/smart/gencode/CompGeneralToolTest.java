/*
 * Creates a CompGeneralTool, has it write the Java source of a table component into a temporary
 * directory, and checks the package line, the class declaration and the COMPNAME constant of
 * GoodsTableComp.java.
 */
package com.callebex.tpexp.tpclient.smart.gencode;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CompGeneralToolTest {

	@Test
	void tableComponentSourceIsWritten() throws Exception {
		File dir = Files.createTempDirectory("gencode").toFile();
		dir.deleteOnExit();
		// The tool is created, used and disposed on the event thread; a checked exception from
		// genTableComp is wrapped because a Runnable cannot throw it.
		SwingUtilities.invokeAndWait(() -> {
			CompGeneralTool tool = new CompGeneralTool("demo.商品列表", "表格", "商品");
			try {
				tool.genTableComp(dir, "demo.商品列表", "表格", "商品", "com.callebex.test", "GoodsTableComp");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			tool.dispose();
		});
		File out = new File(dir, "GoodsTableComp.java");
		out.deleteOnExit();
		// Read with the platform charset.
		String src = new String(Files.readAllBytes(out.toPath()));
		assertTrue(src.startsWith("package com.callebex.test;"));
		assertTrue(src.contains("public class GoodsTableComp extends Tablecomp{"));
		assertTrue(src.contains("COMPNAME = \"demo.商品列表\""));
	}
}
