package com.callebex.np.communicate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A response: ordered commands, the status ("+OK" or "-ERROR:...") is the StringCommand at
 * index 0, the payload follows from index 1.
 * Wire layout: short ncmd, ncmd x command.
 */
public class ServerResponse {

	Vector<CommandBase> commands = new Vector<CommandBase>();

	public ServerResponse() {
	}

	public void addCommand(CommandBase cmd) {
		commands.add(cmd);
	}

	public CommandBase commandAt(int index) {
		return commands.elementAt(index);
	}

	public int getCommandcount() {
		return commands.size();
	}

	/**
	 * The status string.
	 */
	public String getCommand() {
		// Throws ClassCastException when index 0 is not a StringCommand, and
		// ArrayIndexOutOfBoundsException when there are no commands.
		return ((StringCommand) commandAt(0)).getString();
	}

	/**
	 * Buffered here, callers pass plain file or HTTP streams.
	 */
	public void writeData(OutputStream out) throws Exception {
		BufferedOutputStream osm = new BufferedOutputStream(out);
		CommandFactory.writeCommands(commands, osm);
		// Flushed but not closed; the caller owns out and closes it.
		osm.flush();
	}

	/**
	 * The stream holds this object only, so the buffer may read ahead.
	 */
	public void readData(InputStream in) throws Exception {
		// The wrapper is not closed here; the caller closes in.
		BufferedInputStream ism = new BufferedInputStream(in);
		// Replaces the commands wholesale instead of adding to them.
		commands = CommandFactory.readCommands(ism);
	}

	public void freeMemory() {
		for (CommandBase cmd : commands) {
			cmd.freeMemory();
		}
		commands.clear();
	}
}
