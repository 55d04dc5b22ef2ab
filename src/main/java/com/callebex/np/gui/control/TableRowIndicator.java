/*
 * Paints a row-number gutter beside a CEditableTable and shows a message popup for rows whose
 * model result is non-zero. RowIndicatorUI, installed through updateUI, paints each row that meets
 * the clip: a gray cell, grid lines, and then either the 1-based number or a warning icon. A row
 * with a number can also get an error icon when getdbStatus is 3, and an arrow when it is the
 * selected row. RowMouseHandler maps mouse points to table rows and, for a non-zero result, fills
 * the shared messagePanel and places the lazily built popup one row above that row. Painting and
 * hit testing pass this panel's coordinates straight to the table's rowAtPoint and getCellRect, so
 * rows line up only when both share a vertical origin.
 */
package com.callebex.np.gui.control;

import com.jidesoft.icons.IconsFactory;
import com.callebex.ide.popup.JidePopup;
import com.callebex.ide.swing.JideSwingUtilities;
import com.callebex.tpexp.tpclient.resource.IconsResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.PanelUI;

import org.apache.log4j.Category;


public class TableRowIndicator extends JPanel {
	CEditableTable table = null;
	int rightMargin = 10;		/* the right white space*/
	int iconSize = 10;			/*绘制的图标的尺寸*/
	/**
	 * Built on first need by showPopup and dropped on ancestorRemoved; messagePanel is one
	 * instance reused for every message.
	 */
	JidePopup popup ;
	PopupMessagePanel messagePanel = new PopupMessagePanel();

	public TableRowIndicator(CEditableTable table) {
		// This sets a process-wide Java2D system property on every construction, not just for this
		// component.
		System.setProperty("sun.java2d.noddraw","true");
		this.table = table;
		this.addMouseListener(new RowMouseHandler());	/*增加鼠标监听.*/
		// When the table leaves a showing hierarchy, the popup is hidden and nulled, so the next
		// showPopup builds a fresh one.
		this.table.addAncestorListener(new AncestorListener() {
			
			@Override
			public void ancestorRemoved(AncestorEvent event) {
				if (popup != null){
					popup.setVisible(false);
					popup = null;
				}
			}
			
			@Override
			public void ancestorMoved(AncestorEvent event) {
				
			}
			
			@Override
			public void ancestorAdded(AncestorEvent event) {
			}
		});
	}

	
	/**
	 * Swing calls updateUI from the JPanel constructor and on look-and-feel changes, so the custom
	 * painter stays in place. table is still null during the constructor call, which does no harm
	 * because RowIndicatorUI reads it only when painting.
	 */
	public void updateUI(){
		setUI(new RowIndicatorUI());
	}
	
	/**
	 * The height follows the table's preferred height, so rows drawn here at table y positions fit
	 * inside the panel.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(getpreferedWidth(), this.table.getPreferredSize().height );
	}
	int textPadding = 6;				/*数字显示的左右空格*/
	int textWidth = 10;		
	/**
	 * A negative value means measure automatically; zero or more is returned as the fixed width.
	 */
	int settedWidth = -1;			/*宽度的设置.*/
	/**
	 * The automatic width is the pixel width of the row count's text, which is the widest number
	 * shown, plus padding and margin; 250 rows measuring 21 px give 21 + 10 + 6 = 37. It also
	 * stores textWidth, which paint reads, so paint follows the latest measurement. Any exception
	 * while measuring gives 0.
	 */
	public int getpreferedWidth(){
		if (settedWidth >= 0){
			return settedWidth;
		}
		String rowCountText = String.valueOf(table.getRowCount());
		try {
			textWidth = Toolkit.getDefaultToolkit().getFontMetrics(getFont()).stringWidth(rowCountText);
			return textWidth + rightMargin + textPadding;
		} catch (Exception e) {
		}
		return 0;
	}
	public int getSettedwidth() {
		return settedWidth;
	}


	public void setSettedwidth(int settedwidth) {
		this.settedWidth = settedwidth;
	}

	Color lightBackground = new Color(241,246,248);
	Color gridColor = new Color(206,206,206);
	class RowIndicatorUI extends PanelUI{
		Category logger = Category.getInstance(RowIndicatorUI.class);

		/**
		 * The rows to paint are those at the clip's top and bottom edges. A bottom point past the
		 * last row clamps to the last row, and a top point with no row (-1) paints nothing.
		 */
		public void paint(Graphics g, JComponent c) {
			int fixedWidthHeight = 0;
			int heightPerRow = table.getRowHeight();
			Rectangle clipBounds = g.getClipBounds();
			Point upperLeftPoint = clipBounds.getLocation();
			Point lowerLeftPoint = new Point(clipBounds.x,clipBounds.y + clipBounds.height-1);
			int startRowIndex = table.rowAtPoint(upperLeftPoint);
			int endRowIndex = table.rowAtPoint(lowerLeftPoint);
			if (endRowIndex < 0){
				endRowIndex = table.getRowCount() -1;
			}
			int selRow = table.getRow();
			int paintedCount = 0;
			for (int i=startRowIndex; (i>-1) && (i <= endRowIndex);i++){
				int indicatorWidth = getpreferedWidth();
				String rno = String.valueOf(i+1);
				// Each row's y and height come from the table's cell rectangle for that row in
				// column 0.
				Rectangle cellRect = table.getCellRect(i, 0, true);
				g.getColor();
				g.setColor(new Color(240,240,240));
				g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
				g.setColor(gridColor);
				/*画边框 . */
				g.drawLine(indicatorWidth-1, cellRect.y, indicatorWidth-1, cellRect.y + heightPerRow - 1);
				g.drawLine(0, cellRect.y + cellRect.height - 1, indicatorWidth -1 , cellRect.y + cellRect.height -1);
				g.setColor(table.getForeground());
				
				// The number box sits left of the rightMargin strip that holds the arrow; with
				// width 37 and textWidth 21, strWidth is 27 and x is 37 - 10 - 27 = 0.
				int strWidth = textWidth + textPadding;		/*记录数单格的宽度位置*/
				int x = indicatorWidth - rightMargin -  strWidth; /*记录数单格的x居左位置*/
				Rectangle rect = new Rectangle();	/*记录数单格的区域*/
				rect.x = 0;
				rect.y = 0;
				rect.width = strWidth;
				rect.height = cellRect.height;
				// A non-zero stat skips both the number and the selection arrow and draws the
				// warning icon instead.
				int stat = 0;		/*operation 的状态的结果,  0：成功*/
				int status = -1;	/*数据库操作的状态.*/
				if (i >= 0){
					stat = table.getDbmodel().getResult(i);
					if (stat == 0){
						// A child graphics translated to the number cell (x, row's y), so rect is
						// cell-relative; it is disposed after the number is drawn.
						Graphics g1 = g.create(x, cellRect.y  , strWidth, cellRect.height);
						status = table.getDbmodel().getdbStatus(i);
						// The error icon is drawn on g, not on the clipped g1, at x = width -
						// rightMargin - width/2 (9 for width 37), raised by half of iconSize from
						// the row's middle.
						if (status == 3){
							/*画错误标志.*/
							g1.setColor(Color.red);
							ImageIcon icon = IconsFactory
									.getImageIcon(IconsResource.class,"icons/error16.png");
							int bsize = iconSize/2;
							((Graphics2D) g).drawImage(icon.getImage(),indicatorWidth - rightMargin - indicatorWidth/2, cellRect.y + heightPerRow/2 - bsize, null);			
						}
						/*右对齐画数字 */
						JideSwingUtilities.drawMultilineString(c,g1,g1.getFontMetrics(),rect,rno,SwingConstants.RIGHT);
						g1.dispose();
					}else{
						int bsize = iconSize/2;
						ImageIcon icon = IconsFactory
								.getImageIcon(this.getClass(),"images/iconWarning.gif");
						((Graphics2D) g).drawImage(icon.getImage(),indicatorWidth - rightMargin - indicatorWidth/2, cellRect.y + heightPerRow/2 - bsize, null);			
					}
				}
				/*画选择的行的箭头 */
				if (i >= 0 && selRow == i && stat == 0){
					Graphics2D g2 = (Graphics2D) g;
					int [] xPoints = new int [3];
					int [] yPoints = new int [3];
					int npoints = 3;
					int side = rightMargin - 1;
					int half = iconSize/2;
					xPoints[0] = indicatorWidth - side;
					yPoints[0] = cellRect.y + heightPerRow/2 - half;
					xPoints[1] = indicatorWidth - 1;
					yPoints[1] = cellRect.y + heightPerRow/2;
					xPoints[2] = indicatorWidth - side;
					yPoints[2] = cellRect.y + heightPerRow/2 + half; 
					g2.fillPolygon(xPoints, yPoints, npoints);
					
				}
			}
		}
		
		
	}
	class RowMouseHandler extends MouseAdapter{
		int hoveredRow = -1;
		/**
		 * Editing stops before the selection moves. For a non-zero result the row is recorded, and
		 * showPopup must run before showPopupAtRow, which dereferences popup.
		 */
		public void mouseClicked(MouseEvent e) {
			Point p = e.getPoint();
	    	 int idx = table.rowAtPoint( p );
	    	 if (idx >= 0 && idx < table.getRowCount()){
	    		table.stopEdit();
	     		table.changeSelection(idx,0,false,false);
	     		int status = table.getDbmodel().getResult(idx);
	     		if (status != 0){
	     			hoveredRow = idx;
	     			showPopup();
	     			messagePanel.setMessage(table.getDbmodel().getResultMessage(idx));
	     			showPopupAtRow();
	     		}	    		 
	    	 }
		}
		/**
		 * mouseEntered fires once, when the pointer enters the panel, so only the entry row is
		 * checked; unlike a click, it leaves the selection unchanged.
		 */
		public void mouseEntered(MouseEvent e) {
			Point p = e.getPoint();
	    	 int idx = table.rowAtPoint( p );
			System.out.println(" mouseEntered " + hoveredRow);
	     	 if (idx >= 0 && idx < table.getRowCount()){
	     		hoveredRow = idx;
	     		int status = table.getDbmodel().getResult(idx);
	     		if (status != 0){
	     			showPopup();
	     			messagePanel.setMessage(table.getDbmodel().getResultMessage(idx));
	     			showPopupAtRow();
	     		}	    		 
	     	 }

		}
		@Override
		public void mouseExited(MouseEvent e) {
			
		}
		
		/**
		 * The row's top-left corner is converted from table to screen coordinates, and the popup
		 * opens 30 px to the left and one row height above it.
		 */
		private void showPopupAtRow() {
			Rectangle cellRect = table.getCellRect(hoveredRow, 0, true);
			Point p = new Point(cellRect.x, cellRect.y);
			SwingUtilities.convertPointToScreen(p, table);
			int h = table.getRowHeight(hoveredRow);
			popup.internalShowPopup(p.x - 30,p.y - h);
		}
	
	}
	/**
	 * The popup is built only once, with messagePanel inside it; packPopup sizes it from the
	 * panel's fixed 400 x 35 preferred size.
	 */
	void showPopup() {
        if (popup == null) {
            popup = new JidePopup();
            Container contentPane = popup.getContentPane();
            contentPane.setLayout(new BorderLayout(0, 0));
            contentPane.add(messagePanel);
            popup.setPopupType(2);
            popup.setPopupBorder(new EmptyBorder(0, 0, 0, 0));
            popup.packPopup();
        }
    }

	class PopupMessagePanel extends JPanel {
	        private static final long serialVersionUID = 1L;
	        JLabel messageLabel = new JLabel();
	      
	        final Icon closeDefaultIcon = new ImageIcon(getClass().getResource("/net/java/balloontip/images/close_default.png"));
	        final Icon closeRolloverIcon = new ImageIcon(getClass().getResource("/net/java/balloontip/images/close_rollover.png"));
	        final Icon closePressedIcon = new ImageIcon(getClass().getResource("/net/java/balloontip/images/close_pressed.png"));

	        /**
	         * The label takes all spare space, while the close button stays at the top right
	         * without stretching.
	         */
	        public PopupMessagePanel() {
	            setBackground(Color.WHITE);
	        	setLayout(new GridBagLayout());
	            messageLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
	            add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	            JButton closeButton = new JButton();
	            closeButton.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
	            closeButton.setContentAreaFilled(false);
	            closeButton.setIcon(closeDefaultIcon);
	            closeButton.setRolloverIcon(closeRolloverIcon);
	            closeButton.setPressedIcon(closePressedIcon);
	            closeButton.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                    // popup may already be null after ancestorRemoved.
	                    if (popup != null) {
	                        popup.hidePopupImmediately();
	                    }
	                }
	            });
	            add(closeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	        }

	        public void setMessage(String message) {
	            messageLabel.setText(message);
	        }
			/**
			 * The size is fixed at 400 x 35, so the message length is never measured.
			 */
			@Override
			public Dimension getPreferredSize() {
				super.getPreferredSize();
				return new Dimension(400, 35);
			}
			
			/**
			 * JComponent paints the border after paintComponent and before the children, so this
			 * fill covers the background while the label and button still draw on top. With height
			 * 35, the outline runs from y 0 to 24 and the pointer is the triangle (20,24),
			 * (30,24), (20,34).
			 */
			protected void paintBorder(Graphics g) {
		        int x = 0;
		        int y = 0;
		        int width = getWidth();
		        int height = getHeight();
		        
		        int arrowHeight = 10;
		        // arrowLocation is the pointer's left x, and arrowHeight serves as both its height
		        // and its width.
		        int arrowLocation = 20;
		        
		        Color lineColor = Color.WHITE;
		        Color shadowColor = Color.RED;
		        

		        // fill background
		        g.setColor(lineColor);
		        g.fillRect(x, y, width, height - arrowHeight);

		        // draw border now
		        g.setColor(shadowColor);
		        g.drawRect(x, y, width - 1, height - arrowHeight - 1);
		        
		        // arrow
		        int[] xPoints = new int[]{x + arrowLocation, x + arrowLocation + arrowHeight, x + arrowLocation};
		        int[] yPoints = new int[]{y + height - arrowHeight - 1, y + height - arrowHeight - 1, y + height - 1};
		        g.setColor(lineColor);
		        g.fillPolygon(xPoints, yPoints, 3);
		        
		        g.setColor(shadowColor);
		        g.drawLine(xPoints[0], yPoints[0], xPoints[2], yPoints[2]);
		        g.drawLine(xPoints[1], yPoints[1], xPoints[2], yPoints[2]);
		    
		        // Redrawing the triangle's top edge in white opens the box outline into the
		        // pointer, and the two single-pixel lines restore the red corners.
		        g.setColor(lineColor);
		        g.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
		        g.setColor(shadowColor);
		        g.drawLine(xPoints[0], yPoints[0],  xPoints[0], yPoints[0]);
		        g.drawLine(xPoints[1], yPoints[1], xPoints[1], yPoints[1]);
		   }
	 
	}
	
}
