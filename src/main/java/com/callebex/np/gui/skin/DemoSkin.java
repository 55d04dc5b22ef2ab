/*
 * Supplies the skin that SkinFactory registers under its "demo" key, built the same way as
 * DefaultSkin: a lazily created singleton that passes an "icons/" prefix to Skinbase and fills the
 * inherited colormap. Icons load through JIDE's IconsFactory, relative to IconsResource. getImage
 * returns null, so image-based painting such as TitlebarButtonUI gets no image while this skin is
 * active. Its color map holds only the keys up to the read-only table cell entry; the keys
 * DefaultSkin adds after that are absent.
 */
package com.callebex.np.gui.skin;

import com.jidesoft.icons.IconsFactory;
import com.callebex.tpexp.tpclient.resource.IconsResource;

import java.awt.Color;
import java.awt.Image;
import java.lang.reflect.Field;

import javax.swing.Icon;

public class DemoSkin extends Skinbase implements SkinIF
{
	private DemoSkin()
	{
		super("icons/");

		initColorMap();
	}

	private static DemoSkin instance = null;

	public static DemoSkin getInstance()
	{
		if (instance == null)
		{
			// This is reached from SkinFactory's static initialiser, so it runs when SkinFactory
			// loads, even if the demo skin is never selected.
			instance = new DemoSkin();
		}
		return instance;
	}

	public Icon getIcon(String name)
	{
		// Resolves prefx plus the name as a classpath resource next to IconsResource, so icon
		// files must sit relative to that class.
		return IconsFactory.getImageIcon(IconsResource.class, prefx + name);
	}

	public String getName()
	{
		// This is the same name DefaultSkin returns; SkinFactory does not look skins up by name.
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

		colormap.put("mainframe.border", new Color(174, 197, 203));
		colormap.put("mainframe.toolbar.background", new Color(235, 237, 240));
		colormap.put("mainframe.toolbar.button.border", new Color(206, 206, 195));
		// The toolbar button light and gray values here (255,255,255 and 230,228,218) differ from
		// DefaultSkin's.
		colormap.put("mainframe.toolbar.button.background.light", new Color(255, 255, 255));
		colormap.put("mainframe.toolbar.button.background.gray", new Color(230, 228, 218));

		colormap.put("mainframe.toolbar.button.background1.gray", new Color(210, 210, 210));
		colormap.put("mainframe.toolbar.button.background1.light", new Color(240, 240, 240));

		colormap.put("mainframe.tabbedpane.border.color", new Color(121, 137, 150));
		colormap.put("mainframe.tabbedpane.border.color1", new Color(153, 174, 190));
		colormap.put("mainframe.tabbedpane.background.color1", new Color(179, 191, 199));
		colormap.put("mainframe.tabbedpane.background.color2", new Color(172, 186, 197));

		// The tab background shades and tabborder.color1 are this skin's own values; the other
		// tabbed pane entries match DefaultSkin.
		colormap.put("mainframe.tabbedpane.tabbackground.color1", new Color(248, 249, 251));
		colormap.put("mainframe.tabbedpane.tabbackground.color2", new Color(238, 240, 244));
		colormap.put("mainframe.tabbedpane.tabbackground.color3", new Color(220, 226, 229));
		colormap.put("mainframe.tabbedpane.tabbackground.color4", new Color(190, 200, 209));

		colormap.put("mainframe.tabbedpane.unactive.textcolor", new Color(0x40, 0x40, 0x40));

		colormap.put("mainframe.tabbedpane.tabborder.color1", new Color(130, 153, 171));

		colormap.put("mainframe.tabbedpane.tabborder.color2", new Color(230, 230, 230));

		colormap.put("navigatepane.tab.background.color1", new Color(255, 255, 255));
		colormap.put("navigatepane.tab.background.color2", new Color(241, 239, 227));
		colormap.put("navigatepane.tab.background.color3", new Color(236, 233, 216));
		colormap.put("navigatepane.tab.background.color4", new Color(236, 233, 216));

		colormap.put("navigatepane.tab.tabborder.color1", new Color(172, 168, 153));
		colormap.put("navigatepane.tab.tabborder.color2", new Color(230, 230, 230));
		
		colormap.put("navigatepane.disappear.rect.color", new Color(110, 109, 100));
		

		colormap.put("formattextfield.helper.tipcolor", new Color(0xff, 0xff, 0xe1));

		// The grid color is 128 gray here, against 168 in DefaultSkin.
		colormap.put("table.grid.color", new Color(128, 128, 128));

		colormap.put("table.rowindicate.background", new Color(214, 214, 214));
		colormap.put("table.head.background.gray", new Color(214, 214, 214));
		colormap.put("table.head.background.light", new Color(255, 255, 255));
		colormap.put("table.cell.selected.background", new Color(49, 106, 197));
		colormap.put("table.cell.selected.foreground", new Color(255, 255, 255));
		colormap.put("table.cell.readonly.table.cell.selected.background", new Color(240, 240, 240));

	}

	public static void main(String[] args)
	{
		// Reads every public field of IconsResource with a null receiver. This forces the class to
		// initialise and touches each static field; the values are discarded and reflection errors
		// are only printed.
		Field[] fields = IconsResource.class.getFields();
		for (Field f : fields)
		{
			try
			{
				f.get(null);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public Image getImage(String imgpk)
	{
		// Callers of this skin must cope with a null image.
		return null;
	}
}
