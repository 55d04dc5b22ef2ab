/*
 * Contract for items placed on a report canvas, each with an ID and size, that receive a table
 * model and cell calculator, prepare data, report a page count and draw at a vertical offset.
 */
package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.DBTableModel;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface ReportcanvasPlaceableIF {
	 //取得用户对象的类型，本接口所有对象的类型都是一样的
	String getType();

	Dimension getSize();
    int getID();
    void setSize(Dimension si);
    
    void setID(int id);
    
    //准备数据
    boolean prepareData(); 
	//画出页面
	void draw(Graphics2D g2d,int starty);
	
	
	//取得页面数目
	int getPagecount();
	
	
	//设置数据
	void setDbtablemode(DBTableModel dbtablemode);
	
	
	void setCalcer(BICellCalcer calcer);
	
	void setLayoutstarty(int x);
}
