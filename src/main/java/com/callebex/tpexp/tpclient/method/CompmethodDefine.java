/*
 * Base class for a method that binds to components: it holds the method's name, typed parameters,
 * error state, trigger event and the components it has fetched. installMethod stores the component
 * manager, which createComp, queryAll, the cursor helpers and fireRowdbstatuschanged all use, so
 * it must run before them. addParam makes this object the listener of each parameter, and
 * paramChanged reinstalls the method only once a manager is stored. getMethod builds instances
 * through CompmethodFactory and accepts names with a numeric suffix.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.auth.TUserinfo;
import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.component.Treecompbase;
import com.callebex.tpexp.tpclient.event.RowdbstatuschangedEvent;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * 方法。
 */
public class CompmethodDefine implements IMethodparamListener{
	
	protected Category logger = Category.getInstance(CompmethodDefine.class);
	
	protected ISpCompmanager compmgr = null;
	protected String methodname;
	protected String desc;
	protected String returntype;
	protected String returnvalue;
	protected Vector<CompmethodParam> params = new Vector<CompmethodParam>();
	/**
	 * 0 means no error; setError sets the code and the message together.
	 */
	protected int errorcode=0 ;
	protected String errormsg="";
	protected String triggerevent =""; //触发的事件名
	
	//方法通过createComp取得的相关元件
	protected Vector<ISppaneComponent> relatecomps = new Vector<ISppaneComponent>();
	
	public CompmethodDefine(String methodname){
		this.methodname = methodname; 
	}
	
	public String getMethodname() {
		return methodname;
	}
	public void setMethodname(String methodname) {
		this.methodname = methodname;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getReturntype() {
		return returntype;
	}
	public void setReturntype(String returntype) {
		this.returntype = returntype;
	}
	public String getReturnvalue() {
		return returnvalue;
	}
	public void setReturnvalue(String returnvalue) {
		this.returnvalue = returnvalue;
	}
	
	public void addParam(CompmethodParam p){
		// Registering this object as listener lets a parameter report its changes back through
		// paramChanged.
		p.setParamlistener(this);
		this.params.add(p);
	}
	public Vector<CompmethodParam> getParams() {
		return params;
	}
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	public void setError(int errorcode,String errmsg){
		this.errormsg = errmsg;
		this.errorcode = errorcode;
	}
	
	public int getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	/**
    * 响应元件事件。
    * @param eventcomp - 事件产生的元件。
    * @param event - 事件对象。
    * @return 0 - 方法将执行； 非0: 方法无效
    */
	public int onCompevent(ISppaneComponent eventcomp,CompEventDefine event){
		// The base version accepts every event.
		return 0;
	}
	
	public CompmethodParam getParam(String paramname){
		Iterator<CompmethodParam> iter = params.iterator();
		while(iter.hasNext()){
			CompmethodParam param = iter.next();
			// Names must match exactly, and the first parameter with the name wins.
			if(param.getParamname().equals(paramname))
				return param;
		}
		return null;
	}
	
	public void setParamvalue(String paramname,String paramvalue){
		CompmethodParam param = this.getParam(paramname);
		if(param==null){
			// A missing parameter is only logged; no parameter is created for it.
			logger.error("找不到参数\""+paramname+"\"");
			return;
		}
		param.setValue(paramvalue);
	}
	
	public String getParamvalue(String paramname){
		CompmethodParam param = this.getParam(paramname);
		if(param==null){
			logger.error("找不到参数\""+paramname+"\"");
			return null;
		}
		return param.getValue();
	}
	
	/**
	 * 工厂创建方法实例。
	 */
	public static CompmethodDefine getMethod(String methodname){
		String rtnethodname = methodname;
		int pos = methodname.indexOf(".");
		// Example: save.2 creates the save method and then renames it back to save.2. a.b.1 is
		// left whole because b.1 is not an integer, since only the first dot is examined.
		if(pos>=0&&isInteger(methodname.substring(pos+1))){
			methodname = methodname.substring(0,pos); //将methodname.i改成methodname
		}
		
		CompmethodDefine rtn=CompmethodFactory.createMethod(methodname);
		if(rtn!=null){
			rtn.setMethodname(rtnethodname);
			return rtn;
		}
		return null;
	}
	
	//如果字符串是整型数字。
	private static boolean isInteger(String s){
		try{
			// Anything Integer.parseInt rejects counts as not an integer, including values beyond
			// the int range; a leading minus sign is accepted.
			int j  = Integer.parseInt(s);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	
	//设置事件
	public String getTriggerevent() {
		return triggerevent;
	}

	public void setTriggerevent(String triggerevent) {
		this.triggerevent = triggerevent;
	}

	//创建将来用于填充参数值的ui
	public JPanel setupParamUI(SpcompManager compmgr,IParamsetupListener listener,String paramname){
		// The base version offers no setup UI and returns null.
		return null;
	}
	
	/**
	 * 帮助类：判断events是否含有eventname
	 */
	protected boolean filterEvent(String[] events, String eventname){
		for(String s : events){
			if(s.equals(eventname))
				return true;
		}
		return false;
	}
	
	/**
	 * 将自身与comp相绑定，等待事件触发。
	 * @return  0 - succ 其他 - fail
	 */
	public int installMethod(ISpCompmanager compmgr){
		// The base version only records the manager; paramChanged treats a non-null manager as the
		// sign of an earlier install.
		this.compmgr = compmgr;
		return 0;
	}


	protected void setWaitcursor(){
		compmgr.setWaitcursor();
	}

	protected void setDefaultcursor(){
		compmgr.setDefaultcursor();
	}
	
	//直接用元件所设的相关条件进行select。
	protected int queryAll(ISppaneComponent comp){
		RemoteSelectHelper helper = new RemoteSelectHelper(comp.getViewname());
		// The component adds its own conditions to the remote select on its view.
		comp.getRemoteOtherWheres(helper);
		try {
			setWaitcursor();
			DBTableModel memds= helper.select();
			// The old rows are cleared before the selected set is bound, and then the component is
			// told that its data changed.
			comp.getDbmodel().clearAll();
			comp.getDbmodel().bindMemds(memds);
			comp.dataChanged();
			if(!(comp instanceof Treecompbase) && comp.getRowcount()>0){ // 树元件不在这里选中第0行
				comp.setRow(0);
			}
		} catch (Exception e) {
			logger.error("err",e);
			// On failure the user sees the exception message and the method returns -1; the
			// finally block still restores the cursor.
			CMessageDialog.errorMessage("错误", e.getMessage());
			return -1;
		}finally{
			setDefaultcursor();
		}
		return 0;
	}
	
	/**
	 * 实现IMethodparamListener接口：参数改变后重新安装方法。
	 */
	@Override
	public void paramChanged(CompmethodParam param){
		//已安装过方法时
		if(compmgr!=null){
			// Reinstalling with the stored manager lets the method pick up the new parameter
			// value; if no install has happened yet, nothing is done.
			this.installMethod(compmgr);
		}
	}
	
	public Vector<ISppaneComponent> getRelatecomps(){
		return this.relatecomps;
	}

	
	protected void addRelatecomp(ISppaneComponent comp){
		this.relatecomps.add(comp);
	}
	
	/**
	 * 从compmgr中取得元件，并加入相关元件列表。
	 */
	protected ISppaneComponent createComp(String compname){
		// Each successful call appends to relatecomps, with no check for a component already
		// listed.
		ISppaneComponent Scomp = compmgr.getComp(compname);
		if(Scomp==null){
			logger.error("找不到元件\""+compname+"\"");
			return null;
		}
		this.addRelatecomp(Scomp);
		
		return Scomp;
	}
	
	
	/**
	 * 对lineresults中tmppkid为行号的记录，通过compmgr发出rowdbstatuschanged事件。
	 * @return 第一个非0的事件结果，否则0
	 */
	protected int fireRowdbstatuschanged(ISppaneComponent comp,Vector<RecordTrunk> lineresults){
		Iterator<RecordTrunk> iter = lineresults.iterator();
		while(iter.hasNext()){
			RecordTrunk trunk = iter.next();						
			try{
				// tmppkid is read as the row index; a trunk whose id is not numeric, or whose
				// event throws, is skipped. Example: ids 3 and x fire a single event, for row 3.
				int rowidx = Integer.parseInt(trunk.getTmppkid());
				int exprtn=compmgr.fireCompEvent(comp,new RowdbstatuschangedEvent(rowidx));
				if(exprtn!=0) return exprtn;
			}catch(Exception e){
				continue; //排除掉
			}
		}
		return 0;
	}
	
	/**
	 * 取当前操作员的accountsetid。。。
	 */
	public String getAccountsetid(){
		// Each of these getters asks TUserinfo for the current operator on every call rather than
		// keeping a copy.
		return TUserinfo.getCurrentoperator().getAccountsetid();
	}
	
	/**
	 * 取当前操作员的accyear。。。
	 */
	public String getAccyear(){
		return TUserinfo.getCurrentoperator().getAccyear();
	}
	
	/**
	 * 取当前操作员的accmonth。。。
	 */
	public String getAccmonth(){
		return TUserinfo.getCurrentoperator().getAccmonth();
	}	
	
	/**
	 * 取当前操作员的操作日期。。。
	 */
	public String getOperatordate(){
		return TUserinfo.getCurrentoperator().getOperatedate();
	}
	
}
