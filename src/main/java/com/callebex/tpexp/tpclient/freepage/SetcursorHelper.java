/*
 * Puts a wait cursor on a container and all its nested children, then puts their cursors back.
 * setWaitcursor walks the component tree and records each child's previous cursor before replacing
 * it. setDefaultcursor restores the recorded cursors and clears the record. The container itself
 * gets the default cursor, not its earlier one.
 */
package com.callebex.tpexp.tpclient.freepage;

import java.awt.Component;
import java.awt.Cursor;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * 设置光标的帮助类
 */
public class SetcursorHelper
{
	JComponent container;
	public SetcursorHelper(JComponent container)
	{
		this.container =container;
	}
	/**
	 * Maps each changed child to the cursor it had before; it is emptied after each restore.
	 */
	HashMap<Component,Cursor> savedCursors =new HashMap<Component,Cursor>();
	
	public void setWaitcursor()
	{
		Cursor waitcursor =Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		container.setCursor(waitcursor);
		this.applyCursorRecursive(container, waitcursor);
	}
	
	public void setDefaultcursor()
	{
		container.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		for(Component comp:savedCursors.keySet())
		{
			comp.setCursor(savedCursors.get(comp));
		}
		savedCursors.clear();		
	}
	
	void applyCursorRecursive(JComponent parent,Cursor cursor)
	{
		for(int i=0;i<parent.getComponentCount();i++)
		{
			Component child =parent.getComponent(i);
			// A child whose cursor is already this same object is neither recorded nor changed, so
			// a restore leaves it as is. Its children are still visited.
			if(child.getCursor()!=cursor)
			{
				savedCursors.put(child, child.getCursor());
				child.setCursor(cursor);
			}
			if(child instanceof JComponent)
			{
				applyCursorRecursive((JComponent)child,cursor);
			}
		}
	}
}
