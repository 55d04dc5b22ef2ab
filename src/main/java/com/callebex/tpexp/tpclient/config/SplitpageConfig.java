/*
 * Serializes a split-pane page layout to one line of JSON and rebuilds the layout from that JSON.
 * Saving flattens the binary tree of split regions into a pre-order list of SaveableRect values.
 * It also turns each registered component method into a Savemethod with its parameters and records
 * the root toolbar command item, then Gson writes the whole object. Loading parses the JSON back
 * into a SplitpageConfig and clears the pane. It then rebuilds the region tree from the front of
 * the list in the same pre-order, re-adds each region's edit component, and restores the command
 * item and methods into the pane's component manager.
 */
package com.callebex.tpexp.tpclient.config;

import com.google.gson.Gson;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.tpexp.tpclient.event.ToolbarcmdItem;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;
import com.callebex.tpexp.tpclient.freepage.SplitablePane;
import com.callebex.tpexp.tpclient.freepage.SplitableRect;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;
import com.callebex.tpexp.tpclient.method.CompmethodParam;
import com.callebex.tpexp.tpclient.page.Pagedefine;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * 分屏页面定义文件存取器
 *
 *
 */
public class SplitpageConfig {

	/**
	 * 页面属性
	 */
	protected Savepage savepage;
	
	/**
	 * 可保存的区域结构定义
	 */
	protected Vector<SaveableRect> saverects = new Vector<SaveableRect>();
	
	/**
	 * 可保存的方法列表
	 */
	protected Vector<Savemethod> savemethods = null; 
	
	/**
	 * 菜单
	 */
	protected ToolbarcmdItem rootcmditem  = null;
	
	/**
	 * Being static, the logger is left out of the JSON that Gson writes for this object.
	 */
	static Category logger = Category.getInstance(SplitpageConfig.class);
	/**
	 * 保存页面定义
	 * @param page
	 * @param out
	 */
	public void  savePage(Pagedefine page,PrintWriter out ){
		// A null or empty page name stops the save with an error dialog, and nothing is written to
		// out.
		if(page.getPagename() == null || page.getPagename().length()==0){
			CMessageDialog.errorMessage("提示", "请先输入页面名称");
			return ;
		}
		SplitablePane splitpane= page.getSplitpane();
		Gson gson = new Gson();
		//page的属性
		fillSavepage(page);
		
		//收集区域
		
		SpcompManager compmanager = splitpane.getCompmanager();
		SplitableRect rootrect = null;
		// Appends to saverects, the list Gson later writes; the root always lands first because
		// collection is pre-order.
		collectRects(compmanager.getRootrect(),saverects);
		
		
		//收集方法
		savemethods = new Vector<Savemethod>();
		// Each registered method is flattened with its parameters and trigger event; savemethods
		// is rebuilt on every call.
		for(CompmethodDefine define :compmanager.getMethods()){
			Savemethod savemethod = toSavemethod(define);
			savemethods.add(savemethod);
		}
		rootcmditem = compmanager.getRootcmditem();
		
		// Gson writes the instance fields savepage, saverects, savemethods and rootcmditem, so
		// everything collected above must be in place first; the compact JSON fits on the single
		// println line.
		String json = gson.toJson(this);
		out.println(json);
	}

	/**
	 * 填写pagedefine里的信息
	 * @param pagedefine
	 */
	void fillSavepage(Pagedefine pagedefine){
		// A fresh Savepage replaces any earlier one, holding the four page attributes that
		// loadConfig later applies back to the Pagedefine.
		savepage = new Savepage();
		savepage.pagename = pagedefine.getPagename();
		savepage.pagetitle = pagedefine.getPagetitle();
		savepage.displaytype = pagedefine.getDisplaytype();
		savepage.predefinesize = pagedefine.getPredefinesize();
	}
	
	
	/**
	 * Does the same collection as savePage but has no page-name check and no fillSavepage, so
	 * savepage keeps whatever it held before (null on a new instance) and loadConfig then skips
	 * the page attributes.
	 */
	public void doSave(SplitablePane dpane ,PrintWriter out) {
		//分屏的信息保存下来，输入到配置文件里
		Gson gson = new Gson();
		SpcompManager compmanager = dpane.getCompmanager();
		SplitableRect rootrect = null;
		collectRects(compmanager.getRootrect(),saverects);
		savemethods = new Vector<Savemethod>();
		for(CompmethodDefine define :compmanager.getMethods()){
			Savemethod savemethod = toSavemethod(define);
			savemethods.add(savemethod);
		}
		rootcmditem = compmanager.getRootcmditem();
		String json = gson.toJson(this);
		out.println(json);
	}
	
	
	
	/**
	 * 可保存页面属性
	 *
	 */
	public class Savepage{
		public String pagename = "";
		public String pagetitle = "";
		public String displaytype = "";
		public Dimension predefinesize = null;
		
	}
	
	/**
	 * 载入分屏配置文件
	 * @param page
	 * @param in
	 */
	public static void loadConfig(Pagedefine page,BufferedReader in ){
		Gson gson = new Gson();
		
		SplitablePane splitpane = page.getSplitpane();
		
		// Reads the reader as one JSON object into a new SplitpageConfig.
		SplitpageConfig config = gson.fromJson(in, SplitpageConfig.class);
		
		// Page attributes are applied only when the JSON carried a savepage, which doSave output
		// may lack.
		if(config.savepage != null){
			page.setPagename(config.savepage.pagename);
			page.setPagetitle(config.savepage.pagetitle);
			page.setDisplaytype(config.savepage.displaytype);
			page.setPredefinesize(config.savepage.predefinesize);
		}
		
		//清空面板内容
		while(splitpane.getComponentCount() > 0){
			// Removes every child so that only the restored regions' edit components are in the
			// pane afterwards.
			splitpane.remove(0);
		}
		//创建区域并加入对应的组件
		SpcompManager compmanager = splitpane.getCompmanager();
		
		// The pane's existing root object is reused and overwritten by restoreRect, so the manager
		// keeps the same root instance.
		SplitableRect rootrect = splitpane.getCompmanager().getRootrect();
		if(config.saverects.size() != 0){
			// Element 0 is the root in pre-order; removing it leaves the list starting at the
			// root's first child. Example: a root split into leaf A and region B, with B split
			// into C and D, is stored as [root, A, B, C, D]; after the root is taken, the tree
			// walk takes A, then B, then C and D under B.
			rootrect = restoreRect(compmanager,config.saverects.elementAt(0),rootrect);
			config.saverects.remove(0);
			restoreRectTree(compmanager,rootrect,config.saverects);
		}
		//刷新组件
		addRectComp(splitpane,rootrect);
		
		//恢复菜单项目
		compmanager.setRootcmditem(config.rootcmditem);
		//恢复注册方法
		compmanager.setMethods(restoreMethods(config.savemethods));
		//设置当前页面名称
		compmanager.setPagename(page.getPagename());
	}
	
	/**
	 * Looks each saved method up by name with CompmethodDefine.getMethod, then reapplies parameter
	 * values by name and the trigger event. Names with no match are logged and dropped, so the
	 * result can be shorter than the saved list; saved parameter types are not read here.
	 */
	private static Vector<CompmethodDefine> restoreMethods(
			Vector<Savemethod> vector) {
		Vector<CompmethodDefine> result = new Vector<CompmethodDefine>();
		
		for(Savemethod savemethod:vector){
			
			CompmethodDefine method = CompmethodDefine.getMethod(savemethod.methodname);
			if(method != null){
				for(Savemethodparam savemethodparam:savemethod.params){
					method.setParamvalue(savemethodparam.paramname, savemethodparam.paramvalue);
				}
			}else{
				logger.error("\u60b2\u615b\u65e0\u6cd5\u521b\u5efa\u65b9\u6cd5\uff1a"+savemethod.methodname);
				continue;
			}
			// Reached only when getMethod found a method, since the else branch continues the
			// loop.
			method.setTriggerevent(savemethod.triggerevent);
			result.add(method);
		}
		
		
		return result;
	}

	/**
	 * 刷新组件图片
	 * @param pane
	 * @param rect
	 */
	private static void addRectComp(SplitablePane pane,SplitableRect rect){
		// Walks the region tree depth-first, adding each region's edit component to the pane with
		// the region itself as the layout constraint; a region with no component adds nothing, but
		// its children are still visited.
		ISppaneComponent comp = rect.getComp();
		
		if(comp != null && comp.getEditcomp() != null){
			pane.add(comp.getEditcomp() , rect);
		}
		if (rect.isSplited()) {
			// A split region is treated as having exactly two children, at indexes 0 and 1.
			for (int i = 0; i < 2; i++) {
				SplitableRect child = rect.getChild(i);
				addRectComp(pane,child);
			}
		}
		
	}
	/**
	 * 恢复区域树结构
	 * @param manager
	 * @param rects
	 */
	private static void restoreRectTree(SpcompManager manager, SplitableRect parent,Vector<SaveableRect> rects) {
		// Consumes entries from the front of rects in the pre-order that collectRects wrote: first
		// child and its whole subtree, then second child and its subtree. A leaf consumes nothing
		// more, and the children are attached to parent only after both subtrees are built.
		if(!parent.isSplited()){
			return ;
		}
		SplitableRect[] springrects = new SplitableRect[2] ;
			//准备恢复parent的两个儿子
		springrects[0] = restoreRect(manager,rects.elementAt(0),null);
		if(springrects[0] != null){
			springrects[0].setParent(parent);
		}
		// Removing the consumed entry makes elementAt(0) point at the next region for the
		// recursive call.
		rects.remove(0);
		//恢复第一个儿子
		restoreRectTree(manager,springrects[0],rects);
		
		springrects[1] = restoreRect(manager,rects.elementAt(0),null);
		if(springrects[1] != null){
			springrects[1].setParent(parent);
		}
		rects.remove(0);
		restoreRectTree(manager,springrects[1],rects);
		
		parent.setChild(springrects);
		return;
	}

	/**
	 * 收集一个区域及其子区域（先序）
	 * @param rect
	 * @param rects
	 */
	void collectRects(SplitableRect rect ,Vector<SaveableRect> rects){

		//添加这个区域值
		SaveableRect saveableRect = toSaveableRect(rect);
		// Parent before children, first child before second: loadConfig and restoreRectTree rely
		// on this order to rebuild the tree.
		rects.add(saveableRect);
		if (rect.isSplited()) {
			SplitableRect child = rect.getChild(0);
			collectRects(child,rects);
			
			child = rect.getChild(1);
			collectRects(child,rects);
		}
		
	}
	/**
	 * 可保存的方法定义
	 *
	 */
	public static class Savemethod{
		/**
		 * Public fields let Gson write and read them directly; desc, returntype and returnvalue
		 * are saved, but restoreMethods does not read them back.
		 */
		public String methodname;
		public String desc;
		public String returntype;
		public String returnvalue;
		public String triggerevent;
		//参数
		public Vector<Savemethodparam> params = new Vector<Savemethodparam>();
		
	}
	/**
	 * CompmethodDefine转换 为可保存的
	 * @param define
	 * @return
	 */
	static Savemethod toSavemethod(CompmethodDefine define){
		// Copies the descriptive fields, converts each parameter with tosavemethodparam, and
		// records the trigger event.
		Savemethod savemethod = new Savemethod();
		
		savemethod.methodname = define.getMethodname();
		savemethod.desc = define.getDesc();
		savemethod.returntype = define.getReturntype();
		savemethod.returnvalue = define.getReturnvalue();
		
		
		for(CompmethodParam param:define.getParams()){
			Savemethodparam savemethodparam = tosavemethodparam(param);
			savemethod.params.add(savemethodparam);
		}
		savemethod.triggerevent = define.getTriggerevent();
		return savemethod;
	}
	
	/**
	 * 将splitablerect转换为 saveable的
	 * @param rect
	 * @return
	 */
	static SaveableRect toSaveableRect(SplitableRect rect){
		// Geometry and split settings are copied one to one, matching the setters used in
		// restoreRect.
		SaveableRect rect2 = new SaveableRect();
		rect2.left = rect.getLeft();
		rect2.top = rect.getTop();
		rect2.width = rect.getWidth();
		rect2.height = rect.getHeight();
		
		rect2.splitbarwidth = rect.getSplitbarwidth();
		rect2.splitdirection = rect.getSplitdirection();
		rect2.splitpostype = rect.getSplitpostype();
		rect2.splitmoveable = rect.isSplitmoveable();
		rect2.splitpos = rect.getSplitpos();
		rect2.minsplitdistance = rect.getMinsplitdistance();
		rect2.splited = rect.isSplited();
		rect2.splitbarrect = rect.getSplitbarrect();
		rect2.selected = rect.isSelected();
		//处理Comp
		
		if(rect.getComp() != null){
			// A multi-tab region stores one name, title and title-bar height per tab at the same
			// index, then returns so the single-component arrays below are not built.
			if(rect.getComp().getComptype().equals("多标签页")){
				//有多个标签页时
				//组件名字
				rect2.compnames = new String[rect.getTabcomps().size()];
				//title
				rect2.titlebarheights = new int[rect.getTabcomps().size()];
				rect2.titles = new String[rect.getTabcomps().size()];
				for(int i = 0;i<rect.getTabcomps().size();i++){
					
					rect2.compnames[i] = rect.getTabcomps().elementAt(i).getCompname();
					rect2.titles[i] = rect.getTabcomps().elementAt(i).getTitle();
					rect2.titlebarheights[i] = rect.getTabcomps().elementAt(i).getTitlebar().getBarheight();
				}
				
				
				return rect2;	
			}//判断是多标签页 
			
			// Any other component is stored as one-element arrays, which restoreRect reads as a
			// single component.
			rect2.compnames = new String[1];
			rect2.titles = new String[1];
			rect2.titlebarheights = new int[1];
			
			//单个组件
			rect2.compnames[0] = rect.getComp().getCompname();
			//刷新相关信息
			rect2.titles[0] = rect.getComp().getTitle();
			rect2.titlebarheights[0] = rect.getComp().getTitlebar().getBarheight();
		}
		
		// A region with no component leaves compnames null, which restoreRect reads as nothing to
		// create.
		return rect2;
	}
	/**
	 * 
	 * 由可保存的区域恢复一个区域
	 * 
	 * @param manager
	 * @param rect2
	 * @param rect
	 * @return
	 */
	static SplitableRect restoreRect(SpcompManager manager,SaveableRect rect2,SplitableRect rect){
		// Fills rect from the saved values and returns it, creating a new SplitableRect when rect
		// is null; children are not set here, since restoreRectTree does that.
		if(rect == null){
			rect = new SplitableRect();
		}
		
		rect.setLeft(rect2.left);
		rect.setTop(rect2.top);
		rect.setWidth(rect2.width);
		rect.setHeight(rect2.height);
        
		rect.setSplitbarwidth(rect2.splitbarwidth);
		rect.setSplitdirection(rect2.splitdirection);
		rect.setSplitpostype(rect2.splitpostype );
		rect.setSplitmoveable(rect2.splitmoveable);
		rect.setSplitpos(rect2.splitpos);
		rect.setMinsplitdistance(rect2.minsplitdistance);
		rect.setSplited(rect2.splited);
		rect.setSplitbarrect(rect2.splitbarrect);
		rect.setSelected(rect2.selected);
        
        //恢復component
        if(rect2.compnames != null){
        	// Any length other than 1 is rebuilt as a multi-tab container first, then each tab
        	// component is created into the same region in saved order.
        	if(rect2.compnames.length != 1){
        		//有多个标签页时
        		manager.createAddcomp("多标签页", rect);
        		for(int i =0;i<rect2.compnames.length;i++){
        			// A name the manager cannot create is logged and skipped, and the remaining
        			// tabs are still restored.
        			ISppaneComponent comp = manager.createAddcomp(rect2.compnames[i], rect);
        			if(comp == null){
        				logger.error("无法创建"+rect2.compnames[i]);
        				continue;
        			}
        			// Titles and heights are matched to tabs by the same index i.
        			if(rect2.titles != null && rect2.titles.length> i ){
        				//设置tab标题
        				comp.setTitle(rect2.titles[i]);
        				if(rect2.titlebarheights != null && rect2.titlebarheights.length>0){//设置标题高度
        					comp.getTitlebar().setBarheight(rect2.titlebarheights[i]);
        				}
        				
        			}
        		}
        		return rect;
        	}
        	//有一个组件
        	ISppaneComponent compfromlist = manager.createAddcomp(rect2.compnames[0], rect);
        	if(compfromlist == null){
        		logger.error("无法创建"+rect2.compnames[0]);
        		return rect;
        	}
        	
        	
        	if(rect2.titles != null && rect2.titles.length > 0){//设置标题
        		compfromlist.setTitle(rect2.titles[0]);
        		
        		if(rect2.titlebarheights != null && rect2.titlebarheights.length>0){//设置标题高度
        			compfromlist.getTitlebar().setBarheight(rect2.titlebarheights[0]);
        		}
        	}
        		
        }
        
        return rect;
	}
	
	
	/**
	 * 可保存的方法参数
	 *
	 */
	public static class Savemethodparam{
		public String paramname;	// 参数名称
		public String paramtype;// 参数类型
		public String paramvalue;// 参数值
	}
	
	/**
	 * Copies name, type and value one to one; tomethodparam does the reverse.
	 */
	public static Savemethodparam tosavemethodparam(CompmethodParam p){
		Savemethodparam savemethodparam = new Savemethodparam();
		savemethodparam.paramname = p.getParamname();
		savemethodparam.paramtype = p.getParamtype();
		savemethodparam.paramvalue = p.getValue();
		
		return savemethodparam;
		
		
	}
	
	public static CompmethodParam tomethodparam(Savemethodparam sp){
		CompmethodParam param = new CompmethodParam();
		param.setParamname(sp.paramname);
		param.setParamtype(sp.paramtype);
		
		param.setValue(sp.paramvalue);
		
		return param;
	}
	/**
	 * 可保存的区域结构信息
	 * @see SplitableRect
	 *
	 */
	public static class SaveableRect{
		/**
		 * Field defaults apply to any value missing from the JSON, since Gson builds a
		 * SaveableRect through its no-arg constructor.
		 */
		public int left;
		public int top;
		public int width;
		public int height;

		/**
		 * 切换条宽度
		 */
		public int splitbarwidth = 4;
		/**
		 * 切分方向
		 */
		public int splitdirection =0;
		/**
		 * 切分位置类型
		 */
		public int splitpostype = 0;
		public boolean splitmoveable = true;

		public double splitpos = 0.5f;

		public int minsplitdistance=30;

		public boolean splited = false;

		/**
		 * Gson stores the Rectangle through its x, y, width and height fields.
		 */
		public Rectangle splitbarrect = new Rectangle();
		/**
		 * 是否被选中
		 */
		
		public boolean selected= false;

		/**
		 * 包裹的组件名字,数组
		 */
		public String[] compnames;
		
		//每个组件的标题及标题栏高度
		public String[] titles;
		/**
		 * titles and titlebarheights run parallel to compnames, with one entry per component or
		 * tab.
		 */
		public int[] titlebarheights;
	}

}
