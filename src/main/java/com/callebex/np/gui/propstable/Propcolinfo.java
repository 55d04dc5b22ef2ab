/*
 * Groups several column definitions under one DBColumnDisplayInfo, so that each column's name,
 * type, title and editor can be fetched by index.
 */
package com.callebex.np.gui.propstable;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

import java.util.Vector;

import javax.swing.JComponent;

public class Propcolinfo extends DBColumnDisplayInfo
{
	Vector<DBColumnDisplayInfo> columns = null;
	public Propcolinfo(String colname, String coltype, 
			String title,
			Vector<DBColumnDisplayInfo> coldefines
	){
		super(colname, coltype, title);
		// The caller's Vector is stored, not copied, so later changes to it show through the
		// indexed getters.
		this.columns = coldefines;
	}
	
	public String getColname(int colindex) {
		// An index outside the vector makes elementAt throw ArrayIndexOutOfBoundsException.
		return columns.elementAt(colindex).getColname();
	}
	
	public String getColtype(int colindex) {
		return columns.elementAt(colindex).getColtype();
	}
	public String getTitle(int colindex) {
		return columns.elementAt(colindex).getTitle();
	}
	

	public JComponent getEditComponent(int colindex) {
		return columns.elementAt(colindex).getEditComponent();
		
	}
	
	public String getEditcomptype(int colindex) {
		return columns.elementAt(colindex).getEditcomptype();
		
	}
}
