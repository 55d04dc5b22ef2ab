/*
 * Edits the split settings of the selected SplitableRect through a one-row form. The constructor
 * builds the row from createColumns and registers this pane with the component manager to receive
 * selections. onSelected copies the rect's direction, position type, position, bar width and
 * adjustable flag into row 0 as strings and shows them. Each edit then runs FormChangeListener,
 * which pulls the form into the model, converts the position when its type changes, writes every
 * field back to the rect and calls propsChanged on the manager.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * 用于设置某个分隔窗格的属性（只在一个分隔窗格被选择时使用）
 *
 */
public class SplitbarsetupPane extends DesignablePanel implements
		ISplitbarselected {
	SpcompManager compManager;

	SplitableRect selectedRect = null;

	public SplitbarsetupPane(SpcompManager compmgr) {
		super("splitbarprop");
		this.compManager = compmgr;
		this.initFromDbmodelNew();
		compmgr.setSplitbarlistener(this);
		super.addDesignableformChangeListener(new FormChangeListener());
	}

	/**
	 * Does nothing until a rect has been selected.
	 */
	class FormChangeListener implements DesignableformChanged {
		@Override
		public void valueChanged(String colname, String newvalue) {
			// 当变化值时的事件
			if (selectedRect == null)
				return;

			DBTableModel d = getDbmodel();
			// The old type must be read before form2dbmodel, which overwrites row 0 with the
			// edited value.
			String oldtype = d.getItemValue(0, "splittype");
			stopEdit();
			form2dbmodel();
			// 更新页面属性
			// 先进行预处理，修改分割方式时在相对位置和真实位置之间换算
			if (colname.equals("splittype")) {
				String splittype_new = d.getItemValue(0, "splittype");
				double splitpos_old = selectedRect.getSplitpos();
				// 分割标准尺寸
				double parentsize = 0;// 标准尺寸（用于分割比例为相对位置时计算真实的分割位置）
				// Uses the width for a horizontal bar and the height otherwise, the same extent
				// calcChildbounds uses. Example with height 400: relative 0.25 becomes 100, and
				// going back 100 becomes 0.25. Switching between the two absolute types keeps the
				// number unchanged.
				if (selectedRect.getSplitdirection() == SplitableRect.HORIZONTAL_BAR)
					parentsize = selectedRect.getWidth();
				else
					parentsize = selectedRect.getHeight();
				// 分隔动作
				if (oldtype.equals("0")) {
					// 原位置是相对位置
					// 把百分位变为真实位置
					d.setItemValue(0, "splitpos", String
							.valueOf((parentsize) * splitpos_old));
					dbmodel2form();
				} else if (oldtype.equals("1") || oldtype.equals("2")) {
					// 把真实位置变为百分位
					if (splittype_new.equals("0")) {
						d.setItemValue(0, "splitpos", String
								.valueOf(splitpos_old / (parentsize)));
						dbmodel2form();
					}
				}

			}

			// Each field is parsed on its own, and a value that does not parse is ignored, leaving
			// the rect's previous value; these setters do not recompute child bounds.
			try {
				selectedRect.setSplitdirection(Integer.parseInt(d
						.getItemValue(0, "direction")));
			} catch (Exception e) {

			}
			try {
				selectedRect.setSplitpostype(Integer.parseInt(d.getItemValue(
						0, "splittype")));
			} catch (Exception e) {

			}
			try {
				selectedRect.setSplitpos(Double.parseDouble(d.getItemValue(0,
						"splitpos")));
			} catch (Exception e) {

			}
			try {
				selectedRect.setSplitbarwidth(Integer.parseInt(d.getItemValue(
						0, "splitbarwidth")));
			} catch (Exception e) {

			}
			boolean splitmoveable = d.getItemValue(0, "canadjust")
					.equals("1");

			selectedRect.setSplitmoveable(splitmoveable);

			// 调整面板（如多标签窗格）
			compManager.propsChanged();
		}
	}

	@Override
	protected DBTableModel createDbmodel() {
		return new DBTableModel(createColumns());
	}

	@Override
	public void onSelected(SplitableRect rect) {
		// 显示某个选择的元件的属性
		this.selectedRect = rect;
		stopEdit();
		DBTableModel d = getDbmodel();
		d.setItemValue(0, "direction", new StringBuilder().append(
				rect.getSplitdirection()).toString());
		d.setItemValue(0, "splittype", new StringBuilder().append(
				rect.getSplitpostype()).toString());
		d.setItemValue(0, "splitpos", new StringBuilder().append(
				rect.getSplitpos()).toString());
		d.setItemValue(0, "splitbarwidth", new StringBuilder().append(
				rect.getSplitbarwidth()).toString());
		d.setItemValue(0, "canadjust", rect.isSplitmoveable() ? "1" : "0");

		dbmodel2form();
	}

	/**
	 * Combo keys match the SplitableRect constants: direction 0 and 1 are HORIZONTAL_BAR and
	 * VERTICAL_BAR, and splittype 0, 1 and 2 are relative, absolute from top or left, and absolute
	 * from bottom or right.
	 */
	static Vector<DBColumnDisplayInfo> createColumns() {
		Vector<DBColumnDisplayInfo> v = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo cdi;
		cdi = new DBColumnDisplayInfo("direction", "number", "分割方向");
		cdi.setEditcomptype("combobox");
		cdi.addComboxBoxItem("0", "水平分割");
		cdi.addComboxBoxItem("1", "垂直分割");
		v.add(cdi);

		cdi = new DBColumnDisplayInfo("splittype", "number", "分割值类型");
		cdi.setEditcomptype("combobox");
		// 0:相对等比例分割；1：绝对上或绝对左的位置；2：绝对下或绝对右的位置
		cdi.addComboxBoxItem("0", "按长宽比例分割");
		cdi.addComboxBoxItem("1", "相对上边左边固定位置");
		cdi.addComboxBoxItem("2", "相对下边右边固定位置");
		v.add(cdi);

		v.add(new DBColumnDisplayInfo("splitpos", "number", "分割位置"));
		v.add(new DBColumnDisplayInfo("splitbarwidth", "number", "分割条宽度"));
		cdi = new DBColumnDisplayInfo("canadjust", "number", "运行后可调");
		cdi.setEditcomptype("checkbox");
		v.add(cdi);

		return v;
	}

}
