/*
 * The body is a count, then each record in the V3 RecordTrunk layout; CommandFactory.readCommand
 * creates it through the head constructor for type "result" and then calls readData.
 */
package com.callebex.np.communicate;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Save results line by line: each record carries its tmpPkid, status, save result and message.
 */
public class ResultCommand extends CommandBase {

	Vector<RecordTrunk> lineresults = new Vector<RecordTrunk>();

	public ResultCommand() {
		commandhead.commandtype = "result";
	}

	public ResultCommand(CommandHead commandhead) {
		super(commandhead);
	}

	@Override
	protected void writeData(OutputStream osm) throws Exception {
		CommandFactory.writeShort(lineresults.size(), osm);
		for (RecordTrunk rec : lineresults) {
			rec.writeData(osm);
		}
	}

	@Override
	protected void readData(InputStream ism) throws Exception {
		int n = CommandFactory.readShort(ism);
		// Clears earlier results so a reused command holds only this stream's records; a count of
		// zero or below leaves it empty.
		lineresults.removeAllElements();
		for (int i = 0; i < n; i++) {
			lineresults.add(RecordTrunk.readData(ism));
		}
	}

	public Vector<RecordTrunk> getLineresults() {
		return lineresults;
	}

	public void freeMemory() {
		super.freeMemory();
		lineresults.clear();
	}
}
