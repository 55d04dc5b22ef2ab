package com.callebex.tpexp.tpclient.visiblerows;

import java.util.List;

/**
 * 计算表的接口，用于实现具体的计算方法
 *
 */
public interface TableCalcIF {
	//启动计算，表格将发送当前正在显示的所有行号
	void calc(List<Integer> visiblerows);
}
