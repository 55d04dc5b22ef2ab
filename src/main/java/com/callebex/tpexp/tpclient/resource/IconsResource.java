package com.callebex.tpexp.tpclient.resource;

import com.jidesoft.icons.IconsFactory;

import javax.swing.ImageIcon;

/**
 * Shared icons of the client. The image files sit in the icons/ folder beside this class, which
 * is also the anchor for other lookups there (e.g. icons/error16.png).
 */
public final class IconsResource {
	/**
	 * Loaded once, when the class initialises. Each path is relative to this class's package.
	 */
	public static final ImageIcon newicon = IconsFactory.getImageIcon(IconsResource.class, "icons/new.png");
	public static final ImageIcon down = IconsFactory.getImageIcon(IconsResource.class, "icons/down.png");
	public static final ImageIcon up_new = IconsFactory.getImageIcon(IconsResource.class, "icons/up_new.png");
	public static final ImageIcon down_new = IconsFactory.getImageIcon(IconsResource.class, "icons/down_new.png");
	public static final ImageIcon add = IconsFactory.getImageIcon(IconsResource.class, "icons/add.png");

	/**
	 * Holds constants only and is never instantiated.
	 */
	private IconsResource() {
	}
}
