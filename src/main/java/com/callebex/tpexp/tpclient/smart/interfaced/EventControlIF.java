/*
 * Callbacks for a page's event controller, covering page set-up, record editing, selection
 * changes, queries and mouse clicks. initController takes the component manager and a module id.
 * Most other callbacks take the component that raised the event and a CompEventDefine that
 * describes it. Most of them return an int status, while doSendRequest, doQuery and the mouse
 * handlers return nothing. getHovOtherWheres turns a component and an initial where string into
 * another string, and isAuthCheck gives a yes-or-no answer.
 */
package com.callebex.tpexp.tpclient.smart.interfaced;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.method.ISpCompmanager;

public interface EventControlIF {

    
    /**
     * Receives the component manager and module id that the remaining callbacks work against.
     */
    public void initController(ISpCompmanager comps,String modid);
    
    
    /**
     * 提示哪些列需要处理
     */
    public String getHovOtherWheres(ISppaneComponent sppComp, String initialwhere);
    
    
    /**
     * 主界面初始化
     */
    public int doInitialPage();

    /**
     * 窗口初始化后调用
     */
    public void onAfterFileGroup();
    
    /**
     * 主界面打开完成
     */
    public int doAddedMaster(ISppaneComponent masterTable, CompEventDefine ced);

    /**
     * 明细界面初始化
     */
    public int doAdded(ISppaneComponent detailTable, CompEventDefine ced);

    
    /**
     * 修改按钮
     */
    public int doEdit(ISppaneComponent detailTable, CompEventDefine ced);

    /**
     * 新增按钮
     */
    public int doInsert(ISppaneComponent detailTable, CompEventDefine ced);

    /**
     * 删除
     */
    public int doDelete(ISppaneComponent detailTable, CompEventDefine ced);
    
    /**
     * 批量删除
     */
    public int doBatchDelete(ISppaneComponent detailTable, CompEventDefine ced);

    /**
     * 保存前检查
     */
    public int doSave();

    /**
     * 编辑项改变
     */
    public int doItemchanged(ISppaneComponent detailTable, CompEventDefine ced);

    /**
     * 主编辑项改变
     */
    public int doMasterItemchanged(ISppaneComponent detailTable, CompEventDefine ced);

    /**
     * 主表行改变
     */
    public int doRowchanged(ISppaneComponent masterTable, CompEventDefine ced);

    /**
     * 树节点改变
     */
    public int doTreechanged(ISppaneComponent masterTable, CompEventDefine ced);

    /**
     * 发送外部处理事件
     */
    public void doSendRequest(CompEventDefine ced);

    /**
     * 修改查询条件 ：在执行检索前，修改一下查询条件
     */
    public void doQuery(ISppaneComponent masterTable,CompEventDefine ced);

    /**
     * 任务表格编辑之前
     */
    public int doBeforeTableEdit(ISppaneComponent master, CompEventDefine ced);
   
    /**
     * 双击响应
     */
    public void doMouse2Click(ISppaneComponent master, CompEventDefine ced);
    
    /**
     * 右键弹出事件发送
     */
    public void doMouseRClick(ISppaneComponent master, CompEventDefine ced);
    
    /**
     * 
     * @return 是否需要
     */
    public boolean isAuthCheck();

}
