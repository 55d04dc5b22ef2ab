/*
 * Manages the components of a page. It looks components up by name, fires component, command and
 * save events, and binds methods to component events and commands. It also exposes the page name,
 * the edit-modified flag, the wait cursor and the smart controller. The event-firing methods
 * return an int result.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.smart.controller.SmartBaseController;

import java.util.Vector;

/**
 * sppane的组件管理
 */
public interface ISpCompmanager {
	ISppaneComponent getComp(String compname);
	int fireCompEvent(ISppaneComponent comp,CompEventDefine compevent);
	int fireCommandEvent(CompEventDefine compevent,String commandname);

	void setWaitcursor();
	void setDefaultcursor();
	void installCompeventListener(String compname,String eventname, CompmethodDefine method);

	String getPagename();
	void setEditmodified(boolean f);
	void registryCommandmethod(String command, CompmethodDefine m);
	int fireSaveevent();
	void setSmartcontroller(SmartBaseController smartcontroller);
	SmartBaseController getSmartcontroller();
	Vector<ISppaneComponent> getComps();
}
