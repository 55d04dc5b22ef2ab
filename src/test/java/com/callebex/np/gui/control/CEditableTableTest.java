/*
 * Checks CEditableTable over a DBTableModel of two saved rows, with all work run on the event
 * thread through onEdt. Editing a cell writes the model, marks only that row modified (status 2)
 * and tells table listeners the row, column, old value and new value. appendRow adds a row with
 * status 1 and makes it current. A read-only column refuses editing. A column flagged upper case
 * turns typed and pasted text to upper case, both in the table's cell editor and in the form
 * component.
 */
package com.callebex.np.gui.control;

import static com.callebex.tpexp.tpclient.actionsetup.Swinghelp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CEditableTableTest {

	/** two saved rows: name, qty, and a read-only code */
	static DBTableModel savedRows() {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("name", "varchar", "名称"));
		cols.add(new DBColumnDisplayInfo("qty", "number", "数量"));
		DBColumnDisplayInfo code = new DBColumnDisplayInfo("code", "varchar", "编码");
		code.setReadonly(true);
		cols.add(code);
		DBTableModel dm = new DBTableModel(cols);
		String[][] rows = { { "苹果", "3", "A01" }, { "香蕉", "5", "A02" } };
		for (int r = 0; r < rows.length; r++) {
			dm.appendRow();
			for (int c = 0; c < 3; c++) {
				dm.setItemValue(r, c, rows[r][c]);
				dm.getRecordThunk(r).setdbValueAt(c, rows[r][c]);
			}
			dm.setdbStatus(r, 0);
		}
		return dm;
	}

	@Test
	void editingACellSetsTheModelAndMarksTheRowModified() throws Throwable {
		onEdt(() -> {
			DBTableModel dm = savedRows();
			CEditableTable table = new CEditableTable(dm);
			List<String> changes = new ArrayList<String>();
			table.addTablelistener((row, colname, oldvalue, newvalue) ->
					changes.add(row + ":" + colname + ":" + oldvalue + ">" + newvalue));

			// editCellAt takes a view index, so the column is mapped from its name through
			// getColumnviewindex.
			assertTrue(table.editCellAt(0, table.getColumnviewindex("name")));
			Component editor = table.getEditorComponent();
			assertEquals("苹果", ((JTextField) editor).getText());
			((JTextField) editor).setText("梨");
			// stopCellEditing returns true only when the editor's value is accepted and committed
			// to the model.
			assertTrue(table.getCellEditor().stopCellEditing());

			assertEquals("梨", dm.getItemValue(0, "name"));
			// Only the edited row goes to status 2; row 1 stays at 0.
			assertEquals(2, dm.getdbStatus(0));
			assertEquals(0, dm.getdbStatus(1));
			// The listener is told once, with the row, the column name, the old value and the new
			// value.
			assertEquals(List.of("0:name:苹果>梨"), changes);
		});
	}

	@Test
	void appendRowAddsARowAndMakesItCurrent() throws Throwable {
		onEdt(() -> {
			DBTableModel dm = savedRows();
			CEditableTable table = new CEditableTable(dm);
			table.setRow(0);
			assertEquals(0, table.getRow());

			// appendRow returns the new row's index, 2 after the two saved rows; both the model
			// and the table then have 3 rows.
			assertEquals(2, table.appendRow());
			assertEquals(3, dm.getRowCount());
			assertEquals(3, table.getRowCount());
			assertEquals(2, table.getRow());
			assertEquals(1, dm.getdbStatus(2));
		});
	}

	@Test
	void aReadonlyColumnRefusesEdits() throws Throwable {
		onEdt(() -> {
			DBTableModel dm = savedRows();
			CEditableTable table = new CEditableTable(dm);
			int code = table.getColumnviewindex("code");

			// The cell is refused both by isCellEditable and by editCellAt, so no editor opens and
			// the value and status of row 1 stay as they were.
			assertFalse(table.isCellEditable(1, code));
			assertFalse(table.editCellAt(1, code));
			assertFalse(table.isEditing());
			assertEquals("A02", dm.getItemValue(1, "code"));
			assertEquals(0, dm.getdbStatus(1));
			// The name cell in the same row is editable, which shows the refusal comes from the
			// column and not from the row.
			assertTrue(table.isCellEditable(1, table.getColumnviewindex("name")));
		});
	}

	@Test
	void anUppercaseColumnTakesTypedAndPastedTextInUpperCase() throws Throwable {
		onEdt(() -> {
			DBTableModel dm = savedRows();
			dm.getColumninfo("name").setUppercase(true);
			CEditableTable table = new CEditableTable(dm);

			// in a cell: the text typed (a typed key calls replaceSelection) replaces the value
			assertTrue(table.editCellAt(0, table.getColumnviewindex("name")));
			JTextField cell = (JTextField) table.getEditorComponent();
			// Selecting all and then replacing the selection works like typing over the whole
			// cell.
			cell.selectAll();
			cell.replaceSelection("abc");
			assertTrue(table.getCellEditor().stopCellEditing());
			assertEquals("ABC", dm.getItemValue(0, "name"));

			// in a form: a value loaded stays as it is; setValue installs the formatter again, and
			// what is typed and pasted after it is still upper case
			CFormatTextField form = (CFormatTextField) dm.getColumninfo("name").getEditComponent1();
			form.setValue("xy");
			form.replaceSelection("ab");
			// Paste reads the system clipboard, so the clipboard is filled first with known text;
			// the test needs a usable clipboard for this.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("cd"), null);
			form.paste();
			// The xy loaded by setValue stays lower case, while the typed ab and the pasted cd
			// become upper case: xy + AB + CD.
			assertEquals("xyABCD", form.getText());

			// a column without the flag keeps what is typed
			JTextField plain = (JTextField) new DBColumnDisplayInfo("memo", "varchar").getEditComponent();
			plain.replaceSelection("abc");
			assertEquals("abc", plain.getText());
		});
	}
}
