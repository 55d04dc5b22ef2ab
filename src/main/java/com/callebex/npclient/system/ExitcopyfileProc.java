/*
 * Queues file copies and carries them out when the program exits. Callers register source and
 * target pairs through the static addCopyfile, which appends to a Vector shared by every instance.
 * When process runs as an exit step, it first calls DirHelper.clearFileonexit and then copies each
 * queued entry in the order it was added. A source file is deleted only when its entry asks for
 * that and its copy completed.
 */
package com.callebex.npclient.system;

import com.callebex.np.utils.CurrentdirHelper;
import com.callebex.np.utils.DirHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

public class ExitcopyfileProc implements SystemexitProcessIF{
	Category logger=Category.getInstance(ExitcopyfileProc.class);
	static Vector<CopyEntry> copyEntries=new Vector<CopyEntry>();
	public ExitcopyfileProc(){
		CurrentdirHelper cdh=new CurrentdirHelper();
	}
	@Override
	public void process() {
		DirHelper.clearFileonexit();
		Enumeration<CopyEntry> em=copyEntries.elements();
		while(em.hasMoreElements()){
			CopyEntry ce=em.nextElement();
			logger.debug("exit copy file "+ce.srcFile.getAbsolutePath()+" to "+ce.targetFile.getAbsolutePath());
			copyFile(ce.srcFile, ce.targetFile, ce.deleteSrc);
		}
		
	}
	/**
	 * Copies in 102400-byte chunks until read reports end of file. Any failure is logged instead
	 * of thrown, so one bad entry does not stop the entries after it.
	 */
	void copyFile(File srcfile,File targetfile,boolean deletesrc){
		byte[] bb=new byte[102400];
		FileInputStream fis=null;
		FileOutputStream fos=null;
		boolean copied=false;
		try{
			fis=new FileInputStream(srcfile);
			File parentf=targetfile.getParentFile();
			// Creates missing target directories; a target with no parent directory gives null
			// here, which the catch logs.
			parentf.mkdirs();
			fos=new FileOutputStream(targetfile);
			int x;
			while((x=fis.read(bb))>0){
				fos.write(bb, 0, x);
			}
			copied=true;
			
		}catch(Exception ce){
			logger.error("exit copy file failed "+srcfile.getAbsolutePath()+" to "+targetfile.getAbsolutePath(), ce);
			
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(IOException ie){
					ie.printStackTrace();
				}
			}
			if(fos!=null){
				try{
				fos.close();
				}catch(IOException ie){
					// A failed close of the target counts as a failed copy, so the source is kept.
					copied=false;
					ie.printStackTrace();
				}
			}
			
		}
		// Deletion happens only when the copy completed.
		if(deletesrc && copied){
			srcfile.delete();
		}
	}
	public static void addCopyfile(File srcfile,File targetfile,boolean deletesrc){
		CopyEntry ce=new CopyEntry();
		ce.srcFile=srcfile;
		ce.targetFile=targetfile;
		ce.deleteSrc=deletesrc;
		copyEntries.add(ce);
	}
	static class CopyEntry{
		File srcFile;
		File targetFile;
		boolean deleteSrc=false;
	}
}
