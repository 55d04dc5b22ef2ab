package com.callebex.np.gui.control;

/**
 * Callbacks of DBTableModel.doRetrieve, called on the Swing event thread.
 */
public interface DBTableModelEvent {
	public void retrieveStart(DBTableModel dbmodel);

	/**
	 * A page arrived: rows startrow..endrow, bytes received and inflated so far. A non-zero
	 * return stops the retrieve.
	 */
	public int retrievePart(DBTableModel dbmodel, int startrow, int endrow,
			int retrivedsize, int inflatesize);

	public void retrieveFinish(DBTableModel dbmodel);

	public void retrieveError(DBTableModel dbmodel, String message);
}
