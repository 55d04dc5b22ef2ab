/*
 * Passes a column's text unchanged to the bean's setter by reflection; a failed call, such as a
 * setter whose parameter is not a String, is logged with the column name and not rethrown.
 */
package com.callebex.np.utils;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

import java.lang.reflect.Method;

import org.apache.log4j.Category;

/**
 * Text columns: the setter takes the String as it is.
 */
public class VarcharValueSetter implements ColumnValueSetter {
	private Category logger = Category.getInstance(VarcharValueSetter.class);

	public void setValue(Object bean, Method method, String value, DBColumnDisplayInfo info) {
		try {
			method.invoke(bean, value);
		} catch (Exception e) {
			logger.error("set " + info.getColname() + " failed", e);
		}
	}
}
