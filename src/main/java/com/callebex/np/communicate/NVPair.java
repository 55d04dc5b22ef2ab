package com.callebex.np.communicate;

/**
 * Name and value pair; the fields are public and mutable.
 */
public class NVPair {

	public String name;
	public String value;

	/**
	 * Either argument may be null; nothing is checked.
	 */
	public NVPair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
