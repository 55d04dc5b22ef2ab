/*
 * Maintenance dialog for rows of t_smart_func. It defines five columns, with seqid as the
 * read-only primary key drawn from t_smart_func_seq, and loads rows ordered by funccode. It uses
 * this table's smart save and delete commands. Before saving, every modified row must have a
 * non-empty function code, function name and class name.
 */
package com.callebex.tpexp.tpclient.smart.freedlg;

import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;

import java.util.Vector;

public class FuncControlDlg extends BaseControlDlg {

	private static final long serialVersionUID = 1L;

	public FuncControlDlg() {
		super("通用处理器管理");
	}

	@Override
	protected DBTableModel createControlDbmodel() {
		return buildContentPanel();
	}

	@Override
	protected String getDeleteCommand() {
		return "smart:删除函数控制器";
	}

	@Override
	protected String getPkname() {
		return "seqid";
	}

	@Override
	protected String getSaveCommand() {
		return "smart:保存函数控制器";
	}

	@Override
	protected DBTableModel onQueryController() {
		// If the select throws, the exception goes to the inherited logger and null is returned
		// for the base dialog to bind.
		RemoteSelectHelper helper = new RemoteSelectHelper("t_smart_func");
		helper.orderAsc("funccode");
		DBTableModel model = null;
		try {
			model = helper.select();
		} catch (Exception e) {
			logger.error(e);
		}
		return model;
	}

	/**
	 * Column definitions in display order; funccode is forced to upper case, and funcmemo is the
	 * only text column that onCheck leaves unchecked.
	 */
	private static DBTableModel buildContentPanel() {

		Vector vector = new Vector();
		DBColumnDisplayInfo coluser = null;
		DBColumnDisplayInfo coluuid = null;

		coluser = new DBColumnDisplayInfo("funccode", "varchar", "函数编码");
		coluser.setUppercase(true);
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("funcname", "varchar", "函数名称");
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("classname", "varchar", "类名");
		vector.add(coluser);

		coluser = new DBColumnDisplayInfo("funcmemo", "varchar", "函数说明");
		vector.add(coluser);

		coluuid = new DBColumnDisplayInfo("seqid", "number", "函数ID");
		coluuid.setIspk(true);
		coluuid.setSeqname("t_smart_func_seq");
		coluuid.setReadonly(true);
		vector.add(coluuid);

		return new DBTableModel(vector);
	}

	@Override
	protected int onCheck(DBTableModel dm) {
		String code = "";
		String name = "";
		String className = "";

		// Stops at the first row missing a value and shows one message, checking code, then name,
		// then class name, with null and empty treated alike; e.g. if row 1 has an empty code,
		// only the code message appears.
		for (int i = 0; i < dm.getRowCount(); i++) {

			code = dm.getItemValue(i, "funccode");
			if (code == null || code.length() == 0) {
				CMessageDialog.errorMessage("提示", "编码不能为空！");
				return -1;
			}

			name = dm.getItemValue(i, "funcname");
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
