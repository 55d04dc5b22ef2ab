/*
 * Asks the server for the database type and keeps the answer. The shared instance is built on the
 * first getInstance call, and its constructor sends the query.
 */
package com.callebex.np.gui.util;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.utils.SendHelper;

import org.apache.log4j.Category;

/**
 * 从服务器查询数据库类型，默认为oracle.
 */

public class DbtypeManager {
    Category logger = Category.getInstance(DbtypeManager.class);
    static DbtypeManager instance = null;
    public static DbtypeManager getInstance() {
        if (instance == null) {
            instance = new DbtypeManager();
        }
        return instance;
    }

    public DbtypeManager() {
        loadtype();
    }

    public void loadtype() {
        ClientRequest request = new ClientRequest("SYS:查询数据库类型");
        try {
            ServerResponse response = SendHelper.sendRequest(request);
            dbtype = response.getCommand();
        } catch (Exception ex) {
            logger.error("error", ex);
            CMessageDialog.errorMessage("提示", ex.getMessage());
        }
    }

    /**
     * Field initializers run before the constructor body, so this default is set first and
     * loadtype then overwrites it. If the request fails, the value stays oracle.
     */
    String dbtype = "oracle";

    public String getDbtype() {
        return dbtype;
    }

}
