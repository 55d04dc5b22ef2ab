/*
 * Base for skins: getColor reads colormap, which subclasses fill through initColorMap; a name not
 * in the map gives null.
 */
package com.callebex.np.gui.skin;

import java.awt.Color;

public abstract class
Skinbase
{

protected java.util.HashMap<String,Color> colormap=new java.util.HashMap<String,Color>();

protected String prefx="";//图标资源路径的前缀

public Skinbase(String prefx)
{
this.prefx=prefx;
}

public javax.swing.Icon getIcon(String name)
{
	// Resolved against the runtime subclass, with prefx prepended.
	return com.jidesoft.icons.IconsFactory.getImageIcon(this.getClass(),prefx+name);
}

protected abstract void initColorMap();

public java.awt.Color getColor(String colorname)
{
	return colormap.get(colorname);
}

}
