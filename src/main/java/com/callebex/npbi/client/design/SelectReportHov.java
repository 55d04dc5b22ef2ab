/*
 * A lookup for picking a report that runs a query over np_op rows whose classname is 'bireport'.
 * It shows the opcode, opname and opid columns and builds its query conditions from two of them.
 */
package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.CHovBase;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.gui.ste.Querycondline;

import java.util.Vector;

import javax.swing.table.TableModel;

public class SelectReportHov extends CHovBase {

	@Override
	protected TableModel createTablemodel() {
		Vector<DBColumnDisplayInfo> vc=new Vector<DBColumnDisplayInfo>();
		vc.add(new DBColumnDisplayInfo("opcode","varchar","操作码"));
		vc.add(new DBColumnDisplayInfo("opname","varchar","名称"));
		vc.add(new DBColumnDisplayInfo("opid","number","功能ID"));
	
		return new DBTableModel(vc);
	}

	@Override
	public String getDefaultsql() {
		return "select * from np_op where classname='bireport'";
		
	}

	@Override
	public String getDesc() {
		return "选择主表";	
	}

	@Override
	public Querycond getQuerycond() {
		// Search conditions cover only opcode and opid, although the table also shows opname.
		Querycond qc=new Querycond();
		DBColumnDisplayInfo di=new DBColumnDisplayInfo("opcode","varchar","操作码");
		qc.add(new Querycondline(qc,di));
		DBColumnDisplayInfo di2=new DBColumnDisplayInfo("opid","number","功能ID");
		qc.add(new Querycondline(qc,di2));
		
		return qc;
	}

	

}
