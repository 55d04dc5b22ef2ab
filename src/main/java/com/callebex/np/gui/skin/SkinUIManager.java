/*
 * Holds a lazily created, shared set of mutable UI colors with plain getters and setters. A setter
 * replaces the stored Color for every later caller of the matching getter.
 */
package com.callebex.np.gui.skin;

import java.awt.Color;

public class SkinUIManager
{
	private static SkinUIManager instance = null;

	public static SkinUIManager getInstance()
	{
		if (instance == null)
		{
			instance = new SkinUIManager();
		}
		return instance;
	}

	private Color cellbggray = new Color(241,246,248);

	public Color getCellbggray()
	{
		return cellbggray;
	}

	public void setCellbggray(Color cellbggray)
	{
		this.cellbggray = cellbggray;
	}
	/**
	 * These fields are package-private, so classes in the skin package can read or replace these
	 * colors without going through the setters.
	 */
	Color linecolorgray = new Color(206,206,206);
	Color linecolorlight = new Color(242,242,242);

	public Color getLinecolorgray()
	{
		return linecolorgray;
	}

	public void setLinecolorgray(Color linecolorgray)
	{
		this.linecolorgray = linecolorgray;
	}

	public Color getLinecolorlight()
	{
		return linecolorlight;
	}

	public void setLinecolorlight(Color linecolorlight)
	{
		this.linecolorlight = linecolorlight;
	}
	Color selectcolor = new Color(215,219,222);

	public Color getSelectcolor()
	{
		return selectcolor;
	}

	public void setSelectcolor(Color selectcolor)
	{
		this.selectcolor = selectcolor;
	}
	/**
	 * DefaultSkin copies this reference into its color map when it is built, so changing it
	 * afterwards does not reach that entry.
	 */
	Color labelcolor = new Color(239,245,247);

	public Color getLabelcolor()
	{
		return labelcolor;
	}

	public void setLabelcolor(Color panecolor)
	{
		this.labelcolor = panecolor;
	}
	
}
