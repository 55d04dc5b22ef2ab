package com.callebex.np.utils;

/**
 * Object holding a large buffer, for trying MemoryfreeHelper (its main frees one).
 */
public class LargeMemObject {
	/**
	 * 4 * 1024 * 1024 = 4,194,304 bytes per instance.
	 */
	byte[] data = new byte[4 * 1024 * 1024];
}
