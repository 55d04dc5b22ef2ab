/*
 * One-method contract; the popup search thread implements free() to stop itself.
 */
package com.callebex.np.gui.editcomp;

public interface FreeAble {
	public void free();
}
