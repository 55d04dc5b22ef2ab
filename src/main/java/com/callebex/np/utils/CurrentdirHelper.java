package com.callebex.np.utils;

import java.io.File;

/**
 * Remembers the directory the client was started in, the first time one is made.
 */
public class CurrentdirHelper {

	static File currentdir = null;

	public CurrentdirHelper() {
		synchronized (CurrentdirHelper.class) {
			if (currentdir == null)
				currentdir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		}
	}
}
