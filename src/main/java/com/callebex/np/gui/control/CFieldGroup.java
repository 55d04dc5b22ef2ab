/*
 * Draws a group caption: a short etched line, the text in a bold italic font, then a long etched
 * line to the right of the text.
 */
package com.callebex.np.gui.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class CFieldGroup extends JComponent {
    String text="";

    Font font = new Font("宋体", Font.BOLD | Font.ITALIC, 16);

    int indent = 20;
    int lineWidth = 500; //右侧线长

    public CFieldGroup(String text) {
        this.text=text;
    }


    public void paint(Graphics g) {
        
        UIDefaults defaults = UIManager.getLookAndFeelDefaults(); 
        
       Graphics2D g2d = (Graphics2D) g;      
        g2d.setFont(font); 
                
        FontMetrics fontMetrics = g2d.getFontMetrics(); 
        char[] texts = text.toCharArray();
        int width = fontMetrics.charsWidth(texts, 0, texts.length);   
        int height = fontMetrics.getHeight();  
                
        
        // Both lines sit at half the font height; a light line with a dark-shadow line one pixel
        // below gives the etched look.
        int y = height >> 1;
        g.setColor(defaults.getColor("TextField.light"));  
        g.drawLine(0, y, indent, y);  
        g.setColor(defaults.getColor("TextField.darkShadow"));  
        g.drawLine(0, y + 1, indent, y + 1);  
        
        
        // 标题文字  
        g.setColor(Color.BLACK);    
        g.drawString(text, indent, height);  
        
        
        // The right line starts two pixels past the measured text and runs lineWidth pixels
        // whatever the component's actual width.
        int lastX = indent + width + 2;
        g.setColor(defaults.getColor("TextField.light"));  
        g.drawLine(lastX, y, lastX + lineWidth, y);  
        g.setColor(defaults.getColor("TextField.darkShadow"));  
        g.drawLine(lastX, y + 1, lastX + lineWidth, y + 1);  

    }

    /**
     * A fixed 500x20, independent of the text and font.
     */
    public Dimension getPreferredSize(){
        return new Dimension(500,20);
    }

}
