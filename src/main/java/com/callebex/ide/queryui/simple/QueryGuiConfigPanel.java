/*
 * Builds an editable table of query settings from a master model, an optional detail model and a
 * saved QueryConfig, and reads the user's choices back out of it. loadConfigModel lists the saved
 * query columns first, then every display column of both models, and finally restores the saved
 * "use", "querycol", "must" and "op" values by matching name and flag. saveConfig writes the rows
 * marked "use" as querylines and the rows marked "querycol" as querycolumns, and the getters
 * return the same selections as objects. Every reader walks configModel rows in table order, so
 * output order follows that order.
 */
package com.callebex.ide.queryui.simple;

import com.callebex.ide.QueryColumn;
import com.callebex.ide.QueryConfig;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class QueryGuiConfigPanel extends JPanel {

	DBTableModel masterModel;
	/**
	 * May be null; loadConfigModel then lists only master columns.
	 */
	DBTableModel detailModel;
	CEditTableRowindicate table;

	ConfigDBModel configModel;
	QueryConfig config;

	public QueryGuiConfigPanel(DBTableModel mastermodel, DBTableModel detailmodel, QueryConfig config) {
		super();

		this.masterModel = mastermodel;
		this.detailModel = detailmodel;
		this.config = config;
		buildUI();
	}

	private void buildUI() {
		// configModel must be filled before ConfigTable is created over it.
		loadConfigModel();
		table = new ConfigTable(configModel);
		CEdittableScrollpane scrollpane = new CEdittableScrollpane(table);
		table.initRowhead();

		this.setLayout(new BorderLayout());
		this.add(scrollpane, BorderLayout.CENTER);
	}

	public void saveConfig(PrintWriter writer) {
		// Commits the cell still being edited, so a typed but unconfirmed value is included in
		// what is written.
		table.stopEdit();
		writer.println("<querylines>");
		for (int i = 0; i < configModel.getRowCount(); i++) {
			String use = configModel.getItemValue(i, "use");
			if ("1".equals(use)) {
				String col = configModel.getItemValue(i, "col");
				String op = configModel.getItemValue(i, "op");
				String must = configModel.getItemValue(i, "must");
				String flag = configModel.getItemValue(i, "flag");
				// Each line is col:must:flag:op with must written as T or F; a row with col
				// AMOUNT, must 1, flag m and op = gives <queryline>AMOUNT:T:m:=</queryline>.
				writer.print("<queryline>");
				writer.print(col);
				writer.print(":");
				writer.print("1".equals(must) ? "T" : "F");
				writer.print(":");
				writer.print(flag);
				writer.print(":");
				writer.print(op);
				writer.println("</queryline>");
			}

		}
		writer.println("</querylines>");

		// This section uses the separate "querycol" marker, so one row can appear in both
		// sections; its lines are col:must:flag with no op.
		writer.println("<querycolumns>");
		for (int i = 0; i < configModel.getRowCount(); i++) {
			String use = configModel.getItemValue(i, "querycol");
			if ("1".equals(use)) {
				String col = configModel.getItemValue(i, "col");
				String must = configModel.getItemValue(i, "must");
				String flag = configModel.getItemValue(i, "flag");
				writer.print("<querycolumn>");
				writer.print(col);
				writer.print(":");
				writer.print("1".equals(must) ? "T" : "F");
				writer.print(":");
				writer.print(flag);
				writer.println("</querycolumn>");
			}

		}
		writer.println("</querycolumns>");
	}

	public List<SimpleQueryColumn> getSimpleQueryColumns() {
		return getSimpleQueryColumns(true);
	}

	/**
	 * With addinfo, each result carries the column info looked up in the master model for flag "m"
	 * and in the detail model otherwise.
	 */
	public List<SimpleQueryColumn> getSimpleQueryColumns(boolean addinfo) {
		List<SimpleQueryColumn> rets = new ArrayList<SimpleQueryColumn>();
		for (int i = 0; i < configModel.getRowCount(); i++) {
			String use = configModel.getItemValue(i, "use");
			if ("1".equals(use)) {
				String col = configModel.getItemValue(i, "col");
				String op = configModel.getItemValue(i, "op");
				String must = configModel.getItemValue(i, "must");
				String flag = configModel.getItemValue(i, "flag");
				SimpleQueryColumn qc = new SimpleQueryColumn();
				qc.setColname(col);
				qc.setOp(op);
				qc.setFlag(flag);
				qc.setMust("1".equals(must));
				if (addinfo) {
					if (flag.equals("m")) {
						DBColumnDisplayInfo mastercol = masterModel.getColumninfo(col);
						qc.setInfo(mastercol);
					} else {
						DBColumnDisplayInfo detailcol = detailModel.getColumninfo(col);
						qc.setInfo(detailcol);
					}
				}
				rets.add(qc);
			}
		}
		return rets;
	}

	/**
	 * Same walk as getSimpleQueryColumns, but rows are chosen by "querycol" and no op is copied.
	 */
	public List<QueryColumn> getQueryColumns(boolean addinfo) {
		List<QueryColumn> rets = new ArrayList<QueryColumn>();
		for (int i = 0; i < configModel.getRowCount(); i++) {
			String use = configModel.getItemValue(i, "querycol");
			if ("1".equals(use)) {
				String col = configModel.getItemValue(i, "col");
				String must = configModel.getItemValue(i, "must");
				String flag = configModel.getItemValue(i, "flag");
				QueryColumn qc = new QueryColumn();
				qc.setColname(col);
				qc.setFlag(flag);
				qc.setMust("1".equals(must));
				if (addinfo) {
					if (flag.equals("m")) {
						DBColumnDisplayInfo mastercol = masterModel.getColumninfo(col);
						qc.setInfo(mastercol);
					} else {
						DBColumnDisplayInfo detailcol = detailModel.getColumninfo(col);
						qc.setInfo(detailcol);
					}
				}
				rets.add(qc);
			}
		}
		return rets;
	}

	private void loadConfigModel() {
		configModel = new ConfigDBModel();
		// Saved columns are appended first, in saved order, so they head the table.
		for (QueryColumn col : config.getQuerycolumns()) {
			DBColumnDisplayInfo coldinfo = null;
			// flag follows the saved column, so a saved detail column is listed as a detail
			// row.
			String flag = "m";
			if (col.getFlag().equals("m")) {
				coldinfo = masterModel.getColumninfo(col.getColname());
			} else {
				flag = "d";
				if (detailModel != null) {
					coldinfo = detailModel.getColumninfo(col.getColname());
				}
			}
			// A saved column that its model no longer has is dropped.
			if (coldinfo != null) {
				addConfigRow(coldinfo, flag);
			}
		}

		// Any remaining display column is appended; addConfigRow skips names already listed, so
		// saved columns are not repeated.
		for (DBColumnDisplayInfo coldinfo : masterModel.getDisplaycolumninfos()) {
			addConfigRow(coldinfo, "m");
		}
		if (detailModel != null) {
			for (DBColumnDisplayInfo coldinfo : detailModel.getDisplaycolumninfos()) {
				addConfigRow(coldinfo, "d");
			}
		}
		// Second pass: restores the saved selections by matching on both column name and flag.
		for (int i = 0; i < configModel.getRowCount(); i++) {
			String colname = configModel.getItemValue(i, "col");
			String flag = configModel.getItemValue(i, "flag");
			for (QueryColumn qc : config.getQuerycolumns()) {
				if (qc.getColname().equals(colname) && qc.getFlag().equals(flag)) {
					configModel.setItemValue(i, "querycol", "1");
					// A matching simple query column below sets "must" again, so its value wins
					// when a row matches both lists.
					configModel.setItemValue(i, "must", qc.isMust() ? "1" : "0");
					break;
				}
			}
			for (SimpleQueryColumn qc : config.getSimpleQuerycolumns()) {
				if (qc.getColname().equals(colname) && qc.getFlag().equals(flag)) {
					configModel.setItemValue(i, "must", qc.isMust() ? "1" : "0");
					configModel.setItemValue(i, "use", "1");
					configModel.setItemValue(i, "op", qc.getOp());
					break;
				}
			}
		}
	}

	private void addConfigRow(DBColumnDisplayInfo coldinfo, String flag) {
		// The duplicate check is by column name only, so a detail column whose name is already
		// listed as a master column is not added.
		if (configModel.searchColumnvalue("col", coldinfo.getColname()) > -1) {
			return;
		}
		int index = configModel.getRowCount();
		configModel.appendRow();
		configModel.setItemValue(index, "title", coldinfo.getTitle());
		configModel.setItemValue(index, "col", coldinfo.getColname());
		configModel.setItemValue(index, "coltype", coldinfo.getColtype());
		configModel.setItemValue(index, "edittype", coldinfo.getEditcomptype());
		configModel.setItemValue(index, "use", "0");
		configModel.setItemValue(index, "querycol", "0");
		configModel.setItemValue(index, "must", "0");
		// The default op depends on coltype: "=" for number and a fixed operator string each for
		// date and varchar; any other type leaves op unset.
		if (coldinfo.getColtype().equals("number")) {
			configModel.setItemValue(index, "op", "=");
		} else if (coldinfo.getColtype().equals("date")) {
			configModel.setItemValue(index, "op", "范围");
		} else if (coldinfo.getColtype().equals("varchar")) {
			configModel.setItemValue(index, "op", "包含");
		}
		configModel.setItemValue(index, "flag", flag);
	}

	/**
	 * Returns only the names of "use" rows, in table order.
	 */
	public List<String> getSimpleQueryCols() {
		List<String> cols = new ArrayList<String>();
		for (int i = 0; i < configModel.getRowCount(); i++) {
			String use = configModel.getItemValue(i, "use");
			if ("1".equals(use)) {
				String col = configModel.getItemValue(i, "col");
				cols.add(col);
			}
		}
		return cols;
	}

	public CEditTableRowindicate getTable() {
		return table;
	}

}
