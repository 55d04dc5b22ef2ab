/*
 * Maps skin keys to skin singletons and creates both skins when the class loads. getDefault
 * returns the skin under the public, mutable defaultskin key, or null for a key that is not
 * registered.
 */
package com.callebex.np.gui.skin;

import java.util.HashMap;
import java.util.Map;

public class SkinFactory
{

	public static final String DEMO_SKIN = "demo";

	public static final String DEFALUT_SKIN = "default";

	public static String defaultskin = DEFALUT_SKIN;

	private static Map<String, SkinIF> skins = new HashMap<String, SkinIF>();
	static
	{
		skins.put(DEMO_SKIN, DemoSkin.getInstance());
		skins.put(DEFALUT_SKIN, DefaultSkin.getInstance());
	}

	public static SkinIF getDefault()
	{
		return skins.get(defaultskin);
	}

}
