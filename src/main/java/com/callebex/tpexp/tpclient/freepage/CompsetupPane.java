/*
 * Shows and edits the properties of whichever component the SpcompManager reports as selected. The
 * constructor registers this pane as the manager's select listener. When a component is selected,
 * selectComp copies its name, title and title bar height into row 0 of the property form's table
 * model, and puts the component's advanced edit pane below the form. Edits flow back through
 * applyEdit, which is triggered by the OK button or by any form change: it writes the title and
 * bar height onto the stored selectedComp and marks the manager as modified.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 各种组件的设置面板
 */

public class CompsetupPane extends JPanel implements ICompselectListener {
	SpcompManager compManager;
	ISppaneComponent selectedComp;
	PropertyPanel propPanel = null;
	private JSplitPane splitPane;

	public CompsetupPane(SpcompManager compmgr) {
		this.compManager = compmgr;
		compmgr.setCompselectlistener(this);
		propPanel = new PropertyPanel();
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// In a vertical split the left component is the top one, so the property form sits above
		// the advanced edit pane that selectComp places on the right (bottom).
		splitPane.setLeftComponent(propPanel);
		this.setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * 组件属性面板
	 */
	class PropertyPanel extends DesignablePanel {
		PropertyPanel() {
			super("compprop");
			this.initFromDbmodelNew();
			// 增加一个确定按钮，用于确认修改
			JButton b = new JButton(new AbstractAction("确定") {
				public void actionPerformed(ActionEvent e) {
					applyEdit();
				}
			});
			b.setName("btn_ok");
			this.add(b);
			// 监听表单值变化，一旦有变化，马上执行编辑
			this.addDesignableformChangeListener(new FormChangeHandler());
		}

		protected DBTableModel createDbmodel() {
			return new DBTableModel(defineColumns());
		}

		/**
		 * 执行编辑修改到选中组件
		 */
		void applyEdit() {
			// Editing is stopped and the form copied into dbmodel before row 0 is read, so the
			// values applied below come from the model after that copy.
			stopEdit();
			this.form2dbmodel();
			// 没有选中组件时不修改属性
			String newvalue = dbmodel.getItemValue(0, "title");
			if (selectedComp != null) {
				selectedComp.setTitle(newvalue);
				try {
					// The catch also covers an empty height (stored when the component has no
					// title bar), a non-numeric height and a null title bar; in each case the
					// title is still applied and the modified flag still set.
					int barheight = Integer.parseInt(dbmodel.getItemValue(0, "titlebarheight"));
					selectedComp.getTitlebar().setBarheight(barheight);
				} catch (Exception ex) {
				}

				compManager.setEditmodified(true);
			}
		}

		class FormChangeHandler implements DesignableformChanged {
			/**
			 * 表单值变化时，应用修改
			 * 
			 * @param colname
			 *            String
			 * @param newvalue
			 *            String
			 */
			@Override
            public void valueChanged(String colname, String newvalue) {
				// The column name and value are ignored; every change re-applies the whole row 0
				// through applyEdit.
				applyEdit();
			}
		}
	}

	/**
	 * 属性面板的表定义
	 * 
	 * @return Vector
	 */
	static Vector<DBColumnDisplayInfo> defineColumns() {
		// The column names are the keys that selectComp and applyEdit use with getItemValue and
		// setItemValue, so renaming one breaks those lookups.
		Vector<DBColumnDisplayInfo> v = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo coldef = new DBColumnDisplayInfo("compname", "varchar", "元件名称");
		coldef.setReadonly(true);
		v.add(coldef);
		v.add(new DBColumnDisplayInfo("title", "varchar", "元件标题"));
		v.add(new DBColumnDisplayInfo("titlebarheight", "number", "元件标题高"));
		return v;
	}

	/**
	 * 选择组件回调
	 */
	@Override
    public int selectComp(ISppaneComponent comp) {
		this.selectedComp = comp;
		String title = comp.getTitle();
		DBTableModel m = propPanel.getDbmodel();
		m.setItemValue(0, "compname", comp.getCompname());
		m.setItemValue(0, "title", title);
		if (comp.getTitlebar() != null) {
			// A bar height of 24 is stored as the text "24"; applyEdit parses it back.
			m.setItemValue(0, "titlebarheight", "" + comp.getTitlebar().getBarheight());
		} else {
			m.setItemValue(0, "titlebarheight", "");
		}
		propPanel.dbmodel2form();

		// 高级编辑，分栏
		JComponent advanceEditpane = comp.getAdvanceEditpane();
		if (advanceEditpane != null) {
			splitPane.setRightComponent(advanceEditpane);
		} else {
			splitPane.setRightComponent(null);
		}
		// Always returns 0, whatever component is passed.
		return 0;
	}

	public void stopEdit() {
		propPanel.stopEdit();
	}
}
