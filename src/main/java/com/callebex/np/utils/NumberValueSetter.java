package com.callebex.np.utils;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.apache.log4j.Category;

/**
 * Number columns: the text is converted to the setter's type (int, long, double, their
 * wrappers, BigDecimal or String); an empty value sets 0, or null for an object type.
 */
public class NumberValueSetter implements ColumnValueSetter {
	private Category logger = Category.getInstance(NumberValueSetter.class);

	public void setValue(Object bean, Method method, String value, DBColumnDisplayInfo info) {
		Class<?> type = method.getParameterTypes()[0];
		String v = value == null ? "" : value.replace(",", "").trim();
		try {
			Object arg;
			if (type == String.class) {
				// A String setter gets null, not "", for an empty value.
				arg = v.length() == 0 ? null : v;
			} else if (v.length() == 0) {
				// A primitive setter cannot take null, so it gets zero.
				arg = type.isPrimitive() ? toType(type, BigDecimal.ZERO) : null;
			} else {
				// Text that is no number throws here; the error is logged and the property is left
				// unchanged.
				arg = toType(type, new BigDecimal(v));
			}
			method.invoke(bean, arg);
		} catch (Exception e) {
			logger.error("set " + info.getColname() + " failed", e);
		}
	}

	Object toType(Class<?> type, BigDecimal dec) {
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(dec.intValue());
		if (type == long.class || type == Long.class)
			return Long.valueOf(dec.longValue());
		if (type == double.class || type == Double.class)
			return Double.valueOf(dec.doubleValue());
		// Any other type gets the BigDecimal; if the setter cannot take it, invoke fails and the
		// failure is logged.
		return dec;
	}
}
