/*
 * Keeps, for each account-group id, a code string and the name of a class to run after login,
 * behind one shared instance returned by getInstance. The setters ignore a null or empty group id,
 * and getZXCode turns a missing or empty stored value into null. getLoginAfterFaced looks up the
 * stored class name by reflection on every call and builds a new LoginAfterInterface object each
 * time. It returns null when no name is set, the class cannot be found or the class cannot be
 * instantiated.
 */
package com.callebex.tpexp.tpclient.plug;

import java.util.HashMap;

import org.apache.log4j.Category;

/**
 * 按帐套组保存ZX代码和登录后处理类的插件实例
 */
public class TPPlugIntance {
	Category logger = Category.getInstance(TPPlugIntance.class);
	/**
	 * 实例
	 */
	private static TPPlugIntance instance = null;
	
	
	/**
	 * 获取实例
	 * @return
	 */
	public static TPPlugIntance getInstance() {
		// Created on the first call; later calls get the same object, so both maps are shared by
		// every caller.
		if (instance == null){
			instance = new TPPlugIntance();
		}
		return instance;
	}
	
	/**
	 * ZX代码缓存，按帐套组存放
	 */
	HashMap<String,String> zxCodes = new HashMap<String,String>();
	
	/**
	 * 获取ZX代码
	 * @param accgrpid
	 * @return
	 */
	public String getZXCode(String accgrpid){
		if (accgrpid == null || accgrpid.length() == 0){
			return null;
		}
		String r = zxCodes.get(accgrpid);
		if (r == null || r.length() == 0){
			return null;
		}else{
			return r;
		}
	}
	
	/**
	 * 设定ZX代码
	 * @param accgrpid
	 * @param zxcode
	 */
	public void setZXCode(String accgrpid,String zxcode){
		if (accgrpid == null || accgrpid.length() == 0){
			return;
		}
		// A null or empty zxcode is stored as given, and getZXCode reports it as null.
		zxCodes.put(accgrpid, zxcode);
	}
	

	/**
	 * 登录后处理类名
	 */
	HashMap<String,String> loginAfterClasses = new HashMap<String,String>();
	
	/**
	 * 设定登录后处理
	 * @param accgrpid
	 * @param loginafter
	 */
	public void setZXLoginafter(String accgrpid,String loginafter){
		if (accgrpid == null || accgrpid.length() == 0){
			return;
		}
		loginAfterClasses.put(accgrpid, loginafter);
	}
	
	
	/**
	 * 获取登录后处理
	 * @param accgrpid
	 */
	public LoginAfterInterface getLoginAfterFaced(String accgrpid){
		// The setter never stores a null key, so a null accgrpid finds nothing here and counts as
		// having no handler.
		String clx = loginAfterClasses.get(accgrpid);
		if (clx == null || clx.length() == 0){
			// 如果没有，表示不需要登录后处理
			return null;
		}
		Class c = loadClass(clx);
		if (c == null){
			return null;
		}
		LoginAfterInterface lai = null;
		try {
			// Needs a no-argument constructor, and each call creates a new object; instantiation
			// errors are logged and leave lai null.
			lai = (LoginAfterInterface)c.newInstance();
		} catch (InstantiationException e) {
			logger.error(e.getMessage());
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage());
		}
		return lai;
	}

	private Class loadClass(String cx) {
		Class c = null;
		try {
			// A failed lookup is logged and returns null, which getLoginAfterFaced treats the same
			// as having no handler.
			c = Class.forName(cx);
		}
		catch (ClassNotFoundException e) {
			logger.error("没有找到逻辑处理类"+cx);
			logger.error(e.getMessage());
		}
		return c;
	}
	
}
