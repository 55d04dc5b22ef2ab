package com.callebex.npclient.system;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * Exit hook that starts a new copy of the client from the working directory after shutdown.
 */
public class ExitRestartProcForSplash implements SystemexitProcessIF{
	
Category logger=Category.getInstance(ExitRestartProcForSplash.class);
@Override
public void process() {
	// 启动另外一个程序进程
	//重新启动一个程序画面
	restartProgram();
}
void restartProgram(){
	Properties props=System.getProperties();
	// The JVM's native library directory is used as the folder holding the javaw launcher.
	String javahome=props.getProperty("sun.boot.library.path");
	
	String javapath=javahome+"/javaw";
	String curdir=props.getProperty("user.dir");
	
	// The logged string is informational; the launcher is started from an argument array
	// so that paths containing spaces stay whole.
	String comm=javapath+" -Xms64M "+
			   "-Xmx1024M "+
			   "-Xincgc "+
			   "-verbose:gc " +
			   "-jar "+
			   " startnfn-1.0.00.jar "+
			   "\"";
	logger.info(comm);
	String[] cmdarray={javapath,"-Xms64M","-Xmx1024M","-Xincgc","-verbose:gc","-jar","startnfn-1.0.00.jar"};
	Runtime rt=Runtime.getRuntime();
	
	try{
		// The child process is not waited on, so the exiting JVM does not block on it.
		Process pr=rt.exec(cmdarray, null, new File(curdir));
	}catch(Exception e){
		logger.error("error",e);
	}
	
	
}
}
