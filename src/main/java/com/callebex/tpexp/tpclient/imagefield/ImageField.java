/*
 * A plain text field that draws an icon at its right edge and reacts when that icon is clicked.
 * The icon is read once from a classpath resource into a static image that every instance shares.
 * A right margin as wide as the icon plus the border's right inset keeps typed text from running
 * under it. The same icon rectangle is worked out in three places: painting, the click listener
 * and the toolkit-wide cursor listener. Those three calculations must stay in step. freeMemory
 * removes the toolkit listener that each constructor adds.
 */
package com.callebex.tpexp.tpclient.imagefield;

import com.callebex.np.gui.control.CPlainTextField;
import com.callebex.np.gui.skin.DefaultSkin;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.TextUI;

/**
 * 带图片的输入框.
 */
public class ImageField extends CPlainTextField implements AWTEventListener {
	
	private static final long serialVersionUID = 1L;

	public static BufferedImage image = null;

	/**
	 * Right inset of the look and feel's default text field border. It is used both to reserve
	 * margin and to place the icon, so the icon sits just inside the border.
	 */
	int borderRightInset = UIManager.getBorder("TextField.border").getBorderInsets(new JTextField()).right;
	
	static {
		// Runs once when the class loads. The constructors and paintComponent read the image's
		// width and height, so they rely on this load having succeeded.
		URL url = DefaultSkin.class.getResource("defaultskin/icons/hovsearch.png");
		try {
			image = ImageIO.read(url);
		} catch (IOException e) {
		}
	}
	
	

	public ImageField() {
		initComponent();
	}

	public ImageField(String text) {
		initComponent();
	}

	private void initComponent() {
		// Only the right margin is set. For example, a 16-pixel icon and a 4-pixel inset give 20
		// pixels where the text cannot go.
		setMargin(new Insets(0, 0, 0, borderRightInset + image.getWidth()));
		addMouseListener(new IconClickListener());
		// The listener is registered on the global toolkit, so it receives mouse events from every
		// component in the application. It stays registered until freeMemory is called.
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}
	
	public void freeMemory() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}

	public void updateUI() {
		super.updateUI();
		TextUI ui = getUI();
		System.out.println(ui);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Example: width 200, icon 16, inset 4 gives x = 180. Height 24 with a 16-pixel icon gives
		// y = 4, which centres the icon vertically.
		int x = this.getSize().width - image.getWidth() - borderRightInset;
		int y = (this.getHeight() - image.getHeight()) / 2;
		g.drawImage(image, x, y, this);
	}

	class IconClickListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			Point p = e.getPoint();
			Rectangle rect = new Rectangle(ImageField.this.getSize().width
					- image.getWidth() - borderRightInset, (ImageField.this
					.getHeight() - image.getHeight()) / 2, 
					image.getWidth(), image.getHeight());
			// The event is consumed only when the point falls inside the icon. Clicks elsewhere in
			// the field pass through untouched.
			if (rect.contains(p)) {
				JOptionPane.showMessageDialog(ImageField.this, "点击了小图标");
				e.consume();
			}
		}
	}

	public static void main(String[] args) {
		JOptionPane.showMessageDialog(null, new ImageField(), "", JOptionPane.PLAIN_MESSAGE);
	}

	public void eventDispatched(AWTEvent e) {
		// The toolkit delivers events for all components, so only mouse events whose source is
		// this field are handled. The point is then in this field's own coordinates, as the
		// rectangle is.
		if (e.getSource() == this && e instanceof MouseEvent) {
			Point p = ((MouseEvent)e).getPoint();
			Rectangle rect = new Rectangle(getSize().width	- image.getWidth() - borderRightInset, 
					(getHeight() - image.getHeight()) / 2, image.getWidth(), image.getHeight());
			if (rect.contains(p)) {
				// The default arrow shows over the icon and the text caret cursor everywhere else
				// in the field.
				setCursor(Cursor.getDefaultCursor());
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			}
		}
	}

}
