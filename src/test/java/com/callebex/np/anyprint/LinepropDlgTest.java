/*
 * Checks LinepropDlg, which edits the two end points of a DrawableLine through EditField
 * components named x1, y1, x2 and y2. onOk writes integer coordinates to the line and marks the
 * dialog ok. A decimal value instead raises a message, leaves the line as it was and keeps isOk
 * false. The last test checks that after pack every field lies within the content pane's width.
 */
package com.callebex.np.anyprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.ide.designpanel.EditField;
import com.callebex.np.anyprint.impl.DrawableLine;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class LinepropDlgTest {

	/**
	 * Finds the EditField whose column name is colname and returns its edit component; the cast
	 * fails if that component is not a JTextComponent.
	 */
	static JTextComponent field(Container c, String colname) {
		return (JTextComponent) Swinghelp.find(c, EditField.class, colname).getEditcomp();
	}

	@Test
	void okWritesTheCoordinatesToTheLine() throws Exception {
		DrawableLine line = new DrawableLine();
		line.p1.setLocation(1, 2);
		line.p2.setLocation(3, 4);
		SwingUtilities.invokeAndWait(() -> {
			LinepropDlg dlg = new LinepropDlg(null, line);
			// the form shows the line
			assertEquals("3", field(dlg.getContentPane(), "x2").getText());
			field(dlg.getContentPane(), "x2").setText("30");
			field(dlg.getContentPane(), "y2").setText("40");
			dlg.onOk();
			assertTrue(dlg.isOk());
		});
		assertEquals(30, line.p2.x);
		assertEquals(40, line.p2.y);
		// p1 was not edited and keeps its x of 1.
		assertEquals(1, line.p1.x);
	}

	@Test
	void aDecimalCoordinateLeavesTheLineUnchanged() throws Exception {
		DrawableLine line = new DrawableLine();
		line.p1.setLocation(1, 2);
		line.p2.setLocation(3, 4);
		LinepropDlg[] dlg = new LinepropDlg[1];
		SwingUtilities.invokeAndWait(() -> {
			// The dialog is kept in an array so that Swinghelp.run and the later dispose can reach
			// it outside this lambda.
			dlg[0] = new LinepropDlg(null, line);
			field(dlg[0].getContentPane(), "x2").setText("30");
			field(dlg[0].getContentPane(), "y2").setText("12.5");
		});
		// the message about the coordinate is answered with OK
		Swinghelp.run(() -> dlg[0].onOk(),
				d -> Swinghelp.find(d, JOptionPane.class, null).setValue(JOptionPane.OK_OPTION));
		// The valid x2 of 30 is not written either, so a refused OK applies no coordinate at all
		// and p2 stays at (3, 4).
		assertFalse(dlg[0].isOk());
		assertEquals(3, line.p2.x);
		assertEquals(4, line.p2.y);
		SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
	}

	@Test
	void everyFieldLiesInsideTheDialog() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			LinepropDlg dlg = new LinepropDlg(null, new DrawableLine());
			dlg.pack(); // as main shows it
			Container cp = dlg.getContentPane();
			for (String col : new String[] { "x1", "y1", "x2", "y2" }) {
				JTextComponent f = field(cp, col);
				// A field's bounds are relative to its parent, so they are converted into the
				// content pane's coordinates before being compared with its width.
				Rectangle r = SwingUtilities.convertRectangle(f.getParent(), f.getBounds(), cp);
				// The width above 20 pixels rules out a field shrunk to almost nothing that would
				// still pass the edge checks; the message names the field and its rectangle.
				assertTrue(r.x >= 0 && r.x + r.width <= cp.getWidth() && r.width > 20, col + " " + r);
			}
			dlg.dispose();
		});
	}
}
