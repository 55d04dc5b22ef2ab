/*
 * Fills a two-row DataSet with string values, loads an ItemBean from row 0 and then from row 1
 * with BeanUtils.setValue, printing its properties each time, and then calls BeanUtils.copy with
 * the bean and row 0, printing that row afterwards. At that point the bean was last filled from
 * row 1.
 */
package com.callebex.np.utils;

import java.text.SimpleDateFormat;

public class TestBeanUtils {

	/**
	 * The pattern matches the time strings stored in the data set.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	public static void main(String[] args) {

		DataSet ds = new DataSet();

		ds.appendRow();
		ds.setItemValue(0, "id", "100");
		ds.setItemValue(0, "istrue", "1");
		ds.setItemValue(0, "name", "test");
		ds.setItemValue(0, "time", "2009-12-01 13:52:01");
		ds.appendRow();
		ds.setItemValue(1, "id", "1001");
		ds.setItemValue(1, "istrue", "0");
		ds.setItemValue(1, "name", "test2");
		ds.setItemValue(1, "time", "2009-12-01 15:52:01");

		ItemBean bean = new ItemBean();
		BeanUtils.setValue(bean, ds, 0);
		System.out.println(bean.getId());
		System.out.println(bean.getName());
		System.out.println(dateFormat.format(bean.getTime()));
		System.out.println(bean.getIstrue());
		System.out.println("");
		
		BeanUtils.setValue(bean, ds, 1);
		System.out.println(bean.getId());
		System.out.println(bean.getName());
		System.out.println(dateFormat.format(bean.getTime()));
		System.out.println(bean.getIstrue());
		
		BeanUtils.copy(bean, ds, 0);
		System.out.println("");
		System.out.println(ds.getItemValue(0, "id"));
		System.out.println(ds.getItemValue(0, "name"));
		System.out.println(ds.getItemValue(0, "time"));
		System.out.println(ds.getItemValue(0, "istrue"));
	}

}
