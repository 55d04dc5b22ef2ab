/*
 * A callback with one method, complistChanged, which takes no arguments.
 */
package com.callebex.tpexp.tpclient.component;

public interface ICompfactoryChanged {
	void complistChanged();
}
