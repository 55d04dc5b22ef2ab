/*
 * Search-table component whose data comes from an in-memory cache, not an outside source. A
 * subclass fills dbmodel in loadFulldata, and buildCache indexes those rows under cachename using
 * the searchable and Chinese column sets. doSearch then either reloads everything for a blank key
 * or queries the cache. Both paths pass through filterData before the view is refreshed.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.tpexp.tpclient.loaclcache.LocalcacheFactory;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * 该组件是搜索型表格组件,它的辅助类为表格,HelpdlgTable;操作方式为直接搜索，不用弹出
 * 该comp的数据模型不是外部数据源,而是需要使用分词搜索的本地内存。即:subclass在加载fuldata时必须load进了本地内存
 */
public class LocalcacheSearchtableComp extends HelpdlgSearchtableComp{

	/**
	 * The same name is used by buildCache and doSearch, so both must agree on one value set before
	 * either is called.
	 */
	protected String cachename="";
	//可搜索列
	protected HashMap<String,String> searchcols=new HashMap<String,String>();
	
	//中文列
	protected HashMap<String,String> chinesecols=new HashMap<String,String>();
	
	/**
	 * The map is used as a set keyed by column name, so adding a column twice keeps a single
	 * entry.
	 */
	public void addSearchcol(String col){
		this.searchcols.put(col, col);
	}
	
	public void addChinesecol(String col){
		this.chinesecols.put(col, col);
	}
	/**
	 * 加载全部数据到目标缓存，并不建立缓存
	 */
	public void loadFulldata(){
	}
	
	/**
	 * 后行过滤数据，如: 根据处理类型过滤 页面专用
	 */
	protected void filterData(){
		
	}
	
	public void buildCache(){
		try{
			// Exceptions are logged and swallowed, so callers get no signal that the cache was not
			// built.
			LocalcacheFactory.buildCache(cachename, dbmodel, searchcols, chinesecols);
		}catch(Exception e){
			Category.getInstance(LocalcacheSearchtableComp.class).error("error",e);
		}
	}
	public LocalcacheSearchtableComp(){
		super();		
	}

	public String getCachename() {
		return cachename;
	}

	public void setCachename(String cachename) {
		this.cachename = cachename;
	}
	
	/**
	 * slow method,must to invoke a new thread
	 * @return
	 */
	@Override
	protected int doSearch(String key) {
		try{
			setWaitcursor();
			dbmodel.clearAll();
			// A null key throws here. A key of only spaces trims to empty and loads the full data.
			key=key.trim();
			if(key.length()==0){
				//加载全部符合过滤条件的数据
				loadFulldata();
			}else{
				//使用本地缓存搜索
				LocalcacheFactory.doSearch(cachename, dbmodel, key, searchcols, chinesecols, 200, null);
			}
			// Runs after either branch, so subclass filtering applies to full loads and cache hits
			// alike.
			filterData();
			dataChanged();
			this.getTable().clearSelectedrow();
		}finally{
			// The cursor is restored even when loading or searching throws.
			setDefaultcursor();
		}
		// Always returns 0, whatever the number of rows found.
		return 0;
	}
	
	public void dataChanged(){
		// The superclass refresh is queued onto the Swing event thread, so calling this from a
		// worker thread does not touch the UI directly.
		SwingUtilities.invokeLater(new Runnable(){
 			public void run() {
 				LocalcacheSearchtableComp.super.dataChanged();
			}});
	}
}
