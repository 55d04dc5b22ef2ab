package com.callebex.tpexp.tpclient.hov;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.ste.Hovdefine;
import com.callebex.tpexp.tpclient.component.CompModel;

import org.apache.log4j.Category;

/**
 * Puts the hov definitions of a component model on the columns of a table model.
 */
public class CompHovHelp {
	private Category logger = Category.getInstance(CompHovHelp.class);

	public CompHovHelp() {
	}

	/**
	 * A HovCol naming a column that dm lacks is logged and skipped.
	 */
	public void SetcompHov(DBTableModel dm, CompModel model) {
		// A model without hov columns leaves dm unchanged.
		if (model.getHovcols() == null)
			return;
		for (HovCol h : model.getHovcols()) {
			DBColumnDisplayInfo info = dm.getColumninfo(h.colname);
			// The hov is dropped rather than the whole setup failing.
			if (info == null) {
				logger.error("hov列不存在:" + h.colname);
				continue;
			}
			Hovdefine hovdefine = new Hovdefine(h.classname, h.colname);
			putColpairs(hovdefine, h.hovcolmap);
			info.setHovdefine(hovdefine);
		}
	}

	/**
	 * Parses "(a,b)(c,d)" into the pairs a-b and c-d; a pair without a comma is skipped.
	 */
	private static void putColpairs(Hovdefine hovdefine, String colmap) {
		if (colmap == null)
			return;
		int p1;
		int pos = 0;
		// Each "(" is searched for after the previous ")". An unclosed "(" ends the parsing.
		while ((p1 = colmap.indexOf("(", pos)) >= 0) {
			int p2 = colmap.indexOf(")", p1);
			if (p2 < 0)
				break;
			String pair = colmap.substring(p1 + 1, p2);
			int comma = pair.indexOf(",");
			// A pair with an empty first part, like "(,dept)", is skipped as well. "(code,
			// dept)(x)" gives only code-dept.
			if (comma > 0)
				hovdefine.putColpair(pair.substring(0, comma).trim(), pair.substring(comma + 1).trim());
			pos = p2;
		}
	}
}
