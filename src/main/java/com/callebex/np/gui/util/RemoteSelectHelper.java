/*
 * Builds and sends a generic query request for one table or view, collecting filter conditions,
 * ordering and an extra where text, and returns the rows the server sends back. Conditions are
 * appended as rows of an internal four-column table. That table travels with the request as a
 * DataCommand, after the ParamCommand that holds the other settings.
 */
package com.callebex.np.gui.util;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * 通过服务器的通用查询按表名和条件查询数据.
 */

public class RemoteSelectHelper {
    Category logger = Category.getInstance(RemoteSelectHelper.class);

    /**
     * Datatype codes 0, 1 and 2, stored as text in the condition table's datatype column.
     */
    public static final int NUMBER = 0;
    public static final int VARCHAR = 1;
    public static final int DATE = 2;

    private String tablename = "";
    private String orderAsc = "";
    private String orderDesc = "";
    private String otherWheres = "";
    private DBTableModel paramTable = null;

    public RemoteSelectHelper(String tablename) {
        this.tablename = tablename;
        paramTable = buildParamTable();
    }

    private DBTableModel buildParamTable() {
        Vector<DBColumnDisplayInfo> v = new Vector<DBColumnDisplayInfo>();
        v.add(new DBColumnDisplayInfo("colname", "varchar", "colname"));
        v.add(new DBColumnDisplayInfo("op", "varchar", "op"));
        v.add(new DBColumnDisplayInfo("value", "varchar", "value"));
        v.add(new DBColumnDisplayInfo("datatype", "varchar", "datatype"));
        return new DBTableModel(v);
    }

    public void orderAsc(String orderasc) {
        this.orderAsc = orderasc;
    }

    public void orderDesc(String orderdesc) {
        this.orderDesc = orderdesc;
    }

    /**
     * Shorthand for an equality condition typed as NUMBER. For example, addparam("accgrpid", "5")
     * adds colname accgrpid, op =, value 5 and datatype 0.
     */
    public void addparam(String colname, String value) {
        addparam(colname, "=", value, NUMBER);
    }

    public void addparam(String colname, String op, String value, int datatype) {
        // The row count is read before appending, so it equals the index of the new row; with two
        // conditions already present, the new one is row 2.
        int rowcount = paramTable.getRowCount();
        paramTable.appendRow();
        paramTable.setItemValue(rowcount, "colname", colname);
        paramTable.setItemValue(rowcount, "op", op);
        paramTable.setItemValue(rowcount, "value", value);
        paramTable.setItemValue(rowcount, "datatype", datatype + "");
    }

    public DBTableModel select() throws Exception {
        // Starts at row 0 with a row limit of Integer.MAX_VALUE - 1, an effectively unlimited row
        // count.
        return select(0, (Integer.MAX_VALUE - 1));
    }

    public DBTableModel select(int startrow, int maxrowcount) throws Exception {
        // 服务器端调用时给出警告
        if (DefaultNPParam.runonserver) {
            logger.warn("在服务器端调用了RemoteSelectHelper");
        }
        ClientRequest request = new ClientRequest("通用查询");
        ParamCommand pc = new ParamCommand();
        pc.addParam("tablename", tablename);
        pc.addParam("startrow", startrow + "");
        pc.addParam("maxrowcount", maxrowcount + "");
        // Concatenating with an empty string sends a null order setting as the text null.
        pc.addParam("orderasc", orderAsc + "");
        pc.addParam("orderdesc", orderDesc + "");
        pc.addParam("otherwheres", otherWheres);
        request.addCommand(pc);
        DataCommand sdc = new DataCommand();
        sdc.setDbmodel(paramTable);
        request.addCommand(sdc);
        ServerResponse response = SendHelper.sendRequest(request);
        String result = response.getCommand();
        // Any reply other than +OK is raised as an Exception carrying the server's text. On
        // success, the result model is the second command in the response.
        if (!result.equals("+OK")) {
            throw new Exception(result);
        }
        DataCommand dc = (DataCommand) response.commandAt(1);
        return dc.getDbmodel();
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getOtherwheres() {
        return otherWheres;
    }

    public void setOtherwheres(String otherwheres) {
        this.otherWheres = otherwheres;
    }

}
