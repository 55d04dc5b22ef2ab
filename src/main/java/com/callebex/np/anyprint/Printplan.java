package com.callebex.np.anyprint;

import com.callebex.np.anyprint.impl.DataprocRule;
import com.callebex.np.anyprint.impl.Printparts;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * A print plan: the data to print, the data-processing rules applied to it in order, and the
 * printable parts laid out from the result.
 */
public class Printplan {
	private Category logger = Category.getInstance(Printplan.class);

	DBTableModel datamodel;
	Vector<DataprocRule> procrule = new Vector<DataprocRule>();
	Printparts parts;

	/**
	 * @param datamodel the data; a preview's data provider may refill it between records
	 * @param rowsperpage rows on one page; 0 or less means as many as fit on the sheet
	 */
	public Printplan(DBTableModel datamodel, int rowsperpage) {
		this.datamodel = datamodel;
		// Passes itself so the parts can pull the data and the current rules again on every
		// layout.
		this.parts = new Printparts(this, rowsperpage);
	}

	/**
	 * Returns the live vector, not a copy, so changes made through it change the plan.
	 */
	public Vector<DataprocRule> getProcrule() {
		return procrule;
	}

	public void clearDataprocrule() {
		procrule.clear();
	}

	public void addDataprocrule(DataprocRule rule) {
		procrule.add(rule);
	}

	/**
	 * A new model with the plan's columns and a copy of all its rows, untouched by the rules.
	 */
	public DBTableModel createFulldatamodel() throws Exception {
		DBTableModel dm = datamodel.copyStruct();
		dm.bindMemds(datamodel);
		return dm;
	}

	/**
	 * Lays the parts out again with the current rules. A failing rule (a bad sort expression, a
	 * missing column) is logged and leaves the former pages.
	 */
	public void procData() {
		try {
			parts.prepareData();
		} catch (Exception e) {
			// Not rethrown, so callers need no error handling; on failure the listeners are not
			// told.
			logger.error("procData", e);
		}
	}

	public Printparts getParts() {
		return parts;
	}
}
