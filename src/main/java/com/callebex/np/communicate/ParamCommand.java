/*
 * Holds an ordered list of name/value string pairs as a command of type param. The body is a count
 * followed by each name and value in list order, and readData replaces the list with what it
 * parses.
 */
package com.callebex.np.communicate;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ParamCommand extends CommandBase {

	protected Vector<NVPair> nvpairs = new Vector<NVPair>();

	public ParamCommand(CommandHead commandhead) {
		super(commandhead);
	}

	public ParamCommand() {
		commandhead.commandtype = "param";
	}

	@Override					// 패케트형식
	protected void writeData(OutputStream outputstream) throws Exception {
		CommandFactory.writeShort(nvpairs.size(), outputstream);
		Enumeration<NVPair> e = nvpairs.elements();
		while (e.hasMoreElements()) {
			NVPair nvpair = e.nextElement();
			CommandFactory.writeString(nvpair.name, outputstream);
			CommandFactory.writeString(nvpair.value, outputstream);
		}
	}

	@Override 					// 패케트해석
	protected void readData(InputStream ism) throws Exception {
		// Existing pairs are dropped first, so reading into a reused command does not mix old and
		// new entries.
		int cn = CommandFactory.readShort(ism);
		nvpairs.removeAllElements();
		for (int i = 0; i < cn; i++) {
			String name = CommandFactory.readString(ism);
			String value = CommandFactory.readString(ism);
			nvpairs.add(new NVPair(name, value));
		}
	}

	/**
	 * An existing name keeps its position and only its value changes, while a new name is
	 * appended. Adding a, then b, then a again leaves the list as a, b, with the last value for a.
	 */
	public void addParam(String name, String value) {
		Enumeration<NVPair> e = nvpairs.elements();
		while (e.hasMoreElements()) {
			NVPair nvpair = e.nextElement();
			if (nvpair.name.equals(name)) {
				nvpair.value = value;
				return;
			}
		}

		nvpairs.add(new NVPair(name, value));
	}

	public Vector<NVPair> getNvpairs() {
		return nvpairs;
	}

	/**
	 * The comparison is order-sensitive: pairs a=1, b=2 do not equal b=2, a=1, even when the heads
	 * match.
	 */
	public boolean equals(ParamCommand othercommand) {
		if (!super.equals(othercommand))
			return false;
		if (nvpairs.size() != othercommand.nvpairs.size())
			return false;

		Enumeration<NVPair> e1 = nvpairs.elements();
		Enumeration<NVPair> e2 = othercommand.nvpairs.elements();
		while (e1.hasMoreElements()) {
			NVPair n1 = e1.nextElement();
			NVPair n2 = e2.nextElement();
			if (!n1.name.equals(n2.name))
				return false;
			if (!n1.value.equals(n2.value))
				return false;

		}
		return true;

	}

	/**
	 * Returns the value of the first pair whose name matches, or null when none does.
	 */
	public String getValue(String getkey) {
		Enumeration<NVPair> e1 = nvpairs.elements();
		while (e1.hasMoreElements()) {
			NVPair nvpair = e1.nextElement();
			if (nvpair.getName().equals(getkey)) {
				return nvpair.getValue();
			}
		}
		return null;
	}

	public void freeMemory() {
		super.freeMemory();
		nvpairs.clear();
	}
}
