package com.callebex.np.anyprint.impl;

import com.callebex.np.anyprint.Printplan;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * The printable parts of a plan: the plan's data after its rules, cut into pages of a table
 * (column titles, rows, page number) on an A4 sheet measured in points (1/72 inch).
 * A page ends after rowsperpage rows, and also where a value of a "分页" column changes.
 * The "填写打印单号" rule writes print numbers back when the print is sent, so it does not
 * change the pages.
 */
public class Printparts {
	private Category logger = Category.getInstance(Printparts.class);

	public static final int PAGEWIDTH = 595;
	public static final int PAGEHEIGHT = 842;
	static final int MARGIN = 40;
	static final int ROWHEIGHT = 20;

	Printplan plan;
	int rowsperpage;
	DBTableModel data = null;
	// first row of each page; the page ends before the next page's first row
	Vector<Integer> pagestarts = new Vector<Integer>();
	Vector<PartschangListener> listeners = new Vector<PartschangListener>();

	/**
	 * @param rowsperpage rows on one page; 0 or less means as many as fit on the sheet
	 */
	public Printparts(Printplan plan, int rowsperpage) {
		this.plan = plan;
		if (rowsperpage <= 0) {
			// one row for the column titles, one for the page number
			rowsperpage = (PAGEHEIGHT - 2 * MARGIN) / ROWHEIGHT - 2;
		}
		this.rowsperpage = rowsperpage;
	}

	public void addChangelistener(PartschangListener l) {
		// A listener added twice is told only once.
		if (!listeners.contains(l))
			listeners.add(l);
	}

	/**
	 * Takes a fresh copy of the plan's data, applies the sort rules in order, then cuts the rows
	 * into pages and tells the listeners.
	 */
	public void prepareData() throws Exception {
		// A new model on every call; the former one stays in data until the new pages are done.
		DBTableModel dm = plan.createFulldatamodel();
		Vector<String> splitcols = new Vector<String>();
		for (Enumeration<DataprocRule> e = plan.getProcrule().elements(); e.hasMoreElements();) {
			DataprocRule rule = e.nextElement();
			String expr = rule.getExpr();
			// A rule with no expression is skipped.
			if (expr == null || expr.length() == 0)
				continue;
			if (rule.getRuletype().equals("排序")) {
				dm.sort(expr);
			} else if (rule.getRuletype().equals("分页")) {
				String[] cols = expr.split(":");
				for (int i = 0; i < cols.length; i++) {
					// An unknown split column fails the whole layout before data or pagestarts
					// change, so the former pages stay.
					if (dm.getColumnindex(cols[i]) < 0)
						throw new Exception("分页列不存在:" + cols[i]);
					splitcols.add(cols[i]);
				}
			}
		}
		Vector<Integer> starts = new Vector<Integer>();
		int onpage = 0;
		for (int row = 0; row < dm.getRowCount(); row++) {
			// A page starts at row 0 and after every rowsperpage rows; e.g. 36 per page and 80
			// rows give starts 0, 36 and 72.
			boolean newpage = row == 0 || onpage == rowsperpage;
			for (int i = 0; !newpage && i < splitcols.size(); i++) {
				String col = splitcols.elementAt(i);
				// row is at least 1 here, because row 0 always starts a page.
				newpage = !dm.getItemValue(row, col).equals(dm.getItemValue(row - 1, col));
			}
			if (newpage) {
				starts.add(row);
				// A value split also restarts the count, so the next page may again hold
				// rowsperpage rows.
				onpage = 0;
			}
			onpage++;
		}
		// Assigned only after the cut succeeds; the listeners learn of the new count afterwards.
		data = dm;
		pagestarts = starts;
		logger.debug("rows=" + dm.getRowCount() + ",pages=" + starts.size());
		for (Enumeration<PartschangListener> e = listeners.elements(); e.hasMoreElements();) {
			e.nextElement().dataChanged();
		}
	}

	public int getPagecount() {
		return pagestarts.size();
	}

	/**
	 * Draws page `page` (0-based) in sheet coordinates, origin at the sheet's top left.
	 */
	public void drawPage(Graphics2D g, int page) {
		if (data == null || page < 0 || page >= pagestarts.size())
			return;
		int startrow = pagestarts.elementAt(page);
		// The last page runs to the end of the data.
		int endrow = page + 1 < pagestarts.size() ? pagestarts.elementAt(page + 1) : data.getRowCount();

		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		for (Enumeration<DBColumnDisplayInfo> e = data.getDisplaycolumninfos().elements(); e.hasMoreElements();) {
			DBColumnDisplayInfo colinfo = e.nextElement();
			if (!colinfo.isHide())
				cols.add(colinfo);
		}
		g.setColor(Color.BLACK);
		g.setFont(new Font("Dialog", Font.PLAIN, 10));
		FontMetrics fm = g.getFontMetrics();
		// Baseline that centres the text vertically in a 20-point row.
		int textdy = (ROWHEIGHT + fm.getAscent() - fm.getDescent()) / 2;
		int tablewidth = PAGEWIDTH - 2 * MARGIN;
		int y = MARGIN;
		// One line more than the rows, for the title row.
		int lines = endrow - startrow + 1;
		// With no visible column only the page number is drawn.
		if (cols.size() > 0) {
			// Hidden columns take no space. The width is shared evenly and the remainder is
			// dropped: e.g. 515 / 4 = 128, so the table is 512 wide.
			int colwidth = tablewidth / cols.size();
			tablewidth = colwidth * cols.size();
			for (int c = 0; c < cols.size(); c++) {
				int x = MARGIN + c * colwidth;
				DBColumnDisplayInfo colinfo = cols.elementAt(c);
				drawCell(g, colinfo.getTitle(), x, y + textdy, colwidth);
				for (int row = startrow; row < endrow; row++) {
					int rowy = y + (row - startrow + 1) * ROWHEIGHT;
					drawCell(g, data.getItemValueWithformat(row, colinfo.getColname()), x, rowy + textdy, colwidth);
				}
				g.drawLine(x, y, x, y + lines * ROWHEIGHT);
			}
			g.drawLine(MARGIN + tablewidth, y, MARGIN + tablewidth, y + lines * ROWHEIGHT);
			for (int i = 0; i <= lines; i++) {
				g.drawLine(MARGIN, y + i * ROWHEIGHT, MARGIN + tablewidth, y + i * ROWHEIGHT);
			}
		}
		String pageno = "第" + (page + 1) + "页 共" + pagestarts.size() + "页";
		// Centred, with its baseline on the bottom margin.
		g.drawString(pageno, (PAGEWIDTH - fm.stringWidth(pageno)) / 2, PAGEHEIGHT - MARGIN);
	}

	/**
	 * Draws a cell text at baseline y, clipped to the cell's width.
	 */
	private void drawCell(Graphics2D g, String text, int x, int y, int width) {
		if (text == null)
			return;
		Graphics2D cg = (Graphics2D) g.create();
		try {
			// The clip is 1 point in from each side so the text stays off the grid lines; it spans
			// a row above and a row below the baseline.
			cg.clipRect(x + 1, y - ROWHEIGHT, width - 2, ROWHEIGHT * 2);
			cg.drawString(text, x + 3, y);
		} finally {
			cg.dispose();
		}
	}
}
