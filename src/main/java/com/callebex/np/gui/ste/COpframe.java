/*
 * JFrame base for operation windows, carrying an opid string and a closed flag that callers set
 * through setClosed. refreshToolbarmessage, closeWindow, setDefaultcursor and setWaitcursor do
 * nothing in this class. isExternal returns false.
 */
package com.callebex.np.gui.ste;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;

public class COpframe extends JFrame {

	/**
	 * Changes only through setClosed; nothing in this class sets it when the window closes.
	 */
	boolean closed = false; // 当关闭后,需要把对象置为closed;

	protected String opid;

	public COpframe() throws HeadlessException {
		super();
	}

	public COpframe(GraphicsConfiguration gc) {
		super(gc);
	}

	public COpframe(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}

	public COpframe(String title) throws HeadlessException {
		super(title);
	}

	public String getOpid() {
		return opid;
	}

	public void setOpid(String opid) {
		this.opid = opid;
	}

	public void pack() {
		super.pack();
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean b) {
		closed = b;
	}

	public boolean isExternal(){
		return false;
	}

	public void refreshToolbarmessage() {

	}

	public void closeWindow() {

	}


	/**
	 * Removes every child of the content pane; it does not dispose the frame.
	 */
	public void freeMemory() {
		Container cp = this.getContentPane();
		if(cp != null) {
			cp.removeAll();
		}
	}

	public void setDefaultcursor() {

	}

	public void setWaitcursor() {

	}
	
	protected void warnMessage(String t,String s){
		// Passes a null owner frame, so the dialog is not parented to this window.
		com.callebex.np.gui.control.CMessageDialog.warnMessage((Frame)null,t,s);
	}
	
	protected void errorMessage(String t,String s){
		com.callebex.np.gui.control.CMessageDialog.errorMessage((Frame)null,t,s);
	}

	
}
