package com.callebex.np.gui.control;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Choices of a combo box read live from a DBTableModel: the items shown are the value (title)
 * column, each with the key of the same row. Rows added to or removed from the model show up in
 * the list.
 */
public class CComboBoxModel extends AbstractListModel implements ComboBoxModel {
	DBTableModel dbmodel;
	String keycolname;
	String valuecolname;
	Object selectedItem = null;

	public CComboBoxModel(DBTableModel dbmodel, String keycolname, String valuecolname) {
		this.dbmodel = dbmodel;
		this.keycolname = keycolname;
		this.valuecolname = valuecolname;
		dbmodel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// The whole list is reported changed; Math.max keeps the range 0..0 when the model
				// is empty.
				fireContentsChanged(CComboBoxModel.this, 0, Math.max(0, getSize() - 1));
			}
		});
	}

	public DBTableModel getDbmodel() {
		return dbmodel;
	}

	public int getSize() {
		return dbmodel.getRowCount();
	}

	/** title of item i */
	public String getElementAt(int index) {
		// The index must lie below getSize(); there is no range check here.
		return dbmodel.getItemValue(index, valuecolname);
	}

	/** key of item i */
	public String getKeyvalue(int index) {
		return dbmodel.getItemValue(index, keycolname);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		// Choosing the item already chosen fires no event.
		if (item == null ? selectedItem == null : item.equals(selectedItem))
			return;
		selectedItem = item;
		// The range -1..-1 is how JComboBox learns that the selected item changed.
		fireContentsChanged(this, -1, -1);
	}
}
