/*
 * Modal base dialog for maintaining one server-side table of controller records. Subclasses supply
 * the column model, the query, the primary-key column name and the save and delete command names.
 * Building the content panel creates the empty model and wraps it in a row-indicating editable
 * table, then loads data through onbinddata. Add and delete of unsaved rows change only the local
 * model, while deleting a saved row goes to the server at once by primary key. Save sends the
 * modified rows and closes the dialog on success.
 */
package com.callebex.tpexp.tpclient.smart.freedlg;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.jidesoft.swing.JideButton;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ResultCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.SendHelper;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.utils.TableXUIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Category;

/**
 * 处理器基类
 */
abstract public class BaseControlDlg extends StandardDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-visible, so subclasses in this package also log query failures through it under the
	 * BaseControlDlg category.
	 */
	Category logger = Category.getInstance(BaseControlDlg.class);

	public BaseControlDlg(String controlname) {
		// A null owner frame with true gives a modal dialog with no parent window.
		super((Frame) null, controlname, true);
	}

	@Override
	public JComponent createBannerPanel() {
		return buildBannerPanel();
	}

	@Override
	public ButtonPanel createButtonPanel() {
		// Returning null leaves out the standard bottom button area; all four buttons sit in the
		// banner instead.
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		return buildContentPanel();
	}

	JPanel contentPanel = null;

	/**
	 * Created once by createControlDbmodel; reloads clear and refill this same instance rather
	 * than replacing it, so rowTable keeps its model.
	 */
	DBTableModel dataModel = null;

	CEditTableRowindicate rowTable = null;

	protected abstract DBTableModel createControlDbmodel();

	protected abstract String getPkname();

	private JPanel buildContentPanel() {
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		// 建立表格和行头table
		dataModel = createControlDbmodel();
		rowTable = new CEditTableRowindicate(dataModel);
		CEdittableScrollpane scrollpane = new CEdittableScrollpane(rowTable);
		rowTable.initRowhead();
		TableXUIHelper.updateTableBodyUI(rowTable, true);

		contentPanel.add(scrollpane, BorderLayout.CENTER);

		// 绑定数据
		onbinddata();

		return contentPanel;
	}

	/**
	 * Queries fresh rows and copies them into dataModel; the subclasses shown return null when
	 * their select throws, and that null is passed straight on.
	 */
	protected void onbinddata() {
		DBTableModel dm = onQueryController();
		onDatachanged(dm);
	}

	protected abstract DBTableModel onQueryController();

	/**
	 * Empties the existing model, binds the queried rows into it, then fires a whole-table change
	 * so the view rereads every row; the first row is selected only when at least one row came
	 * back.
	 */
	protected void onDatachanged(DBTableModel dm) {
		this.dataModel.clearAll();
		this.dataModel.bindMemds(dm);
		this.rowTable.tableChanged(new TableModelEvent(this.dataModel));
		if (this.dataModel.getRowCount() > 0) {
			this.rowTable.setRow(0);
		}
	}

	/**
	 * Buttons are added in the order add, delete, save, close, and each action comes from an
	 * overridable getter, so a subclass can replace one button's behaviour alone.
	 */
	private ButtonPanel buildBannerPanel() {
		ButtonPanel panel = new ButtonPanel();

		JideButton addButton = new JideButton(getAddAbstractAction());
		JideButton delButton = new JideButton(getDelAbstractAction());

		AbstractAction okAbstractAction = getOKAbstractAction();
		JideButton okButton = new JideButton(okAbstractAction);

		AbstractAction cancelbstractAction = getCancelbstractAction();
		JideButton cancelButton = new JideButton(cancelbstractAction);

		panel.addButton(addButton);
		panel.addButton(delButton);
		panel.addButton(okButton);
		panel.addButton(cancelButton);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		return panel;
	}

	protected AbstractAction getAddAbstractAction() {
		return new AbstractAction("新增") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onAdd();
			}
		};
	}

	protected AbstractAction getDelAbstractAction() {
		return new AbstractAction("删除") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onDel();
			}
		};
	}

	protected AbstractAction getOKAbstractAction() {
		return new AbstractAction("保存") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		};
	}

	protected AbstractAction getCancelbstractAction() {
		return new AbstractAction("关闭") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		};
	}

	/**
	 * The count read before appendRow is the index of the new row, e.g. with 3 rows the new one is
	 * index 3, so editing starts in its first column.
	 */
	protected void onAdd() {
		int rowCount = this.dataModel.getRowCount();
		this.dataModel.appendRow();
		this.rowTable.tableChanged(new TableModelEvent(this.dataModel));
		// 编辑新增行
		rowTable.editCellAt(rowCount, 0);

	}

	protected void onDel() {
		// Cell editing is ended before the selected row is read and possibly removed, the same
		// first step onOk takes.
		this.rowTable.stopEdit();

		int row = this.rowTable.getRow();
		// A negative row is treated as no selection, and nothing is deleted.
		if (row < 0) {
			return;
		}

		// The prompt shows the row one-based, e.g. row index 4 is shown as row 5.
		if (!YesnoDialog.yesno("确认删除", "第" + String.valueOf(row + 1)
				+ "行记录将被删除，不可恢复，确认要删除吗？")) {
			return;
		}

		// 状态1为新增行，尚未保存到服务器
		if (this.dataModel.getdbStatus(row) == 1) {
			this.dataModel.removeRow(row);
			this.rowTable.tableChanged(new TableModelEvent(this.dataModel));
		} else {
			// Any other status goes to the server first; the row leaves the model only if the
			// server answers +OK.
			deleteRemoteRow(row);
		}

	}

	abstract protected String getDeleteCommand();

	/**
	 * Sends the delete command with the row's primary-key value as a single string argument. A
	 * failed send is only logged and leaves response null, so the row stays. A reply other than
	 * +OK is shown to the user as the error text.
	 */
	private void deleteRemoteRow(int row) {
		String itemValue = this.dataModel.getItemValue(row, getPkname());
		ClientRequest request = new ClientRequest(getDeleteCommand());
		request.addCommand(new StringCommand(itemValue));

		ServerResponse response = null;
		try {
			response = SendHelper.sendRequest(request);
		} catch (Exception e) {
			logger.error(e);
		}
		if (response == null) {
			return;
		}

		String command = response.getCommand();
		if (!command.equals("+OK")) {
			CMessageDialog.errorMessage("提示", command);
			return;
		}

		this.dataModel.removeRow(row);
		this.rowTable.tableChanged(new TableModelEvent(this.dataModel));

	}

	protected void onOk() {
		this.rowTable.stopEdit();

		// 仅对修改的数据进行判断，并提交给服务器
		DBTableModel modifiedData = this.dataModel.getModifiedData();
		// With nothing modified no request is sent and the dialog stays open.
		if (modifiedData.getRowCount() == 0) {
			return;
		}
		// Any non-zero onCheck result cancels the save; the subclasses shown display their own
		// message before returning -1.
		if (onCheck(modifiedData) != 0) {
			return;
		}

		// The modified rows travel together in one DataCommand under the subclass's save command.
		DataCommand datacommand = new DataCommand();
		datacommand.setDbmodel(modifiedData);
		ClientRequest request = new ClientRequest(getSaveCommand());
		request.addCommand(datacommand);

		ServerResponse response = null;
		try {
			response = SendHelper.sendRequest(request);
		} catch (Exception e) {
			// Unlike delete, a send failure is also shown to the user; response stays null, so the
			// method returns with the dialog still open.
			logger.error(e);
			CMessageDialog.errorMessage("提示", "保存失败：" + e.getMessage());
		}
		if (response == null) {
			return;
		}

		String command = response.getCommand();
		if (!command.equals("+OK")) {
			CMessageDialog.errorMessage("提示", command);
			return;
		}

		// On +OK the second command of the response is read as a ResultCommand, and its line
		// results are handed to setResultByTmppkid before the deleted-row record is cleared and
		// the view refreshed.
		ResultCommand resultCommand = (ResultCommand) response.commandAt(1);
		this.dataModel.setResultByTmppkid(resultCommand.getLineresults());
		this.dataModel.clearDeleted();
		this.rowTable.tableChanged(new TableModelEvent(this.dataModel));

		// Result 0 marks a successful save, whereas onCancel sets -1; the dialog is then hidden
		// and disposed.
		setDialogResult(0);
		super.setVisible(false);
		this.dispose();
	}

	/**
	 * @param dm
	 * @return : 0通过，其它值不提交
	 */
	protected int onCheck(DBTableModel dm) {
		// The default accepts every batch; subclasses return this after their own checks pass.
		return 0;
	}

	abstract protected String getSaveCommand();

	/**
	 * Closes without sending anything, so edits not yet saved are not submitted, and the result is
	 * -1.
	 */
	protected void onCancel() {
		setDialogResult(-1);
		super.setVisible(false);
		this.dispose();
	}

	@Override
	public Dimension getPreferredSize() {
		// A fixed 1024 by 700 pixel preferred size, which pack uses to size the dialog.
		return new Dimension(1024, 700);
	}

	@Override
	public void pack() {
		super.pack();
		// Called after super.pack so localCenter works with the packed size.
		localCenter();
	}

}
