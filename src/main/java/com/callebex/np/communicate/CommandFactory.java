package com.callebex.np.communicate;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Primitives of the wire format and the reading of commands by their head.
 * A "short" is a 4-byte big-endian signed int, so row counts and byte lengths above 32767 fit;
 * a string is its UTF-8 length followed by the bytes, null is written as "".
 */
public class CommandFactory {

	/**
	 * Most significant byte first, so 70000 (0x00011170) goes out as the bytes 00 01 11 70.
	 */
	public static void writeShort(int v, OutputStream osm) throws Exception {
		byte[] bb = { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
		osm.write(bb);
	}

	/**
	 * Throws EOFException at the end of the stream.
	 */
	public static int readShort(InputStream ism) throws Exception {
		// DataInputStream keeps no buffer of its own, so a fresh wrapper per call reads no bytes
		// past the int.
		return new DataInputStream(ism).readInt();
	}

	public static void writeString(String s, OutputStream osm) throws Exception {
		if (s == null)
			s = "";
		byte[] bb = s.getBytes(StandardCharsets.UTF_8);
		writeShort(bb.length, osm);
		osm.write(bb);
	}

	public static String readString(InputStream ism) throws Exception {
		int len = readShort(ism);
		// The length is taken as sent; a negative one throws NegativeArraySizeException.
		byte[] bb = new byte[len];
		// readFully, since a single read may return fewer bytes than the length.
		new DataInputStream(ism).readFully(bb);
		return new String(bb, StandardCharsets.UTF_8);
	}

	/**
	 * Reads a head, builds the command its type names and lets it read its body.
	 */
	public static CommandBase readCommand(InputStream ism) throws Exception {
		CommandHead head = CommandHead.read(ism);
		CommandBase cmd;
		String type = head.commandtype;
		if (type.equals("string"))
			cmd = new StringCommand(head);
		else if (type.equals("param"))
			cmd = new ParamCommand(head);
		else if (type.equals("data"))
			cmd = new DataCommand(head);
		else if (type.equals("binaryfile"))
			cmd = new BinfileCommand(head);
		else if (type.equals("result"))
			cmd = new ResultCommand(head);
		else
			throw new Exception("未知命令类型" + type);
		// The body follows the head directly, and each command class reads its own layout.
		cmd.readData(ism);
		return cmd;
	}

	/**
	 * Count, then each command with its head.
	 */
	static void writeCommands(Vector<CommandBase> commands, OutputStream osm) throws Exception {
		// The count goes first so that readCommands knows how many commands to read.
		writeShort(commands.size(), osm);
		for (CommandBase cmd : commands) {
			cmd.write(osm);
		}
	}

	static Vector<CommandBase> readCommands(InputStream ism) throws Exception {
		int n = readShort(ism);
		Vector<CommandBase> commands = new Vector<CommandBase>();
		for (int i = 0; i < n; i++) {
			commands.add(readCommand(ism));
		}
		return commands;
	}
}
