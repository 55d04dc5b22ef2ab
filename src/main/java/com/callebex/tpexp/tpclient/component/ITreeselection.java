package com.callebex.tpexp.tpclient.component;

import javax.swing.tree.TreePath;

/**
 * Hooks run around setting a tree selection path.
 */
public interface ITreeselection {
	/*
	 * 　在设置选择路径之前调用
	 * @param path　要设置的选择路径
	 * @return 返回0，成功，其它，失败
	 */
	int beforeSetSelectionPath(TreePath path);
	/*
	 * 在选择的路径改变后调用
	 * @param path
	 */
	int afterSetSelectionPath(TreePath path);
}
