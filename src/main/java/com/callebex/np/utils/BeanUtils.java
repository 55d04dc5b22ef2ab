/*
 * Moves values between a bean's methods and one row of a DBTableModel, matching each display
 * column to a method named SET, GET or IS plus the column name, ignoring case. setValue passes the
 * row's cell strings to a converter chosen by column type, while copy turns getter results into
 * strings and writes them back into the row. Both read from a per-class cache of declared methods
 * that is built on first use.
 */
package com.callebex.np.utils;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Category;

public class BeanUtils {
	static Category logger = Category.getInstance(BeanUtils.class);
	
	/**
	 * Keyed by class name; each table maps an upper-cased method name to one declared method of
	 * that class.
	 */
	private static final ConcurrentHashMap<String, Hashtable<String, Method>> methodCache = new ConcurrentHashMap<String, Hashtable<String, Method>>();
	/**
	 * Filled once by the static block with only the keys varchar, number and date, which are
	 * matched exactly against the column type.
	 */
	private static final Map<String, ColumnValueSetter> converters = new HashMap<String, ColumnValueSetter>();
	/**
	 * SimpleDateFormat is not thread-safe, so these shared instances are used while holding their own lock.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static {
		converters.put("varchar", new VarcharValueSetter());
		converters.put("number", new NumberValueSetter());
		converters.put("date", new DateValueSetter());
	}
	
	public static void setValue(Object bean, DBTableModel model, int rowIndex) {
		Hashtable<String, Method> methods = getMethodTable(bean);
		for (DBColumnDisplayInfo info : model.getDisplaycolumninfos()) {
			String colname = info.getColname().toUpperCase();
			String value = model.getItemValue(rowIndex, colname);
			// A column "name" looks up "SETNAME", which finds setName or setname alike; columns
			// with no such method are skipped.
			Method method = methods.get("SET" + colname);
			if (method == null) {
				continue;
			}
			
			// A column type with no registered converter leaves the bean property untouched.
			ColumnValueSetter converter = converters.get(info.getColtype());
			if (converter != null) {
				converter.setValue(bean, method, value, info);
			}
		} // end for
	}
	
	public static void copy(Object bean, DBTableModel model, int rowIndex) {
		Hashtable<String, Method> methods = getMethodTable(bean);
		for (DBColumnDisplayInfo info : model.getDisplaycolumninfos()) {
			String colname = info.getColname().toUpperCase();
			Method method = methods.get("GET" + colname);
			
			// Boolean properties may use an IS-prefixed getter, but a GET-prefixed one is tried
			// first.
			if (method == null) method = methods.get("IS" + colname);
			if (method == null) continue;
			
			try {
				Object ret = method.invoke(bean);
				// A null getter result leaves the row's existing cell value unchanged.
				if (ret == null) continue;
				
				Object value = null;
				
				if (ret instanceof Date) {
					if (info.isWithtime()) {
						synchronized (dateTimeFormat) {
							value = dateTimeFormat.format(ret);
						}
					} else {
						synchronized (dateFormat) {
							value = dateFormat.format(ret);
						}
					}
				} else if (ret instanceof Boolean || ret.getClass().toString().equals("boolean")) {
					// Booleans are stored in the row as "1" or "0" rather than true or false.
					if (Boolean.valueOf(ret.toString())) {
						value = "1";
					} else {
						value = "0";
					}
				} else if (ret instanceof BigDecimal) {
					// toPlainString avoids exponent notation, so a value such as 1E+3 is written
					// as 1000.
					value = ((BigDecimal) ret).toPlainString();
				} else {
					value = String.valueOf(ret);
				}
				model.setItemValue(rowIndex, colname, value.toString());
			} catch (IllegalArgumentException e) {
				logger.error("error", e);
			} catch (IllegalAccessException e) {
				logger.error("error", e);
			} catch (InvocationTargetException e) {
				logger.error("error", e);
			}
		}
	}
	
	/**
	 * 获取Class中定义的Method集合
	 * @param bean
	 * @return Hashtable 
	 */
	private static Hashtable<String, Method> getMethodTable(Object bean) {
		Hashtable<String, Method> methods = null;
		String key = bean.getClass().getName();			
		if (!methodCache.containsKey(key)) {
			methods = new Hashtable<String, Method>();
			// getDeclaredMethods omits inherited methods, and overloads that share a name collapse
			// to whichever one is put last.
			Method[] ms = bean.getClass().getDeclaredMethods();
			for (int i = 0; i < ms.length; i++) {
				methods.put(ms[i].getName().toUpperCase(), ms[i]);
			}
			methodCache.putIfAbsent(key, methods);
		} else {
			methods = methodCache.get(key); 
		}
		return methods;
	}
}
