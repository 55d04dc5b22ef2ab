package com.callebex.npbi.client.design.param;

/**
 * One parameter of a BI report.
 */
public class BIReportparamdefine {
	/**
	 * ParamDesignDlg refuses an empty name and trims it before storing.
	 */
	public String paramname = "";
	// varchar, date or number
	public String paramtype = "varchar";
	public String title = "";
	public String initvalue = "";
	public int numberwidth = 0;
	/**
	 * Kept in ParamDBModel as "1" or "0".
	 */
	public boolean mustinput = false;
	// condition template, {paramname} stands for the value
	public String autocond = "";
	public String hovclass = "";
	public String hovcols = "";
}
