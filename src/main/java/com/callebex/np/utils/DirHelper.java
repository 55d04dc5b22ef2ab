package com.callebex.np.utils;

import java.io.File;
import java.lang.management.ManagementFactory;

import org.apache.log4j.Category;

/**
 * Directory helpers.
 */
public class DirHelper {
	static Category logger = Category.getInstance(DirHelper.class);

	/**
	 * Deletes the temporary transfer files of this run that are still there: the request and
	 * response copies of SendHelper ("send*.test") and the downloads of LargeselectHelper
	 * ("largequery*.dat"), made since this JVM started.
	 */
	public static void clearFileonexit() {
		// Files last modified before this JVM started are left alone, so leftovers of earlier runs
		// are not taken as this run's.
		long start = ManagementFactory.getRuntimeMXBean().getStartTime();
		File[] files = new File(System.getProperty("java.io.tmpdir")).listFiles();
		// listFiles gives null when the directory cannot be read.
		if (files == null)
			return;
		for (File f : files) {
			String name = f.getName();
			boolean ours = (name.startsWith("send") && name.endsWith(".test"))
					|| (name.startsWith("largequery") && name.endsWith(".dat"));
			if (ours && f.isFile() && f.lastModified() >= start) {
				logger.debug("delete " + f.getAbsolutePath());
				// A failed delete is not reported.
				f.delete();
			}
		}
	}
}
