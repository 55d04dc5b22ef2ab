/*
 * Builds an advanced-query dialog from a master querycard and an optional detail querycard, and
 * keeps each operator's chosen conditions in a text file. Construction runs onInit, which calls
 * the abstract initQuerycond and then builds one condition line for each querycard column that
 * matches a table display column. It passes those lines to initControl and then restores the saved
 * values. Confirming with save writes the ticked lines back to the same file, so loading and
 * saving must agree on both the path and the GBK charset.
 */
package com.callebex.tpexp.tpclient.smart.advquery;

import com.callebex.ide.queryui.simple.SimpleQueryColumn;
import com.callebex.np.auth.TUserinfo;
import com.callebex.np.gui.control.CQueryDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.HovcondIF;
import com.callebex.np.gui.ste.Hovdefine;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.gui.ste.Querycondline;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.hov.HovCol;
import com.callebex.tpexp.tpclient.smart.controller.SmartBaseController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Category;

public abstract class AdvQryBaseDlg extends CQueryDialog implements HovcondIF{
	Category log = Category.getInstance(AdvQryBaseDlg.class);
	
	protected SmartBaseController controller = null;
	protected ISppaneComponent mcomp = null;
	protected ISppaneComponent dcomp = null;
	protected String optype = null;
	
	/**
	 * Used both to name the querycard models and to name the saved-conditions file, which ties
	 * each file to its querycard.
	 */
	String querycardSuffix = "_querycard";
	
	CompModel    masterModel      = null;
	CompModel    detailModel      = null;
	
	DBTableModel masterTableModel = null;
	DBTableModel detailTableModel = null;
	
	public AdvQryBaseDlg(JFrame owner,SmartBaseController controller,String optype){
		super(owner,"高级查询设置");
		setSimplemode(false);
		
		this.controller = controller;
		this.optype = optype;
		
		// Runs from the constructor, so any subclass field that initQuerycond reads must be set by
		// the time super returns.
		this.onInit();
	}
	
	protected void onInit(){
		this.initControl(SetQuerycond());
		this.loadSavedConditions();
	}
	
	protected abstract int initQuerycond();

	/**
	 * The result is cached in querycond on the first call, so later calls return the same object
	 * without rebuilding it.
	 */
	protected Querycond SetQuerycond(){
		if(querycond!=null) return querycond;
		querycond = new Querycond();
		int ret = this.initQuerycond();
		// querycond is already assigned by this point, so after a non-zero return any later call
		// gets back the empty condition set rather than null.
		if(ret!=0) return null;
		
		if(mcomp!=null){
			masterModel = CompModel.create(extractCompPrefix(mcomp.getCompname())+querycardSuffix);
			masterTableModel = new DBTableModel(masterModel.getInfos());
			masterModel.process(masterTableModel);
		}
		
		if(dcomp!=null){
			detailModel = CompModel.create(extractCompPrefix(dcomp.getCompname())+querycardSuffix);
			detailTableModel = new DBTableModel(detailModel.getInfos());
			detailModel.process(detailTableModel);
		}
		
		////////////////以下部分对应querycard////////////////
		
		//从master/detail model里面拿出querycard的定义到CQueryDialog+Querycond里///////////////////////////////////
		List<SimpleQueryColumn> msqcols = null;
		Vector<DBColumnDisplayInfo> mdcis = null;
		List<HovCol>    mhovcols    =null;
		HashMap<String,Hovdefine> mhovset = new HashMap<String,Hovdefine>();
		
		List<SimpleQueryColumn> dsqcols = null;
		Vector<DBColumnDisplayInfo> ddcis = null;
		List<HovCol>    dhovcols    =null;
		HashMap<String,Hovdefine> dhovset = new HashMap<String,Hovdefine>();
		
		// The master part is read without a null check and relies on masterModel having been built
		// above from mcomp.
		msqcols = masterModel.getQueryConfig().getSimpleQuerycolumns();
		mdcis = masterTableModel.getDisplaycolumninfos();
		mhovcols = masterModel.getHovcols();
		mhovset = setHovset(mhovcols);
		
		// This is a nested match on column name, so if the display infos hold a name twice, two
		// lines are added for it.
		for( int i=0; i<msqcols.size(); i++ ) { //先拿querycard里面的设置
			SimpleQueryColumn s = msqcols.get(i);
			for( int j=0; j<mdcis.size(); j++ ) {
				DBColumnDisplayInfo dci = mdcis.get(j);
				if(dci.getColname().equals(s.getColname())) {
					dci.setQuerymust(s.isMust());
					// Columns without a hov entry get null here, because HashMap.get returns null
					// for a missing key.
					dci.setHovdefine(mhovset.get(s.getColname()));
					querycond.setHovcond(this);
					
					Querycondline ql = new Querycondline(querycond,dci);
					// Lines are tagged "m" here and "d" in the detail loop, which keeps the master
					// and detail origin of each condition apart within the one Querycond.
					ql.setMdflag("m");
					querycond.add(ql);
				}
			}
		}
		
		if(dcomp!=null){
			dsqcols = detailModel.getQueryConfig().getSimpleQuerycolumns();
			ddcis = detailTableModel.getDisplaycolumninfos();
			dhovcols = detailModel.getHovcols();
			dhovset = setHovset(dhovcols);
			
			for( int i=0; i<dsqcols.size(); i++ ) { //先拿querycard里面的设置
				SimpleQueryColumn s = dsqcols.get(i);
				for( int j=0; j<ddcis.size(); j++ ) {
					DBColumnDisplayInfo dci = ddcis.get(j);
					if(dci.getColname().equals(s.getColname())) {
						dci.setQuerymust(s.isMust());
						dci.setHovdefine(dhovset.get(s.getColname()));
						querycond.setHovcond(this);
						
						Querycondline ql = new Querycondline(querycond,dci);
						ql.setMdflag("d");
						querycond.add(ql);
					}
				}
			}
		}
		return querycond;
	}

	/**
	 * Extra where-clauses for a hov lookup come from the controller, which is passed the column
	 * name.
	 */
	public String getHovOtherWheres(String colname) {
		return controller.getQtydlgOtherWheres(colname);
	}


	/**
	 * Does nothing, so a multi-row hov request has no effect in this dialog.
	 */
	public void invokeMultimdehov(String colname) {
	}

	public boolean canInvokehov(String colname) {
		return true;
	}
	////////////////////////////////帮助方法///////////////////////////////
	private String extractCompPrefix(String companme){
		// Returns the text before the first underscore, so "order_main" gives "order" and the
		// model "order_querycard". The name must contain an underscore, otherwise substring is
		// called with -1.
		if (companme==null||companme.length()==0) return "";
		return companme.substring(0,companme.indexOf("_"));
	}
	
	/**
	 * Parses hovcolmap pairs such as "(code,custcode)(name,custname)" into column pairs. That
	 * example gives putColpair("code","custcode") and putColpair("name","custname").
	 */
	protected HashMap<String,Hovdefine> setHovset(List<HovCol> listhovs){
		HashMap<String,Hovdefine> hovset = new HashMap<String,Hovdefine>();
		for(Iterator<HovCol> it = listhovs.iterator(); it.hasNext();){
			HovCol hov = it.next();
			
			String colname = hov.colname;
			String hovclassname = hov.classname;
			String colmap = hov.hovcolmap;
			
			Hovdefine hovdfn = new Hovdefine(hovclassname,colname);
			
			int pp = 0;
			// The search restarts from the previous ")" position. An unclosed "(" ends parsing and
			// keeps the pairs found before it.
			while((pp=colmap.indexOf("(",pp))>=0){
				int p1 = pp+1;
				int p2 = colmap.indexOf(")",p1);
				if(p2>=0){
					String cc = colmap.substring(p1,p2);
					int p3 = cc.indexOf(",");
					// Each parenthesised pair needs a comma; the text before the first comma is
					// paired with everything after it.
					hovdfn.putColpair(cc.substring(0,p3), cc.substring(p3+1));
					
					pp=p2;
				}
				else{
					break;
				}
			}
			hovset.put(colname,hovdfn);
		}
		return hovset;
	}
	
	public Querycond GetQuerycond(){
		return this.querycond;
	}
	/**
	 * 在这里进行保存
	 * 文件的存放地点是classes/query/operatorid/querycardname
	 */
	public void onconfirm(boolean save){
		// The parent's confirm handling runs first, and the file is written only when save is
		// true.
		super.onconfirm(save);
		if(save){
			String operatorid = TUserinfo.getCurrentoperator().getOperatorid();
			// The path is relative to the process working directory, with one folder per operator
			// id.
			File fd = new File("classes/query/"+operatorid);
			if(!fd.exists()){
				fd.mkdirs();
			}
			String fn = buildQueryFileName();
			File fs = new File(fd,fn);
			
			PrintWriter pw = null;
			try{
				// Written in GBK, the charset loading reads.
				pw = new PrintWriter(fs, "GBK");
				Querycondline ql = null;
				for(Enumeration<Querycondline> es = querycond.elements();es.hasMoreElements();){
					ql = es.nextElement();
					// Only ticked lines are written, and the file is replaced each time, so
					// unticked conditions are dropped from it.
					if(ql.getCbUse().isSelected()){
						ql.writeline(pw);
					}
				}
			}catch (Exception e) {
				log.error(e);
			}finally{
				if(pw!=null) pw.close();
			}
		}
	}
	
	private String buildQueryFileName(){
		return extractCompPrefix(mcomp.getCompname())+querycardSuffix;
	}
	/**
	 * 使用模仿xml的方式读, 每行格式:
	 * <condline>colname,...,opvalue<value>value值</value><value1>value1值</value1></condline>
	 */
	private void loadSavedConditions(){
		// Reads the file that onconfirm writes. It runs after initControl, so the condition lines
		// already exist when values are set on them.
		String operatorid = TUserinfo.getCurrentoperator().getOperatorid();
		File fd = new File("classes/query/"+operatorid);
		if(!fd.exists()){
			fd.mkdirs();
		}
		String fn = buildQueryFileName();
		File fs = new File(fd,fn);

		
		FileInputStream  fin    = null;
		BufferedReader   br     = null;
		InputStreamReader reader = null;
		String line = null;
		String colname = null;
		String opvalue = null;
		String value = null;
		String value1 = null;
		String found = null;
		try{
			fin    = new FileInputStream(fs);
			reader = new InputStreamReader(fin,"GBK");
			br     = new BufferedReader(reader);
			while((line = br.readLine()) != null ) {
				int p1 = line.indexOf("<value>");
				// The column name is field 0 and the operator value is field 2 of the comma list
				// between "<condline>" and "<value>". Field 1 is skipped.
				found = line.substring("<condline>".length(),p1);
				String[] fs2Fields = found.split(",");
				colname    = fs2Fields[0];
				opvalue    = fs2Fields[2];

			    value  = line.substring(line.indexOf("<value>")+"<value>".length(),line.indexOf("</value>"));
			    value1 = line.substring(line.indexOf("<value1>")+"<value1>".length(),line.indexOf("</value1>"));
				
			    // Each restored line is looked up by column name and ticked, so saved conditions
			    // show as active when the dialog opens.
			    Querycondline ql = this.querycond.getQuerycondline(colname);
				ql.setOpvalue(opvalue);
				ql.setValue(value);
				ql.setValue1(value1);
				ql.getCbUse().setSelected(true);
			}
			
		}catch(Exception e){
			log.error(e);
		}finally{
			try {
				if(fin!=null) fin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
