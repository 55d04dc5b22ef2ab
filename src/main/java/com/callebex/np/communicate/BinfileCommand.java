/*
 * Carries one raw byte array as a command of type binaryfile. After the head, the body is a length
 * prefix followed by the bytes, and it is read back the same way.
 */
package com.callebex.np.communicate;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinfileCommand extends CommandBase {

	protected byte[] bindata = null;

	public BinfileCommand(CommandHead commandhead) {
		super(commandhead);
	}

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array show up
	 * in what is written.
	 */
	public BinfileCommand(byte[] bindata) {
		commandhead.commandtype = "binaryfile";
		this.bindata = bindata;
	}
	
	/**
	 * Copies len bytes beginning at start, so start plus len must not go past the end of the
	 * source array.
	 */
	public BinfileCommand(byte[] bindata,int start,int len) {
		commandhead.commandtype = "binaryfile";
		this.bindata = new byte[len];
		System.arraycopy(bindata, start,this.bindata, 0, len);
	}

	@Override
	protected void writeData(OutputStream outputstream 			//패케트형식
			) throws Exception {
		CommandFactory.writeShort(bindata.length,outputstream);
		outputstream.write(bindata);
	}

	protected void readData(InputStream inputstream) throws Exception {
		int len = CommandFactory.readShort(inputstream);
		bindata = new byte[len];
		int pos = 0, havereaded = 0;
		// A single read can return fewer bytes than asked for, so this loops until len bytes have
		// arrived and throws EOFException if the stream ends first. A length of zero reads
		// nothing.
		while (len > 0) {
			havereaded = 0;
			havereaded = inputstream.read(bindata, pos, len);
			if (havereaded < 0) {
				throw new EOFException();
			}
			pos += havereaded;
			len -= havereaded;
		}
	}

	public boolean equal(BinfileCommand othercommand) {
		if (!super.equals(othercommand))
			return false;
		return true;
	}

	public byte[] getBindata() { 
		return bindata;
	}
	
	public String getString()
	{
		return "bindata";
	}

	public void freeMemory() {
		super.freeMemory();
		bindata = null;
	}
}
