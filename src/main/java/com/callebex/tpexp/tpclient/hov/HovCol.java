package com.callebex.tpexp.tpclient.hov;

/**
 * Saved hov (help list) of one column, part of the component's .compmodel JSON.
 */
public class HovCol {
	/**
	 * Column that gets the hov.
	 */
	public String colname = "";
	/**
	 * Hov class name.
	 */
	public String classname = "";
	/**
	 * Column pairs "(hovcol,dbcol)(hovcol2,dbcol2)".
	 */
	public String hovcolmap = "";
}
