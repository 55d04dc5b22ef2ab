/*
 * Draws a title strip for a panel component: a label with the component's title and small buttons
 * that fire minimize and maximize events through that component. The constructor registers the bar
 * as the component's listener, and compEvent refreshes the label when the title changes. Painting
 * is done by the ComptitlebarUI that updateUI installs. The inner ComptitleLayout places the
 * children using the shared fontMetrics, buttonSize and barheight fields.
 */
package com.callebex.tpexp.tpclient.component;

import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.skin.SkinFactory;
import com.callebex.tpexp.tpclient.event.CompmaxEvent;
import com.callebex.tpexp.tpclient.event.CompminEvent;
import com.callebex.tpexp.tpclient.freepage.IComplistener;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.resource.IconsResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ComptitleBar extends JComponent implements IComplistener
{
	ComptitlebarUI uiDelegate;
	ISppaneComponent comp;
	private JLabel titleLabel;
	ComptitleLayout layout=null;
	FontMetrics fontMetrics;
	int barheight=26;
	JideButton minButton=null;
	JideButton maxButton=null;
	int buttonSize=12;
	public ComptitleBar(ISppaneComponent comp){
		this.comp=comp;
		comp.addComplistener(this); 
		// Installs the painting delegate before any children are added.
		updateUI();
		layout=new ComptitleLayout();
		setLayout(layout);
		titleLabel=new JLabel(comp.getTitle());
		Font font=new Font("宋体",Font.PLAIN,12);
		// The layout measures the label with these metrics, so they must come from the same font
		// the label uses.
		fontMetrics=Toolkit.getDefaultToolkit().getFontMetrics(font);
		titleLabel.setFont(font);
		add(titleLabel);
		Dimension size=new Dimension(buttonSize,buttonSize);
		minButton=new JideButton(new AbstractAction(){
			public void actionPerformed(ActionEvent ae) {
				compMin();
			}
		});
		minButton.setIcon(IconsResource.down);
		minButton.setPreferredSize(size);
		maxButton=new JideButton(new AbstractAction(){
			public void actionPerformed(ActionEvent ae) {
				compMax();
			}
		});
		maxButton.setIcon(SkinFactory.getDefault().getIcon("plusbox.png"));
		maxButton.setPreferredSize(size);
		add(maxButton);
	}
	
	protected void compMax() {
		CompmaxEvent event=new CompmaxEvent();
		// The component name goes with the event so its receivers can tell which component asked
		// to maximize.
		event.setParamvalue("元件名",comp.getCompname());
		comp.fireEvent(event);
	}
	
	protected void compMin() {
		CompminEvent event=new CompminEvent();
		event.setParamvalue("元件名",comp.getCompname());
		comp.fireEvent(event);
	}
	
	public void updateUI() {
		uiDelegate=new ComptitlebarUI();
		setUI(uiDelegate);
	}
	
	/**
	 * Only the title-change event is handled; every event gets 0 as the result.
	 */
	public int compEvent(CompEventDefine event) {
		if(event.getEventname().equals("元件标题变化")){
			titleLabel.setText(comp.getTitle());
		}
		return 0;
	}
	
	class ComptitleLayout implements LayoutManager{
		public void addLayoutComponent(String name, Component comp) {
		}

		public void layoutContainer(Container parent) {
			// The label gets exactly the string width and the font height, and is centred
			// vertically: with a 26 pixel bar and a 14 pixel font height, y is 6.
			int width = SwingUtilities.computeStringWidth(fontMetrics, titleLabel.getText());
			int x=10;
			int y=(parent.getHeight()-fontMetrics.getHeight())/2;
			titleLabel.setBounds(x, y, width, fontMetrics.getHeight());
			int vy=3;
			// Both buttons sit at the right edge with a 2 pixel margin: for a width of 200, the
			// first is at x 174 and the second at 186, ending at 198.
			int vx=parent.getWidth()-2-2*buttonSize;
			minButton.setBounds(vx,vy,buttonSize, buttonSize);
			vx+=buttonSize;
			maxButton.setBounds(vx,vy,buttonSize, buttonSize);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		public Dimension preferredLayoutSize(Container parent) {
			// Width follows the container's current width, so the bar never asks for more room;
			// only the height is fixed, by barheight.
			return new Dimension(parent.getWidth(),barheight);
		}

		public void removeLayoutComponent(Component comp) {
		}
		
	}
	public int getBarheight() {
		return barheight;
	}
	/**
	 * The new height is used the next time the layout is asked for its preferred size.
	 */
	public void setBarheight(int barheight) {
		this.barheight = barheight;
	}

}
