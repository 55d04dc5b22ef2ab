package com.callebex.np.utils;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtil {

	/**
	 * Byte count as text, e.g. 512B, 12.3K, 1.2M, 1.5G.
	 */
	public static String bytes2string(int bytes) {
		// Negative counts always land here: -2048 gives "-2048B".
		if (bytes < 1024)
			return bytes + "B";
		if (bytes < 1024 * 1024)
			return String.format(Locale.ROOT, "%.1fK", bytes / 1024.0);
		if (bytes < 1024 * 1024 * 1024)
			return String.format(Locale.ROOT, "%.1fM", bytes / (1024.0 * 1024));
		return String.format(Locale.ROOT, "%.1fG", bytes / (1024.0 * 1024 * 1024));
	}
}
