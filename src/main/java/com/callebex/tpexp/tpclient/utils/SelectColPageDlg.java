/*
 * Modal dialog that runs a page's SplitablePane in run mode, with an optional design toolbar and
 * OK/Cancel buttons. The pane comes from the page given to the constructor when createContentPanel
 * runs, or from setPage. On OK it records the tablename of the current row in one named table
 * component and the table of another, which callers read through isOk, gettablename and
 * getcoltable once the dialog hides. Closing the window is vetoed when the comp manager's
 * closeWindow returns non-zero.
 */
package com.callebex.tpexp.tpclient.utils;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.TablecompBase;
import com.callebex.tpexp.tpclient.freepage.DesignableToolbar;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SplitablePane;
import com.callebex.tpexp.tpclient.page.Pagedefine;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * 简单的引用Splitpane的Page对话框
 * 
 */
public class SelectColPageDlg extends StandardDialog {
	private static final long serialVersionUID = 1L;

	protected Pagedefine page;

	private SplitablePane splitPane;

	/**
	 * Built by createContentPanel or setPage; its constructor reads splitPane, so splitPane must
	 * be assigned first.
	 */
	ToolbarPanel toolbarPanel = null;

	Category logger = Category.getInstance(SelectColPageDlg.class);

	private String tableName = "";
	
	private CEditableTable columnTable = null;
	
	boolean showToolbar = false; //是否显示工具条

	public SelectColPageDlg(Pagedefine page, boolean istoolbar) throws HeadlessException {
		super((Frame) null, page.getPagetitle(), true);
		this.page = page;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		showToolbar = istoolbar;
	}

	class ToolbarPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		ToolbarPanel() {
			// Sets every component's title bar height to 0, then always creates a
			// DesignableToolbar and registers it with the comp manager; showToolbar only decides
			// whether it is also placed above the pane.
			Vector comps = splitPane.getCompmanager().getComps();
			for (int i = 0; i < comps.size(); i++) {
				ISppaneComponent comp = (ISppaneComponent) comps.get(i);
				comp.getTitlebar().setBarheight(0);
			}
			setLayout(new BorderLayout());
			DesignableToolbar toolbar = new DesignableToolbar(splitPane.getCompmanager());
			splitPane.getCompmanager().setDesignabletoolbar(toolbar);
			if (showToolbar) {
				add(toolbar, BorderLayout.NORTH);
			}
			add(splitPane, BorderLayout.CENTER);
		}
	}

	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// A non-zero result from closeWindow swallows the closing event and keeps the dialog
			// open.
			if (splitPane.getCompmanager().closeWindow() != 0) {
				return;
			}
		}
		super.processWindowEvent(e);
	}

	public void setPage(Pagedefine page) {
		this.page = page;
		splitPane = page.getSplitpane();
		splitPane.getCompmanager().setRunmode(true); //置为运行模式
		Container contentPane = getContentPane();
		toolbarPanel = new ToolbarPanel();
		contentPane.add(toolbarPanel, BorderLayout.CENTER);
	}

	public void pack() {
		// After layout, revalidates and repaints the pane, rebuilds the toolbar and runs
		// onAfterInit; the title is then read from the current page, which setPage may have
		// replaced.
		super.pack();
		splitPane.invalidate();
		splitPane.validate();
		splitPane.repaint();
		splitPane.getCompmanager().recreateToolbar();
		onAfterInit();
		setTitle(page.getPagetitle());
		localCenter();
	}

	protected void onAfterInit() {
		splitPane.afterInit();
	}

	public JComponent createBannerPanel() {
		// No banner is shown.
		return null;
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		AbstractAction cancel = new AbstractAction("取消") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		};
		AbstractAction ok = new AbstractAction("确定") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		};

		setDefaultAction(ok);
		JideButton button;
		buttonPanel.addButton(button = new JideButton(ok));
		button.setName("OK");
		setDefaultCancelAction(cancel);
		buttonPanel.addButton(button = new JideButton(cancel));
		button.setName("CANCEL");
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		return buttonPanel;
	}

	public JComponent createContentPanel() {
		splitPane = page.getSplitpane();
		splitPane.getCompmanager().setRunmode(true); //置为运行模式
		toolbarPanel = new ToolbarPanel();
		return toolbarPanel;
	}

	public static void main(String[] args) {
		// Sets debug connection fields in DefaultNPParam and installs the UI face; it opens no
		// dialog.
		DefaultNPParam.debug = 1;
		DefaultNPParam.develop = 1;
		DefaultNPParam.debugdbip = "203.0.113.10";
		DefaultNPParam.debugdbpasswd = "PASSWORD_PLACEHOLDER";
		DefaultNPParam.debugdbsid = "orcl";
		DefaultNPParam.debugdbusrname = "demo_user";

		UIFaceManager.installFace();

	}

	boolean ok = false;
	public boolean isOk() {
		return ok;
	}
	protected void onCancel() {
		setDialogResult(-1);
		// Clears ok, so isOk reports false after a cancel.
		ok = false;
		setVisible(false);
	}

	protected void onOK() {
		// Hides first, then reads from the two named page components; ok is set last, so if a
		// lookup throws, isOk does not report true.
		setDialogResult(0);
		setVisible(false);
		TablecompBase basicTable = (TablecompBase)page.getComp("系统管理.查询表列_table");
		tableName = basicTable.getDbmodel().getItemValue(basicTable.getRow(), "tablename");
		columnTable = ((TablecompBase)page.getComp("系统管理.查询列_table")).getTable();
		ok = true;
	}

	private Dimension dimSize = null;
	public Dimension getPreferredSize() {
		// 800 x 600 until setDimsize supplies a size; passing null restores the default.
		if (dimSize != null) {
			return dimSize;
		} else {
			return new Dimension(800, 600);
		}
	}

	public void setDimsize(Dimension dimsize) {
		this.dimSize = dimsize;
	}

	public String gettablename() {
		return tableName;
	}
	
	public CEditableTable getcoltable() {
		return columnTable;
	}
}
