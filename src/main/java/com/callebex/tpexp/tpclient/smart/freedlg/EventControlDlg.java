/*
 * Maintenance dialog for rows of t_smart_controller. It defines five columns, with seqid as the
 * read-only primary key drawn from t_smart_controller_seq, and loads rows ordered by controlcode.
 * It uses this table's smart save and delete commands. Before saving, every modified row must have
 * a non-empty control code, control name and class name.
 */
package com.callebex.tpexp.tpclient.smart.freedlg;

import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * 页面处理器管理
 */
public class EventControlDlg extends BaseControlDlg {

	private static final long serialVersionUID = 1L;

	/**
	 * This class's own logger; the query logs failures through it under the EventControlDlg
	 * category rather than through the inherited logger.
	 */
	Category logger3 = Category.getInstance(EventControlDlg.class);

	public EventControlDlg() {
		super("页面处理器管理");
	}

	@Override
	protected DBTableModel createControlDbmodel() {
		return buildContentPanel();
	}

	@Override
	protected String getDeleteCommand() {
		return "smart:删除事件控制器";
	}

	@Override
	protected String getSaveCommand() {
		return "smart:保存事件控制器";
	}

	@Override
	protected DBTableModel onQueryController() {
		// If the select throws, the exception is logged and null is returned, and the base dialog
		// binds that null.
		RemoteSelectHelper helper = new RemoteSelectHelper(
				"t_smart_controller");
		helper.orderAsc("controlcode");
		DBTableModel model = null;
		try {
			model = helper.select();
		} catch (Exception e) {
			this.logger3.error(e);
		}
		return model;
	}

	protected int onCheck(DBTableModel dm) {
		String code = "";
		String name = "";
		String className = "";
		int i = 0;
		// Checks rows in order and stops at the first missing value, testing code, then name, then
		// class name, with null and empty treated alike; e.g. if row 0 has no class name, only
		// that message is shown and -1 cancels the save.
		while (i < dm.getRowCount()) {
			code = dm.getItemValue(i, "controlcode");
			if ((code == null) || (code.length() == 0)) {
				CMessageDialog.errorMessage("提示", "编码不能为空！");
				return -1;
			}
			name = dm.getItemValue(i, "controlname");
			if ((name == null) || (name.length() == 0)) {
				CMessageDialog.errorMessage("提示", "名称不能为空！");
				return -1;
			}
			className = dm.getItemValue(i, "classname");
			if ((className == null) || (className.length() == 0)) {
				CMessageDialog.errorMessage("提示", "类名不能为空！~");
				return -1;
			}
			i++;
		}
		return super.onCheck(dm);
	}

	@Override
	protected String getPkname() {
		return "seqid";
	}

	/**
	 * Column definitions in display order; controlcode is forced to upper case, and controlmemo is
	 * the only text column that onCheck leaves unchecked.
	 */
	private static DBTableModel buildContentPanel() {
		Vector vector = new Vector();

		DBColumnDisplayInfo coluser = new DBColumnDisplayInfo("controlcode",
				"varchar", "控制器编码");
		coluser.setUppercase(true);
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("controlname", "varchar", "控制器名称");
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("classname", "varchar", "类名");
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("controlmemo", "varchar", "控制器说明");
		vector.add(coluser);

		DBColumnDisplayInfo coluuid = new DBColumnDisplayInfo("seqid",
				"number", "控制器ID");
		coluuid.setIspk(true);
		coluuid.setSeqname("t_smart_controller_seq");
		coluuid.setReadonly(true);
		vector.add(coluuid);

		return new DBTableModel(vector);
	}
}
