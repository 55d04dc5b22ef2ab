/*
 * A common skin contract: a name, plus icon, image and color lookup by key.
 */
package com.callebex.np.gui.skin;

import java.awt.Color;
import java.awt.Image;

import javax.swing.Icon;

public interface SkinIF
{
	String getName();

	Icon getIcon(String imgpk);

	Image getImage(String imgpk);

	Color getColor(String colorpk);
}
