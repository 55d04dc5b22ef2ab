/*
 * Carries one operator's session data (ids, accounting period, auth string, timestamps) as plain
 * string and long fields. writeData and readData move the data over a stream through
 * CommandFactory string calls, in one fixed field order. A single static currentoperator is shared
 * by the whole process through synchronized accessors. When DefaultNPParam.debug is 1, class
 * loading presets that shared operator, so getCurrentoperator returns it before any login stores a
 * real one.
 */
package com.callebex.np.auth;

import com.callebex.np.communicate.CommandFactory;
import com.callebex.np.utils.DefaultNPParam;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class TUserinfo implements Serializable {
	private static final long serialVersionUID = 1L;
	String operatorid = "";
	String operatorcode = "";
	String operatorname = "";
	String accountsetid = "";
	String accyear = "";
	String accmonth = "";
	String authstring = "";
	String accgrpid = "";
	String retailid = "";
	String isadmin = "";
	String loginid = "";
	String password = "";

	String operatedate = "";
	/**
	 * Stays null unless the static block below presets it or setCurrentoperator is called, so
	 * callers of getCurrentoperator must handle null.
	 */
	private static TUserinfo currentoperator =null;

	/**
	 * Both timestamps travel through writeData and readData as decimal strings, for example 1500
	 * is sent as "1500".
	 */
	long logindatetime;
	long lastaccesstime;

	public TUserinfo() {

	}
	
	/**
	 * Only id and name are set here; every other string field keeps its empty default and both
	 * timestamps stay 0.
	 */
	public TUserinfo(String operatorid,String username) {
		this.operatorid=operatorid;
		this.operatorname=username;
		
	}

	public String getAccountsetid() {
		return accountsetid;
	}

	public void setAccountsetid(String accountsetid) {
		this.accountsetid = accountsetid;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public String getOperatorname() {
		return operatorname;
	}

	public String getAccyear() {
		return accyear;
	}

	public void setAccyear(String accyear) {
		this.accyear = accyear;
	}

	public String getAccmonth() {
		return accmonth;
	}

	public void setAccmonth(String accmonth) {
		this.accmonth = accmonth;
	}

	public long getLogindatetime() {
		return logindatetime;
	}

	public void setLogindatetime(long logindatetime) {
		this.logindatetime = logindatetime;
	}

	public String getAuthstring() {
		return authstring;
	}

	public void setAuthstring(String authstring) {
		this.authstring = authstring;
	}

	
	public String getOperatedate() {
		return operatedate;
	}

	public void setOperatordate(String operatedate) {
		this.operatedate = operatedate;
	}

	public long getLastaccesstime() {
		return lastaccesstime;
	}

	public void setLastaccesstime(long lastaccesstime) {
		this.lastaccesstime = lastaccesstime;
	}
	

	public String getOperatorcode() {
		return operatorcode;
	}

	public void setOperatorcode(String operatorcode) {
		this.operatorcode = operatorcode;
	}

	public String getAccgrpid() {
		return accgrpid;
	}

	public void setAccgrpid(String accgrpid) {
		this.accgrpid = accgrpid;
	}

	public String getRetailid() {
		return retailid;
	}

	public void setRetailid(String retailid) {
		this.retailid = retailid;
	}

	/**
	 * Writes 14 values in a fixed order that readData reads back one to one, so adding or
	 * reordering a field means changing both methods together. The password field is not written,
	 * so a copy rebuilt by readData keeps whatever password it already held.
	 */
	public void writeData(OutputStream out) throws Exception {
		CommandFactory.writeString(operatorid, out);
		CommandFactory.writeString(operatorcode, out);
		CommandFactory.writeString(operatorname, out);
		CommandFactory.writeString(authstring, out);
		CommandFactory.writeString(accountsetid, out);
		CommandFactory.writeString(accyear, out);
		CommandFactory.writeString(accmonth, out);
		CommandFactory.writeString(operatedate, out);
		CommandFactory.writeString(accgrpid, out);
		CommandFactory.writeString(retailid, out);
		CommandFactory.writeString(isadmin, out);
		CommandFactory.writeString(loginid, out);
		CommandFactory.writeString(String.valueOf(logindatetime), out);
		CommandFactory.writeString(String.valueOf(lastaccesstime), out);
	}

	/**
	 * Reads strictly in writeData's order; a stream from a writer with a different field order
	 * would shift every value into the wrong field.
	 */
	public void readData(InputStream in) throws Exception {
		operatorid = CommandFactory.readString(in);
		operatorcode = CommandFactory.readString(in);
		operatorname = CommandFactory.readString(in);
		authstring = CommandFactory.readString(in);
		accountsetid = CommandFactory.readString(in);
		accyear = CommandFactory.readString(in);
		accmonth = CommandFactory.readString(in);
		operatedate = CommandFactory.readString(in);
		accgrpid = CommandFactory.readString(in);
		retailid = CommandFactory.readString(in);
		isadmin = CommandFactory.readString(in);
		loginid = CommandFactory.readString(in);
		String s = CommandFactory.readString(in);
      // A non-numeric string such as "abc" is ignored, so logindatetime keeps its previous value
      // (0 on a new instance) instead of aborting the read.
      try{
		logindatetime = Long.parseLong(s);
      }catch(NumberFormatException e){
    	  
      }

      // The same tolerant parse applies to lastaccesstime, which is also left unchanged on bad
      // input.
      s = CommandFactory.readString(in);
      try{
  		lastaccesstime = Long.parseLong(s);
      }catch(NumberFormatException e){
    	  
      }
	}

	/**
	 * Getter and setter both synchronize on the class, so they share one lock for the shared
	 * operator.
	 */
	public static synchronized TUserinfo getCurrentoperator() {
		return currentoperator;
	}
	
	public static synchronized void setCurrentoperator(TUserinfo operator) {
		currentoperator=operator;
	}
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(String isadmin) {
		this.isadmin = isadmin;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	static{
	    if(DefaultNPParam.debug ==1){
	    	//测试账号
	    	currentoperator = new TUserinfo("0","测试");
			currentoperator.setOperatorcode("01");
			currentoperator.setAccountsetid("1");
			currentoperator.setAccgrpid("0");
			currentoperator.setRetailid("0");
			currentoperator.setIsadmin("1");	
	    }
	}
}
