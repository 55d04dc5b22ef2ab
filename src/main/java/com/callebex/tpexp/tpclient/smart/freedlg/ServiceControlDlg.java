/*
 * Fills in the hooks of BaseControlDlg for the service-command table t_smart_service. It supplies
 * the column layout, the primary-key column, the command strings used for save and delete, a query
 * ordered by code, and a per-row check that runs before the inherited check.
 */
package com.callebex.tpexp.tpclient.smart.freedlg;

import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;

import java.util.Vector;

/**
 * 命令服务处理管理窗口
 */
public class ServiceControlDlg extends BaseControlDlg {
    
	private static final long serialVersionUID = 1L;

	public ServiceControlDlg(){
        super("服务命令管理");
    }

    @Override
    protected DBTableModel createControlDbmodel() {
        return buildContentPanel();
    }

    @Override
    protected String getDeleteCommand() {
        return "smart:删除命令服务处理";
    }

    @Override
    protected String getPkname() {
        // Names the same seqid column that buildContentPanel marks as primary key.
        return "seqid";
    }

    @Override
    protected String getSaveCommand() {
        return "smart:保存命令服务处理";
    }

    @Override
    protected DBTableModel onQueryController() {
        // Selects from t_smart_service, ordered by code ascending.
        RemoteSelectHelper sel = 
          new RemoteSelectHelper("t_smart_service");
        sel.orderAsc("code");
        DBTableModel dataModel = null;
        try {
            dataModel = sel.select();
        } catch (Exception e) {
            // A failed query is only logged, and the method then returns null rather than an empty
            // model.
            logger.error(e);
        }
        return dataModel;
    }
    private static DBTableModel  buildContentPanel(){
        Vector columns = new Vector();
        DBColumnDisplayInfo dbcol;
        dbcol = new DBColumnDisplayInfo("code", "varchar", "服务编码");
        // Service codes are flagged uppercase in the column display info.
        dbcol.setUppercase(true);
        columns.add(dbcol);
        columns.add(new DBColumnDisplayInfo("command", "varchar", "服务命令"));
        columns.add(new DBColumnDisplayInfo("classname", "varchar", "类名"));
        columns.add(new DBColumnDisplayInfo("memo", "varchar", "服务说明"));
        // seqid is the key column: it is marked primary, read-only, and given the sequence name
        // t_smart_service_seq.
        dbcol= new DBColumnDisplayInfo("seqid", "number", "服务ID");
        dbcol.setIspk(true);
        dbcol.setSeqname("t_smart_service_seq");
        dbcol.setReadonly(true);
        columns.add(dbcol);
        return new DBTableModel(columns);
    }
    /**
     * 保存校验
     */
    @Override
    protected int onCheck(DBTableModel dm){
        String cmd = "";
        String code = "";
        String classname = "";
        // Rows are checked in order, and within a row code comes first, then command, then
        // classname. The first null or empty value shows its message and returns -1 without
        // calling the inherited check. An empty model skips the loop and goes straight to
        // super.onCheck.
        for(int i = 0;i < dm.getRowCount();i++){
            code = dm.getItemValue(i, "code");
            if ( code == null || code.length() ==0)  {
                CMessageDialog.errorMessage("提示", "编码不能为空！");
                return -1;
            }
            
            cmd = dm.getItemValue(i, "command");
            if( cmd == null || cmd.length() == 0) {
                CMessageDialog.errorMessage("提示", "命令不能为空！");
                return -1;
            }
            classname = dm.getItemValue(i, "classname");
            if (classname == null || classname.length() == 0){
                CMessageDialog.errorMessage("提示", "类名不能为空！~");
                return -1;
            }
        }
        return super.onCheck(dm);
    }

}
