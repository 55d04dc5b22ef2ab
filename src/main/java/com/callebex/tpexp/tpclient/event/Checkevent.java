/*
 * Collects the names of command and data events that can be checked, mostly as before/after pairs,
 * and lists a base set of them in baseevent; the class itself only hands a given event name to its
 * parent. Most pairs are a stem followed by the BEFORE or AFTER text, so check_item_before is
 * ItemchangedEvent.eventname 数据项已修改 plus 前. check_pageinit_after and check_stopedit hold the same
 * strings as AfterpageinitEvent.eventname and StopeditEvent.eventname.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 检查事件，指该事件是否需要检查。
 * 
 *  
 */
public class Checkevent extends CompEventDefine {

	public final static String BEFORE ="前";
	public final static String AFTER ="后";
	
	public final static String check_newrec_before = "命令:新增记录前";
	public final static String check_newrec_after = "命令:新增记录后";
	public final static String check_newsub_before = "命令:增加下级前";
	public final static String check_newsub_after = "命令:增加下级后";
	public final static String check_delrec_before = "命令:删除记录前";
	public final static String check_delrec_after = "命令:删除记录后";
	public final static String check_modifyrec_before = "命令:修改记录前";
	public final static String check_modifyrec_after = "命令:修改记录后";
	public final static String check_insertrec_before = "命令:插入记录前";
	public final static String check_insertrec_after = "命令:插入记录后";
	public final static String check_save_before = "命令:保存前";
	public final static String check_save_after = "命令:保存后";
	public final static String check_queryall_before = "命令:查询全部前";
	public final static String check_queryall_after = "命令:查询全部后";
	public final static String check_item_before = "数据项已修改前";
	public final static String check_item_after = "数据项已修改后";
	public final static String check_datachanged_before = "数据记录已修改前";
	public final static String check_datachanged_after = "数据记录已修改后";
	public final static String check_rowchange_before = "当前行变化前";
	public final static String check_rowchange_after = "当前行变化后";
	public final static String check_pageinit_after = "页面初始化后";
	public final static String check_close_before = "命令:关闭前";
	public final static String check_close_after = "命令:关闭后";
	public final static String check_query_before = "命令:查询前";
	public final static String check_query_after = "命令:查询后";
	public final static String check_treeselect_before = "树形控件结点被选择前";
	public final static String check_treeselect_after = "树形控件结点被选择后";
	public final static String check_stopedit = "停止编辑";
	
	/**
	 * Master-item checks; both come at the end of baseevent, with the after name listed before the
	 * before name.
	 */
	public final static String check_masteritem_before="总单数据项已修改前";
	public final static String check_masteritem_after="总单数据项已修改后";
	
	/**
	 * Takes the event name to check as a plain string rather than fixing a single name.
	 */
	public Checkevent(String compevent) {
		super(compevent);
	}
	
	/**
	 * Base set of checkable events: mostly the before/after constants above, plus the plain names
	 * of ItemchangedEvent, ItemEditingEvent and ShowhelpEvent. The datachanged, query and stopedit
	 * constants are not in it. The trailing comma is legal in a Java array initializer.
	 */
	public final static String[] baseevent = new String[]{
		check_pageinit_after  ,
		check_newrec_before  ,
		check_newrec_after  ,
		check_newsub_before  ,
		check_newsub_after  ,
		check_delrec_before  ,
		check_delrec_after  ,
		check_modifyrec_before  ,
		check_modifyrec_after  ,
		check_insertrec_before  ,
		check_insertrec_after  ,
		check_save_before  ,
		check_save_after  ,
		check_queryall_before  ,
		check_queryall_after  ,
		ItemchangedEvent.eventname ,
		check_item_before ,
		check_item_after ,
		check_rowchange_before ,
		check_rowchange_after ,
		check_close_before ,
		check_close_after ,
		ItemEditingEvent.eventname ,
		ShowhelpEvent.eventname ,
		check_treeselect_before ,
		check_treeselect_after ,
		check_masteritem_after ,
		check_masteritem_before, 
		
	};
	
	
}
