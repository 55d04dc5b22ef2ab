/*
 * Provides a frame without native decorations that the user moves by dragging its top 30-pixel
 * strip and resizes by dragging its left, right or bottom edge or its bottom-right corner. One
 * inner listener handles both kinds of mouse event: mouseMoved picks a resize cursor, mousePressed
 * records the start point, window origin and size and chooses a mode, and mouseDragged applies the
 * pointer's offset to those saved values. Double-clicking the top strip toggles between maximised
 * and normal, and dragging does nothing while the frame is maximised.
 */
package com.callebex.np.gui.mainframe;

import com.callebex.np.gui.event.PerspectiveEvent;
import com.callebex.np.gui.event.PerspectiveEventListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Undecorated frame that can be moved and resized with the mouse.
 * 
 */
public class UndecoratedFrame extends JFrame implements PerspectiveEventListener {
	private static final long serialVersionUID = -568263845020457936L;
	
    Point pressPoint = null;
    Point frameOrigin = null;
    
    boolean resizing = false;

    boolean active = false;
	
	public UndecoratedFrame(String title) {
		super(title);
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		
		// Add resizeListener
		DragResizeListener drl = new DragResizeListener();
		addMouseListener(drl);
		addMouseMotionListener(drl);
	}

	/**
	 * Modes 1 to 5 select moving or one resize direction; mode 0, set at every press, leaves a
	 * drag with no effect. Points are compared in screen coordinates so the offset stays correct
	 * while the frame itself moves under the pointer.
	 */
	class DragResizeListener implements MouseListener, MouseMotionListener {
	    Point dragStart = null;
	    Point dragOrigin = null;
	    Dimension dragSize = null;
	    int moveMode = 1;	    
	    int resizeLeftMode = 2;
	    int resizeRightMode = 3;
	    int resizeBottomMode = 4;
	    int resizeCornerMode = 5;
	    int mode = 0;
	    
	    
	    /**
	     * Half-width of the hit band around the right and bottom edges, so those edges count
	     * within 2 pixels either side; the left edge uses sideMargin, giving 1 pixel either side.
	     */
	    int borderMargin = 3;  //border effective area margin
	    int sideMargin = 2;
	    
	    public void mouseDragged(MouseEvent e) {
	        if ((getExtendedState() & (MAXIMIZED_VERT|MAXIMIZED_HORIZ)) != 0){
		          	return;
		    }	
	        Point now = e.getPoint();
	        SwingUtilities.convertPointToScreen(now, (Component)e.getSource());
	        if (mode == moveMode) {
	            int x = now.x - dragStart.x;
	            int y = now.y - dragStart.y;
	            setLocation(dragOrigin.x + x, dragOrigin.y + y);
	        }
	        else if (mode == resizeLeftMode) {
	            // Left resize moves the left edge and keeps the right edge still: from width 400
	            // at x 100, a drag of -50 gives width 450 at x 50.
	            int x = now.x - dragStart.x;
	            int w = dragSize.width - x;
	            setSize(w, dragSize.height);
	            setPreferredSize(new Dimension(w, dragSize.height));
	            setLocation(dragOrigin.x + x, dragOrigin.y);
	        }
	        else if (mode == resizeRightMode) {
	            int x = now.x - dragStart.x;
	            int w = dragSize.width + x;
	            setSize(w, dragSize.height);
	            setPreferredSize(new Dimension(w, dragSize.height));
	        }
	        else if (mode == resizeCornerMode) {
	            int x = now.x - dragStart.x;
	            int y = now.y - dragStart.y;
	            int w = dragSize.width + x;
	            int h = dragSize.height + y;
	            setSize(w, h);
	            setPreferredSize(new Dimension(w, h));
	        }else if (mode == resizeBottomMode) {
	            int y = now.y - dragStart.y;
	            int h = dragSize.height + y;
	            setSize(dragSize.width, h);
	            setPreferredSize(new Dimension(dragSize.width, h));
	        }
	        
	    }
	
	    public void mouseMoved(MouseEvent e) {
	        // Cursor zones follow the press tests in mousePressed and are checked in the same
	        // order, so the corner wins where it overlaps the right and bottom bands; the left
	        // band starts only below y 100 and the right band below y 32.
	        Point pt = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), UndecoratedFrame.this);
	        int w = UndecoratedFrame.this.getWidth();
	        int h = UndecoratedFrame.this.getHeight();
	        	
	        // South-East corner
	        if(pt.x<w+borderMargin && pt.x>w-borderMargin &&
	                pt.y>h-borderMargin && pt.y<h+borderMargin){
		        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
		    }else if(pt.x<sideMargin && pt.x>-sideMargin && pt.y>100 && pt.y<UndecoratedFrame.this.getHeight()){
		        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		    }else if(pt.x<w+borderMargin && pt.x>w-borderMargin && pt.y>32 && pt.y<UndecoratedFrame.this.getHeight()){
		        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		    }else if(pt.x>-borderMargin && pt.x<w+borderMargin &&
	                pt.y>h-borderMargin && pt.y<h+borderMargin){
		        setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		    }else
		        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	
	    public void mouseClicked(MouseEvent e) {
	    	dragStart = e.getPoint();
	        Point pt = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), UndecoratedFrame.this);
	        // Only clicks inside the top 30-pixel strip, the same strip used for moving, can
	        // toggle the window state.
	        if(!new Rectangle(0,0,UndecoratedFrame.this.getWidth(),30).contains(pt)){
	        	return;
	        }
	        if(e.getClickCount()>1){
		        // Either maximised bit counts, so a frame maximised in one direction only is
		        // restored to NORMAL rather than maximised.
		        if ((getExtendedState() & (MAXIMIZED_VERT|MAXIMIZED_HORIZ)) != 0){
		        	setExtendedState(NORMAL);
		        }else
		        	setExtendedState(MAXIMIZED_BOTH);
	        }
	    }
	
	    public void mouseEntered(MouseEvent e) {
	
	    }
	
	    public void mouseExited(MouseEvent e) {
	
	    }
	
	    public void mousePressed(MouseEvent e) {
	        dragStart = e.getPoint();
	        mode = 0;
	        Point pt = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), UndecoratedFrame.this);
	        // The top strip is tested first, so a press there moves the window even near the right
	        // edge; dragStart becomes a screen point and dragOrigin the frame's screen location.
	        if(new Rectangle(0,0,UndecoratedFrame.this.getWidth(),30).contains(pt)) {
	            SwingUtilities.convertPointToScreen(dragStart, (Component)e.getSource());
	            dragOrigin = getLocationOnScreen();
	            mode = moveMode;
	            return;
	        }
	        dragOrigin = null;
	
	        int w = UndecoratedFrame.this.getWidth();
	        int h = UndecoratedFrame.this.getHeight();
	        	
	        // South-East corner
	        if(pt.x<w+borderMargin && pt.x>w-borderMargin &&
	                pt.y>h-borderMargin && pt.y<h+borderMargin){
	            // The corner test comes before the right and bottom tests because its area lies
	            // inside both of those bands.
	            SwingUtilities.convertPointToScreen(dragStart, (Component)e.getSource());
	            dragOrigin = getLocationOnScreen();
	            dragSize = getSize();
	            mode = resizeCornerMode;
	            return;
	        }else if(pt.x<sideMargin && pt.x>-sideMargin && pt.y>100 && pt.y<UndecoratedFrame.this.getHeight()){
	            SwingUtilities.convertPointToScreen(dragStart, (Component)e.getSource());
	            dragOrigin = getLocationOnScreen();
	            dragSize = getSize();
	            mode = resizeLeftMode;
	            return;
	        }else if(pt.x<w+borderMargin && pt.x>w-borderMargin && pt.y>30 && pt.y<UndecoratedFrame.this.getHeight()){
	            SwingUtilities.convertPointToScreen(dragStart, (Component)e.getSource());
	            dragOrigin = getLocationOnScreen();
	            dragSize = getSize();
	            mode = resizeRightMode;
	            return;
	        }else if(pt.x>-borderMargin && pt.x<w+borderMargin &&
	                pt.y>h-borderMargin && pt.y<h+borderMargin){
	            SwingUtilities.convertPointToScreen(dragStart, (Component)e.getSource());
	            dragOrigin = getLocationOnScreen();
	            dragSize = getSize();
	            mode = resizeBottomMode;
	            return;
	        }
	
	    }
	
	    public void mouseReleased(MouseEvent e) {
	    }
	}

	
    /**
     * Opens an empty 400 by 300 frame for trying the move and resize handling by hand.
     */
    public static void main(String[] args) {
    	final UndecoratedFrame frm = new UndecoratedFrame("");
    	frm.setSize(400, 300);
    	frm.setVisible(true);
    }

	/**
	 * Perspective events are accepted and ignored.
	 */
	public void onPerspectiveEvent(PerspectiveEvent event) {
	}
	
}
