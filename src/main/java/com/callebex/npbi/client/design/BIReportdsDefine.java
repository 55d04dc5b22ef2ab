package com.callebex.npbi.client.design;

import com.callebex.npbi.client.design.param.BIReportparamdefine;

import java.util.Vector;

/**
 * Data-source definition of a BI report.
 */
public class BIReportdsDefine {
	/**
	 * Starts empty and is never null as built here; ParamFrame rewrites this list.
	 */
	public Vector<BIReportparamdefine> params = new Vector<BIReportparamdefine>();
}
