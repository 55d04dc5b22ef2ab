/*
 * A manual demo: it fills 10000 rows, wraps them in a CalcTable that tracks col4 and wires one
 * TestCalc to both scrollbars, so settling either one calculates the rows on screen.
 */
package com.callebex.tpexp.tpclient.visiblerows;

import com.callebex.ide.swing.InfiniteProgressComp;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.Dimension;

import javax.swing.JFrame;

import org.apache.log4j.Category;

public class TestTable {

	InfiniteProgressComp progress = new InfiniteProgressComp("正在计算", 7, 0.7f, 7.0f);
	Category logger = Category.getInstance(TestTable.class);

	public static void main(String[] args) {
		UIFaceManager.installFace();
		DefaultNPParam.runonserver = true;

		new TestTable().test();
	}

	public void test() {
		DBTableModel model = new TestDBModel();
		for (int i = 0; i < 10000; i++) {
			model.appendRow();
			// Only column 0 (name) is filled, with the row index as text; col4 is left for
			// TestCalc to fill.
			model.setItemValue(i, 0, i + "");
		}

		//配置一些要计算的列
		String[] colnames = { "col4" };
		CalcTable table = new CalcTable(model, colnames);

		CEdittableScrollpane scrollpane = new CEdittableScrollpane(table);
		table.initRowhead();

		//添加计算监听器
		TestCalc calc = new TestCalc(table,colnames);
		// Both listeners share one calculator, so horizontal scrolling also triggers a calculation
		// of the visible rows.
		scrollpane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentHander(table, calc));
		scrollpane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentHander(table, calc));

		JFrame frame = new JFrame("teste");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		frame.setPreferredSize(new Dimension(800, 600));
		frame.getContentPane().add(scrollpane);
		frame.setGlassPane(progress);
		frame.pack();
		frame.setVisible(true);

	}

}
