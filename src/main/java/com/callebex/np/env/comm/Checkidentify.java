/*
 * Checks a hardware key: it enumerates attached devices, verifies the PIN on the first one, sends
 * it an RSA-wrapped session key from Commhelper, and reads back 128 bytes that it decrypts and
 * XOR-unmasks into minwenmsg. Call checkUkey before getMinwenmsg, which returns null until a check
 * succeeds. putvalue and ckvalue each look up a class and a static method by name through
 * DesStringDecoder, call that method on a new background thread, and return the argument as text.
 */
package com.callebex.np.env.comm;

import com.ET199.ET199;

import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Category;

public class Checkidentify {
	/**
	 * Set only at the end of a checkUkey that completes; a failed call leaves the previous value
	 * in place.
	 */
	private String minwenmsg;
	Category logger = Category.getInstance("ET199 Checkidentify");

	public void checkUkey(String pinpassword) throws Exception{
		ET199 et;
		int devcount = 0;
		try{
			devcount = ET199.Enum();
			// A count of zero is turned into an exception so that it is logged and reported
			// through putvalue(901), the same as an exception from Enum itself.
			if(devcount<1){
				throw new Exception("找不到ET199");
			}
		}catch(Exception e){
			logger.error("error",e);
			putvalue(901);
			throw e;
		}
		// Always opens device index 0, the first device found by Enum.
		et = new ET199(0);
		et.VerifyPin(pinpassword.getBytes(),0);
		Commhelper ch = new Commhelper();
		ch.genCommkey();
		byte[] tdeskey = ch.getDeskeys24();
		byte[] sectdeskey = ch.getDeskeys128();
		
		int[] outlen = new int[1];
		byte[] outbuf = new byte[1];
		// The device must reply with exactly one byte equal to 0; any other reply stops the check
		// before the ID is read, and the message shows outbuf[0].
		et.Execute("0002", sectdeskey,sectdeskey.length, outbuf, outlen);
		if((outlen[0]==1)&&(outbuf[0]==0)){
			logger.debug("发送3des密钥成功");
		}else{
			throw new Exception("发送3des密钥失败，错误代码"+outbuf[0]);
		}
		byte[] idbytes = new byte[128];
		// Reads into a 128-byte buffer; the length reported in outlen is not checked.
		et.Execute("0001", null, 0, idbytes, outlen);
		logger.debug("exec 0001 成功");
		byte[] deskeybs = new byte[8];
		// Bytes 8 to 15 of the 24-byte session key become the DES key, and bytes 0 to 7 are used
		// below as the XOR mask.
		System.arraycopy(tdeskey, 8, deskeybs, 0, 8);
		
		SecretKey deskey = new SecretKeySpec(deskeybs,DesStringDecoder.decrypt("", ""));
		Cipher desCipher = Cipher.getInstance(DesStringDecoder.decrypt("",""));		
		desCipher.init(Cipher.DECRYPT_MODE , deskey);
		byte[] okbytes = desCipher.doFinal(idbytes);
		
		// Each of the 16 blocks of 8 bytes is XORed with tdeskey[0..7], which needs okbytes to be
		// at least 128 bytes long. Adding 256 to negative values leaves the low 8 bits kept by the
		// cast unchanged; for example, 0x41 with a mask byte of 0x03 gives 0x42.
		for(int i=0 ; i<16 ; i++){
			for(int j=0 ; j<8 ; j++){
				int iv = okbytes[i*8+j];
				if(iv<0) iv = iv+256;
				int isec = tdeskey[j];
				if(isec<0) isec = isec+256;
				okbytes[i*8+j] = (byte)(iv^isec);
			}
		}
		
		minwenmsg = new String(okbytes);
		logger.debug("minwenmsg="+minwenmsg);
	}
	
	public String getMinwenmsg() {
		return minwenmsg;
	}
	/**
	 * Returns at once without waiting for the thread. Exceptions inside the thread are ignored,
	 * while lookup failures are only printed. It always returns String.valueOf(v).
	 */
	static String putvalue(int v){
		final long fv = v;
		try{
			Class clz = Class.forName(DesStringDecoder.decrypt("", ""));
			final Method vm = clz.getMethod(DesStringDecoder.decrypt("", ""), long.class);
			Runnable r  = new Runnable(){
				public void run(){
					try{
						vm.invoke(null, fv);
					}catch(Exception e){
					} 
			
				}
			};
			(new Thread(r)).start();
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return String.valueOf(v);
	}
	
	
	
	/**
	 * Works like putvalue, but it looks up a method that takes an int and prints exceptions raised
	 * inside the thread.
	 */
	static String ckvalue(int v){
		final long fv = v;
		try{
			Class clz = Class.forName(DesStringDecoder.decrypt("", ""));
			final Method vm = clz.getMethod(DesStringDecoder.decrypt("", ""), int.class);
			Runnable r  = new Runnable(){
				public void run(){
					try{
						vm.invoke(null, (int)fv);					
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
			(new Thread(r)).start();
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return String.valueOf(v);
	}

	public static void main(String[] args) {    
		ckvalue(1);
	}

}
