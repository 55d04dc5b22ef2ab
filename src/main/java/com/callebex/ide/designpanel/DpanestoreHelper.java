/*
 * Writes a DesignablePanel's state, through its write method, to GBK text files. The one-argument
 * savePanel picks the targets: "<SimpleName>.model" beside the class file when it is not in a jar,
 * and src/<package path>/<Name>.model when ./src exists. The two-argument form does each write.
 */
package com.callebex.ide.designpanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;

import org.apache.log4j.Category;

public class DpanestoreHelper {

	static Category logger=Category.getInstance(DpanestoreHelper.class);
	public static void savePanel(DesignablePanel dpane) {
		String classname=dpane.getClass().getName();
		String ff="";
		int k=classname.lastIndexOf(".");
		String shortname;
		if(k<0){
			shortname=classname;	
		}else	{
			shortname=classname.substring(k+1);	
		}
		URL cls= dpane.getClass().getResource(shortname+".class");
		if(cls!=null){
			String clspath=cls.toString();
			
			// The stripped "file:" path is used only when toURI fails; "jar:" URLs are skipped.
			if(clspath.startsWith("file:")) clspath=clspath.substring("file:".length());
			if(clspath.indexOf("jar:")<0){
				File f1;
				try {
					f1=new File(cls.toURI());
				} catch (Exception e) {
					f1=new File(clspath);
				}
				File f2=f1.getParentFile();
				File  f3=new File(f2,shortname+".model");
				f3.getParentFile().mkdirs();
				
				savePanel(f3, dpane);
			}

		}
		if(new File("src").exists()){
			String clspath=classname.replaceAll("\\.", "/");
			// Example: com.a.Panel gives src/com/a/Panel.model.
			clspath=clspath+".model";
			File f4=new File(new File("src"),clspath);
			f4.getParentFile().mkdirs();
			savePanel(f4, dpane);
			
			
		}
		

	}
	/**
	 * Overwrites outf in GBK, the encoding DesignpanelLayout reads it back with. Errors are logged,
	 * not thrown, and the writer is closed in every case.
	 */
	public static void savePanel(File outf, DesignablePanel dpane) {
		PrintWriter pr = null;
		try {
			pr = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outf), "GBK"));
			dpane.write(pr);
		} catch (Exception e) {
			logger.error("Error",e);
			return;
		} finally {
			if (pr != null)
				pr.close();
		}
	}

}
