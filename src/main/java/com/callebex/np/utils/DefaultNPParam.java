package com.callebex.np.utils;

/**
 * Run-mode flags and settings of the client. The mains of the tools set them before anything
 * else runs.
 */
public class DefaultNPParam {

	/** 1: debug mode, requests go to the in-process server. */
	public static int debug = 0;
	/** 1: development mode, e.g. a double click opens the set-up of a designable panel. */
	public static int develop = 0;
	/** 1: stand-alone mode, also served in-process. */
	public static int single = 0;
	/** The client code runs inside the server. */
	public static boolean runonserver = false;
	/** Set to false when the system exits, or by tools that run without the main frame. */
	public static boolean systemrunning = true;

	/** Database of the in-process server in debug mode. */
	public static String debugdbip = "";
	/**
	 * Read together with debugdbip. All four stay empty until a main sets them.
	 */
	public static String debugdbsid = "";
	public static String debugdbusrname = "";
	public static String debugdbpasswd = "";

	/** URL that requests are posted to outside debug mode. */
	public static String defaultappsvrurl = "";
	/** Context name of the server application. */
	public static String prodcontext = "npserver";
	/** Round trip of the last ping in ms. */
	public static long pingtime = 0;
	/** Running as the installer: the menu leaves out the items that need a login. */
	public static boolean isinstall = false;
	/** Alpha of the title bar, 1 is opaque. */
	public static float transparent = 1.0f;

	/**
	 * Every member is static, so an instance holds nothing of its own.
	 */
	public DefaultNPParam() {
	}
}
