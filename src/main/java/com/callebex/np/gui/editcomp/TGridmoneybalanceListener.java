package com.callebex.np.gui.editcomp;

/**
 * Callback for the balance keys; the argument is the sending field's component name.
 */
public interface TGridmoneybalanceListener {
	public void makebalance(String compurentname);

	public void changeDirection(String compurentname); // 改变方向：
}
