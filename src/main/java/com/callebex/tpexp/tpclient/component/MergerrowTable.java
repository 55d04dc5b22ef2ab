/*
 * Table that draws rows sharing a key value as one selected block. setEditprop installs a
 * MergeCellRenderer on every column. For columns listed in mergercols, that renderer finds the
 * contiguous run of rows whose mergerkeycol value equals the current row's. It then renders the
 * cell as selected if any row in that run is selected. Both mergerkeycol and mergercols are
 * inherited state set through setRowmergerkeycol and addRowmergercol. The main method builds a
 * demo with two id groups.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.PlainTablecellRender;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 合并相同记录的列 和合并显示单元格 和 多选模式 仍处于实验阶段 <br/>
 * table cell render</br>
 * mergercol:哪几列被合并,那几列的相同项可以合并显示</br>
 * mergerkeycol:通过哪一列的相同肚脐 眼来进行整行合并</br>
 */
public class MergerrowTable extends CEditTableRowindicate {

	public MergerrowTable(TableModel dm) {
		super(dm);

	}

	/**
	 * 用自定义UI代替缺省UI
	 */
	public void updateUI() {
		setUI(new CEditabletableUI());
	}

	/**
	 * 设置表格的列的编辑属性,这里用来设置特殊的渲染器，为每一个列添加用DBColumnDisplayInfo初始化渲染器
	 */
	protected void setEditprop() {
		super.setEditprop();
		// c is a view index. It is converted to a model index so the matching DBColumnDisplayInfo
		// is found even after columns are reordered.
		for (int c = 0; c < getColumnCount(); c++) {
			int convertcol = this.convertColumnIndexToModel(c);
			DBColumnDisplayInfo info = this.getDbmodel()
					.getDisplaycolumninfos().elementAt(convertcol);
			TableColumn col = this.getColumnModel().getColumn(c);
			col.setCellRenderer(new MergeCellRenderer(this, info));
		}

	}

	class MergeCellRenderer extends PlainTablecellRender {
		public MergeCellRenderer(CEditableTable encloseitem,
				DBColumnDisplayInfo cinfo) {
			super(encloseitem, cinfo);
		}

		/**
		 * 设置选中的样式,如果该列属于合并选择列 并且指出这种选择必须要连续体现 那么进行选择扩充判断，如果扩充得到的行
		 * 包含了选择的行集合,说明这一列的本单元格应该被选中渲染 从<code>mergerkeycol<code>开始确定相等的单元记录集合,并设置到扩展选择的
		 * 结果中
		 * 
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// Merging applies only when a key column is set and this renderer's column is one of
			// the merge columns. Otherwise normal selection rendering is used.
			if ((MergerrowTable.this.mergerkeycol.length() > 0)
					&& mergercols.get(colinfo.getColname()) != null
			) {

				// Cells already selected need no extension, so the run is only scanned for
				// unselected cells.
				if (!isSelected) {

					String thedata = getDbmodel().getItemValue(row,
							mergerkeycol);
					int begin = row;// 起始位置
					// Scans upward while the key value is equal and stops at the first difference,
					// so only an adjacent run counts. For example, with keys 1,1,2,2,2 and row 3,
					// begin becomes 2.
					for (int i = row - 1; i >= 0; i--) {
						String sdata = MergerrowTable.this.getDbmodel().getItemValue(i,
								mergerkeycol);
						if (sdata.equals(thedata)) {
							begin = i;
						} else {
							break;
						}
					}
					int last = row;// 结束位
					// Same scan downward. For the example above, last becomes 4, giving the run
					// 2..4.
					for (int i = row + 1; i < getDbmodel().getRowCount(); i++) {
						String sdata = getDbmodel().getItemValue(i,
								mergerkeycol);
						if (sdata.equals(thedata)) {
							last = i;
						} else {
							break;
						}
					}
					// One selected row anywhere in the run is enough to render this cell as
					// selected.
					for (int i = begin; i <= last; i++) {
						if (isRowSelected(i)) {
							isSelected = true;
							break;
						}

					}

				}
			}
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		};

	};

	/**
	 * Demo with 50 rows of id 1 and 4 rows of id 2. Selecting any id-1 row highlights the id and
	 * customname cells of all 50 rows, while goodsname keeps normal selection.
	 */
	public static void main(String[] args) {
		JFrame mf = new JFrame();
		mf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Container cp = mf.getContentPane();
		cp.setLayout(new BorderLayout());

		Vector<DBColumnDisplayInfo> cols = new Vector();
		cols.add(new DBColumnDisplayInfo("id", "number", "id"));
		cols.add(new DBColumnDisplayInfo("customname", "varchar", "客户名"));
		cols.add(new DBColumnDisplayInfo("goodsname", "varchar", "品名"));

		DBTableModel dbm = new DBTableModel(cols);
		MergerrowTable table = new MergerrowTable(dbm);
		table.setHighlightselectedrow(true);
		table.setReadonly(true);
		// 按id分组
		table.setRowmergerkeycol("id");
		/*
		 * 这两列相同的id的一般是同一个customname
		 */
		table.addRowmergercol("id");
		table.addRowmergercol("customname");
		int row = 0;
		for (int i = 0; i < 50; i++) {
			row = dbm.getRowCount();
			dbm.appendRow();
			dbm.setItemValue(row, "id", "1");
			dbm.setItemValue(row, "customname", "客户1");
			dbm.setItemValue(row, "goodsname", "货品" + (row + 1));

		}

		for (int i = 0; i < 4; i++) {
			row = dbm.getRowCount();
			dbm.appendRow();
			dbm.setItemValue(row, "id", "2");
			dbm.setItemValue(row, "customname", "客户2");
			// row runs from 50 to 53 here, so these names are 货品60 to 货品63.
			dbm.setItemValue(row, "goodsname", "货品" + (row + 10));

		}
		CEdittableScrollpane scroll = new CEdittableScrollpane(table);
		table.initRowhead();
		cp.add(scroll, BorderLayout.CENTER);

		mf.pack();

		mf.setVisible(true);

	}

}
