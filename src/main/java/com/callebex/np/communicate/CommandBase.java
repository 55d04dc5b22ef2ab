/*
 * Serves as the base for commands sent as a CommandHead followed by a type-specific body. write
 * emits the head and then calls writeData, and each subclass supplies writeData and readData for
 * its own body.
 */
package com.callebex.np.communicate;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommandBase {

	protected CommandHead commandhead;

	protected CommandBase(CommandHead commandhead) {
		this.commandhead = commandhead;
	}

	/**
	 * Starts a fresh head with version 0.1, and subclass constructors then set its commandtype.
	 */
	protected CommandBase() {
		commandhead = new CommandHead();
		commandhead.version = "0.1";
	}

	public void write(OutputStream osm) throws Exception {
		commandhead.write(osm);
		writeData(osm);
	}

	protected abstract void writeData(OutputStream osm) throws Exception;

	protected abstract void readData(InputStream ism) throws Exception;

	public boolean equals(CommandBase othercommand) {
		if (!commandhead.equals(othercommand.commandhead))
			return false;
		return true;
	}

	public void freeMemory() {
	}

}
