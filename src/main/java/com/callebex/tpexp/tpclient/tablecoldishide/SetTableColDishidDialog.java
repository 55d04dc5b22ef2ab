/*
 * Modal dialog where the user sets, for each column of a table, whether it is shown, its width and
 * its order, edited as rows of a grid whose database-name column is hidden from view. Rows come
 * from configDir/<compName>.txt when that file exists; otherwise they come from a menu table's
 * display infos (menu constructor) or from the component model plus the live table headers (table
 * constructor). OK writes the rows, sorted by colsort, back to that file and hands the menu table
 * or table component to RedrawTableColDis, while Cancel only sets result -1 and hides. The
 * constructor used sets fromMenu, which decides both the seeding path and the redraw target.
 */
package com.callebex.tpexp.tpclient.tablecoldishide;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DecimalHelper;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.TableCol;
import com.callebex.tpexp.tpclient.component.TablecompBase;
import com.callebex.tpexp.tpclient.resource.IconsResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Category;

public class SetTableColDishidDialog extends StandardDialog {
	Category logger = Category.getInstance(getClass());
	String compName;
	TablecompBase tableComp;
	private DBTableModel dbModel;
	private CEditableTable editTable;
	/**
	 * Column names that initFromMenu always leaves out of the grid; set only by the menu
	 * constructor.
	 */
	private String[] hideCols;
	private CEditTableRowindicate menuTable;
	/**
	 * Chooses the seeding path in createContentPanel and the redraw target in saveConfig; true
	 * only through the menu constructor.
	 */
	private boolean fromMenu = false;
	/**
	 * Relative directory holding one <compName>.txt per customised table, resolved against the
	 * process working directory.
	 */
	String configDir = "classes/自定义界面";
	
	/**
	 * Table-component mode: tableComp supplies live column titles and is the redraw target, while
	 * menuTable and hideCols stay null.
	 */
	public SetTableColDishidDialog(Frame owner, String title, String compname,
			TablecompBase tablecomp) throws HeadlessException {
		super(owner, title, true);
		this.compName = compname;
		this.tableComp = tablecomp;
	}
	
	/**
	 * Menu mode: menutable supplies the column display infos and is redrawn on save, while
	 * tableComp stays null.
	 */
	public SetTableColDishidDialog(Frame owner, String title, String compname,
			CEditTableRowindicate menutable, String[] hideCols) throws HeadlessException {
		super(owner, title, true);
		this.compName = compname;
		this.menuTable = menutable;
		this.fromMenu = true;
		this.hideCols = hideCols;
	}
	
	public JComponent createBannerPanel() {
	        BannerPanel bannerPanel = new BannerPanel("表格自定义列",
	                "客户自定义表格列的显示,隐藏,列宽和列序", IconsResource.newicon);
	        bannerPanel.setFont(new Font("宋体", Font.PLAIN, 12));
	        bannerPanel.setBackground(Color.WHITE);
					bannerPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
					
	        return bannerPanel;
	    }
	 
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 10));
		AbstractAction okAction = new AbstractAction("确定") {

			public void actionPerformed(ActionEvent e) {
				// saveConfig only prints its exceptions, so the dialog result is still 0 and the
				// dialog closes even when saving failed.
				saveConfig();
			    setDialogResult(0);
			    setVisible(false);
			}

		};
		AbstractAction cancelAction = new AbstractAction("取消") {

			public void actionPerformed(ActionEvent e) {
				setDialogResult(-1);
				setVisible(false);
			}

		};

		JButton button;
		buttonPanel.addButton(button = new JButton(okAction),
				"AFFIRMATIVE");
		buttonPanel.addButton(new JButton(cancelAction), "CANCEL");
		setDefaultCancelAction(cancelAction);
		setDefaultAction(okAction);
		getRootPane().setDefaultButton(button);
		return buttonPanel;
	}

	public JComponent createContentPanel() {
		// The model's columns come from buildColumnInfos, and all seeding below reads and writes
		// rows by those column names.
		dbModel = new DBTableModel(buildColumnInfos());
		editTable = new CEditableTable(dbModel);
		editTable.getSelectionModel()
				.addListSelectionListener(new Dlgtablechangelister());
		editTable.setSize(1000, 1000);
		editTable.setHighlightselectedrow(true);
		// Removes colname from the view only; the model still carries it, so saveConfig can write
		// it.
		editTable.removeColumn("colname");
		// 调整列宽时后续各列随之调整
		editTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		if (this.fromMenu) {
			initFromMenu();
		} else {
			initFromTable();
		}
		return new JScrollPane(editTable);
	}

	private void initFromMenu() {
		// 读取设置，如果存在对该表格的自定义，直接加载自定义文件内容
		File configfile = new File(configDir, this.compName + ".txt");
		// Without a saved file, rows are built from the menu table's current display infos; with
		// one, the file alone decides the rows.
		if (!configfile.exists()) {
			for (DBColumnDisplayInfo dbcol : menuTable.getDbmodel()
					.getDisplaycolumninfos()) {
				// 如果该列已经被隐藏，则不做处理
				if (dbcol.isHide())
					continue;
				String colname = dbcol.getColname();
				// 如果是表格需固定隐藏的列，则不做处理
				boolean is = false;
				// Linear match against hideCols, which must be non-null on this path.
				for (int i = 0; i<this.hideCols.length; i++) {
					if (colname.equals(this.hideCols[i])) {
						is = true;
						break;
					}
				}
				if (is) {
					continue;
				}
				// appendRow adds at the end, so the count read before it is the new row's index.
				int j = dbModel.getRowCount();
				dbModel.appendRow();
				String coltitle = dbcol.getTitle();
				dbModel.setItemValue(j, "colname", colname);
				dbModel.setItemValue(j, "coltitle", coltitle);
				// The default width is 20 per title character, e.g. a 4-character title gives 80.
				dbModel.setItemValue(j, "colwidth", String
						.valueOf(coltitle.length() * 20));
				dbModel.setItemValue(j, "isdis", "1");
				// colsort is DecimalHelper.multi of the column's current view index in menuTable
				// with "10" and 0; rows are sorted ascending on it below.
				dbModel
						.setItemValue(j, "colsort", DecimalHelper
								.multi(String.valueOf(menuTable
										.getColumnviewindex(colname)), "10", 0));
			}
		} else {
			loadFromFile(configfile);
		}
		try {
			// A sort failure is only printed, leaving rows in insertion or file order.
			dbModel.sort("colsort:asc");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		menuTable.tableChanged(new TableModelEvent(dbModel));
	}

	private void initFromTable() {
		// 读取设置，如果存在对该表格的自定义，直接加载自定义文件内容
		File configfile = new File(configDir, this.compName + ".txt");
		if (!configfile.exists()) {
			// The column list and widths come from the component model built for compName, while
			// each title is the header of the live table column at that column's view index.
			CompModel compmodel = CompModel.create(compName);
			compmodel.getInfos();
			List cols = compmodel.getTablecols();
			for (int i = 0; i < cols.size(); i++) {
				TableCol col = (TableCol) cols.get(i);
				int j = dbModel.getRowCount();
				dbModel.appendRow();
				String colname = col.colname;
				String coltitle = (String) tableComp.getTable().getColumnModel()
						.getColumn(tableComp.getTable().getColumnviewindex(colname))
						.getHeaderValue();
				dbModel.setItemValue(j, "colname", colname);
				dbModel.setItemValue(j, "coltitle", coltitle);
				dbModel.setItemValue(j, "colwidth", String.valueOf(col.width));
				dbModel.setItemValue(j, "isdis", "1");
				// colsort derives from the 1-based position i + 1 (1, 2, 3, ...) through
				// DecimalHelper.multi with "10" and 0.
				dbModel.setItemValue(j, "colsort", DecimalHelper.multi(String
						.valueOf(i + 1), "10", 0));
			}
		} else {
			loadFromFile(configfile);
		}
		try {
			dbModel.sort("colsort:asc");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		editTable.tableChanged(new TableModelEvent(dbModel));
	}

	/**
	 * Reads lines in writeRow's layout: coltitle, colname, T or F, colwidth, colsort. Each line is
	 * split on every comma, so no field may contain one; a line with fewer than five fields
	 * throws, the catch prints it, and rows read before it remain.
	 */
	private void loadFromFile(File configfile) {
		// 从文件中加载配置
		try {
			BufferedReader is = new BufferedReader(new FileReader(configfile));
			// Clears existing rows first, so the file fully replaces the grid.
			dbModel.clearAll();
			String line = null;
			while ((line = is.readLine()) != null) {
				String[] strs = line.split(",");
				String coltitle = strs[0];
				String colname = strs[1];
				String isdis = strs[2];
				String colwidth = strs[3];
				String colsort = strs[4];
				int k = dbModel.getRowCount();
				dbModel.appendRow();
				dbModel.setItemValue(k, "colname", colname);
				dbModel.setItemValue(k, "coltitle", coltitle);
				dbModel.setItemValue(k, "colwidth", colwidth);
				// Only "T" means shown; any other text stores "0".
				dbModel.setItemValue(k, "isdis", isdis.equals("T") ? "1" : "0");
				dbModel.setItemValue(k, "colsort", colsort);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected class Dlgtablechangelister implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Uses the anchor index, the row the latest selection started from.
			int k = editTable.getSelectionModel().getAnchorSelectionIndex();
			rowchangeafter(k);

		}
	}

	/**
	 * Toggles read-only on the shared isdis column info, so it affects the whole column: while a
	 * row whose title contains "*" is selected, no visibility box can be changed.
	 */
	protected void rowchangeafter(int newrow) {
		if (dbModel.getItemValue(newrow, "coltitle").indexOf("*") >= 0) {
			editTable.getDbmodel().getDBColumnDisplayInfo("isdis")
					.setReadonly(true);
		} else {
			editTable.getDbmodel().getDBColumnDisplayInfo("isdis")
					.setReadonly(false);
		}
	}

	/**
	 * Builds five grid columns in order colname, coltitle (read-only), isdis (edited as a
	 * checkbox), colwidth and colsort; these string keys are what every setItemValue and
	 * getItemValue call uses.
	 */
	static Vector<DBColumnDisplayInfo> buildColumnInfos() {
		Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo>();
		infos.add(new DBColumnDisplayInfo("colname", "varchar", "数据库列名"));
		DBColumnDisplayInfo set = new DBColumnDisplayInfo("coltitle",
				"varchar", "列名");
		set.setReadonly(true);
		infos.add(set);
		set = new DBColumnDisplayInfo("isdis", "number", "显示");
		set.setEditcomptype("checkbox");
		infos.add(set);
		infos.add(new DBColumnDisplayInfo("colwidth", "number", "列宽"));
		infos.add(new DBColumnDisplayInfo("colsort", "number", "列序"));
		return infos;
	}

	public void pack() {
		super.pack();
		localCenter();
	}
	
	private void saveConfig() {
		// count is read first; an empty grid writes nothing and triggers no redraw, leaving any
		// existing file as it is.
		int count = dbModel.getRowCount();
		// Ends any cell edit in progress before values are read.
		editTable.stopEdit();
		if (count == 0) {
			return;
		}
		File configdir = new File(configDir);
		configdir.mkdirs();
		File configFile = new File(configdir, this.compName + ".txt");
		
		try {
			configFile.createNewFile();
			// FileWriter overwrites the file from the start, so rows from an earlier save never
			// survive.
			PrintWriter out = new PrintWriter(new FileWriter(configFile));
			// Sorting by colsort before writing puts the file lines, and so any later load, in
			// display order.
			dbModel.sort("colsort:asc");
			for (int i = 0; i < count; i++) {
				String colname = dbModel.getItemValue(i, "coltitle");
				String database_colname = dbModel.getItemValue(i, "colname");
				String isdis = dbModel.getItemValue(i, "isdis");
				String colwidth = dbModel.getItemValue(i, "colwidth");
				String colsort = dbModel.getItemValue(i, "colsort");
				// A separator goes only between rows, so the file has no trailing newline.
				if (i > 0)
					out.println();
				writeRow(out, colname, database_colname, isdis, colwidth,
						colsort);
			}
			// The redraw runs after every row is written and flushed: menu mode redraws menuTable
			// under a fixed name, and table mode redraws tableComp under compName.
			if (fromMenu) {
				RedrawTableColDis redraw = new RedrawTableColDis(menuTable,
						"前台开票");
				redraw.redrawZxtable();
			} else {
				RedrawTableColDis redraw = new RedrawTableColDis(tableComp,
						compName);
				redraw.redrawtable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void writeRow(PrintWriter out, String colname,
			String database_colname, String isdis, String colwidth,
			String colsort) {
		out.print(colname);
		out.print("," + database_colname);
		// Checkbox value "1" becomes T and anything else F, the reverse of loadFromFile's mapping.
		out.print("," + ("1".equals(isdis) ? "T" : "F"));
		out.print("," + colwidth);
		out.print("," + colsort);
		out.flush();
	}

}
