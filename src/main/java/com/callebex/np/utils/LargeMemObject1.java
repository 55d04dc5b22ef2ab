package com.callebex.np.utils;

/**
 * A LargeMemObject that holds a second one, so freeing has a chain of objects to walk.
 */
public class LargeMemObject1 extends LargeMemObject {
	/**
	 * Each instance thus holds 8 MiB: its own buffer plus next's.
	 */
	LargeMemObject next = new LargeMemObject();
}
