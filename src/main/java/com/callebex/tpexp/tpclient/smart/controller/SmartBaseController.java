/*
 * Routes a page's GUI events to its components and holds the query plumbing they share. Each event
 * handler parses its parameters, then runs a before-hook, then the component's own handler, then
 * an after-hook, and stops at the first nonzero return. doSendRequest maps a command name to a
 * public method through methodcmdmap and calls it by reflection. doQuery builds a select from the
 * component's database display columns, appends extra and account-set conditions plus order by,
 * and loads the data into the component's model. initController must run first, because it stores
 * compmgr before running the init hooks in order.
 */
package com.callebex.tpexp.tpclient.smart.controller;

import com.callebex.np.auth.TUserinfo;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.DBTableModelEvent;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.util.DBHelper;
import com.callebex.np.util.LargeselectHelper;
import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.TablecompBase;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.method.ISpCompmanager;
import com.callebex.tpexp.tpclient.smart.advquery.AdvQryBaseDlg;
import com.callebex.tpexp.tpclient.smart.interfaced.EventControlIF;
import com.callebex.tpexp.tpclient.utils.TableCompHelper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 *自动化系统的主控制器基类
 *通过组件进行不同sppane的相互间数据交换
 *
 */
abstract public class SmartBaseController implements  EventControlIF {

	/**
	 * log4j logger; reflection failures in doSendRequest are sent here instead of being thrown.
	 */
	Category log = Category.getInstance(SmartBaseController.class);
	/**
	 * Picks the doRetrieve path: true loads through LargeselectHelper into a copied model, false
	 * loads through the model's own capped retrieve.
	 */
	protected boolean uselargequery=true;
	protected abstract void onInitController(String compnames);
	protected void onInitAuthmap(){	
	}
	
	public void onInitMethodcmdmap(){
	}
	/**
	 * 取得HOV控件的补充取数条件，供子类扩展
	 * @param eventcomp
	 * @param columnname
	 * @return
	 */
	public String getHovOtherWheres(ISppaneComponent eventcomp,String columnname){
		return "";
	}
	/**
	 * 取得波动页的补充取数条件
	 * @return
	 */
	public String getQtydlgOtherWheres(String columnname){
		return "";
	}
	/**
	 * The order matters: the component manager is set before onInitController, so subclass init
	 * code can already use compmgr.
	 */
	public void initController(ISpCompmanager compmgr1,String compnames){
		this.setISpCompmanager(compmgr1);
		this.onInitController(compnames);
		this.onInitMethodcmdmap();
		this.onInitAuthmap();
	}
	
	/**
	 * 初始化页面,供子类扩展
	 */
	public int doInitialPage(){
		return 0;
	}
	/**
	 * 添加一条记录
	 */
	public int doAdded(ISppaneComponent eventcomp,CompEventDefine event){
		// Any nonzero return stops the chain and is passed back to the caller; the component is
		// never asked to add if the before-hook refuses.
		int ret;
		ret=onAddedBefore(eventcomp,event);
		if (ret!=0) return ret;
		// isNewRecordAddSeq is passed on, so a subclass can control whether the new record gets a
		// sequence value without overriding this method.
		ret=eventcomp.onAddedData(this,isNewRecordAddSeq());

		if (ret!=0){ 
			return ret;
		}
		//本函数用来供子类调用，可以做编辑数据
		return onAddedAfter(eventcomp,event);
		
	}
	/**
	 * 新增数据是否用seq,默认为true
	 * 
	 * @return
	 */
	protected boolean isNewRecordAddSeq() {
		return true;
	}
	public int doEdit(ISppaneComponent eventcomp,CompEventDefine event){
		int ret;
		ret=onEditBefore(eventcomp,event);
		if (ret!=0) return ret;
		ret=eventcomp.onEditData(this);
		if (ret!=0){ 
			return ret;
		}
		return onEditAfter(eventcomp,event);
	}
	
	/**
	 * 添加新行
	 */
	public int doInsert(ISppaneComponent eventcomp,CompEventDefine event){
		// This reuses the onAddedBefore and onAddedAfter hooks, so overriding them affects both
		// doAdded and doInsert.
		int ret;
		ret=onAddedBefore(eventcomp,event);
		if (ret!=0) return ret;
		ret=eventcomp.onInsertData(this);

		if (ret!=0){ 
			return ret;
		}
		//本函数用来供子类调用，可以做编辑数据
		return onAddedAfter(eventcomp,event);	
	}
	protected int onAddedAfter(ISppaneComponent eventcomp,
			CompEventDefine event) {
		return 0;
	}
	protected int onAddedBefore(ISppaneComponent eventcomp,
			CompEventDefine event) {
		return 0;
	}
	protected int onEditAfter(ISppaneComponent eventcomp,
			CompEventDefine event) {
		return 0;
	}
	protected int onEditBefore(ISppaneComponent eventcomp,
			CompEventDefine event) {
		return 0;
	}
	public int doAddedMaster(ISppaneComponent eventcomp,CompEventDefine event){
		int ret;
		ret=onAddedMasterBefore(eventcomp,event);
		if (ret!=0) return ret;
		ret=eventcomp.onAddedMasterData(this);

		if (ret!=0){ 
			return ret;
		}
		//本函数用来供子类调用，可以做编辑数据
		return onAddedMasterAfter(eventcomp,event);
		
	}
	
	protected int onAddedMasterAfter(ISppaneComponent eventcomp, CompEventDefine event) {
		return 0;
	}
	protected int onAddedMasterBefore(ISppaneComponent eventcomp, CompEventDefine event) {
		return 0;
	}
	public int doDelete(ISppaneComponent eventcomp,CompEventDefine event){	
		int ret;
		//本函数用来供子类调用，可以做编辑数据
		ret=onDeleteBefore(eventcomp,event);
		if (ret!=0) return ret;
		ret=eventcomp.onDeleteData(this);

		if(ret!=0){ 
			return ret;
		}
		//删除数据库数据
		ret=doDeleteData(eventcomp,event);
		if (ret!=0){
			// A negative row means there is no current row, so no status is reset and only the
			// error code is returned.
			int row=eventcomp.getRow();
			if(row>=0){
				//删除失败时恢复该行状态
				eventcomp.getDbmodel().setdbStatus(row,0);
			}
			return ret;
		}
		return onDeleteAfter(eventcomp);
	}
	protected int onDeleteAfter(ISppaneComponent eventcomp) {
		return 0;
	}
	/**
	 * 主要用于删除复合数据,供子类调用
	 */
	protected int doDeleteData(ISppaneComponent eventcomp,CompEventDefine event){
		return 0;
	}
	protected int onDeleteBefore(ISppaneComponent eventcomp,CompEventDefine event) {
		return 0;
	}
	/**
	 * 保存数据
	 */
	public int doSave(){
		return 0;
	}
	
	public int doItemchanged(ISppaneComponent eventcomp,CompEventDefine event){
		String sRow=event.getParamvalue("行");
		// A missing or empty row parameter becomes -1, for example when a change is not tied to a
		// row; a non-numeric value makes Integer.parseInt throw NumberFormatException.
		if (sRow==null || sRow.length()==0) 		sRow="-1";
		int row=Integer.parseInt(sRow);
		String colname=event.getParamvalue("列名");
		String value=event.getParamvalue("值");
		// Editing is stopped before any hook runs, so the hooks and the component work on the cell
		// with no editor open.
		eventcomp.stopEdit();
		int ret=onItemchangedBefore(eventcomp,row,colname,value);
		if (ret!=0) return ret;
		ret=eventcomp.onItemchanged(row,colname,value,this);
		if (ret!=0) return ret;
		ret= onItemchangedAfter(eventcomp,row,colname,value);
		// dataChanged runs only after the component handler returned 0, and it runs whatever the
		// after-hook returned; that hook's code is still the result.
		eventcomp.dataChanged(row);		
		return ret;
	}

	protected int onItemchangedBefore(ISppaneComponent eventcomp,int row,String colname, String value) {
		return 0;
	}
	protected int onItemchangedAfter(ISppaneComponent eventcomp,int row,String colname, String value) {
		return 0;
	}

	/**
	 * Uses the same parsing and chain as doItemchanged, but with the master hooks and the
	 * component's onMasterItemchanged.
	 */
	public int doMasterItemchanged(ISppaneComponent eventcomp, CompEventDefine event) {
		String sRow=event.getParamvalue("行");
		if (sRow==null || sRow.length()==0) 		sRow="-1";
		int row=Integer.parseInt(sRow);
		String colname=event.getParamvalue("列名");
		String value=event.getParamvalue("值");
		eventcomp.stopEdit();
		int ret=onMasterItemchangedBefore(eventcomp,row,colname,value);
		if (ret!=0) return ret;
		ret=eventcomp.onMasterItemchanged(row,colname,value,this);
		if (ret!=0) return ret;
		ret= onMasterItemchangedAfter(eventcomp,row,colname,value);
		eventcomp.dataChanged(row);		
		return ret;
	}

	protected int onMasterItemchangedBefore(ISppaneComponent eventcomp,int row,String colname, String value) {
		return 0;
	}
	protected int onMasterItemchangedAfter(ISppaneComponent eventcomp,int row,String colname, String value) {
		return 0;
	}
	
	public int doRowchanged(ISppaneComponent eventcomp,CompEventDefine event){
		String sOriRow=event.getParamvalue("原来行");		
		String sRow=event.getParamvalue("行");
		if (sOriRow==null || sOriRow.length()==0) 		sOriRow="-1";
		int orirow=Integer.parseInt(sOriRow);
		if (sRow==null || sRow.length()==0) 		sRow="-1";
		int row=Integer.parseInt(sRow);
		//行号超出数据范围时不处理
		if ((row>=eventcomp.getDbmodel().getRowCount())) return -1;
		
		// Only the upper bound is checked above: with 5 rows a row of 5 returns -1 before any hook
		// runs, while -1 still goes through the chain.
		int ret;
		//子类调用
		ret=onRowchangedBefore(eventcomp,orirow,row);
		if (ret!=0) 
			return ret;
		ret=eventcomp.onRowchanged(orirow,row,this);
		if (ret!=0) 
			return ret;
		ret=onRowchangedAfter(eventcomp,orirow,row);
		return ret;
			
	}
	protected int onRowchangedBefore(ISppaneComponent eventcomp,int orirow, int row) {
		return 0;
	}
	protected int onRowchangedAfter(ISppaneComponent eventcomp,int orirow, int row) {
		return 0;
	}
	/**
	 * 供定制开发，用于取消本次编辑
	 */
	public int doBeforeTableEdit(ISppaneComponent eventcomp,CompEventDefine event){
		String sRow=event.getParamvalue("行");
		if (sRow==null || sRow.length()==0) 		sRow="-1";
		int row=Integer.parseInt(sRow);
		String colname=event.getParamvalue("列名");

		// The component may refuse first; the controller hook is asked only when the component
		// returned 0.
		int ret=eventcomp.onBeforeTableEdit(row,colname,this);
		if (ret!=0) return ret;

		return this.onBeforeTableEdit(eventcomp,row, colname);
	}
	protected int onBeforeTableEdit(ISppaneComponent eventcomp,int row, String colname) {
		return 0;
	}
	public void doMouse2Click(ISppaneComponent eventcomp,CompEventDefine event){
		String sRow=event.getParamvalue("行");
		if (sRow==null || sRow.length()==0) 		sRow="-1";
		// An empty row becomes -1, and the click is passed on with no hooks and no return code.
		eventcomp.onMouseClick(Integer.parseInt(sRow),this);
	}
	public void doMouseRClick(ISppaneComponent eventcomp,CompEventDefine event){
		String sRow=event.getParamvalue("行");
		if (sRow==null || sRow.length()==0) 		sRow="-1";
		eventcomp.onMouseClickR(Integer.parseInt(sRow),this);

	}
	/**
	 * Empty argument array: every reflective call in doSendRequest passes no parameters, so a
	 * mapped method that needs parameters fails with IllegalArgumentException, which is only
	 * logged.
	 */
	private Object[] invokeArgs=new Object[]{};
	public void doSendRequest(CompEventDefine event){
		//只要事件名
		String keycmd=event.getParamvalue("事件名");
		// A nonzero auth result returns at once, and then even onKeycmdHandler and
		// onKeycmdHandlerAfter are skipped.
		int ret=this.onCheckAuth(keycmd);
		//权限未过
		if (ret!=0)return;
		
		String methodname=methodcmdmap.get(keycmd);
		if (methodname!=null){
			
			// The cache key is the method name, not the command, so two commands mapped to the
			// same name share one lookup.
			Method m=methodcache.get(methodname);
			System.out.println(methodname);
			if (m==null){
				m=findMethod(methodname);
				// A name with no match is cached as null, and then get returns null again, so
				// findMethod repeats the search on each later request for it.
				methodcache.put(methodname,m);
			}
			
			if (m!=null){
				try {
					// Exceptions are logged and swallowed, so processing goes on to the keycmd
					// handlers even when the mapped method failed.
					m.invoke(SmartBaseController.this,invokeArgs);
				} catch (IllegalArgumentException e) {
					log.error(e);
				} catch (IllegalAccessException e) {
					log.error(e);
				} catch (InvocationTargetException e) {
					log.error(e);
				}
			}
		}
		// The handlers run for every command that passed the auth check, whether or not it had a
		// mapped method.
		this.onKeycmdHandler(keycmd);
		this.onKeycmdHandlerAfter(keycmd);
	}
	
	/**
	 * 根据keycmd名称检查本窗口权限
	 * 需要各自扩展
	 */
	protected int onCheckAuth(String keycmd) {
		return 0;
	}
	public  String getAuthname(String keycmd){
		return methodauthmap.get(keycmd);
	}
	
	/**
	 * 子类对定制事件的处理，外部直接调用doSendRequest就行
	 * @param keycmd
	 */
	protected void onKeycmdHandler(String keycmd){
		
	}
	
	protected void onKeycmdHandlerAfter(String keycmd){
		
	}
	private Method findMethod(String m2){
		// getMethods lists only public methods, inherited ones included, and the first one with
		// the name is returned, so with overloads the pick depends on the order of that array.
		Method[] ms=this.getClass().getMethods();
		for(Method m:ms){

			if (m.getName().equals(m2)){
				return m;
			}
		}
		return null;
	}
	/**
	 * Command name to Method, filled lazily by doSendRequest.
	 */
	protected Map<String,Method> methodcache=new HashMap<String,Method>();
	/**
	 * 将请求串映射到函数上面
	 */
	protected Map<String,String> methodcmdmap=new HashMap<String,String>();
	/**
	 * 将事件名映射到权限上
	 */
	protected Map<String,String> methodauthmap=new HashMap<String,String>();
	protected ISpCompmanager compmgr=null;
	public void setISpCompmanager(ISpCompmanager compmgr){
		this.compmgr=compmgr;
	}
	/**
	 * 使一个表格控件支持多选功能
	 *
	 */
	protected void setTableMultSelect(ISppaneComponent comp){
		// Does nothing when the helper finds no row-indicator table for the component.
		CEditTableRowindicate table=TableCompHelper.getCEditTableRowindicate(comp);
		if (table==null) return;
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setHighlightselectedrow(true);

	}
	private String prodname="";


	/**
	 * @return Returns the prodname.
	 */
	public String getProdname() {
		return prodname;
	}
	/**
	 * @param prodname The prodname to set.
	 */
	public void setProdname(String prodname) {
		this.prodname = prodname;
	}


	public String getOtherWheres() {
		return otherWheres;
	}
	public String getSqlOrderby(){
		return sqlOrderby;
	}

	private String otherWheres="";
	public void setOtherwheres(String otherwheres){
		this.otherWheres=otherwheres;
	}
	private String sqlOrderby="";
	public void setSqlorder(String sqlorder){
		this.sqlOrderby=sqlorder;
	}

//======================================查询专用========================================
	protected boolean isAddAccountset(){
		return true;
	}
	
	/**
	 * 查询对话框,有条件窗口，可进行复杂条件查询
	 */
	protected AdvQryBaseDlg querydlg=null;	
	protected Querycond querycond=null;
	protected String lastselectsql="";
	
	public void doQuery(ISppaneComponent eventcomp,CompEventDefine event){
		eventcomp.stopEdit();
		
		// Returning null skips the query; the default empty string still queries, limited only by
		// the other and account-set conditions.
		String qrywheres=getQueryReturnWheres();
		if (qrywheres==null) return;
		execQuery(qrywheres ,eventcomp);
	}
	/**
	 * 供子类重载,取得查询条件,返回null时不查询
	 * @return
	 */
	protected String getQueryReturnWheres(){
		return "";
		
	}
	/**
	 * 供子类重载,取得查询条件集合
	 * @return
	 */
	protected java.util.HashMap<String,String> getQryReturnWheresMap(){
		return null;
	}
	protected void execQuery(String whereclause,ISppaneComponent eventcomp) {
		// Example: where "a=1", other wheres "b=2", account set 5 gives "a=1 and b=2 and
		// accountsetid=5".
		String otherwheres=getOtherWheres();
		if (otherwheres.length()>0) {
			if (whereclause.length()>0) whereclause+=" and ";
			whereclause+=otherwheres;
		}
		//强制加上账簿条件
		if (isAddAccountset()){
			// With both parts empty the result is "  accountsetid=5", with leading spaces and no
			// "and".
			if (whereclause.length()>0) 
				whereclause+=" and accountsetid="+TUserinfo.getCurrentoperator().getAccountsetid();
			else
				whereclause+="  accountsetid="+TUserinfo.getCurrentoperator().getAccountsetid();
		}
		getRetrieveSql(whereclause, eventcomp);
	}

	public void getRetrieveSql(String wheres,ISppaneComponent eventcomp){
		String sqlStr;
		sqlStr=this.buildSelectSql(wheres, eventcomp);
		
		
		
		// An order by is appended only when a non-empty sqlOrderby was set through setSqlorder.
		String orderby=this.getSqlOrderby();
		if (orderby.length()>0) {
			sqlStr+=" order by "+orderby;
		}
		log.info("执行查询："+sqlStr);
		// The final statement, order by included, is kept before running it, so lastselectsql
		// holds it even when the retrieve then fails.
		lastselectsql=sqlStr;
		this.doRetrieve(sqlStr,eventcomp);
	}
	
	public String buildSelectSql(String wheres,ISppaneComponent eventcomp){
		//按数据模型的显示列提取查询字段
		StringBuffer sqlcolumns=new StringBuffer();
		// The columns come from the model's display infos in order; with id, name and a derived
		// total, this gives "select id,name from <view>".
		for(Enumeration enu=eventcomp.getDbmodel().getDisplaycolumninfos().elements();enu.hasMoreElements();){
			DBColumnDisplayInfo dbinfo=(DBColumnDisplayInfo)enu.nextElement();
			if (!dbinfo.isDbcolumn()) continue;//派生字段不去做
			if (sqlcolumns.length()>0) sqlcolumns.append(",");
			sqlcolumns.append(dbinfo.getColname());
		}
		String sqlStr="select "+sqlcolumns.toString()+" from "+this.getSelectViewname(eventcomp)
		;
		
		
		// The where conditions are joined through DBHelper.addWheres only when they are not empty,
		// so an empty condition gives a plain select.
		if (wheres.length()>0) 
			sqlStr=DBHelper.addWheres(sqlStr, wheres);
		return sqlStr;
	}
	/**
	 * 构造出来的sql语句用的视图名称,默认为pane的视图名,供继承
	 * @param eventcomp
	 * @return
	 */
	protected  String getSelectViewname(ISppaneComponent eventcomp){
		return eventcomp.getViewname();
	}

	protected void doRetrieve(String sqlStr,ISppaneComponent eventcomp){
		// The current row is read before any clearing, so retrieveFinish can try to put the
		// selection back on it.
		final ISppaneComponent comp=eventcomp;
		final int curRow=eventcomp.getRow();
		DBTableModel model=comp.getDbmodel();
		// A new listener is installed on each call, so it replaces whatever listener the model had
		// before.
		model.setRetrievelistener(
				new DBTableModelEvent(){

					public void retrieveStart(DBTableModel dbmodel) {
						dbmodel.clearAll();
						
					}

					public int retrievePart(DBTableModel dbmodel, int startrow,
							int endrow, int retrivedsize, int inflatesize) {
						
						return 0;
					}

					public void retrieveFinish(DBTableModel dbmodel) {
						// Example: with the old row 7 and 5 rows loaded, the row resets to 0; with
						// the old row 2 it stays at 2. In both cases onRowchangedAfter gets the
						// same row twice.
						int oldrow=curRow;
						
						comp.dataChanged();
						int rowcount=dbmodel.getRowCount();
						if (dbmodel.getRowCount()>0){
							if (oldrow<0 || oldrow>=rowcount){
								comp.setRow(0);
								onRowchangedAfter(comp,0,0);
							}else{
								
								comp.setRow(oldrow);
								onRowchangedAfter(comp,oldrow,oldrow);
							}
						}
						//显示表格自统计
						refreshCalcSum(comp);
						AfterRetrieveFinish();
						// The model is stored only on success; closeWindow later frees it.
						retrievedModel=dbmodel;
					}

					public void retrieveError(DBTableModel dbmodel,
							String message) {
					}
					
				}
		);
		
		if (uselargequery){//采用分步检索
			
			DBTableModel dbt;
			// The helper fills a structure-only copy, and the displayed model is bound to that
			// copy when the helper returns.
			dbt=model.copyStruct();
			model.clearAll();
			// retrieveStart is fired by hand here, so the listener's clearAll also runs before
			// loading.
			model.getRetrievelistener().retrieveStart(model);
			
			LargeselectHelper lsh=new LargeselectHelper(); 
			lsh.setMdehideinfo(getMdeHideInfo());
			//等待小窗口的位置
			Point p=new Point(300,100);
			
			// The point set above is overwritten: on a 1920x1080 screen the dialog location
			// becomes (1920, 1040).
			Dimension d=Toolkit.getDefaultToolkit().getScreenSize();    
			p.x=d.width;
			p.y=d.height-40;
			lsh.setDialogscreenlocal(p);
			
			// The select runs from the given sqlStr, so calling doRetrieve directly with a new
			// statement runs that statement.
			lsh.doSelectThead(sqlStr, 0, 0, dbt);		
			model.clearAll();
			model.bindMemds(dbt);
			String errormes=lsh.getLasterror();
			// On an error retrieveError is called, which does nothing here, so the finish steps,
			// the row restore and retrievedModel are all skipped.
			if (errormes.length()>0){
				model.getRetrievelistener().retrieveError(model, errormes);
				return;
			}
			model.getRetrievelistener().retrieveFinish(model);
			
		}else
		//只取1000行数据
		model.doRetrieve(sqlStr,1000);
	}
	/**
	 * 得到查询时需要隐藏的信息
	 * @return
	 */
	protected String getMdeHideInfo(){
		return null;
	}
	/**
	 * 检索完成后调用,可以根据检索后的结果加工展示
	 */
	protected void AfterRetrieveFinish(){
	}
	private DBTableModel retrievedModel=null;
	
	protected void refreshCalcSum(final ISppaneComponent eventcomp){
		//重新绘制表格及合计
		if (eventcomp instanceof TablecompBase){
			// Only TablecompBase components are redrawn, and the redraw is queued on the Swing
			// event thread to run after the current event has finished.
			SwingUtilities.invokeLater(
				new Runnable(){
					public void run() {
						((TablecompBase)eventcomp).getsumdm().fireDatachanged();
						((TablecompBase)eventcomp).getTable(). 
						tableChanged(((TablecompBase)eventcomp).getDbmodel().getRowCount());
					}
				}
			);
		}
	}
	protected String getCalculateCols(){return "";};
	protected Compbase getCalcComp(){return null;};
	protected boolean isReturnCalc(){return true;};
	
	
	/**
	 * @exclude
	 */
	public boolean isAuthCheck() {
		return true;
	}
	
	/**
	 * 用于判断界面是否可以关闭
	 */
	
	public int canClose(ISppaneComponent eventcomp, CompEventDefine event){
		return 0;
	}
	
	/**
	 * doTreechanged,树形类组件改变选中节点时触发
	 */
	public int doTreechanged(ISppaneComponent eventcomp, CompEventDefine event) {
		String treecode=event.getParamvalue("分类编码");
		String treeid=event.getParamvalue("主键值");		
		String treetitle=event.getParamvalue("标题");
		
		int ret=this.onTreechangedBefore(eventcomp,treecode,treeid,treetitle);
		if (ret!=0) return ret;
		ret=eventcomp.onTreechanged(treecode,treeid,treetitle,this);
		if (ret!=0) return ret;
		ret=this.onTreechangedAfter(eventcomp,treecode,treeid,treetitle);
		return ret;
	}
	protected int onTreechangedBefore(ISppaneComponent eventcomp,
			String treecode, String treeid, String treetitle) {
		return 0;
	}
	protected int onTreechangedAfter(ISppaneComponent eventcomp,
			String treecode, String treeid, String treetitle) {
		return 0;
	}

	/**
	 * 级联查询,供继承用
	 */
	public void doCascadeQuery(String colname,String value){};
	public void onAfterFileGroup(){}
	/**
	 * 默认为可用大数据查询
	 * @return
	 */
	public boolean isUselargequery() {
		return uselargequery;
	}
	/**
	 * 设置是否用大数据查询,默认为用
	 * @param uselargequery
	 */
	public void setUselargequery(boolean uselargequery) {
		this.uselargequery = uselargequery;
	}
	/**
	 * 关闭窗体时调用,释放检索数据占用的资源
	 */
	public int closeWindow() {
		// The reference is cleared after freeing, so a second closeWindow does nothing.
		if (retrievedModel!=null){
			retrievedModel.freeMemory();
			retrievedModel=null;
		}
		return 0;
	}
	/**
	 * 批量删除按钮事件
	 */
	public int doBatchDelete(ISppaneComponent eventcomp, CompEventDefine event) {
		return 0;
	}
}
