/*
 * Lays out, edits and runs a page whose area is a tree of SplitableRect nodes rooted at rootrect,
 * acting as the container's AWT layout manager and as its drop target. Layout sizes the root (or
 * only the maximized component's rect) to the container and lets the tree place the children.
 * Mouse listeners select rects and drag split bars, while drag-and-drop and createAddcomp put
 * components into empty rects or tab panes. Component events pass through ComponentEventRelay into
 * fireCompEvent, and toolbar commands pass through fireCommandEvent; both run a "前" check, the
 * event, a "后" check and then the manager listeners, stopping at the first non-zero result. The
 * container field is set only by layoutContainer, so refresh, propsChanged, removeComponent and
 * the whole-page splits need a layout pass to have run first.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.ComptitleBar;
import com.callebex.tpexp.tpclient.component.Emptycomp;
import com.callebex.tpexp.tpclient.component.TabpaneComp;
import com.callebex.tpexp.tpclient.event.AfterpageinitEvent;
import com.callebex.tpexp.tpclient.event.Checkevent;
import com.callebex.tpexp.tpclient.event.StopeditEvent;
import com.callebex.tpexp.tpclient.event.ToolbarcmdItem;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;
import com.callebex.tpexp.tpclient.method.ISpCompmanager;
import com.callebex.tpexp.tpclient.method.Stringparam;
import com.callebex.tpexp.tpclient.smart.controller.SmartBaseController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.apache.log4j.Category;

public class SpcompManager implements ISpCompmanager,java.awt.LayoutManager2,DropTargetListener{
	Category logger=Category.getInstance(SpcompManager.class);
	SplitableRect rootrect=null;
	/**
	 * Drag state: set by mousePressed on a split bar and cleared on release. The start rect and
	 * point are snapshots, so each drag step works from the total offset since the press rather
	 * than from the previous step.
	 */
	SelectedObject dragSelection=null;
	Rectangle dragStartRect=null;
	Point dragStartPoint=null;
	/**
	 * One relay per addComplistener call; findComplistener matches relays to components by
	 * identity.
	 */
	Vector<ComponentEventRelay> complisteners=new Vector<ComponentEventRelay>();
	Vector<CompmethodDefine> methods=new Vector<CompmethodDefine>();
	/**
	 * Keyed by component name and shared by acceptDrop and createAddcomp, so the instance built
	 * during drag feedback is the one that is later placed.
	 */
	HashMap<String,ISppaneComponent> compCache=new HashMap<String,ISppaneComponent>();
	ISplitbarselected splitbarListener;
	ICompselectListener compselectListener;
	ToolbarcmdItem rootCmditem=new ToolbarcmdItem();
	DesignableToolbar toolbar=null;
	Vector<ICompmanagerListener>compmanagerListeners=new Vector<ICompmanagerListener>();
	/**
	 * When true, split bars whose split is not moveable cannot be selected or dragged, and presses
	 * on edit components no longer select them.
	 */
	boolean runmode=false;
	/**
	 * Set by most operations that change the page; only setEditmodified clears it.
	 */
	boolean editmodified=false;
	/**
	 * Event name mapped to a registry of component name to handler methods; dispatchCompEvent
	 * reads it with both keys.
	 */
	HashMap<String,EventMethodRegistry> compeventMethods=new HashMap<String,EventMethodRegistry>();
	String pagename;
	/**
	 * Command name mapped to its registered methods; read by fireSaveevent and getMethodcommands.
	 */
	HashMap<String,Vector<CompmethodDefine>> commandMethods=new HashMap<String,Vector<CompmethodDefine>>();
	public SpcompManager(SplitableRect rootrect){
		this.rootrect=rootrect;
	}
	/**
	 * The constraint must be a SplitableRect, because the cast fails otherwise. Placement itself
	 * comes from the rect tree during layoutContainer; here the component only gets the shared
	 * selection mouse listener.
	 */
	public void addLayoutComponent(Component comp,Object constraints){
		SplitableRect rect=(SplitableRect)constraints;
		addEditcomplistener((JComponent)comp);
	}
	public float getLayoutAlignmentX(Container target){
		return rootrect.getLeft();
	}
	public float getLayoutAlignmentY(Container target){
		return rootrect.getTop();
	}
	public void invalidateLayout(Container target){
		
	}
	/**
	 * The container size minus the root's left and top margin on each side. For example, an
	 * 800x600 container with root left 10 and top 5 gives 780x590. preferredLayoutSize returns the
	 * same value.
	 */
	public Dimension maximumLayoutSize(Container target){
		int width=target.getSize().width;
		int height=target.getSize().height;
		int maxWidth=width-2*rootrect.getLeft();
		int maxHeight=height-2*rootrect.getTop();
		return new Dimension(maxWidth,maxHeight);
	}
	public void addLayoutComponent(String name,Component comp){
		 
	}
	/**
	 * Stays null until the first layoutContainer call; every method that touches it needs that
	 * call to have happened.
	 */
	Container container=null;
	SplitbarMouseListener splitbarMouseListener=null;
	/**
	 * Non-null while one component fills the whole page; both layoutContainer and paintSelectrect
	 * switch on it.
	 */
	ISppaneComponent maximizedComp=null;
	/**
	 * Records the parent for later refreshes and attaches the split bar listener only once,
	 * because without the null check every layout pass would add another listener pair.
	 */
	public void layoutContainer(Container parent){
		this.container=parent;
		if (splitbarMouseListener==null){
			splitbarMouseListener=new SplitbarMouseListener();
			parent.addMouseListener(splitbarMouseListener);
			parent.addMouseMotionListener(splitbarMouseListener);
		}
		if (this.maximizedComp!=null){
			// Only the width and height are used; the origin is forced to 0,0 because children are
			// placed in the parent's own coordinates.
			Rectangle rectangle=new Rectangle();
			parent.getBounds(rectangle);
			// While maximized, only the component's own rect is sized to the whole parent, so it
			// covers the page and the rest of the tree keeps its last layout.
			SplitableRect rect=rootrect.searchSplitablerectByname(maximizedComp.getCompname());
			rect.setBounds(0,0,rectangle.width,rectangle.height);
			rect.layoutContainer(parent);
		}
		else{
			Dimension size=parent.getSize();
			rootrect.setBounds(0,0,size.width,size.height);
			rootrect.layoutContainer(parent);

		}
		
	}
	public Dimension minimumLayoutSize(Container parent){
		return rootrect.getMinimumsize();
	}
	public Dimension preferredLayoutSize(Container parent){
		return maximumLayoutSize(parent);
	}
	public void removeLayoutComponent(Component comp){
		((JComponent)comp).removeMouseListener(compselectMouseListener);
	}
	
	public SplitableRect getRootrect() {
		return rootrect;
	}
	/**
	 * Needs container to be set by a prior layoutContainer call.
	 */
	void refresh(){
		this.layoutContainer(container);
		container.repaint();
	}
	void applyCursor(Cursor cursor){
		container.setCursor(cursor);
	}
	/**
	 * Attached to the container itself. rootrect.onMouseover hit-tests a point and reports
	 * TYPE_NOTHIT, TYPE_SPLITBAR or TYPE_RECT together with the rect that was hit.
	 */
	class SplitbarMouseListener extends MouseAdapter{
		/**
		 * In run mode, a rect whose split is not moveable cannot be selected by clicking.
		 */
		public void mouseClicked(MouseEvent e1){
			SelectedObject object=rootrect.onMouseover(e1.getPoint());
			if (object.selecttype!=SelectedObject.TYPE_NOTHIT){
				if (object.selectedrect.isSplitmoveable()==false && runmode==true){
					return;
				}
				rootrect.clearSelected();
				object.selectedrect.setSelected(true);
				refresh();
			}
		}
		/**
		 * The split bar listener is told about the press even when nothing was hit. Only a press
		 * on a split bar starts a drag, and in run mode only when that split is moveable.
		 */
		public void mousePressed(MouseEvent e1){
			SelectedObject object=rootrect.onMouseover(e1.getPoint());
			if (object.selecttype!=SelectedObject.TYPE_NOTHIT){
				rootrect.clearSelected();
				object.selectedrect.setSelected(true);
			}
			if (splitbarListener!=null){
				splitbarListener.onSelected(object.selectedrect);
			}
			if (object.selecttype==SelectedObject.TYPE_SPLITBAR){
				if (object.selectedrect.isSplitmoveable()==false && runmode==true){
					dragSelection=null;
					return;
				}
				dragSelection=object;
				dragStartRect=new Rectangle(object.selectedrect.getSplitbarrect());
				dragStartPoint=new Point(e1.getPoint());
			}
		}
		public void mouseReleased(MouseEvent e1){
			dragSelection=null;
		}
		/**
		 * Gives cursor feedback only while no drag is active. Direction 1 marks a bar that moves
		 * vertically, so it gets the north resize cursor; any other direction gets the east resize
		 * cursor.
		 */
		public void mouseMoved(MouseEvent e1){
			if (dragSelection==null){
				SelectedObject object=rootrect.onMouseover(e1.getPoint());
				if (object.selecttype==SelectedObject.TYPE_SPLITBAR){
					if (object.selectedrect.isSplitmoveable()==false && runmode==true){
						applyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return;
					}
					if (object.selectedrect.getSplitdirection()==1){
						applyCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					}
					else{
						applyCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					}
				}
				else{
					applyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}				
			}
		}
		/**
		 * The new split position is the bar's centre offset from the rect's top or left, clamped
		 * so that each side keeps at least the minimum split distance. Example for direction 1:
		 * rect top 100, height 400, min 50, bar at y 290 with height 10 gives centre 295; a drag
		 * of -200 gives 95, which is below 100+50 and is raised to 150; 500-150 is at least 50, so
		 * it stays; resetSplitpos gets 150-100=50.
		 */
		public void mouseDragged(MouseEvent e1){
			int dy,dx;
			int s;
			if (dragSelection==null){
				return;
			}
			if (dragSelection.selectedrect.getSplitdirection()==1){
				dy=e1.getPoint().y-dragStartPoint.y;
				s=dragStartRect.y+dragStartRect.height/2+dy;
				if (s-dragSelection.selectedrect.getTop()< dragSelection.selectedrect.getMinsplitdistance()){
					s=dragSelection.selectedrect.getTop()+dragSelection.selectedrect.getMinsplitdistance();
				}
				if (dragSelection.selectedrect.getTop()+dragSelection.selectedrect.getHeight()-s <dragSelection.selectedrect.getMinsplitdistance()){
					s=dragSelection.selectedrect.getTop()+dragSelection.selectedrect.getHeight()-dragSelection.selectedrect.getMinsplitdistance();
				}
				s=s-dragSelection.selectedrect.getTop();
				dragSelection.selectedrect.resetSplitpos(s);
				refresh();
				validateChildren();
				if (splitbarListener!=null){
					splitbarListener.onSelected(dragSelection.selectedrect);
				}				
			}
			else{
				dx=e1.getPoint().x-dragStartPoint.x;
				s=dragStartRect.x+dragStartRect.width/2+dx;
				if (s-dragSelection.selectedrect.getLeft()< dragSelection.selectedrect.getMinsplitdistance()){
					s=dragSelection.selectedrect.getLeft()+dragSelection.selectedrect.getMinsplitdistance();
				}
				if (dragSelection.selectedrect.getLeft()+dragSelection.selectedrect.getWidth()-s <dragSelection.selectedrect.getMinsplitdistance()){
					s=dragSelection.selectedrect.getLeft()+dragSelection.selectedrect.getWidth()-dragSelection.selectedrect.getMinsplitdistance();
				}
				s=s-dragSelection.selectedrect.getLeft();
				dragSelection.selectedrect.resetSplitpos(s);
				refresh();
				validateChildren();
				if (splitbarListener!=null){
					splitbarListener.onSelected(dragSelection.selectedrect);
				}				
			}
		}
		/**
		 * Revalidates only the edit components held directly by the two child rects, so their
		 * inner layout follows the new split; deeper nested rects are not visited here.
		 */
		private void validateChildren() {
			SplitableRect rect1=dragSelection.selectedrect.getChild(0);
			if (rect1!=null ){
				if (rect1.getComp()!=null){
					rect1.getComp().getEditcomp().validate();
				}
			}
			SplitableRect rect2=dragSelection.selectedrect.getChild(1);
			if (rect2!=null){
				if (rect2.getComp()!=null){
					rect2.getComp().getEditcomp().validate();
				}				
			}
		}
	}
	public void paintBar(Graphics2D g){
		rootrect.paintSplitbar(g);
	}
	/**
	 * While maximized, the maximized rect is marked selected on every paint and outlined in blue;
	 * otherwise the current selection, if any, is outlined.
	 */
	public void paintSelectrect(Graphics2D g){
		if (this.maximizedComp!=null){
			SplitableRect rect=rootrect.searchSplitablerectByname(maximizedComp.getCompname());
			rect.setSelected(true);
			g.setColor(Color.blue);
			g.drawRect(rect.getLeft(),rect.getTop(),rect.getWidth(),rect.getHeight());
		}
		else{
			SplitableRect selectedrect=this.getSelectedrect();
			if (selectedrect!=null){
				g.setColor(Color.blue);
				g.drawRect(selectedrect.getLeft(),selectedrect.getTop(),selectedrect.getWidth(),selectedrect.getHeight());
			}
		}
		
	}
	public SplitableRect getSelectedrect(){
		return rootrect.getSelectedrect();
	}
	public void clearSelected(){
		rootrect.clearSelected();
	}
	/**
	 * Selects the rect that holds comp and tells the split bar listener about that rect's parent
	 * split. For a "多标签页" pane, the component on the currently selected tab is reported instead of
	 * the pane. When no valid tab is selected, the pane itself is reported.
	 */
	public void onCompselected(JComponent comp){
		rootrect.clearSelected();
		SplitableRect rect=rootrect.selectComp(comp);
		if (rect==null) return;
		SplitableRect parent=rect.getParent();
		if (parent!=null){
			if (splitbarListener!=null){
				splitbarListener.onSelected(parent);
			}
		}
		ISppaneComponent comp1=rect.getComp();
		if (comp1!=null){
			if (comp1.getComptype().equals("多标签页")){
				JTabbedPane pane=(JTabbedPane)comp1.getEditcomp();
				int index=pane.getSelectedIndex();
				if (index>=0 && index<rect.getTabcomps().size()){
					ISppaneComponent childcomp=rect.getTabcomps().elementAt(index);
					if (compselectListener!=null){
						compselectListener.selectComp(childcomp);
						return;
					}
				}
			}
		}
		if (comp1!=null){
			if (compselectListener!=null){
				compselectListener.selectComp(comp1);
			}			
		}
	}
	/**
	 * dragEnter and dragOver both re-run acceptDrop, so the accept or reject state and the
	 * highlighted target follow the pointer.
	 */
	public void dragEnter(DropTargetDragEvent dtde){
		acceptDrop(dtde);
	}
	public void dragExit(DropTargetEvent dte){
	}
	public void dragOver(DropTargetDragEvent dtde){
		acceptDrop(dtde);
		
	}
	/**
	 * Only the first data flavor is checked: its presentable name must be "元件" and its data is the
	 * component name. A name already placed on the page is refused. If the data cannot be read,
	 * the method returns without accepting or rejecting.
	 */
	void acceptDrop(DropTargetDragEvent event){
		Transferable trans=event.getTransferable();
		DataFlavor dataflavors[]=trans.getTransferDataFlavors();
		DataFlavor dataflavor=dataflavors[0];
		if (!dataflavor.getHumanPresentableName().equals("元件")){
			event.rejectDrag();
			return;
		}
		String compname="";
		try{
			compname=(String)trans.getTransferData(dataflavor);
		}catch(Exception ee){
			ee.printStackTrace();
			return;
		}
		if (rootrect.searchCompbyname(compname)!=null){
			event.rejectDrag();
			return ;
		}
		// The component is built here only to learn its type for the placement rules below, and it
		// is cached for createAddcomp.
		ISppaneComponent comp=compCache.get(compname);
		if (comp==null){
			comp=CompFactory.createComp(compname);
			compCache.put(compname,comp);
		}
		SelectedObject object=rootrect.onMouseover(event.getLocation());
		if (object.selecttype!=SelectedObject.TYPE_RECT){
			event.rejectDrag();
			return;
		}
		// A tab pane target refuses another tab pane. A target holding an ordinary component takes
		// only a tab pane, which createAddcomp then wraps around the existing component.
		if (object.selectedrect.getComp()==null || object.selectedrect.getComp().getComptype().equals("")){
			// empty target rect accepts any component
		}
		else if (object.selectedrect.getComp().getComptype().equals("多标签页")){
			if (comp.getComptype().equals("多标签页")){
				event.rejectDrag();
				return;				
			}
		}
		else{
			if (!comp.getComptype().equals("多标签页")){
				event.rejectDrag();
				return;				
			}	
		}
		// On acceptance, the target rect becomes the only selection so the user sees where the
		// component will land.
		event.acceptDrag(DnDConstants.ACTION_COPY);
		clearSelected();
		object.selectedrect.setSelected(true);
		this.container.repaint();
	}
	protected void addEditcomplistener(JComponent editcomp ){
		editcomp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		editcomp.addMouseListener(compselectMouseListener);
	}

	/**
	 * Places compname into rect, creating the component if needed, and returns it; every failure
	 * path logs and returns null. editmodified is set before any check, so even a failed attempt
	 * marks the page as changed.
	 */
	public ISppaneComponent createAddcomp(String compname,SplitableRect rect){
		try{
			editmodified=true;
			ISppaneComponent comp=compCache.get(compname);
			// A cached "多标签页" gets a fresh name one above the highest numeric suffix among cached
			// tab pane names. For example, after drag feedback has cached "多标签页", a first drop
			// finds only that name (suffix 0) and creates "多标签页.1". Because the new name differs
			// from the dragged one, acceptDrop never finds it on the page, so several tab panes
			// can be added.
			if (compname.startsWith("多标签页") && comp!=null){
				Iterator iter=compCache.keySet().iterator();
				int index=0;
				while(iter.hasNext()){
					String name=(String)iter.next();
					if (name.startsWith("多标签页")){
						index=Math.max(index,parseTabIndex(name));
					}
				}
				index++;
				compname=compname+"."+String.valueOf(index);
				comp=CompFactory.createComp("多标签页");
				((TabpaneComp)comp).setCompname(compname);
				compCache.put(compname,comp);
			}
			if (comp==null){
				comp=CompFactory.createComp(compname);
				if (comp==null){
					logger.error("无法创建\""+compname+"\"");
					return null;
				}
				compCache.put(compname,comp);
			}
			JComponent editcomp=comp.getEditcomp();
			if (editcomp==null){
				logger.error("元件"+comp+"的编辑控件没有创建");
				return null;
			}
			// A target holding a tab pane gets the new component as a new tab. Tabbed components
			// get the shared selection listener and an event relay but no title bar.
			if (rect.getComp()!=null && rect.getComp().getComptype().equals("多标签页")){
				JTabbedPane pane=(JTabbedPane)rect.getComp().getEditcomp();
				pane.addTab(comp.getTitle(),editcomp);
				rect.addTabcomp(comp);
				this.addEditcomplistener(editcomp);
				addComplistener(comp);
				return comp;
			}
			else if (rect.getComp()!=null && comp.getComptype().equals("多标签页")){
				ISppaneComponent orgcomp=rect.getComp();
				JComponent orgCompeditcomp=orgcomp.getEditcomp();
				rect.setComp(comp);
				JTabbedPane pane=(JTabbedPane)comp.getEditcomp();
				pane.addTab(orgcomp.getTitle(),orgCompeditcomp);
				rect.addTabcomp(orgcomp);
				 
				this.container.remove(orgCompeditcomp);
				this.container.remove(orgcomp.getTitlebar());
				this.container.add(pane,rect);
				this.container.invalidate();
				this.container.validate();
				this.container.repaint();
				return comp;
			}
			else if (rect.getComp()!=null){
				logger.error("已有元件，不能重复加入");
				return null;
			}
			
			// Empty rect: the component gets a relay, a clickable title bar and a selection
			// listener. The title bar is not added to the container for tab panes. When no
			// container exists yet, the component is only recorded in the rect tree.
			rect.setComp(comp);
			addComplistener(comp);
			ComptitleBar titlebar=new ComptitleBar(comp);
			comp.setTitlebar(titlebar);
			titlebar.addMouseListener(new ComptitleClickListener(comp));
			if (!comp.getComptype().equals("多标签页") && this.container!=null){
				this.container.add(titlebar);
			}
			editcomp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			editcomp.addMouseListener(new CompselectMouseListener());
			// rect now holds comp, so this takes comp's own edit component out first, and the add
			// below places it exactly once with the rect as constraint.
			if (rect.getComp()!=null  && this.container!=null){
				this.container.remove(rect.getComp().getEditcomp());
			}
			if (this.container!=null){
				this.container.add(editcomp,rect);
			}
			if (this.runmode==true){
				rootrect.clearSelected();
			}
			if (this.container!=null){
				this.container.invalidate();
				this.container.validate();
				this.container.repaint();
			}
			return comp;
		}
		catch(Exception e){
			logger.error("error",e);
			return null;
		}
	}
	/**
	 * Returns the number after the last dot, or 0 when there is no dot or the text is not an
	 * integer. For example, "多标签页.7" gives 7 and "多标签页" gives 0.
	 */
	private int parseTabIndex(String name) {
		int pos=name.lastIndexOf(".");
		if (pos>=0){
			String s=name.substring(pos+1);
			int index=0;
			try{
				index=Integer.parseInt(s);
			}catch(Exception e){
				return index;
			}
			return index;
		}
		return 0;
	}
	/**
	 * Re-hit-tests the drop point and ignores drops that are not on a rect. The placement rules
	 * are applied again by createAddcomp, which returns null if the target cannot take the
	 * component.
	 */
	public void drop(DropTargetDropEvent dtde){
		SelectedObject object=rootrect.onMouseover(dtde.getLocation());
		if (object.selecttype!=SelectedObject.TYPE_RECT){
			return ;
		}
		
		Transferable trans=dtde.getTransferable();
		DataFlavor dataflavors[]=trans.getTransferDataFlavors();
		DataFlavor dataflavor=dataflavors[0];
		
		String compname="";
		try{
			compname=(String)trans.getTransferData(dataflavor);
		}catch(Exception e2){
			logger.error("Error",e2);
			return ;
		}
		ISppaneComponent comp=this.createAddcomp(compname,object.selectedrect);
	}
	/**
	 * Single shared instance, so removeLayoutComponent can detach it by reference.
	 */
	CompselectMouseListener compselectMouseListener=new CompselectMouseListener();
	/**
	 * Works in design mode only: a press selects the rect that holds the pressed edit component
	 * and relays out the page.
	 */
	class CompselectMouseListener extends MouseAdapter{
		public void mousePressed(MouseEvent e){
			if (runmode==true){
				return;
			}
			JComponent comp1=(JComponent)e.getSource();
			onCompselected(comp1);
			refresh();
		}
	}
	public void dropActionChanged(DropTargetDragEvent dtde){
	}
	/**
	 * On the selected rect, a "多标签页" that still has tabs loses only its currently selected tab and
	 * the matching tabcomps entry. The pane itself is removed only once it has no tabs left. Needs
	 * container to be set.
	 */
	public void removeComponent(){
		editmodified=true;
		SplitableRect selectedrect=getSelectedrect();
		if (selectedrect!=null && selectedrect.getComp()!=null){
			if (selectedrect.getComp().getComptype().equals("多标签页")){
				JTabbedPane pane=(JTabbedPane)selectedrect.getComp().getEditcomp();
				if (pane.getTabCount()>0){
					int index=pane.getSelectedIndex();
					pane.removeTabAt(index);
					selectedrect.removeTabcomp(index);
					return;
				}
			}
			container.remove(selectedrect.getComp().getEditcomp());
			container.remove(selectedrect.getComp().getTitlebar());
			selectedrect.removeComponent();
		}
	}
	/**
	 * Each call creates a relay that registers itself with comp. Nothing checks for an existing
	 * relay, so a second call for the same component adds a second one.
	 */
	public void addComplistener(ISppaneComponent comp){
		ComponentEventRelay relay=new ComponentEventRelay(comp);
		complisteners.add(relay);
	}
	public void removeComplistener(ISppaneComponent comp){
		ComponentEventRelay relay=findComplistener(comp);
		if (relay!=null){
			complisteners.remove(relay);
		}
	}
	ComponentEventRelay findComplistener(ISppaneComponent comp){
		Iterator iter=complisteners.iterator();
		while(iter.hasNext()){
			ComponentEventRelay lsn=(ComponentEventRelay)iter.next();
			if (lsn.component==comp){
				return lsn;
			}
		}
		return null;
	}
	/**
	 * Maximize and minimize requests, identified by event name and carrying the component name in
	 * "元件名", are handled by the manager directly and return 0. Every other event goes to
	 * fireCompEvent with this relay's component as the source.
	 */
	class ComponentEventRelay implements IComplistener{
		ISppaneComponent component;
		ComponentEventRelay(ISppaneComponent comp){
			component=comp;
			comp.addComplistener(this);
		}
		public int compEvent(CompEventDefine comMethodDefine){
			if (comMethodDefine.getEventname().equals("元件最大化")){
				String compname=comMethodDefine.getParamvalue("元件名");
				SpcompManager.this.compMax(compname);
				return 0;
			}
			else if (comMethodDefine.getEventname().equals("元件最小化")){
				String compname=comMethodDefine.getParamvalue("元件名");
				SpcompManager.this.compMin(compname);
				return 0;
			}
			return SpcompManager.this.fireCompEvent(component,comMethodDefine);
		}
	}
	/**
	 * The cursor events are handled here and return 0. Any other event X runs as "X前", then X,
	 * then "X后", each with X's parameters, and then the manager listeners. The first non-zero
	 * result stops the chain and is returned, so a "前" handler can stop the event itself from
	 * running.
	 */
	public int fireCompEvent(ISppaneComponent sourcecomp,CompEventDefine compevent){
		if (compevent.getEventname().equals("设置等待光标")){
			this.setWaitcursor();
			return 0;
		}
		else if (compevent.getEventname().equals("设置普通光标")){
			this.setDefaultcursor();
			return 0;
		}
		int ret=0;
		
		CompEventDefine checkevent=new Checkevent(compevent.getEventname()+"前");
		checkevent.setParams(compevent.getParams());
		ret=dispatchCompEvent(sourcecomp, checkevent);
		if (ret!=0) return ret;
		
		ret=dispatchCompEvent(sourcecomp, compevent);
		if (ret!=0) return ret;
		
		checkevent=new Checkevent(compevent.getEventname()+"后");
		checkevent.setParams(compevent.getParams());
		ret=dispatchCompEvent(sourcecomp, checkevent);
		if (ret!=0) return ret;
		
		
		ret=fireCompmanagerEvent(sourcecomp,compevent);
		if (ret!=0) return ret;
		return 0;
	}
	/**
	 * Sends the stop-edit event to every method in the methods list, in list order and whether
	 * registered or not, with an Emptycomp as source. It stops at the first non-zero result.
	 */
	public int fireStopeditevent(){
		CompEventDefine compevent=new StopeditEvent();
		Iterator iter=methods.iterator();
		while(iter.hasNext()){
			CompmethodDefine define=(CompmethodDefine)iter.next();
			int ret=define.onCompevent(new Emptycomp(),compevent);
			if (ret!=0) return ret;
		}
		return 0;
	}
	/**
	 * Looks up handlers by event name and then by the source component's name. A missing registry
	 * or an unregistered name returns 0, meaning there is nothing to stop the chain.
	 */
	int dispatchCompEvent(ISppaneComponent comp, CompEventDefine compevent) {
		EventMethodRegistry registry=compeventMethods.get(compevent.getEventname());
		if (registry!=null){
			Vector vec=registry.findMethods(comp.getCompname());
			if (vec==null) return 0;
			Iterator iter=vec.iterator();
			while(iter.hasNext()){
				CompmethodDefine method=(CompmethodDefine)iter.next();
				int ret=method.onCompevent(comp, compevent);
				if (ret!=0) return ret;
			}
		}
		return 0;
	}
	public ISppaneComponent getComp(String compname){
		return rootrect.searchCompbyname(compname);
	}
	
	
	public Vector<CompmethodDefine> getMethods() {
		return methods;
	}
	/**
	 * Linear search that returns the first method whose name matches, or null.
	 */
	public CompmethodDefine getMethod(String methodname){
		Iterator iter=methods.iterator();
		while(iter.hasNext()){
			CompmethodDefine method=(CompmethodDefine)iter.next();
			if (method.getMethodname().equals(methodname)){
				return method;
			}
		}
		return null;
	}
	/**
	 * The method is appended and then handed this manager through installMethod.
	 */
	public void addMethod(CompmethodDefine m){
		this.editmodified=true;
		methods.add(m);
		m.installMethod(this);
	}
	public Vector<ISppaneComponent> getComps(){
		Vector<ISppaneComponent> comps=new Vector<ISppaneComponent>();
		rootrect.allComps(comps);
		return comps;
	}
	public void setSplitbarlistener(ISplitbarselected splitbarlistener) {
		this.splitbarListener = splitbarlistener;
	}
	/**
	 * Marks the page changed and relays it out; needs container to be set.
	 */
	public void propsChanged() {
		this.editmodified=true;
		container.invalidate();
		container.validate();
		container.repaint();
	}
	/**
	 * Inserts from the root's children at level 0 and then rebuilds the buttons. It needs a
	 * toolbar set through setDesignabletoolbar first.
	 */
	public void addToolbarcmdItem(ToolbarcmdItem item){
		editmodified=true;
		insertToolbarItem(item,this.rootCmditem.getChildren(),0);
		this.toolbar.placeButton(this);
	}
	/**
	 * Codes are dotted paths. At each level, the prefix of level+1 segments either equals the full
	 * code, in which case the item belongs here, or names a child to descend into. For example,
	 * code "2.3" at level 0 has prefix "2", so it recurses into child "2"; at level 1 the prefix
	 * "2.3" equals the code, so it is inserted among that child's children. With no matching
	 * child, it is appended at the current level.
	 */
	private void insertToolbarItem(ToolbarcmdItem item,Vector children,int level){
		editmodified=true;
		String parentcode=SpcompManager.getParentcode(item.getCode(),level);
		if (parentcode.equals(item.getCode())){
			Iterator iter=children.iterator();
			// A sibling with the same title takes the item's command as an extra command instead
			// of gaining a duplicate. Separator entries titled "分割条" are never merged into.
			while(iter.hasNext()){
				ToolbarcmdItem ins=(ToolbarcmdItem)iter.next();
				if (ins.getTitle().equals("分割条")){
					continue;
				}
				if (ins.getTitle().equals(item.getTitle())){
					ins.addOthercommand(item.getCommand(),item.getTargetmethodname());
					return;
				}
			}
			children.add(item);
			return;
		}
		Iterator iter=children.iterator();
		boolean isinsert=false;
		while(iter.hasNext()){
			ToolbarcmdItem parent=(ToolbarcmdItem)iter.next();
			if (parent.getCode().equals(parentcode)){
				insertToolbarItem(item,parent.getChildren(),level+1);
				isinsert=true;
				break;
			}
		}
		if (isinsert==false){
			children.add(item);
		}
	}
	public ToolbarcmdItem getRootcmditem() {
		return rootCmditem;
	}
	public void clearToolbar() {
		this.editmodified=true;
		this.rootCmditem.removeAllchild();
	}
	public void setDesignabletoolbar(DesignableToolbar designabletoolbar) {
		this.editmodified=true;
		this.toolbar = designabletoolbar;
	}
	public void setRootrect(SplitableRect rootrect) {
		this.rootrect = rootrect;
	}
	public void setRootcmditem(ToolbarcmdItem rootcmditem) {
		this.rootCmditem = rootcmditem;
	}
	/**
	 * Replaces the list outright and hands the manager to every method in it.
	 */
	public void setMethods(Vector<CompmethodDefine> methods) {
		this.editmodified=true;
		this.methods = methods;
		Iterator iter=methods.iterator();
		while(iter.hasNext()){
			CompmethodDefine method=(CompmethodDefine)iter.next();
			method.installMethod(this);
		}
	}
	public void recreateToolbar(){
		editmodified=true;
		toolbar.placeButton(this);
	}
	/**
	 * An action starting with "命令:发送请求" becomes that event, with parameter "事件名" set to the
	 * trimmed text after the prefix and one separator character. For example, "命令:发送请求 abc" gives
	 * "abc". When the action is just the prefix, the parameter stays unset. Any other action
	 * becomes a check event named by the action.
	 */
	public int onToolbarcommand(String title,String action,String targetmethodname) {
		CompEventDefine compevent=null;
		if (action.startsWith("命令:发送请求")){
			Checkevent event=new Checkevent("命令:发送请求");
			event.addParam(new Stringparam("事件名"));
			int pos="命令:发送请求".length();
			if (action.length()>pos){
				event.setParamvalue("事件名", action.substring(pos+1).trim());
			}
			compevent=event;
		}
		else{
			compevent=new Checkevent(action);
		}
		return fireCommandEvent(compevent,targetmethodname);
	}
	/**
	 * A non-empty target name must resolve, or -1 is returned. The save command first runs the
	 * stop-edit event. The first non-zero result anywhere in the chain is returned.
	 */
	public int fireCommandEvent(CompEventDefine compevent,String targetmethodname){
		String action=compevent.getEventname();
		CompmethodDefine targetmethod=null;
		if (targetmethodname!=null && targetmethodname.length()>0){
			targetmethod=this.getMethod(targetmethodname);
			if (targetmethod==null){
				logger.error("找不到方法"+targetmethodname);
				return -1;
			}
		}
		if (compevent.getEventname().equals("命令:保存")){
			int ret=this.fireStopeditevent();
			if (ret!=0) return ret;
		}
		CompEventDefine beforeevent=new Checkevent(compevent.getEventname()+"前");
		beforeevent.setParams(compevent.getParams());
		CompEventDefine afterevent=new Checkevent(compevent.getEventname()+"后");
		afterevent.setParams(compevent.getParams());
		int ret=-1;
		// With no target, "前", the event and "后" go to handlers registered for the Emptycomp
		// source only, and the manager listeners are not called.
		if (targetmethod==null){
			ret=dispatchCompEvent(new Emptycomp(), beforeevent);
			if (ret!=0) return ret;
			ret=dispatchCompEvent(new Emptycomp(), compevent);
			if (ret!=0) return ret;
			ret=dispatchCompEvent(new Emptycomp(), afterevent);
			if (ret!=0) return ret;
			return 0;
		}
		else{
			Iterator iter=targetmethod.getRelatecomps().iterator();
			while(iter.hasNext()){
				ISppaneComponent comp=(ISppaneComponent)iter.next();
				ret=dispatchCompEvent(comp,beforeevent);
				if (ret!=0) return ret;
			}
			ret=targetmethod.onCompevent(new Emptycomp(), compevent);
			if (ret!=0) return ret;
			iter=targetmethod.getRelatecomps().iterator();
			while(iter.hasNext()){
				ISppaneComponent comp=(ISppaneComponent)iter.next();
				ret=dispatchCompEvent(comp, afterevent);
				if (ret!=0) return ret;
			}
			ret=fireCompmanagerEvent(new Emptycomp(), compevent);
			if (ret!=0) return ret;
			return 0;
		}
	}
	/**
	 * Runs the page-init event through fireCompEvent, so its "前" and "后" handlers and the manager
	 * listeners are called as well.
	 */
	public int afterInit() {
		CompEventDefine compevent=new AfterpageinitEvent();
		return fireCompEvent(new Emptycomp(),compevent);
	}
	/**
	 * Removes only the first method with a matching name. The break right after the removal keeps
	 * the iterator from advancing over a list it has just changed.
	 */
	public void deleteMethod(String methodname) {
		editmodified=true;
		Iterator iter=this.methods.iterator();
		while(iter.hasNext()){
			CompmethodDefine define=(CompmethodDefine)iter.next();
			if (methodname.equals(define.getMethodname())){
				methods.remove(define);
				break;
			}
		}
	}
	/**
	 * The cursor changes only when the laid-out container is a SplitablePane; otherwise the call
	 * does nothing.
	 */
	public void setDefaultcursor(){
		if (container instanceof SplitablePane){
			((SplitablePane)container).setDefaultcursor();
		}
	}
	public void setWaitcursor(){
		if (container instanceof SplitablePane){
			((SplitablePane)container).setWaitcursor();
		}
	}
	public ICompselectListener getCompselectlistener() {
		return compselectListener;
	}
	public void setCompselectlistener(ICompselectListener compselectlistener) {
		this.compselectListener = compselectlistener;
	}
	/**
	 * Splits code on dots, keeping empty segments and adding one for a trailing dot, then rejoins
	 * the first level+1 segments. For example, ("1.2.3",0) gives "1", ("1.2.3",1) gives "1.2", and
	 * ("1.2",5) gives "1.2".
	 */
	public static String getParentcode(String code,int level) {
		Vector<String> vec=new Vector<String>();
		StringBuffer buf=new StringBuffer();
		for (int i=0;i<code.length();i++){
			char ch=code.charAt(i);
			if (ch=='.'){
				vec.add(buf.toString());
				buf.delete(0,buf.length());
			}
			else{
				buf.append(ch);
			}
		}
		if (buf.length()>0){
			vec.add(buf.toString());
		}
		if (code.endsWith(".")){
			vec.add("");
		}
		buf.delete(0,buf.length());
		int index=0;
		Iterator iter=vec.iterator();
		while(iter.hasNext()){
			String s=(String)iter.next();
			if (buf.length()>0) buf.append(".");
			buf.append(s);
			 index++;
			 if (index>level) break;
		}
		return buf.toString();
	}
	/**
	 * Fires the close command with no target method, so handlers registered for the Emptycomp
	 * source can refuse by returning non-zero. Only on 0 is the controller closed and its
	 * reference dropped.
	 */
	public int closeWindow() {
		int ret=fireCommandEvent(new CompEventDefine("命令:关闭"),"");
		if (ret==0){
			if (smartcontroller!=null){
				smartcontroller.closeWindow();
			}
			smartcontroller=null;
		}
		return ret;
	}
	public boolean isRunmode() {
		return runmode;
	}
	public void setRunmode(boolean runmode) {
		this.runmode = runmode;
	}
	public void addListener(ICompmanagerListener l){
		this.compmanagerListeners.add(l);
	}
	/**
	 * Listeners are called in the order they were added; the first non-zero result stops the loop
	 * and is returned.
	 */
	protected int fireCompmanagerEvent(ISppaneComponent comp,CompEventDefine compevent){
		Iterator iter=this.compmanagerListeners.iterator();
		while(iter.hasNext()){
			ICompmanagerListener l=(ICompmanagerListener)iter.next();
			int ret=l.onEvent(comp, compevent);
			if (ret!=0) return ret;
		}
		return 0;
	}
	/**
	 * Per-event store of component name to handler methods. Registering a method that is already
	 * in a component's list, by equals, is ignored.
	 */
	class EventMethodRegistry{
		HashMap<String,Vector<CompmethodDefine>> methodsByComp=new HashMap<String,Vector<CompmethodDefine>>();
		public void registerMethod(String compname,CompmethodDefine methoddefine){
			Vector<CompmethodDefine> listeners=methodsByComp.get(compname);
			if (listeners==null){
				listeners=new Vector<CompmethodDefine>();
				methodsByComp.put(compname,listeners);
			}
			if (listeners.contains(methoddefine)) return;
			listeners.add(methoddefine);
			
		}
		public Vector<CompmethodDefine> findMethods(String compname){
			return methodsByComp.get(compname);
		}
	}
	/**
	 * Creates the registry for an event name the first time that name is used.
	 */
	public void installCompeventListener(String eventname,String compname,CompmethodDefine method){
		EventMethodRegistry registry=compeventMethods.get(eventname);
		if (registry==null){
			registry=new EventMethodRegistry();
			compeventMethods.put(eventname,registry);
		}
		registry.registerMethod(compname,method);
	}
	/**
	 * Reverse lookup that adds one row for each component and event pair under which this exact
	 * method instance, compared by identity, is registered.
	 */
	public DBTableModel getMethodeventlist(CompmethodDefine method){
		Vector<DBColumnDisplayInfo> columns=new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo column=new DBColumnDisplayInfo("compname","varchar","元件");
		column.setTablecolumnwidth(200);
		columns.add(column);
		column=new DBColumnDisplayInfo("event","varchar","事件");
		column.setTablecolumnwidth(100);
		columns.add(column);
		DBTableModel model=new DBTableModel(columns);
		Iterator iter=this.compeventMethods.keySet().iterator();
		while(iter.hasNext()){
			String event=(String)iter.next();
			EventMethodRegistry registy=compeventMethods.get(event);
			Iterator iter2=registy.methodsByComp.keySet().iterator();
			while(iter2.hasNext()){
				String compname=(String)iter2.next();
				Vector<CompmethodDefine> methods=registy.methodsByComp.get(compname);
				Iterator iter3=methods.iterator();
				while(iter3.hasNext()){
					CompmethodDefine methodDefine=(CompmethodDefine)iter3.next();
					if (methodDefine==method){
						int n=model.getRowCount();
						model.appendRow();
						model.setItemValue(n,"compname",compname);
						model.setItemValue(n,"event",event);
					}
				}
			}
		}
		return model;
	}
	/**
	 * Empties the root in place, so the same root object stays and is left unsplit.
	 * compmanagerListeners, commandMethods, maximizedComp and the container's children are left as
	 * they are.
	 */
	public void clearAll() {
		rootrect.setComp(null);
		rootrect.children[0]=null;
		rootrect.children[1]=null;
		rootrect.setSplited(false);
		complisteners.clear();
		methods.clear();
		rootCmditem.getChildren().clear();
		compeventMethods.clear();
		compCache.clear();
	}
	public boolean isEditmodified() {
		return editmodified;
	}

	public void setEditmodified(boolean editmodified) {
		this.editmodified = editmodified;
	}
	/**
	 * Clicking a title bar selects its component the same way as pressing the edit component, but
	 * with no run mode check.
	 */
	class ComptitleClickListener extends MouseAdapter{
		ISppaneComponent component;
		public ComptitleClickListener(ISppaneComponent comp){
			this.component=comp;
		}
		public void mouseClicked(MouseEvent e){
			onCompselected(component.getEditcomp());
			container.repaint();
		}
	}
	public String getPagename() {
		return pagename;
	}
	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
	/**
	 * Puts a new root above the current tree. The old tree becomes child 1, so the new empty area
	 * is child 0 on the left; the parent link is set so upward lookups such as getParent in
	 * onCompselected keep working. Needs container to be set.
	 */
	public void splitWholepageLeftempty(){
		SplitableRect newrootrect=new SplitableRect();
		newrootrect.doSplit(0,1,100.0);
		newrootrect.children[1]=rootrect;
		newrootrect.children[1].setParent(newrootrect);
		rootrect=newrootrect;
		container.invalidate();
		container.validate();
		container.repaint();
		this.setEditmodified(true);
	}
	/**
	 * Same as the left case, but the old tree becomes child 0, leaving the empty area on the
	 * right.
	 */
	public void splitWholepageRightempty(){
		SplitableRect newrootrect=new SplitableRect();
		newrootrect.doSplit(0,2,100.0);
		newrootrect.children[0]=rootrect;
		newrootrect.children[0].setParent(newrootrect);
		rootrect=newrootrect;
		container.invalidate();
		container.validate();
		container.repaint();
		this.setEditmodified(true);
	}
	/**
	 * Same wrapping with direction 1; the old tree becomes child 1, leaving the empty area on top.
	 */
	public void splitWholepageTopempty(){
		SplitableRect newrootrect=new SplitableRect();
		newrootrect.doSplit(1,1,100.0);
		newrootrect.children[1]=rootrect;
		newrootrect.children[1].setParent(newrootrect);
		rootrect=newrootrect;
		container.invalidate();
		container.validate();
		container.repaint();
		this.setEditmodified(true);
	}
	/**
	 * Direction 1 with the old tree as child 0, leaving the empty area at the bottom.
	 */
	public void splitWholepageBottomempty(){
		SplitableRect newrootrect=new SplitableRect();
		newrootrect.doSplit(1,2,100.0);
		newrootrect.children[0]=rootrect;
		newrootrect.children[0].setParent(newrootrect);
		rootrect=newrootrect;
		container.invalidate();
		container.validate();
		container.repaint();
		this.setEditmodified(true);
	}
	/**
	 * Adds method under command, creating the list on first use; a method already in the list, by
	 * equals, is not added twice.
	 */
	public void registryCommandmethod(String command,CompmethodDefine method){
		Vector<CompmethodDefine> vtMethods=this.commandMethods.get(command);
		if (vtMethods==null){
			vtMethods=new Vector<CompmethodDefine>();
			commandMethods.put(command, vtMethods);
		}
		if (!vtMethods.contains(method)){
			vtMethods.add(method);
		}
	}
	/**
	 * Reverse lookup: one row for each command under which this exact method instance, compared by
	 * identity, is registered.
	 */
	public DBTableModel getMethodcommands(CompmethodDefine method){
		Vector<DBColumnDisplayInfo> columns=new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo column=new DBColumnDisplayInfo("command","varchar","命令");
		columns.add(column);
		DBTableModel model=new DBTableModel(columns);
		Iterator iterator=commandMethods.keySet().iterator();
		while(iterator.hasNext()){
			String command=(String)iterator.next();
			Vector<CompmethodDefine> vt=commandMethods.get(command);
			Iterator iterator2=vt.iterator();
			while (iterator2.hasNext()){
				CompmethodDefine mth_def=(CompmethodDefine)iterator2.next();
				if (mth_def==method){
					int index=model.getRowCount();
					model.appendRow();
					model.setItemValue(index, "command", command);
				}
			}
		}
		return model;
	}
	/**
	 * Each method registered for "命令:保存" gets a full fireCommandEvent with itself as the target,
	 * so every one repeats the stop-edit step and its own "前"/"后" chain. It returns 0 when none
	 * are registered and stops at the first non-zero result.
	 */
	public int fireSaveevent(){
		Vector<CompmethodDefine> saveMethods=commandMethods.get("命令:保存");
		if (saveMethods==null) return 0;
		CompEventDefine compevent=new CompEventDefine("命令:保存");
		Iterator iterator=saveMethods.iterator();
		while (iterator.hasNext()){
			CompmethodDefine method=(CompmethodDefine)iterator.next();
			int ret=this.fireCommandEvent(compevent, method.getMethodname());
			if (ret!=0) return ret;
		}
		return 0;
	}
	/**
	 * Toggles maximization. With nothing maximized, the edit component is moved to z-order 0,
	 * which AWT paints on top, and the tree is hidden while this component stays visible.
	 * Otherwise maximization ends whatever name is passed, as long as that name is found on the
	 * page. The edit component must already have a parent.
	 */
	public void compMax(String compname) {
		ISppaneComponent comp=rootrect.searchCompbyname(compname);
		if (comp==null) return;
		JComponent editcomp=comp.getEditcomp();
		if (this.maximizedComp==null){
			editcomp.getParent().setComponentZOrder(editcomp,0);
			this.maximizedComp=comp;
			this.rootrect.setVisible(false);
			this.maximizedComp.setVisible(true);
			this.rootrect.selectComp(editcomp);
		}
		else{
			// position 3 does not exist when the page holds fewer than four components
			editcomp.getParent().setComponentZOrder(editcomp, Math.min(3, editcomp.getParent().getComponentCount() - 1));
			this.maximizedComp=null;
			this.rootrect.setVisible(true);
		}
		if (container!=null){
			container.invalidate();
			container.validate();
			container.repaint();
		}
	}
	public void compMin(String compname) {
		ISppaneComponent comp=rootrect.searchCompbyname(compname);
		if (comp==null) return;
		
	}
	public DesignableToolbar getDesignabletoolbar() {
		return toolbar;
	}
	/**
	 * Closed and cleared by closeWindow once the close command is not refused.
	 */
	protected SmartBaseController smartcontroller=null;
	public SmartBaseController getSmartcontroller() {
		return smartcontroller;
	}
	public void setSmartcontroller(SmartBaseController smartcontroller) {
		this.smartcontroller = smartcontroller;
	}
	
}
