/*
 * Decodes a MIME Base64 string, which may contain line breaks, and writes the bytes to a file,
 * replacing its contents; failures are logged and rethrown.
 */
package com.callebex.tpexp.tpclient.utils;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Category;

import java.util.Base64;

public class FileHelper {
	static Category logger = Category.getInstance(FileHelper.class);
	
	/**
	 * Base64字符串转换为文件
	 * @param base64Str  构成文件的Base64字符串
	 * @param file       要写入的文件
	 */
	public static void Base64Str2File(String base64Str,File file) throws Exception{
		FileOutputStream out = new FileOutputStream(file);
		try{
			// The MIME decoder skips characters outside the Base64 alphabet, such as line
			// separators.
			Base64.Decoder decoder = Base64.getMimeDecoder();
			out.write(decoder.decode(base64Str));
			out.flush();
			out.close();
		}catch(Exception ex){
			logger.error(ex);
			throw ex;
		}finally{
			if(out!=null){
				out.close();
			}
		}
	}
	
}
