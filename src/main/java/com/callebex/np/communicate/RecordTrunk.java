package com.callebex.np.communicate;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * V3 record: the row of a DBTableModel. It keeps the whole V2 record in memory, but its own
 * stream layout carries only the current values and the status fields.
 */
public class RecordTrunk extends RecordTrunkV2 {

	public RecordTrunk(int fieldcount) {
		super(fieldcount);
	}

	/**
	 * The values count as the database values too, so the record reads as unmodified.
	 */
	public RecordTrunk(Vector<String> values) {
		// One field per value, so the field count is values.size().
		super(values.size());
		for (int i = 0; i < values.size(); i++) {
			setdbValueAt(i, values.elementAt(i));
		}
	}

	/**
	 * V3 layout: field count, each current value, then relateValue, dbStatus, dbDeleted,
	 * saveResult, saveMessage and tmpPkid. readData reads exactly this order.
	 */
	public void writeData(OutputStream out) throws Exception {
		// The count is size(), and readData makes exactly that many values from it.
		CommandFactory.writeShort(size(), out);
		for (int i = 0; i < size(); i++) {
			CommandFactory.writeString((String) elementAt(i), out);
		}
		CommandFactory.writeString(relateValue, out);
		// The status fields go out as 4-byte ints, between the two string groups.
		CommandFactory.writeShort(dbStatus, out);
		CommandFactory.writeShort(dbDeleted, out);
		CommandFactory.writeShort(saveResult, out);
		CommandFactory.writeString(saveMessage, out);
		CommandFactory.writeString(tmpPkid, out);
	}

	/**
	 * A negative field count (end marker) or the end of the stream before a record gives null.
	 */
	public static RecordTrunk readData(InputStream in) throws Exception {
		int n;
		try {
			// Only an end of stream before the count gives null; one inside a record still throws.
			n = CommandFactory.readShort(in);
		} catch (EOFException e) {
			return null;
		}
		// Any count below zero ends the list, so a count of -1 gives null.
		if (n < 0)
			return null;
		Vector<String> vals = new Vector<String>();
		for (int i = 0; i < n; i++) {
			vals.add(CommandFactory.readString(in));
		}
		// Building from vals makes the database values equal to the values; the status fields are
		// then set over it.
		RecordTrunk rt = new RecordTrunk(vals);
		rt.relateValue = CommandFactory.readString(in);
		rt.dbStatus = CommandFactory.readShort(in);
		rt.dbDeleted = CommandFactory.readShort(in);
		rt.saveResult = CommandFactory.readShort(in);
		rt.saveMessage = CommandFactory.readString(in);
		rt.tmpPkid = CommandFactory.readString(in);
		return rt;
	}

	/** V2 layout (values with their database values), as RecordTrunkV2.writeData. */
	public void writeDataV2(OutputStream out) throws Exception {
		super.writeData(out);
	}

	/** Reads the V2 layout into a RecordTrunk, keeping the database values; null at the end. */
	public static RecordTrunk readDataV2(InputStream in) throws Exception {
		RecordTrunkV2 v2 = RecordTrunkV2.readData(in);
		if (v2 == null)
			return null;
		// The database values of v2 are copied index by index, so rt keeps them apart from its
		// current values.
		RecordTrunk rt = v2.createV3rec();
		for (int i = 0; i < v2.size(); i++) {
			rt.dbValues.setElementAt(v2.getdbValueAt(i), i);
		}
		return rt;
	}
}
