package com.callebex.np.utils;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

import java.lang.reflect.Method;

/**
 * Puts a column's text value into a bean through its setter, converting it to the setter's type.
 */
public interface ColumnValueSetter {
	void setValue(Object bean, Method method, String value, DBColumnDisplayInfo info);
}
