package com.callebex.np.communicate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A request: a string context (localip, jobid ...) and ordered commands. The request name is the
 * StringCommand at index 0, the payload follows from index 1.
 * Wire layout: short nctx, nctx x (key, value), short ncmd, ncmd x command.
 */
public class ClientRequest {

	/**
	 * A linked map, so the context entries are written in insertion order.
	 */
	LinkedHashMap<String, String> context = new LinkedHashMap<String, String>();
	Vector<CommandBase> commands = new Vector<CommandBase>();

	public ClientRequest() {
	}

	public ClientRequest(String name) {
		addCommand(new StringCommand(name));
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
	 * The request name.
	 */
	public String getCommand() {
		// Throws if there is no command, as after the no-argument constructor, or if index 0 is
		// not a StringCommand.
		return ((StringCommand) commandAt(0)).getString();
	}

	public void putContextvalue(String key, String value) {
		context.put(key, value);
	}

	public String getContextvalue(String key) {
		return context.get(key);
	}

	/**
	 * Buffered here, callers pass plain file or HTTP streams.
	 */
	public void writeData(OutputStream out) throws Exception {
		BufferedOutputStream osm = new BufferedOutputStream(out);
		CommandFactory.writeShort(context.size(), osm);
		for (Map.Entry<String, String> e : context.entrySet()) {
			CommandFactory.writeString(e.getKey(), osm);
			CommandFactory.writeString(e.getValue(), osm);
		}
		CommandFactory.writeCommands(commands, osm);
		// Flushed but not closed, so the caller's stream stays open.
		osm.flush();
	}

	/**
	 * The stream holds this object only, so the buffer may read ahead.
	 */
	public void readData(InputStream in) throws Exception {
		// Bytes read ahead stay in this local buffer and are no longer in the caller's stream
		// after return.
		BufferedInputStream ism = new BufferedInputStream(in);
		// The context is cleared and the commands replaced, so reading into a used request leaves
		// no old entries.
		context.clear();
		int n = CommandFactory.readShort(ism);
		for (int i = 0; i < n; i++) {
			String key = CommandFactory.readString(ism);
			context.put(key, CommandFactory.readString(ism));
		}
		commands = CommandFactory.readCommands(ism);
	}
}
