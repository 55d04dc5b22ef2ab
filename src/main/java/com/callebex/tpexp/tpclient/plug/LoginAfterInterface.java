package com.callebex.tpexp.tpclient.plug;

import com.callebex.np.auth.TUserinfo;

/**
 * 客户登录后，可以调用这个方法进行处理
 */
public interface LoginAfterInterface {
	/**
	 * 登录后调用
	 * @param userinfo
	 */
	void doAfterLogin(TUserinfo userinfo);
}
