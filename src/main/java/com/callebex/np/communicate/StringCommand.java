/*
 * The body after the head is one length-prefixed UTF-8 string; CommandFactory.readCommand uses the
 * head constructor for type "string" and then calls readData to fill it.
 */
package com.callebex.np.communicate;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * One string: the request name or the response status at index 0, or a plain value.
 */
public class StringCommand extends CommandBase {

	String string = "";

	public StringCommand(CommandHead commandhead) {
		super(commandhead);
	}

	public StringCommand(String s) {
		commandhead.commandtype = "string";
		// Null becomes "", as writeString would send it, so getString and equals never meet null.
		string = s == null ? "" : s;
	}

	@Override
	protected void writeData(OutputStream osm) throws Exception {
		CommandFactory.writeString(string, osm);
	}

	@Override
	protected void readData(InputStream ism) throws Exception {
		string = CommandFactory.readString(ism);
	}

	public String getString() {
		return string;
	}

	public boolean equals(StringCommand othercommand) {
		return super.equals(othercommand) && string.equals(othercommand.string);
	}
}
