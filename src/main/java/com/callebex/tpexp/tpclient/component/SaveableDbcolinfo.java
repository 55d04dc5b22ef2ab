/*
 * Holds a flat, mutable copy of a DBColumnDisplayInfo's display and editing settings in public
 * fields, so the settings can be kept apart from the live control object. createFromdbcolinfo
 * pulls each value through the source's getters. toDbcolinfo builds a fresh DBColumnDisplayInfo
 * from colname, coltype and title, then pushes the remaining values back through its setters, so a
 * round trip reproduces every setting that both methods handle. placeonform and placeonquery
 * appear in neither conversion and keep only values assigned directly. The getter and setter pairs
 * read and write the same public fields.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

//可以保存的dbcolinfo
public class SaveableDbcolinfo {
	/**
	 * Leaves every field at its declared default, so converting an untouched instance yields an
	 * updatable, queryable, focusable, visible column with empty strings for names and texts.
	 */
	public SaveableDbcolinfo(){
		
	}
	
	/**
	 * colname, coltype and title are the three values toDbcolinfo passes to the
	 * DBColumnDisplayInfo constructor; the other fields go through setters afterwards.
	 */
	public String colname="";
	public String coltype="";
	public String title="";
	public boolean ispk=false;
	public String editcomptype="";
	public boolean uppercase=false;
	public boolean readonly=false;
	
	public boolean withtime=false;
	/**
	 * updateable, dbcolumn, queryable and focusable default to true, unlike the other flags, so a
	 * bare instance describes an ordinary editable database column.
	 */
	public boolean updateable=true;
	public boolean yearmonth=false;
	public boolean dbcolumn=true;
	public boolean queryable=true;
	/**
	 * Passed unchanged to setNumberscale; 0 remains only when no value has been copied in.
	 */
	public int numberscale=0;
	public String seqname="";
	public boolean focusable=true;
	public String initvalue="";
	public boolean hide=false;
	/**
	 * Neither createFromdbcolinfo nor toDbcolinfo touches these two flags; within this class only
	 * their accessors read or write them.
	 */
	public boolean placeonform = false;
	public boolean placeonquery = false;
	
	/**
	 * Copied both ways like the other flags; Tablecomp checks the matching DBColumnDisplayInfo
	 * flag to decide whether a sum row is added.
	 */
	public boolean calcsum = false;
	//数字格式化显示
	public String numberdisplayformat="";
	//查询时必须填
	public boolean querymust=false;
	//Table默认列宽
	public int tablecolumnwidth=-1;
	//卡片中是否显示标题
	public boolean hidetitleoncard=false;
	//子查询id号
	public String subqueryopid="";
	//是否自动弹出帮助页面
	public boolean willpopuphelp=false;
	//帮助显示文件
	public String helptext="";
	//表格中是否允许调整大小
	public boolean allowcolumnresize=true;
	//是否将null当成0进行显示和合计
	public boolean nulliszero=true;
	//仅用于在卡片界面上表达底部只有一条横线的边框
	public boolean bottomLineBorder = false;
	
	// 是否允许为空
	public boolean nullable = true;


	/**
	 * Builds a snapshot by reading every getter of col that has a matching field here, so col must
	 * not be null. String values are stored as returned, so a null from the source stays null here
	 * and replaces the empty-string default.
	 */
	public static SaveableDbcolinfo createFromdbcolinfo(DBColumnDisplayInfo col){
		SaveableDbcolinfo dbcolinfo = new SaveableDbcolinfo();
		
		dbcolinfo.colname = col.getColname();
		dbcolinfo.coltype = col.getColtype();
		
		dbcolinfo.title = col.getTitle();
		dbcolinfo.ispk=col.isIspk();
		dbcolinfo.editcomptype=col.getEditcomptype();
		dbcolinfo.uppercase=col.isUppercase();
		dbcolinfo.readonly=col.isReadonly();
		dbcolinfo.calcsum=col.isCalcsum();
		
		dbcolinfo.withtime=col.isWithtime();
		dbcolinfo.updateable = col.isUpdateable();
		dbcolinfo.yearmonth = col.isYearmonth();
		dbcolinfo.dbcolumn = col.isDbcolumn();
		dbcolinfo.queryable = col.isQueryable();
		dbcolinfo.numberscale = col.getNumberscale();
		dbcolinfo.seqname = col.getSeqname();
		dbcolinfo.focusable = col.isFocusable();
		dbcolinfo.initvalue = col.getInitvalue();
		dbcolinfo.hide = col.isHide();
		
		// Trimmed on the way in, so the source's format must be non-null; for example " 0.00 " is
		// stored as "0.00".
		dbcolinfo.numberdisplayformat = col.getNumberDisplayformat().trim();
		
		dbcolinfo.querymust=col.isQuerymust();
		dbcolinfo.tablecolumnwidth=col.getTablecolumnwidth();
		
		dbcolinfo.hidetitleoncard= col.isHidetitleoncard();
		
		dbcolinfo.subqueryopid = col.getSubqueryopid();
		dbcolinfo.willpopuphelp = col.isWillpopuphelp();
		dbcolinfo.helptext = col.getHelptext();
		
		dbcolinfo.allowcolumnresize = col.isAllowcolumnresize();
		dbcolinfo.nulliszero = col.isNulliszero();
		
		dbcolinfo.bottomLineBorder = col.isBottomLineBorder();
		
		dbcolinfo.nullable = col.isNullable();
		
		
		return dbcolinfo;		 
	}
	
	 
	/**
	 * Creates a new DBColumnDisplayInfo on each call, so the result shares no state with earlier
	 * results, and later changes to it are not reflected in this object.
	 */
	public DBColumnDisplayInfo toDbcolinfo(){
		DBColumnDisplayInfo info= new DBColumnDisplayInfo(colname,coltype,title);
		
		//一段设置dbcolinfo
		info.setIspk(ispk);
		info.setEditcomptype(editcomptype);
		info.setUppercase(uppercase);
		info.setReadonly(readonly);
		info.setCalcsum(calcsum);
		
		info.setWithtime(withtime);
		info.setUpdateable(updateable);
		info.setYearmonth(yearmonth);
		info.setDbcolumn(dbcolumn);
		info.setQueryable(queryable);
		info.setNumberscale(numberscale);
		info.setSeqname(seqname);
		info.setFocusable(focusable);
		info.setInitvalue(initvalue);
		info.setHide(hide);
		
		// Trims the stored field itself before handing it over, so calling this method also
		// normalizes this object's format; a null format skips the trim and is passed through as
		// null.
		if(numberdisplayformat!=null)numberdisplayformat = numberdisplayformat.trim();
		info.setNumberDisplayformat(numberdisplayformat);
		info.setQuerymust(querymust);
		info.setTablecolumnwidth(tablecolumnwidth);
		
		info.setHidetitleoncard(hidetitleoncard);
		info.setSubqueryopid(subqueryopid);
		info.setWillpopuphelp(willpopuphelp);
		
		info.setHelptext(helptext);
		
		info.setAllowcolumnresize(allowcolumnresize);
		
		info.setNulliszero(nulliszero);
		
		info.setBottomLineBorder(bottomLineBorder);
		info.setNullable(nullable);
		
		return info;
	}


	/**
	 * The accessor pairs from here on only read or write the public fields above, with no
	 * validation or conversion.
	 */
	public String getColname() {
		return colname;
	}


	public void setColname(String colname) {
		this.colname = colname;
	}


	public String getColtype() {
		return coltype;
	}


	public void setColtype(String coltype) {
		this.coltype = coltype;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public boolean isIspk() {
		return ispk;
	}


	public void setIspk(boolean ispk) {
		this.ispk = ispk;
	}


	public String getEditcomptype() {
		return editcomptype;
	}


	public void setEditcomptype(String editcomptype) {
		this.editcomptype = editcomptype;
	}


	public boolean isUppercase() {
		return uppercase;
	}


	public void setUppercase(boolean uppercase) {
		this.uppercase = uppercase;
	}


	public boolean isReadonly() {
		return readonly;
	}


	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}


	public boolean isWithtime() {
		return withtime;
	}


	public void setWithtime(boolean withtime) {
		this.withtime = withtime;
	}


	public boolean isUpdateable() {
		return updateable;
	}


	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}


	public boolean isYearmonth() {
		return yearmonth;
	}


	public void setYearmonth(boolean yearmonth) {
		this.yearmonth = yearmonth;
	}


	public boolean isDbcolumn() {
		return dbcolumn;
	}


	public void setDbcolumn(boolean dbcolumn) {
		this.dbcolumn = dbcolumn;
	}


	public boolean isQueryable() {
		return queryable;
	}


	public void setQueryable(boolean queryable) {
		this.queryable = queryable;
	}


	public int getNumberscale() {
		return numberscale;
	}


	public void setNumberscale(int numberscale) {
		this.numberscale = numberscale;
	}


	public String getSeqname() {
		return seqname;
	}


	public void setSeqname(String seqname) {
		this.seqname = seqname;
	}


	public boolean isFocusable() {
		return focusable;
	}


	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}


	public String getInitvalue() {
		return initvalue;
	}


	public void setInitvalue(String initvalue) {
		this.initvalue = initvalue;
	}


	public boolean isHide() {
		return hide;
	}


	public void setHide(boolean hide) {
		this.hide = hide;
	}


	public boolean isPlaceonform() {
		return placeonform;
	}


	public void setPlaceonform(boolean placeonform) {
		this.placeonform = placeonform;
	}


	public boolean isPlaceonquery() {
		return placeonquery;
	}


	public void setPlaceonquery(boolean placeonquery) {
		this.placeonquery = placeonquery;
	}


	public boolean isCalcsum() {
		return calcsum;
	}


	public void setCalcsum(boolean calcsum) {
		this.calcsum = calcsum;
	}


	public String getNumberdisplayformat() {
		return numberdisplayformat;
	}


	public void setNumberdisplayformat(String numberdisplayformat) {
		this.numberdisplayformat = numberdisplayformat;
	}


	public boolean isQuerymust() {
		return querymust;
	}


	public void setQuerymust(boolean querymust) {
		this.querymust = querymust;
	}


	public int getTablecolumnwidth() {
		return tablecolumnwidth;
	}


	public void setTablecolumnwidth(int tablecolumnwidth) {
		this.tablecolumnwidth = tablecolumnwidth;
	}


	public boolean isHidetitleoncard() {
		return hidetitleoncard;
	}


	public void setHidetitleoncard(boolean hidetitleoncard) {
		this.hidetitleoncard = hidetitleoncard;
	}


	public String getSubqueryopid() {
		return subqueryopid;
	}


	public void setSubqueryopid(String subqueryopid) {
		this.subqueryopid = subqueryopid;
	}


	public boolean isWillpopuphelp() {
		return willpopuphelp;
	}


	public void setWillpopuphelp(boolean willpopuphelp) {
		this.willpopuphelp = willpopuphelp;
	}


	public String getHelptext() {
		return helptext;
	}


	public void setHelptext(String helptext) {
		this.helptext = helptext;
	}


	public boolean isAllowcolumnresize() {
		return allowcolumnresize;
	}


	public void setAllowcolumnresize(boolean allowcolumnresize) {
		this.allowcolumnresize = allowcolumnresize;
	}


	public boolean isNulliszero() {
		return nulliszero;
	}


	public void setNulliszero(boolean nulliszero) {
		this.nulliszero = nulliszero;
	}


	public boolean isBottomLineBorder() {
		return bottomLineBorder;
	}


	public void setBottomLineBorder(boolean bottomLineBorder) {
		this.bottomLineBorder = bottomLineBorder;
	}


	public boolean isNullable() {
		return nullable;
	}


	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
}
