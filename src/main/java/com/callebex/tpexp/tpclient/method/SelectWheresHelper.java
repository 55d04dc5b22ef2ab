/*
 * Replaces a placeholder word in a where-clause fragment with its current value. The values come
 * from the method, the system clock or the current operator. Only an exact whole-string match is
 * replaced, and any other input is returned unchanged.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.auth.TUserinfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * sql 的where从句的一部分辅助类，
 * 把“当前账套”、“当前会计年”等占位词替换为当前的实际值
 */
public class SelectWheresHelper {
	public static String getWheres(String wheres,CompmethodDefine method){
		// A null input throws here.
		if(wheres.equals("当前账套")){
			wheres=method.getAccountsetid();
		}else if(wheres.equals("当前会计年")){
			wheres=method.getAccyear();
		}else if(wheres.equals("当前会计期")){
			wheres=method.getAccmonth();
		}else if(wheres.equals("当前操作日期")){
			wheres=method.getOperatordate();
		}else if(wheres.equals("当前系统日期")){
			//根据系统时钟
			wheres=currentDate();
		}else if(wheres.equals("当前用户")){
			wheres=currentOperatorId();
		}
		return wheres;
	}

	private static String currentDate() {
		Date d=new Date();
		// The format gives a four-digit year, two-digit month and two-digit day, joined by
		// hyphens.
		SimpleDateFormat simpledateformat=new SimpleDateFormat("yyyy-MM-dd");
		return simpledateformat.format(d);
	}
	private static String currentOperatorId() {
		return TUserinfo.getCurrentoperator().getOperatorid();
	}

}
