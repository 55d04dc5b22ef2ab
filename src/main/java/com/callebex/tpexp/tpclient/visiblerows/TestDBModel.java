/*
 * A fixed nine-column model for the visible-row test: two varchar text columns and seven number
 * columns. Four of the number columns are edited through the same four-item combobox, and col4 is
 * the column to be calculated.
 */
package com.callebex.tpexp.tpclient.visiblerows;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * 测试用的数据模型
 *
 */
public class TestDBModel extends DBTableModel {

	public TestDBModel() {
		super(createColumns());
	}

	
    /**
     * Static because it runs inside the super(...) argument, before the instance exists; the
     * vector's order sets the column indexes, so name is column 0.
     */
    private static Vector<DBColumnDisplayInfo> createColumns() {
        Vector<DBColumnDisplayInfo> colDisplays = new Vector <DBColumnDisplayInfo> ();
        DBColumnDisplayInfo colInfo = null;

        // 名称
        colInfo = new DBColumnDisplayInfo("name", "varchar", "名称");
        colDisplays.add(colInfo);

        // 标题
        colInfo = new DBColumnDisplayInfo("title", "varchar", "标题");
        colDisplays.add(colInfo);

        // 字段类型
        colInfo = new DBColumnDisplayInfo("coltype", "number", "类型");
        colDisplays.add(colInfo);
        
        // 字段组件类型
        colInfo = new DBColumnDisplayInfo("editortype", "number", "货品");
        colDisplays.add(colInfo);
        
        // 字段组件类型
        colInfo = new DBColumnDisplayInfo("editortype2", "number", "测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题");
        // Each combobox item is added with two identical strings.
        colInfo.setEditcomptype("combobox");
        colInfo.addComboxBoxItem("textfield", "textfield");
        colInfo.addComboxBoxItem("combobox", "combobox");
        colInfo.addComboxBoxItem("checkbox", "checkbox");
        colInfo.addComboxBoxItem("textarea", "textarea");
        colDisplays.add(colInfo);    
        
        //测试
        colInfo = new DBColumnDisplayInfo("col1", "number", "测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题");
        colInfo.setEditcomptype("combobox");
        colInfo.addComboxBoxItem("textfield", "textfield");
        colInfo.addComboxBoxItem("combobox", "combobox");
        colInfo.addComboxBoxItem("checkbox", "checkbox");
        colInfo.addComboxBoxItem("textarea", "textarea");
        colDisplays.add(colInfo);    
        
        colInfo = new DBColumnDisplayInfo("col2", "number", "测试");
        colInfo.setEditcomptype("combobox");
        colInfo.addComboxBoxItem("textfield", "textfield");
        colInfo.addComboxBoxItem("combobox", "combobox");
        colInfo.addComboxBoxItem("checkbox", "checkbox");
        colInfo.addComboxBoxItem("textarea", "textarea");
        colDisplays.add(colInfo);  
        
        colInfo = new DBColumnDisplayInfo("col3", "number", "测试");
        colInfo.setEditcomptype("combobox");
        colInfo.addComboxBoxItem("textfield", "textfield");
        colInfo.addComboxBoxItem("combobox", "combobox");
        colInfo.addComboxBoxItem("checkbox", "checkbox");
        colInfo.addComboxBoxItem("textarea", "textarea");
        colDisplays.add(colInfo);   
        
        // No editor type is set, unlike col1 to col3; TestTable passes col4 to CalcTable and
        // TestCalc as the calculated column.
        colInfo = new DBColumnDisplayInfo("col4", "number", "要计算的列");
        colDisplays.add(colInfo);  

        return colDisplays;
    }
}
