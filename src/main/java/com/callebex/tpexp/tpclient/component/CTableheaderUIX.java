/*
 * Paints a table header as a tiled background strip with a border and a highlight line at each
 * column edge and the column title centred in each cell. The constructor loads three images once,
 * and every paint call reuses them: `paintBackground` lays them across the full width, then
 * `paint` walks the column model and draws each column's edges and its title.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.ide.swing.JideSwingUtilities;
import javax.swing.plaf.basic.BasicTableHeaderUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CTableheaderUIX extends BasicTableHeaderUI  {
	/**
	 * The left and right caps are drawn once at the ends of the header, and the middle image is
	 * repeated between them. Resources are looked up relative to this class's package.
	 */
	Image leftImage;
	Image middleImage;
	Image rightImage;
	

	/**
	 * The border colour is the darker edge line, and the highlight colour is drawn one pixel to
	 * its right to give a bevel effect.
	 */
	Color borderColor = new Color(206, 206, 206);

	Color highlightColor = new Color(242, 242, 242);

	Color headerBackColor = new Color(233, 233, 233);



	public CTableheaderUIX() {
		super();
		

		this.leftImage = loadImage("image/bar-3-l.png");
		this.middleImage = loadImage("image/bar-3-m.png");
		this.rightImage = loadImage("image/bar-3-r.png");
		
		
	}
	private Image loadImage(String uri) {
		URL pic = getClass().getResource(uri);
		return Toolkit.getDefaultToolkit().getImage(pic);
	}


	/**
	 * The cell rectangles come from `header.getHeaderRect`, so the columns follow the current
	 * widths and order in the column model.
	 */
	public void paint(Graphics g, JComponent c) {

		Rectangle clip = new Rectangle();
		clip.x = 0;
		clip.y = 0;
		clip.width = c.getWidth();
		clip.height = header.getHeight();


		paintBackground((Graphics2D) g, clip, c);

		TableColumnModel cm = header.getColumnModel();

		// Each column's header value is cast to `String`, so any header value of another type
		// throws `ClassCastException` here.
		for (int column = 0; column < cm.getColumnCount(); column++) {
			int columnWidth = 0;
			int offset = 0;
			TableColumn aColumn = cm.getColumn(column);

			columnWidth = header.getHeight();
			offset = 0;

			// The cell height is forced to the full header height, and x is shifted left by one so
			// the left edge line lands on the shared boundary with the previous column.
			Rectangle cellRect = header.getHeaderRect(column);
			cellRect.y = offset;
			cellRect.height = columnWidth;
			cellRect.x--;

			g.setColor(borderColor);
			g.drawLine(cellRect.x, cellRect.y, cellRect.x, cellRect.y + cellRect.height);
			g.setColor(highlightColor);
			g.drawLine(cellRect.x + 1, cellRect.y, cellRect.x + 1, cellRect.y + cellRect.height);

			// The right edge is drawn at x plus width, which is the next column's x minus one
			// after the shift, so neighbouring columns draw over the same boundary pixels.
			g.setColor(borderColor);
			g.drawLine(cellRect.x + cellRect.width, cellRect.y, cellRect.x + cellRect.width, cellRect.y + cellRect.height);
			g.setColor(highlightColor);
			g.drawLine(cellRect.x + cellRect.width + 1, cellRect.y, cellRect.x + cellRect.width + 1, cellRect.y + cellRect.height);

			g.setColor(Color.black);
			drawHeaderText(g, c, cellRect, (String) aColumn.getHeaderValue());

			
		}
	}

	void drawHeaderText(Graphics g, JComponent c,Rectangle rect ,String text) {
		// The child `Graphics` is clipped to the cell so a long title cannot spill into
		// neighbouring columns, and it is disposed so the caller's `Graphics` keeps its own clip
		// and origin.
		g = g.create(rect.x, rect.y, rect.width, rect.height);
		JideSwingUtilities.drawMultilineString(c, g, g.getFontMetrics(), rect, text, SwingConstants.CENTER);
		g.dispose();
	 }
	
	
	
	void paintBackground(Graphics2D g, Rectangle rect, JComponent c) {
		
		
		
		// paint background
		c.setBackground(this.headerBackColor);

		int x = 0;
		int y = 0;
		g.drawImage(this.leftImage, x, y, this.leftImage.getWidth(null), this.leftImage.getHeight(null), null);
		x += this.leftImage.getWidth(null);

		// Tile count is the space between the caps divided by the middle width, plus one so the
		// last partial gap is covered; for width 100, caps 10 each and middle 8, that is 80/8+1 =
		// 11 tiles ending at x=98.
		int i = (rect.width-this.leftImage.getWidth(null) -this.rightImage.getWidth(null))/this.middleImage.getWidth(null)+1;
		for(int k=0;k<i;k++) {
			g.drawImage(this.middleImage, x, y, this.middleImage.getWidth(null), this.middleImage.getHeight(null), null);
			x += this.middleImage.getWidth(null);
		}
		
		// The right cap is placed flush with the right edge instead of after the last tile, so it
		// paints over any tile overrun.
		x = rect.width - this.rightImage.getWidth(null);
		g.drawImage(this.rightImage, x, y, this.rightImage.getWidth(null), this.rightImage.getHeight(null), null);


	}
	
	
}
