/*
 * Builds key/title models for choice lists, either from a server-side keyword list or from any
 * RemoteSelectHelper query. Keyword lists are fetched once per upper-cased keyword and kept in a
 * static cache until clearcache is called. Each built model starts with a blank entry whose key is
 * the empty string and whose title is a single space.
 */
package com.callebex.np.gui.keytitle;

import com.callebex.np.auth.TUserinfo;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.np.utils.SendHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class KeytitleHelper {
    static Category logger = Category.getInstance(KeytitleHelper.class);

    /**
     * Keyed by the upper-cased keyword and holding only successful responses, so a failed load is
     * tried again on the next call.
     */
    private static Map<String, DBTableModel> cache = new HashMap<String, DBTableModel>();
    
    public static KeytitleDbmodel createKeytitledm(String keyword) {
        KeytitleDbmodel km = new KeytitleDbmodel();
        km.addKeytitle(""," ");
        // A null result from loadkeyword makes getRowCount throw here; the exception is logged and
        // the model is returned holding only the blank entry.
        try {
            DBTableModel dkm = loadkeyword(keyword);
            for(int i=0; i<dkm.getRowCount(); i++) {
                km.addKeytitle(dkm.getItemValue(i, "ddlid"), 
                        dkm.getItemValue(i, "ddlname"));
            }
        }catch(Exception ex) {
            logger.error("error",ex);
        }
        return km;
    }
    
	public static KeytitleDbmodel createKeytitledm(RemoteSelectHelper rsh, 
			String keycolname, 
			String titlecolname) {
        KeytitleDbmodel km = new KeytitleDbmodel();
        km.addKeytitle(""," ");
        try {
        	DBTableModel dkm = rsh.select();
            for(int i=0; i<dkm.getRowCount(); i++) {
                km.addKeytitle(dkm.getItemValue(i, keycolname), 
                        dkm.getItemValue(i, titlecolname));
            }
        }catch(Exception ex) {
            logger.error("error",ex);
        }
        return km;
		
	}
    
    public static DBTableModel loadkeyword(String keyword) {
        // Upper-casing first makes "dept" and "DEPT" share one cache entry and one request.
        keyword = keyword.toUpperCase();
        if (cache.containsKey(keyword)){
            return cache.get(keyword);
        }
        TUserinfo.getCurrentoperator().getAccountsetid();
        ClientRequest req = new ClientRequest("Smart:查询系统选项");
        req.addCommand(new StringCommand(keyword));
        ServerResponse serverResponse = null;
        try {
            serverResponse = SendHelper.sendRequest(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (serverResponse == null) {
            return null;
        }
        String command = serverResponse.getCommand();
        // Any reply other than "+OK" counts as failure; on success the table is read from the
        // response's second command, at index 1.
        if (!command.equals("+OK")) {
            return null;
        }
        DataCommand datacmd = (DataCommand)serverResponse.commandAt(1);
        DBTableModel dw = datacmd.getDbmodel();
        cache.put(keyword, dw);
        return dw;
    }
    
    public static void clearcache(){
        cache.clear();
    }
}
