/*
 * Asks the server for the next id of a given sequence, table and key column, returning it as a
 * string or throwing on failure.
 */
package com.callebex.tpexp.tpclient.tphelper;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.utils.SendHelper;

public class Seqhelper {
	
	public static String getSeq(String seqname , String tablename , String pkcolumn) throws Exception
	{
		ClientRequest request = new ClientRequest(
		"tp:通用取序号");
		ParamCommand paramcom = new ParamCommand();
		paramcom.addParam("seqname", seqname);
		paramcom.addParam("tablename", tablename);
		paramcom.addParam("pkcolumn", pkcolumn);
		request.addCommand(paramcom);
		ServerResponse serverrep = SendHelper.sendRequest(request);
		// Success is a reply command starting with "+OK", and the id is then read as seqid from
		// the command at index 1; any other reply text becomes the exception message.
		if (serverrep.getCommand().startsWith("+OK")) {
			ParamCommand rescom = (ParamCommand) serverrep.commandAt(1);
			return rescom.getValue("seqid");
		}else{
			throw new Exception(serverrep.getCommand());
			
		}
	}

}
