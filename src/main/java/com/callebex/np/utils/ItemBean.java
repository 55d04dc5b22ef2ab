/*
 * Plain JavaBean with four properties, each kept in a package-private field and read or written
 * only through its getter and setter; time holds a Date and istrue holds text.
 */
package com.callebex.np.utils;

import java.util.Date;

/**
 * Bean used by TestBeanUtils: its properties match the columns of DataSet.
 */
public class ItemBean {
	String id;
	String name;
	Date time;
	String istrue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getIstrue() {
		return istrue;
	}

	public void setIstrue(String istrue) {
		this.istrue = istrue;
	}
}
