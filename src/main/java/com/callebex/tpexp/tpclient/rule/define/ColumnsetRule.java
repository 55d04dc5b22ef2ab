package com.callebex.tpexp.tpclient.rule.define;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

/**
 * Rule over a set of columns, expr = "colname1,colname2". Type "只读列" makes them read-only,
 * type "隐藏列" hides them.
 */
public class ColumnsetRule extends Rulebase {
	public static final String READONLY = "只读列";
	public static final String HIDE = "隐藏列";

	public ColumnsetRule() {
	}

	/**
	 * Names that the model lacks are skipped.
	 */
	protected void doProcess(DBTableModel dm) throws Exception {
		for (String colname : getColnames()) {
			DBColumnDisplayInfo info = dm.getColumninfo(colname);
			if (info == null)
				continue;
			// Any type other than HIDE, READONLY included, makes the columns read-only.
			if (HIDE.equals(ruletype))
				info.setHide(true);
			else
				info.setReadonly(true);
		}
	}

	public boolean setupUI(DBTableModel dm) throws Exception {
		ColumnsetupDialog dlg = new ColumnsetupDialog(null, ruletype, dm, getColnames());
		dlg.pack();
		dlg.localCenter();
		dlg.setVisible(true);
		if (dlg.getOk())
			expr = String.join(",", dlg.getSelectedColnames());
		return dlg.getOk();
	}

	String[] getColnames() {
		// A null or blank expr means no columns.
		if (expr == null || expr.trim().length() == 0)
			return new String[0];
		// "a, b" gives ["a", "b"].
		String[] names = expr.split(",");
		for (int i = 0; i < names.length; i++)
			names[i] = names[i].trim();
		return names;
	}
}
