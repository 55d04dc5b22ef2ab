/*
 * Draws a list of download blocks as rows of circles on a light-gray panel, one circle per
 * Blockinfo in list order, wrapping to a new row by panel width. Each circle is colored by its
 * thread index, filled when the block is finished and outlined otherwise. setBlocks swaps in the
 * list, and the next paint draws it.
 */
package com.callebex.np.gui.ste;

import com.callebex.npclient.download.Blockinfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class
Antpanel
extends javax.swing.JPanel
{
int blockSize=10;

java.util.ArrayList<Blockinfo> blocks=null;

Color[] colors=new Color[10];

Antpanel(){
	colors[0]=new Color(0x9999ff);
	colors[1]=new Color(0x993366);
	colors[2]=new Color(0xff00ff);
	colors[3]=new Color(0xccffff);
	colors[4]=new Color(0x580058);
	colors[5]=new Color(0xff8080);
	colors[6]=new Color(0x0066cc);
	colors[7]=new Color(0xccccff);
	colors[8]=new Color(0x000080);
	colors[9]=new Color(0xffffcc);
}


public void setBlocks(java.util.ArrayList<Blockinfo> blocks)
{
	this.blocks=blocks;
}

public void paint(Graphics g)
{
	super.paint(g);
	// Until setBlocks supplies a list, only the default panel painting happens.
	if(blocks==null)
		return;
	Dimension d=this.getSize();

	g.setColor(Color.LIGHT_GRAY);
	g.fillRect(0,0,(int) d.getWidth(),(int) d.getHeight());
	// With the preferred width of 400, this gives 400/10-1 = 39 circles per row.
	int blockperline=(int) d.getWidth()/blockSize-1;//一行可以显示的块数,减去1个,防止溢出边框
	int x0=0;
	int y0=0;
	int y=0;
	int blocknoinline=0;
	Blockinfo blockinfo=null;
	for(java.util.Iterator<Blockinfo> it=this.blocks.iterator();it.hasNext();){
		blockinfo=it.next();
		// Thread index 1 uses colors[0], and index 12 uses colors[11%10], which is colors[1].
		g.setColor(colors[(blockinfo.getThreadindex()-1)%colors.length]);
		if(blockinfo.isFinished())
			g.fillArc(x0,y,blockSize,blockSize,0,360);
		else
			g.drawArc(x0,y,blockSize,blockSize,0,360);
		x0+=blockSize;
		blocknoinline++;
		if(blocknoinline==blockperline){
			//turn to next line
			y0++;
			// y0 counts rows, and y is that row's top pixel.
			y=y0*blockSize;
			x0=0;
			blocknoinline=0;
		}
	}
}

public Dimension getPreferredSize()
{
	return new Dimension(400,40);
}
}
