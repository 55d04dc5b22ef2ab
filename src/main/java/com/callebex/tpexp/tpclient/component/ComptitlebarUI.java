/*
 * Paints the title bar background from three skin images: a left cap, a middle piece repeated
 * across the width, and a right cap. Each image is stretched vertically to the component's height.
 * installUI loads the images and records the owning bar, and paint scales and draws them before
 * calling the superclass.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ComptitlebarUI extends ComponentUI{
	ComptitleBar owner=null;
	Color background=new Color(236,233,216);
	BufferedImage leftImage;
	BufferedImage middleImage;
	BufferedImage rightImage;
	public void installUI(JComponent c) {
		super.installUI(c);
		owner=(ComptitleBar)c;
		leftImage=(BufferedImage)SkinFactory.getDefault().getImage("bar-2-l.png");
		middleImage=(BufferedImage)SkinFactory.getDefault().getImage("bar-2-m.png");
		rightImage=(BufferedImage)SkinFactory.getDefault().getImage("bar-2-r.png");
	}
	
	public void paint(Graphics g, JComponent c) {
		int width=c.getWidth();
		// The scale factor comes from the left image's height and is used for all three images: a
		// height of 26 over a 13 pixel image gives 2.0, while the width stays unscaled.
		float ratio=(float)c.getHeight()/(float)leftImage.getHeight();
		AffineTransform trans=new AffineTransform(1.0f, 0.0f, 0.0f, ratio, 0.0f, 0.0f);
		AffineTransformOp filter1=new AffineTransformOp(trans,AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		BufferedImage img=filter1.filter(leftImage, null);
		g.drawImage(img, 0, 0,img.getWidth(null),img.getHeight(null), null);
		g.drawImage(img, 0, 0, img.getWidth(),img.getHeight(),null);
		// The +1 covers the remainder of the integer division. For width 200, caps of 5 and tiles
		// of 10, (200-5-5)/10+1 gives 20 tiles, spanning x 5 to 205. The right cap is drawn
		// afterwards at 195 and covers the overhang. A result of zero or less draws no tiles.
		int middleSegnum=(width-leftImage.getWidth()-rightImage.getWidth())/middleImage.getWidth()+1;
		int startx=leftImage.getWidth();
		BufferedImage mFilter=filter1.filter(middleImage, null);
		for(int i=0;i<middleSegnum;i++){
			g.drawImage(mFilter,startx,0,mFilter.getWidth(null),mFilter.getHeight(null),null);
			startx+=middleImage.getWidth();
		}
		int startR=width-rightImage.getWidth();
		BufferedImage rFilter=filter1.filter(rightImage, null);
		g.drawImage(rFilter, startR, 0, rFilter.getWidth(null),rFilter.getHeight(null), null);
		super.paint(g,c);
	}
	
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
	}
	

	
}
