package com.callebex.np.gui.ste;

import java.util.HashMap;

/**
 * HOV (lookup) of a column: the CHovBase class that runs it and which HOV result column goes into
 * which column of the form.
 */
public class Hovdefine {
	String hovclassname;
	String colname;
	/**
	 * Keyed by HOV column: each HOV column fills one form column, and putColpair with the same HOV
	 * column replaces the earlier target.
	 */
	HashMap<String, String> colpairmap = new HashMap<String, String>();

	public Hovdefine(String hovclassname, String colname) {
		this.hovclassname = hovclassname;
		this.colname = colname;
	}

	public String getHovclassname() {
		return hovclassname;
	}

	/** the HOV result column hovcolname is copied into the form column colname */
	public void putColpair(String hovcolname, String colname) {
		colpairmap.put(hovcolname, colname);
	}

	public HashMap<String, String> getColpairmap() {
		return colpairmap;
	}
}
