package com.callebex.np.communicate;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Head of every command on the wire: version, commandtype and one extra parameter, written as
 * three strings. The reader picks the command class from commandtype.
 */
public class CommandHead {

	String version = "";
	String commandtype = "";
	/** Extra parameter, normally "". */
	String param = "";

	/**
	 * Must stay in the same order as read: version, commandtype, param.
	 */
	public void write(OutputStream osm) throws Exception {
		CommandFactory.writeString(version, osm);
		CommandFactory.writeString(commandtype, osm);
		CommandFactory.writeString(param, osm);
	}

	public static CommandHead read(InputStream ism) throws Exception {
		CommandHead head = new CommandHead();
		head.version = CommandFactory.readString(ism);
		head.commandtype = CommandFactory.readString(ism);
		head.param = CommandFactory.readString(ism);
		return head;
	}

	/**
	 * Takes a CommandHead, so it overloads rather than overrides Object.equals; equals(Object) and
	 * the collections still compare identity.
	 */
	public boolean equals(CommandHead otherhead) {
		if (otherhead == null)
			return false;
		return version.equals(otherhead.version)
				&& commandtype.equals(otherhead.commandtype)
				&& param.equals(otherhead.param);
	}
}
