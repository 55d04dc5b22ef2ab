/*
 * A table model of action triggers. Each row links a server command, a table name and an event to
 * an action, with an execution order, parameters and a sequence id. buildIndex maps each value of
 * the command, table and event columns to the set of row numbers that hold it. searchRows
 * intersects those sets to find the rows that match the given criteria. Rows are converted to and
 * from JSON one at a time through Saveclass.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.google.gson.Gson;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.HashMap;
import java.util.Vector;

public class ActiontriggerDbmodel extends DBTableModel{
	static String[] indexColumns=new String[]{"servercommand","tablename","eventname"};
	/**
	 * Each index maps one column value to the rows holding it. buildIndex adds to these maps
	 * without emptying them first.
	 */
	HashMap<String,RowIndexSet> commandIndex=new HashMap<String,RowIndexSet>();
	HashMap<String,RowIndexSet> tableIndex=new HashMap<String,RowIndexSet>();
	HashMap<String,RowIndexSet> eventIndex=new HashMap<String,RowIndexSet>();

	public ActiontriggerDbmodel() {
		super(createColumns());
		
	}
	public void buildIndex(){
		// Rows appended after this call are not indexed until buildIndex runs again.
		for(int i=0;i<getRowCount();i++){
			String comm=this.getItemValue(i, "servercommand");
			String tablename=this.getItemValue(i, "tablename");
			String eventname=this.getItemValue(i, "eventname");
			addIndex(comm,commandIndex,i);
			addIndex(tablename,tableIndex,i);
			addIndex(eventname,eventIndex,i);
		}
	}
	void addIndex(String keyvalue,HashMap<String,RowIndexSet> keySets,int row){
		RowIndexSet ris=keySets.get(keyvalue);
		if(ris==null){
          ris=new RowIndexSet();
          keySets.put(keyvalue, ris);
		}
		ris.addRowIndex(row);
	}
	
	static Vector<DBColumnDisplayInfo> createColumns(){
		Vector<DBColumnDisplayInfo> columns=new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo dc=new DBColumnDisplayInfo("servercommand", "varchar", "服务器命令");
		columns.add(dc);
		dc=new DBColumnDisplayInfo("tablename", "varchar", "触发表名");
		columns.add(dc);
		dc=new DBColumnDisplayInfo("eventname", "varchar", "事件名");
		dc.setEditcomptype("combobox");
		dc.setTablecolumnwidth(150);
		dc.addComboxBoxItem("命令处理前", "命令处理前");
		dc.addComboxBoxItem("命令处理", "命令处理");
		dc.addComboxBoxItem("命令处理后", "命令处理后");
		dc.addComboxBoxItem("保存前", "保存前");
		dc.addComboxBoxItem("保存后", "保存后");
		columns.add(dc);
		dc=new DBColumnDisplayInfo("actionname", "varchar", "动作名");
		dc.setReadonly(true);
		columns.add(dc);
		dc=new DBColumnDisplayInfo("execorder", "number", "执行次序");
		columns.add(dc);
		dc=new DBColumnDisplayInfo("actionparams", "varchar", "动作参数");
		dc.setReadonly(true);
		columns.add(dc);
		dc=new DBColumnDisplayInfo("seqid", "varchar", "序号");
		dc.setReadonly(true);
		columns.add(dc);
		return columns;
	}
	/**
	 * 查询所有条件下的记录
	 * @param servercomm
	 * @param commmusthasvalue
	 * @param tablename
	 * @param eventname
	 * @return
	 */
	public int[] searchRows(String servercomm,boolean commmusthasvalue,String tablename,String eventname){
		// The command is looked up even when empty, and a command that is not found is ignored
		// unless commmusthasvalue is set. A table name that is not empty and a non-empty event
		// name must each be found, or the method returns null. Null is also returned when no
		// criterion selected any rows. Example: command A is on rows {0,2}, table T on {2,3}, and
		// the event on {2,5}; the intersection is {2}, so the result is [2].
		RowIndexSet keysetforcomm=lookupRows(servercomm,this.commandIndex);
		RowIndexSet tableset=tablename.length()>0?lookupRows(tablename,this.tableIndex):null;
		
		if(commmusthasvalue&&keysetforcomm==null){
			return null;
		}
		if(tablename.length()>0)
			if(tableset==null){
				return null;
			}
		RowIndexSet keysetforevent=lookupRows(eventname,this.eventIndex);
		if(eventname.length()>0)
			if(keysetforevent==null){
				return null;
			}

		RowIndexSet finalset=null;
		if(keysetforcomm!=null){
			finalset=keysetforcomm;
			if(tableset!=null){
				finalset=intersect(finalset,tableset);
			}
			if(keysetforevent!=null){
				finalset=intersect(finalset,keysetforevent);
			}
		}else{
			if(tableset!=null){
				finalset=tableset;
				if(keysetforevent!=null){
					finalset=intersect(finalset,keysetforevent);
				}
			}else{
				//只有事件
				if(keysetforevent!=null){
					finalset=keysetforevent;
				}else{
					//什么条件都没有,就全部显示出来
					return null;
				}
			}
		}
		//得到行号
		int[] result=new int[finalset.size()];
		int si=0;
		for(String s:finalset.keySet()){
			int rowIndex=Integer.parseInt(s);
			result[si++]=rowIndex;
			
		}
		return result;
	}
	/**
	 * Keeps the keys of the first set that are also in the second. The null check works because
	 * every value equals its non-null key.
	 */
	RowIndexSet intersect(RowIndexSet rowset1,RowIndexSet rowset2){
		RowIndexSet result=new RowIndexSet();
		for(String rowindex:rowset1.keySet()){
			if(rowset2.get(rowindex)!=null){
				result.addKey(rowindex);
				
			}
		}
		return result;
		
	}
	
	RowIndexSet lookupRows(String keyvalue,HashMap<String,RowIndexSet> keyset){
		return keyset.get(keyvalue);
		
	}
	
	/**
	 * A set of row numbers stored as decimal strings, where each value equals its key.
	 */
	static class RowIndexSet extends HashMap<String,String>{
		public void addRowIndex(int rowindex){
			String s=String.valueOf(rowindex);
			this.put(s, s);
		}
		public void addKey(String keyvalue){
			this.put(keyvalue, keyvalue);
		}
	}
	/**
	 * Fields default to empty strings, so keys missing from the JSON stay empty after Gson reads
	 * it.
	 */
	public static class Saveclass{
		public String servercommand="";
		public String tablename="";
		public String eventname="";
		public String actionname="";
		public String execorder="";
		public String actionparams="";
		public String seqid="";
	}
	public  String row2gsonstr(int row){
		Saveclass sc=new Saveclass();
		sc.servercommand=this.getItemValue(row, "servercommand");
		sc.tablename=this.getItemValue(row, "tablename");
		sc.eventname=this.getItemValue(row, "eventname");
		sc.actionname=this.getItemValue(row, "actionname");
		sc.execorder=this.getItemValue(row, "execorder");
		sc.actionparams=this.getItemValue(row, "actionparams");
		sc.seqid=this.getItemValue(row, "seqid");
		Gson gs=new Gson();
		return gs.toJson(sc);
		
	}
	/**
	 * Appends a row at the index equal to the old row count and returns that index; with 4 rows
	 * the new row is 4. The search indexes are not updated here.
	 */
	public  int addrowbyGson(String gsonstr){
		Gson gs=new Gson();
		Saveclass sc=gs.fromJson(gsonstr,Saveclass.class );
		int rowcount=this.getRowCount();
		this.appendRow();
		this.setItemValue(rowcount, "servercommand", sc.servercommand);
		this.setItemValue(rowcount, "tablename", sc.tablename);
		this.setItemValue(rowcount, "eventname", sc.eventname);
		this.setItemValue(rowcount, "actionname", sc.actionname);
		this.setItemValue(rowcount, "execorder", sc.execorder);
		this.setItemValue(rowcount, "actionparams", sc.actionparams);
		this.setItemValue(rowcount, "seqid", sc.seqid);
		return rowcount;
		
	}
	

}
