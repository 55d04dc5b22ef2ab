package com.callebex.tpexp.tpclient.workflow;

import com.callebex.tpexp.tpclient.actionsetup.ActionParam;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

/**
 * 实现action的接口定义
 */
public interface ActionIF {
	/**
	 *取Action名称 
	 */
	public String getActionname();
	/**
	 *取Action描述 
	 */
	public String getActiondesc();
	/**
	 * 取参数定义，ActionParam定义参数名称、描述
	 * @return 参数定义数组
	 */
	public Vector<ActionParam> getParamdescs();
	/**
	 * 执行Action
	 * @param con 数据库连接，Action只负责更新数据库
	 * @param paramap 参数Map，这个参数是根据ActionParam计算得出的
	 *        map的key是ActionParam.paramname,value是ActionParam.value经过计算的表达式值
	 * @return 执行结果代码
	 */
	public int executeAction(Connection con,HashMap<String,String> paramap) throws Exception;
	/**
	 * 设置参数表达式
	 * @param paramname 参数名称
	 * @param paramexpr 参数表达式
	 */
	public void setParamvalue(String paramname,String paramexpr);
}
