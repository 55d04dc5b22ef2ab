package com.callebex.np.gui.ste;

import com.callebex.np.gui.control.HovcondIF;

import java.util.Vector;

/**
 * The condition lines of a query, one per column.
 */
public class Querycond extends Vector<Querycondline> {
	HovcondIF hovcond = null;

	public Querycond() {
	}

	/**
	 * The HOVs of the lines' editors ask it for their conditions; lines added later get it too.
	 */
	public void setHovcond(HovcondIF hovcond) {
		// Kept for lines created later, whose constructor reads getHovcond(); lines already
		// present are updated here.
		this.hovcond = hovcond;
		for (Querycondline line : this) {
			line.getColumninfo().setHovcondif(hovcond);
		}
	}

	public HovcondIF getHovcond() {
		return hovcond;
	}

	/** the line of a column (case-insensitive), null if none */
	public Querycondline getQuerycondline(String colname) {
		for (Querycondline line : this) {
			// The first match wins; a null colname matches nothing.
			if (line.getColumninfo().getColname().equalsIgnoreCase(colname))
				return line;
		}
		return null;
	}
}
