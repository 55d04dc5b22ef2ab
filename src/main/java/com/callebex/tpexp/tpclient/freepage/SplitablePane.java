/*
 * A panel laid out by an SpcompManager over a tree of SplitableRect regions. The same manager is
 * the drop target for dragged components and paints split bars and the selection over the
 * children. The constructor splits a root region into two children, each holding a hint label.
 * addSplit and delSplit act on the region the manager reports as selected, then clear the
 * selection and relayout.
 */
package com.callebex.tpexp.tpclient.freepage;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 可分割的控制区域
 */
public class SplitablePane extends JPanel
{
	protected SpcompManager compmanager;
	public SplitablePane()
	{
		// 定义根分区
		SplitableRect rootrect =new SplitableRect();
		// 初始化布局管理器
		this.compmanager =new SpcompManager(rootrect);
		this.setLayout(compmanager);
		// A DropTarget attaches itself to the component it is built for, so the local variable is
		// not needed afterwards.
		DropTarget dt =new DropTarget(this,DnDConstants.ACTION_COPY_OR_MOVE,compmanager); 
		// 根分区分为两部分，各放一个提示标签
		rootrect.doSplit(0,1,100.0);
		// The child regions act as layout constraints, telling the manager which region each label
		// occupies.
		this.add(new JLabel("请将左边的表格中的元件拖拽到这里"),rootrect.getChild(0));
		this.add(new JLabel("请将左边的表格中的元件拖拽到这里"),rootrect.getChild(1));
		
	}
	public void paint(Graphics g)
	{
		// Bars and selection are drawn after super.paint, so they appear on top of the child
		// components.
		super.paint(g);
		compmanager.paintBar((Graphics2D)g);
		compmanager.paintSelectrect((Graphics2D)g);
	}
	public Dimension getPreferredSize()
	{
		return new Dimension(640,480);
	}
	
	public void addSplit()
	{
		// The page is marked modified before any check, even when nothing is selected or the
		// dialog is cancelled.
		compmanager.setEditmodified(true);
		SplitableRect rect = compmanager.getSelectedrect();
		if(rect==null)
		{
			JOptionPane.showMessageDialog(null,"用鼠标点击选择要分割的区域","提示",JOptionPane.WARNING_MESSAGE);
			return;
		}
		InputsplitDlg dlg = new InputsplitDlg();
		dlg.pack();
		dlg.setVisible(true);
		if(!dlg.isOk())
			return;
		// Direction 0 stays 0, and any other value becomes 1.
		int dir=0;
		if(dlg.getSplitdirection()==0)
			dir =0;
		else
			dir =1;
		// Types 0 and 1 pass through, and any other value becomes 2; for example, splittype 5
		// splits with type 2.
		int type =0;
		if(dlg.getSplittype()==0)
			type =0;
		else if(dlg.getSplittype()==1)
			type =1;
		else
			type =2;
		rect.doSplit(dir,type,dlg.getSplitpos());
		compmanager.clearSelected();
		this.invalidate();this.validate();this.repaint();
	}
	public void delSplit()
	{
		compmanager.setEditmodified(true);
		SplitableRect rect = compmanager.getSelectedrect();
		if(rect==null)
		{
			JOptionPane.showMessageDialog(null,"用鼠标点击选择要取消分割的区域","提示",JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The root has no parent, so for it nothing is removed beyond marking the page modified.
		if(rect.getParent()!=null)
		{
			rect.getParent().removeSplit(rect);
			if(rect.getComp()!=null)
			{
				// The removed region's edit component is taken out of this panel as well.
				this.remove(rect.getComp().getEditcomp());
			}
			compmanager.clearSelected();
			this.invalidate();this.validate();this.repaint();
		}
	}
	public void removeComponent()
	{
		compmanager.removeComponent();
		this.repaint();
	}
	
	public void splitWholepageLeftempty()
	{
		compmanager.splitWholepageLeftempty();
	}
	
	public void splitWholepageRightempty()
	{
		compmanager.splitWholepageRightempty();
	}	
	
	public void splitWholepageTopempty()
	{
		compmanager.splitWholepageTopempty();
	}
	
	public void splitWholepageBottomempty()
	{
		compmanager.splitWholepageBottomempty();
	}	
	
	public SpcompManager getCompmanager()
	{
		return compmanager;
	}
	/**
	 * Replacing the manager also resets the layout and the drop target.
	 */
	public void setCompmanager(SpcompManager compmanager)
	{
		this.compmanager=compmanager;
		this.setLayout(compmanager);
		new DropTarget(this,DnDConstants.ACTION_COPY_OR_MOVE,compmanager);
	}
	public int afterInit()
	{
		return compmanager.afterInit();
	}
	/**
	 * Built with this panel as its container, so cursor changes cover the whole pane and its
	 * children.
	 */
	SetcursorHelper cursorHelper =new SetcursorHelper(this);
	
	public void setWaitcursor()
	{
		cursorHelper.setWaitcursor();
	}
	
	public void setDefaultcursor()
	{
		cursorHelper.setDefaultcursor();
	}	
}
