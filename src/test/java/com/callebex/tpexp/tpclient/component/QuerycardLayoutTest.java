package com.callebex.tpexp.tpclient.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignpanelLayout;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.Dimension;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Q5: the condition card of a cache-search component is laid out (develop mode), saved as
 * comps/<path>/<name>.querycard and used the next time the component is made. Components are
 * saved under the working directory, so the job runs in its own JVM started in a temporary
 * directory.
 */
class QuerycardLayoutTest {
	/**
	 * Components are saved under the working directory, so the child runs in this fresh directory.
	 */
	@TempDir
	Path dir;

	static CompModel model() {
		CompModel m = new CompModel();
		m.setCompname("test.qc");
		m.setComptype("服务器缓存搜索表");
		m.getInfos().add(new DBColumnDisplayInfo("code", "varchar", "编码"));
		return m;
	}

	static void check(boolean b, String what) {
		if (!b)
			throw new AssertionError(what);
	}

	public static class Layout {
		public static void main(String[] a) throws Exception {
			DefaultNPParam.debug = 1;
			DesignablePanel p = DbcacheSearchtableComp.createComp(model()).getCondpane();
			// A panel with no saved layout has a default height of 240.
			check(p.getPreferredSize().height == 240, "default size " + p.getPreferredSize());
			// as DesignpanelLayout.openSetupDlg after OK in the layout dialog
			p.setPreferredSize(new Dimension(320, 30));
			p.getCompinfo("searchtext").rect.y = 5;
			((DesignpanelLayout) p.getLayout()).saveFormUI();

			// A second component made from the same model must read the saved layout.
			DesignablePanel q = DbcacheSearchtableComp.createComp(model()).getCondpane();
			check(q.getPreferredSize().equals(new Dimension(320, 30)), "size used again " + q.getPreferredSize());
			check(q.getCompinfo("searchtext").rect.y == 5, "field used again");
			// AWT threads would keep the child JVM running, so main ends it explicitly.
			System.exit(0);
		}
	}

	@Test
	void layoutSavedAndUsedAgain() throws Exception {
		ProcessBuilder pb = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"),
				"-Dtp.server.dburl=jdbc:h2:mem:querycard;MODE=Oracle;DB_CLOSE_DELAY=-1", Layout.class.getName());
		pb.directory(dir.toFile()).redirectErrorStream(true);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), out);
		// The file starts with the panel size as width:height, 320:30 here.
		assertTrue(Files.readString(dir.resolve("comps/test/qc.querycard")).startsWith("<panelsize>320:30</panelsize>"));
	}
}
