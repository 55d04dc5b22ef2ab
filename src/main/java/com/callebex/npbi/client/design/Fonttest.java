/*
 * Draws a sample Chinese string in a 16-point font into a 320×240 PNG, scaled by 1.2, then frames
 * it with a rectangle sized from the font metrics. Comparing the frame with the glyphs shows how
 * the measured text bounds fit the drawn text.
 */
package com.callebex.npbi.client.design;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class Fonttest {


	public static void main(String[] args) {
		
		try {
			double scale=1.2;
	        BufferedImage bi = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);    
	        Graphics2D g = (Graphics2D)bi.getGraphics();  
	        
	        AffineTransform a = g.getTransform();
	        
	        // The scale affects all later drawing, so the 320×240 fill covers 384×288 device
	        // pixels and fills the whole image.
	        a.scale(scale, scale);
			g.setTransform(a);
			
	        g.setColor(Color.WHITE);    
	        g.fillRect(0, 0, 320, 240);    
	        Font  nf=new Font("宋体",Font.PLAIN,16);
	        g.setFont(nf);    
	        g.setColor(Color.black);    
	        
	        
	        String t = "测试字体";    

			// The metrics are in unscaled user-space units, and the same transform scales the
			// rectangle, so the box stays aligned with the text.
			FontMetrics fm = g.getFontMetrics();
			int ac = fm.getAscent();
			int h = ac + fm.getDescent();
			int w = fm.charsWidth(t.toCharArray(), 0, t.length());
			
	        // A baseline at y = ascent puts the top of the text line at y = 0.
	        g.drawString(t, 0, ac);  
	        
	        g.drawRect(0, 0, w, h);
	        
	        // The relative path resolves against the working directory; any failure is printed by
	        // the catch below.
	        ImageIO.write(bi,"png",new File("font.png"));  
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}

}
