/*
 * Draws a skinned, partly transparent title bar for an undecorated main window, holding a logo, a
 * title label, minimise, maximise and close buttons, and a menu bar. Button and menu actions all
 * go to the ActionListener passed in, with the buttons sending the commands "mini", "max" and
 * "close". The inner layout places the children by hand at a fixed height. As a window state
 * listener, the bar updates the maximise button whenever the frame's state changes, and pressing
 * the logo opens a popup menu at the pointer.
 */
package com.callebex.np.gui.mainframe;

import com.jidesoft.icons.IconsFactory;
import com.callebex.np.gui.mainframe.component.TitlebarButton;
import com.callebex.np.gui.mainframe.icons.MainpopupMenu;
import com.callebex.np.gui.skin.SkinFactory;
import com.callebex.np.gui.util.ImageUtil;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.TexturePaint;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MainTitlebar extends JPanel implements WindowStateListener {

    // Height of the title bar´s height
    public int BARHEIGHT = 32;

    // The source of actions when pressed buttons on titlebar
    ActionListener actionListener;

    JLabel titleLabel = null;

    // Title´s width
    int titleWidth = 500;

    // Title´s height
    int titleHeight = 20;

    Mainmenubar menuBar;

    JFrame frame = null;

    /**
     * Used as the menu bar's laid-out width, while its x position is computed from its preferred
     * width.
     */
    int menuWidth = 200;

    int menuHeight = 20;

    Icon leftIcon = null;

    Icon rightIcon = null;

    /**
     * actionListener must be set before initComponentes, because the buttons and menu bar receive
     * it there; the layout is installed only after the children exist.
     */
    public MainTitlebar(JFrame frm, ActionListener alistener) {
        setOpaque(false);
        actionListener = alistener;
        frame = frm;
        initComponentes();
        setLayout(new TitlebarLayout());
    }

    private TitlebarButton minButton;

    private TitlebarButton maxButton;

    private TitlebarButton closeButton;

    JLabel logoLabel = null;

    int gap = 1;

    protected void initComponentes() {
        ImageIcon imgIcon = IconsFactory.getImageIcon(MainTitlebar.class,
                "icons/prodlogo.gif");
        logoLabel = new JLabel(imgIcon);
        logoLabel.addMouseListener(new PopupMouseListener());
        add(logoLabel);

        titleLabel = new JLabel("账套1 凭证:记0001");
        add(titleLabel);
        Font f = new Font("宋体", Font.PLAIN, 12);
        titleLabel.setFont(f);

        minButton = new TitlebarButton(TitlebarButton.MINIBUTTON);
        minButton.addActionListener(actionListener);
        minButton.setActionCommand("mini");
        add(minButton);
        maxButton = new TitlebarButton(TitlebarButton.MAXBUTTON);
        maxButton.addActionListener(actionListener);
        maxButton.setActionCommand("max");
        add(maxButton);

        closeButton = new TitlebarButton(TitlebarButton.CLOSEBUTTON);
        closeButton.addActionListener(actionListener);
        closeButton.setActionCommand("close");
        add(closeButton);

        menuBar = new Mainmenubar(actionListener);
        add(menuBar);
        
        leftIcon = SkinFactory.getDefault().getIcon("IE-left.png");
        rightIcon = SkinFactory.getDefault().getIcon("IE-right.png");
    }

	/**
	 * Paints the skin background under the children: the left icon at x 0, the centre image tiled
	 * from the end of that icon to where the right icon starts, then the right icon flush with the
	 * right edge. Everything, children included, is drawn with the configured alpha, and the
	 * previous composite is restored at the end. For an 800-pixel bar with 10-pixel edge icons,
	 * the tile fills x 10 to 790.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Composite curcp = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
    	        DefaultNPParam.transparent));
		Dimension dim = getSize();
		int x = 0;
		leftIcon.paintIcon(this, g2, x, 0);
		x += leftIcon.getIconWidth();
		int right = dim.width - rightIcon.getIconWidth();
		TexturePaint tp = ImageUtil.createTexturePaint(
        		SkinFactory.getDefault().getImage("IE-centre.png"));
        Paint oldp = g2.getPaint();
        g2.setPaint(tp);
        g2.fillRect(x, 0, right-x, dim.height);
        g2.setPaint(oldp);
        rightIcon.paintIcon(this, g2, right, 0);

        // Children are drawn after the background so they appear on top, still under the alpha
        // composite.
        super.paint(g2);
        g2.setComposite(curcp);
    }

	protected void paintComponent(Graphics g) {
    	super.paintComponent(g);
	}
	
    /**
     * Positions children absolutely from their preferred sizes; the add and remove hooks do
     * nothing because the layout reaches the children through the fields directly.
     */
    class TitlebarLayout implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void layoutContainer(Container parent) {
            // With buttons 20 pixels wide on an 800-pixel bar, btnwidth is 60 and the buttons fill
            // x 740 to 800 at y 5.
            int btnwidth = minButton.getPreferredSize().width
                    + maxButton.getPreferredSize().width
                    + closeButton.getPreferredSize().width;

            int x = parent.getWidth() - btnwidth;
            int y = 5;
            minButton.setBounds(x, y, minButton.getPreferredSize().width,
                    minButton.getPreferredSize().height);
            x += minButton.getWidth();
            maxButton.setBounds(x, y, maxButton.getPreferredSize().width,
                    maxButton.getPreferredSize().height);
            x += maxButton.getWidth();
            closeButton.setBounds(x, y, closeButton.getPreferredSize().width,
                    closeButton.getPreferredSize().height);

            logoLabel.setBounds(0, 1, logoLabel.getPreferredSize().width,
                    logoLabel.getPreferredSize().height);

            y = 5;
            x = logoLabel.getPreferredSize().width + 2;
            titleLabel.setBounds(x, y, titleWidth, titleHeight);

            // Leaves 16 pixels between the menu bar and the buttons: with btnwidth 60 and a
            // preferred menu width of 200 on an 800-pixel bar, x is 524.
            x = parent.getSize().width - btnwidth - 16
                    - menuBar.getPreferredSize().width;
            menuBar.setBounds(x, y, menuWidth, menuHeight);
        }

        /**
         * Width follows the parent's current width, so only the height is fixed.
         */
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(parent.getWidth(), BARHEIGHT);
        }

        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(parent.getWidth(), BARHEIGHT);
        }

        public void removeLayoutComponent(Component comp) {
        }
    }

    /**
     * Either maximised bit counts, so a frame maximised in one direction only still shows the
     * maximised state.
     */
    public void windowStateChanged(WindowEvent e) {
        if ((e.getNewState() & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ)) != 0) {
            maxButton.setWindowmaxed(true);
        } else {
            maxButton.setWindowmaxed(false);
        }
    }


    class PopupMouseListener implements MouseListener {
        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        /**
         * Converts the press point into frame coordinates so the popup opens under the pointer;
         * the menu is told whether the frame is currently maximised.
         */
        public void mousePressed(MouseEvent e) {
            Point p = SwingUtilities.convertPoint((Component) e.getSource(),
                    e.getPoint(), frame);
            new MainpopupMenu(actionListener,
                    (frame.getExtendedState() & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ)) != 0)
                .show(frame, p.x, p.y);
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }
}
