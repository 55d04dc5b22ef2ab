/*
 * Maintenance dialog for rows of t_smart_dev. It defines five columns, with seqid as the read-only
 * primary key drawn from t_smart_dev_seq, and loads rows ordered by devcode. It uses this table's
 * smart save and delete commands. Before saving, every modified row must have a non-empty code,
 * name and class name.
 */
package com.callebex.tpexp.tpclient.smart.freedlg;

import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;

import java.util.Vector;

/**
 * 个性处理器管理
 */
public class DevControlDlg extends BaseControlDlg {

	private static final long serialVersionUID = 1L;

	public DevControlDlg() {
		super("个性处理器管理");
	}

	protected DBTableModel createControlDbmodel() {
		return buildContentPanel();
	}

	protected String getDeleteCommand() {
		return "smart:删除专项控制器";
	}

	protected String getPkname() {
		return "seqid";
	}

	protected String getSaveCommand() {
		return "smart:保存专项控制器";
	}

	/**
	 * If the select throws, the exception is only logged and null is returned, so the base dialog
	 * binds that null.
	 */
	protected DBTableModel onQueryController() {
		RemoteSelectHelper helper = new RemoteSelectHelper("t_smart_dev");
		helper.orderAsc("devcode");
		DBTableModel model = null;
		try {
			model = helper.select();
		} catch (Exception e) {
			logger.error(e);
		}
		return model;
	}

	/**
	 * Column definitions in display order; devcode is forced to upper case, and devmemo is the
	 * only text column that onCheck leaves unchecked.
	 */
	private static DBTableModel buildContentPanel() {

		Vector vector = new Vector();
		DBColumnDisplayInfo coluser = null;
		DBColumnDisplayInfo coluuid = null;

		coluser = new DBColumnDisplayInfo("devcode", "varchar", "专项编码");
		coluser.setUppercase(true);
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("devname", "varchar", "专项名称");
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("classname", "varchar", "类名");
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("devmemo", "varchar", "专项说明");
		vector.add(coluser);

		coluuid = new DBColumnDisplayInfo("seqid", "number", "专项ID");
		coluuid.setIspk(true);
		coluuid.setSeqname("t_smart_dev_seq");
		coluuid.setReadonly(true);
		vector.add(coluuid);

		return new DBTableModel(vector);
	}

	protected int onCheck(DBTableModel dm) {

		String code = "";
		String name = "";
		String className = "";

		// Stops at the first row missing a value and shows one message, checking code, then name,
		// then class name, with null and empty treated alike; e.g. if row 2 has an empty name,
		// only the name message appears.
		for (int i = 0; i < dm.getRowCount(); i++) {

			code = dm.getItemValue(i, "devcode");
			if (code == null || code.length() == 0) {
				CMessageDialog.errorMessage("提示", "编码不能为空！");
				return -1;
			}

			name = dm.getItemValue(i, "devname");
			if (name == null || name.length() == 0) {
				CMessageDialog.errorMessage("提示", "名称不能为空！");
				return -1;
			}

			className = dm.getItemValue(i, "classname");
			if (className == null || className.length() == 0) {
				CMessageDialog.errorMessage("提示", "类名不能为空！~");
				return -1;
			}

		}

		return super.onCheck(dm);
	}
}
