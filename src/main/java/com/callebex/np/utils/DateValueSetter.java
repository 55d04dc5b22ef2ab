package com.callebex.np.utils;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Category;

/**
 * Date columns: "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" text into a java.util.Date setter (a
 * String setter gets the text); an empty value sets null.
 */
public class DateValueSetter implements ColumnValueSetter {
	private Category logger = Category.getInstance(DateValueSetter.class);

	public void setValue(Object bean, Method method, String value, DBColumnDisplayInfo info) {
		// The setter takes one parameter, and its type picks the conversion.
		Class<?> type = method.getParameterTypes()[0];
		String v = value == null ? "" : value.trim();
		try {
			if (type == String.class) {
				method.invoke(bean, v);
				return;
			}
			Date d = null;
			// Text longer than the 10 characters of "yyyy-MM-dd" is read as carrying a time. Text
			// that fits neither pattern throws, is logged, and leaves the property unchanged.
			if (v.length() > 10)
				d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v);
			else if (v.length() > 0)
				d = new SimpleDateFormat("yyyy-MM-dd").parse(v);
			// d is still null here for an empty value.
			method.invoke(bean, d);
		} catch (Exception e) {
			logger.error("set " + info.getColname() + " failed", e);
		}
	}
}
