/*
 * Checks that DesignablePanel, built for the form named "layouttest" and given three named text
 * fields, writes its form file back line for line, places the fields where the form says, and
 * writes an edited entry in the colon-separated comp format. formLines reads the stored form as
 * text lines to compare against the output of write. loadPanel builds a fresh panel for each test,
 * so no panel state is carried from one test to the next.
 */
package com.callebex.ide.designpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class DesignablePanelFormTest {

	/** layouttest.form, read from the same package as DesignablePanel. */
	List<String> formLines() throws Exception {
		List<String> lines = new ArrayList<String>();
		// The resource is looked up beside the DesignablePanel class and decoded as GBK, so the
		// Chinese title in the form compares equal to the text that write produces.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				DesignablePanel.class.getResourceAsStream("layouttest.form"), "GBK"));
		for (String s; (s = br.readLine()) != null;) {
			lines.add(s);
		}
		br.close();
		return lines;
	}

	DesignablePanel loadPanel() {
		DesignablePanel panel = new DesignablePanel("layouttest");
		// The form's entries are matched to components by component name, so these three names
		// must be the ones used in layouttest.form.
		for (String name : new String[] { "name", "price", "memo" }) {
			JTextField tf = new JTextField();
			tf.setName(name);
			panel.add(tf);
		}
		return panel;
	}

	@Test
	void formWrittenBackIsTheFormRead() throws Exception {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		loadPanel().write(pw);
		pw.flush();
		// Splitting on an optional carriage return lets the comparison hold whether write ends
		// lines with CRLF or LF, since readLine drops both.
		assertEquals(formLines(), Arrays.asList(sw.toString().split("\\r?\\n")));
	}

	@Test
	void fieldsArePlacedAsTheFormSays() {
		DesignablePanel panel = loadPanel();
		// A fixed size of 420x200 makes the bounds checked below the same on every run.
		panel.setSize(420, 200);
		panel.doLayout();
		Compinfo price = panel.getCompinfo("price");
		assertEquals(new Rectangle(200, 30, 150, 22), price.realcomp.getBounds());
		assertTrue(price.realcomp.isVisible());
		assertTrue(price.hiddenTitle);
		assertEquals(1, price.row);
		assertEquals(2, price.col);
		assertFalse(panel.getCompinfo("memo").realcomp.isVisible());
		// loadPanel adds only name, price and memo, so the component for titleborder1 comes from
		// the form entry itself.
		Titleborderpane frame = (Titleborderpane) panel.getCompinfo("titleborder1").realcomp;
		assertEquals("基本信息", frame.getTitle());
		assertEquals(new Rectangle(5, 5, 410, 90), frame.getBounds());
	}

	@Test
	void editedEntryIsWrittenWithItsNewValues() {
		DesignablePanel panel = loadPanel();
		Compinfo ci = new Compinfo("name", null, new Rectangle(12, 40, 200, 24));
		ci.hidden = true;
		ci.row = 3;
		ci.col = 2;
		// The entry read back through getCompinfo must carry the values of ci, with its realcomp
		// passed as null.
		panel.updateCompinfo(ci);
		StringWriter sw = new StringWriter();
		panel.getCompinfo("name").write(new PrintWriter(sw, true));
		// After the name come x, y, width and height, then T for the hidden flag set above, then
		// row 3 and col 2, then a closing F.
		assertEquals("<comp>name:12:40:200:24:T:3:2:F</comp>", sw.toString().trim());
	}
}
