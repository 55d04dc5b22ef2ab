/*
 * Supplies the skin that SkinFactory registers under its "default" key. It is a lazily created
 * singleton whose constructor passes an icon path prefix to Skinbase and then fills the inherited
 * colormap with named colors. Images come from the "defaultskin/images/" folder, resolved relative
 * to this class through ImageUtil. Its color keys include all of DemoSkin's and add several more
 * from perspectivecontent.background onward, so code that uses those extra keys relies on this
 * skin being active.
 */
package com.callebex.np.gui.skin;

import com.callebex.np.gui.util.ImageUtil;

import java.awt.Color;
import java.awt.Image;

public class DefaultSkin extends Skinbase implements SkinIF
{
	private DefaultSkin()
	{
		super("defaultskin/icons/");
		// The map is filled once, inside the private constructor, so it is complete before
		// getInstance returns the object.
		initColorMap();
	}

	private static DefaultSkin instance = null;

	public static DefaultSkin getInstance()
	{
		// SkinFactory's static initialiser calls this, so the instance normally exists as soon as
		// SkinFactory is loaded.
		if (instance == null)
		{
			instance = new DefaultSkin();
		}
		return instance;
	}

	public String getName()
	{
		// SkinFactory keys this skin by "default" rather than by this name; DemoSkin returns the
		// same name.
		return "demo";
	}

	protected void initColorMap()
	{
		colormap.put("mainframe.titlebar.background.hightlight", new Color(255, 255, 255));
		colormap.put("mainframe.titlebar.background.graylight", new Color(235, 237, 240));
		colormap.put("mainframe.titlebar.border.graylight", new Color(209, 212, 218));
		colormap.put("mainframe.titlebar.border.lightlight", new Color(246, 247, 248));
		colormap.put("mainframe.titlebar.forecolor", new Color(121, 137, 150));

		colormap.put("mainframe.titlebar.button.border.gray", new Color(209, 212, 218));
		colormap.put("mainframe.titlebar.button.border.light", new Color(255, 255, 255));
		colormap.put("mainframe.titlebar.button.background.gray", new Color(204, 209, 216));
		colormap.put("mainframe.titlebar.button.background.light", new Color(227, 230, 234));
		colormap.put("mainframe.titlebar.button.background.red", new Color(222, 84, 84));
		colormap.put("mainframe.titlebar.button.background.lightred", new Color(222, 113, 113));

		// These are the frame border and toolbar entries; the toolbar button light and gray values
		// here (249,249,249 and 218,219,223) differ from DemoSkin's.
		colormap.put("mainframe.border", new Color(174, 197, 203));
		colormap.put("mainframe.toolbar.background", new Color(235, 237, 240));
		colormap.put("mainframe.toolbar.button.border", new Color(206, 206, 195));
		colormap.put("mainframe.toolbar.button.background.light", new Color(249, 249, 249));
		colormap.put("mainframe.toolbar.button.background.gray", new Color(218, 219, 223));

		colormap.put("mainframe.toolbar.button.background1.gray", new Color(210, 210, 210));
		colormap.put("mainframe.toolbar.button.background1.light", new Color(240, 240, 240));

		// Tabbed pane colors; the four tabbackground shades and tabborder.color1 differ from
		// DemoSkin's, while the other entries in this group match.
		colormap.put("mainframe.tabbedpane.border.color", new Color(121, 137, 150));
		colormap.put("mainframe.tabbedpane.border.color1", new Color(153, 174, 190));
		colormap.put("mainframe.tabbedpane.background.color1", new Color(179, 191, 199));
		colormap.put("mainframe.tabbedpane.background.color2", new Color(172, 186, 197));

		colormap.put("mainframe.tabbedpane.tabbackground.color1", new Color(255, 255, 255));
		colormap.put("mainframe.tabbedpane.tabbackground.color2", new Color(226, 229, 234));
		colormap.put("mainframe.tabbedpane.tabbackground.color3", new Color(223, 224, 229));
		colormap.put("mainframe.tabbedpane.tabbackground.color4", new Color(195, 196, 200));

		colormap.put("mainframe.tabbedpane.unactive.textcolor", new Color(0x40, 0x40, 0x40));

		colormap.put("mainframe.tabbedpane.tabborder.color1", new Color(172, 168, 153));

		colormap.put("mainframe.tabbedpane.tabborder.color2", new Color(230, 230, 230));

		// Navigation pane tab colors; color3 and color4 hold the same value.
		colormap.put("navigatepane.tab.background.color1", new Color(255, 255, 255));
		colormap.put("navigatepane.tab.background.color2", new Color(241, 239, 227));
		colormap.put("navigatepane.tab.background.color3", new Color(236, 233, 216));
		colormap.put("navigatepane.tab.background.color4", new Color(236, 233, 216));

		colormap.put("navigatepane.tab.tabborder.color1", new Color(172, 168, 153));
		colormap.put("navigatepane.tab.tabborder.color2", new Color(230, 230, 230));
		colormap.put("navigatepane.disappear.rect.color", new Color(110, 109, 100));
		
		colormap.put("formattextfield.helper.tipcolor", new Color(0xff, 0xff, 0xe1));

		// Table colors; the grid here is 168 gray, where DemoSkin uses 128.
		colormap.put("table.grid.color", new Color(168, 168, 168));
		colormap.put("table.rowindicate.background", new Color(214, 214, 214));
		colormap.put("table.head.background.gray", new Color(214, 214, 214));
		colormap.put("table.head.background.light", new Color(255, 255, 255));
		colormap.put("table.cell.selected.background", new Color(49, 106, 197));
		colormap.put("table.cell.selected.foreground", new Color(255, 255, 255));

		colormap.put("table.cell.readonly.table.cell.selected.background", new Color(240, 240, 240));

		// The entries from here to the end of the method exist only in this skin.
		colormap.put("perspectivecontent.background", new Color(207, 208, 212));

		colormap.put("mainframe.tabbedpane.background1", new Color(0xff, 0xff, 0xff));
		colormap.put("mainframe.tabbedpane.background2", new Color(0xE1, 0xE4, 0xE9));

		colormap.put("content.border.color", new Color(130, 130, 130));

		// Stores the Color object that SkinUIManager holds at this moment, so a later
		// setLabelcolor call does not change this entry; the call also creates SkinUIManager if it
		// does not exist yet.
		colormap.put("designablepanel.background", SkinUIManager.getInstance().getLabelcolor());
		
		colormap.put("mian.icon.bot.font.color", new Color(91, 91, 91));
		colormap.put("login.bot.font.color", new Color(51, 51, 51));
		
		// Keys are used exactly as spelled, including "seearch" and "mian", so lookups must match
		// them character for character.
		colormap.put("seearch.label.foreground", new Color(95, 96, 98));
		colormap.put("seearch.border.color", new Color(153, 153, 153));
		colormap.put("seearch.wborder.color", new Color(168, 168, 168));
		colormap.put("tree.selected.color", new Color(255, 135, 0));
		colormap.put("search.font.color", new Color(230, 230, 230));

	}

	@Override
	public Image getImage(String imgpk)
	{
		
		// The key is appended to the folder path unchanged, so "IE-min-down.png" resolves to
		// "defaultskin/images/IE-min-down.png".
		return ImageUtil.getImage(getClass(), "defaultskin/images/" + imgpk);
	}
}
