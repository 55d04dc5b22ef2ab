/*
 * Computes MD5 digests of a string, a byte buffer or a file's contents and returns each as a
 * lowercase hex string of 32 characters. The three overloads share the same byte-to-hex loop and
 * differ only in how bytes reach the digest and what they return on failure: the string and buffer
 * versions return null, while the file version logs the error and returns an empty string.
 */
package com.callebex.np.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import org.apache.log4j.Category;

/**
 * MD5摘要工具类
 *
 */
public class MD5Helper {
	public static String MD5(String source) {
		try {
		    // getBytes uses the platform default charset, so the same text can hash differently on
		    // machines with different defaults; a null source throws here and ends up returning
		    // null.
		    byte[] bs = source.getBytes();
		    MessageDigest digest = MessageDigest.getInstance ("MD5");
		    digest.update(bs);
		    byte[] md5digest = digest.digest();
		    StringBuffer buf = new StringBuffer(md5digest.length * 2);
		    for (int i = 0; i < md5digest.length; i++) {
		        // Java bytes are signed, so a byte of -1 becomes 255 after adding 256 and prints
		        // as "ff"; values below 16, such as 10, get a leading zero to give "0a", keeping
		        // two hex digits per byte.
		        int intVal = md5digest[i];
		        if (intVal < 0)
		            intVal += 256;
		        if (intVal < 16) {
		            buf.append("0");
		        }
		        buf.append(Integer.toHexString(intVal));

		    }
		    return new String(buf.toString());
		}
		catch (Exception e) {
		    return null;
		}
	}
	
	public static String MD5(ByteBuffer bf){
		try {
		    
		    MessageDigest digest = MessageDigest.getInstance ("MD5");
		    // The digest consumes the buffer's remaining bytes, from position to limit, and leaves
		    // its position at the limit, so a caller who wants to reuse the buffer must rewind it.
		    digest.update(bf);
		    byte[] md5digest = digest.digest();
		    StringBuffer buf = new StringBuffer(md5digest.length * 2);
		    for (int i = 0; i < md5digest.length; i++) {
		        int intVal = md5digest[i];
		        if (intVal < 0)
		            intVal += 256;
		        if (intVal < 16) {
		            buf.append("0");
		        }
		        buf.append(Integer.toHexString(intVal));

		    }
		    return new String(buf.toString());
		}
		catch (Exception e) {
		    return null;
		}
	}
	static Category logger = Category.getInstance(MD5Helper.class);
	public static String MD5(File f){
		FileInputStream fin = null;
		
		
		try {
			MessageDigest digest = MessageDigest.getInstance ("MD5");
			// Reads the file in 100 KB chunks so large files are hashed without loading them
			// whole; only the first len bytes of each chunk are fed, since the last read is
			// usually short.
			byte buf[] =  new byte[1024*100];
			fin = new FileInputStream(f);
			int len = 0;
			while((len=fin.read(buf))>0){
				digest.update(buf, 0, len);
			}
		    byte[] md5digest = digest.digest();
		    StringBuffer bfb = new StringBuffer(md5digest.length * 2);
		    for (int i = 0; i < md5digest.length; i++) {
		        int intVal = md5digest[i];
		        if (intVal < 0)
		            intVal += 256;
		        if (intVal < 16) {
		            bfb.append("0");
		        }
		        bfb.append(Integer.toHexString(intVal));

		    }
		    return new String(bfb.toString());
		   
		} catch (Exception e) {
			logger.error("error",e);
			// Failure yields an empty string rather than null, unlike the other overloads, so
			// callers comparing digests see a non-null mismatch.
			return "";
		}finally{
			// The stream is closed on every path, and a failure while closing is swallowed so it
			// cannot replace the digest or the error result.
			if(fin!=null){
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public static void main(String[] args){
		// Hashes md5.txt, resolved against the working directory, twice, so the two printed
		// digests can be compared.
		File f = new File("md5.txt");
		String s = MD5(f);
		System.out.println(s);
		s = MD5(f);
		System.out.println(s);
	}
}
