/*
 * Builds a panel that shows the query conditions as rows of a table. It takes column display info
 * from a master table model and from an optional detail model. The constructor calls buildLayout,
 * which fills a QueryDBModel with one row for each configured query column whose info is found. It
 * then gathers every other displayed column of both models into the columns list, and finally puts
 * a QueryTable over the model inside a scroll pane. The configured columns and the gathered
 * columns both go to QueryTable, which searches them to find column info by title.
 */
package com.callebex.ide;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class QueryPanel extends JPanel {

	DBTableModel masterModel;
	DBTableModel detailModel;

	QueryDBModel queryModel;

	QueryConfig config;

	QueryTable table;

	/**
	 * Columns with no configured condition row, filled by addRemainingColumns; QueryTable offers
	 * their titles so a user can add them as new conditions.
	 */
	List<QueryColumn> columns = new ArrayList<QueryColumn>();

	public QueryPanel(DBTableModel masterModel, DBTableModel detailModel, QueryConfig config) {
		super();
		this.masterModel = masterModel;
		this.detailModel = detailModel;
		this.config = config;

		buildLayout();
	}

	private void buildLayout() {
		// The model and the columns list must be filled first, because the QueryTable constructor
		// reads the model's title and op column info and the columns list.
		buildQueryModel();

		table = new QueryTable(queryModel, columns, config.getQuerycolumns());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(table), BorderLayout.CENTER);

		table.setTableheadheight(0);
	}

	/**
	 * 创建查询用的表模型
	 */
	private void buildQueryModel() {
		queryModel = new QueryDBModel();
		for (QueryColumn column : config.getQuerycolumns()) {
			DBColumnDisplayInfo info = null;
			// Any flag other than "m" is treated as a detail column and recorded as "d"; with no
			// detail model its info stays null and it gets no row.
			String flag = "m";
			if (column.getFlag().equals("m")) {
				info = masterModel.getColumninfo(column.getColname());
			} else {
				if (detailModel != null) {
					info = detailModel.getColumninfo(column.getColname());
				}
				flag = "d";
			}

			// A column whose info was not obtained gets no condition row and no info set.
			if (info != null) {
				column.setInfo(info);
				appendQueryRow(info, flag, column);
			}
		}

		addRemainingColumns();
	}

	private void addRemainingColumns() {
		for (DBColumnDisplayInfo info : masterModel.getDisplaycolumninfos()) {
			// A column already present as a condition row, matched on the "col" value, is skipped
			// here; only master columns are checked before detail ones, against the rows alone.
			int i = queryModel.searchColumnvalue("col", info.getColname());
			if (i > -1) {
				continue;
			}
			addColumn(info, "m");
		}

		if (detailModel != null) {
			for (DBColumnDisplayInfo info : detailModel.getDisplaycolumninfos()) {
				int i = queryModel.searchColumnvalue("col", info.getColname());
				if (i > -1) {
					continue;
				}
				addColumn(info, "d");
			}
		}
	}

	/**
	 * Such a column gets no model row; it becomes a condition only when its title is picked in a
	 * blank table row.
	 */
	private void addColumn(DBColumnDisplayInfo info, String flag) {
		QueryColumn column = new QueryColumn();
		column.setInfo(info);
		column.setColname(info.getColname());
		column.setFlag(flag);
		columns.add(column);
	}

	/**
	 * 添加一条查询条件
	 */
	private void appendQueryRow(DBColumnDisplayInfo info, String flag, QueryColumn column) {
		// The count before appendRow is the new row's index, e.g. with 3 rows the new row is row
		// 3.
		int rowCount = queryModel.getRowCount();
		queryModel.appendRow();

		queryModel.setItemValue(rowCount, "use", column.isMust() ? "1" : "");
		queryModel.setItemValue(rowCount, "title", info.getTitle());
		queryModel.setItemValue(rowCount, "col", info.getColname());
		queryModel.setItemValue(rowCount, "coltype", info.getColtype());
		queryModel.setItemValue(rowCount, "edittype", info.getEditcomptype());
		queryModel.setItemValue(rowCount, "op", info.getEditcomptype());
		// The default operator is chosen by column type: "=" for number, the range operator for
		// date and the contains operator for varchar; any other type keeps the edit component type
		// written above.
		if (info.getColtype().equals("number")) {
			queryModel.setItemValue(rowCount, "op", "=");
		} else if (info.getColtype().equals("date")) {
			queryModel.setItemValue(rowCount, "op", "范围");
		} else if (info.getColtype().equals("varchar")) {
			queryModel.setItemValue(rowCount, "op", "包含");
		}
		queryModel.setItemValue(rowCount, "flag", flag);
		// "must" is "1" or "0", while "use" is "1" or empty; QueryTable tests must equals "1" to
		// lock the use cell and to keep use on when v1 is cleared.
		queryModel.setItemValue(rowCount, "must", column.isMust() ? "1" : "0");
	}
}
