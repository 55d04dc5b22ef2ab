/*
 * A thread that sets DefaultNPParam.systemrunning to false and then runs every registered exit
 * step in the order the steps were added. Each construction registers a new ExitcopyfileProc in
 * the static list that all instances share, so two constructions queue that step twice.
 */
package com.callebex.npclient.system;

import com.callebex.np.utils.DefaultNPParam;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

public class SystemexitThread extends Thread{
	Category logger=Category.getInstance(SystemexitThread.class);
	public SystemexitThread(){
		ExitcopyfileProc efp=new ExitcopyfileProc();
		addExitproc(efp);
	}
	static Vector<SystemexitProcessIF> exitProcs=new Vector<SystemexitProcessIF>();
	@Override
	public void run(){
		logger.info("System exit,process clean....");
		DefaultNPParam.systemrunning=false;
		Enumeration<SystemexitProcessIF> em=exitProcs.elements();
		while(em.hasMoreElements()){
			SystemexitProcessIF sp=em.nextElement();
			sp.process();
		}
	}
	public static void addExitproc(SystemexitProcessIF sp){
		exitProcs.add(sp);
	}
}
