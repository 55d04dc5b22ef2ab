/*
 * Checks that the text read from the hardware key matches a customer name. It runs checkUkey with
 * the PIN, takes the decoded message from index 16 onward, and compares its bytes with the name's
 * bytes. The result is reported through putvalue or ckvalue, not returned.
 */
package com.callebex.np.env.comm;

import org.apache.log4j.Category;

public class UkeyVerifier {
	Category logger = Category.getInstance("ET199");
	private Checkidentify checker;
	private String text = "";
	public void check(String pin, String customname) throws Exception {
		if(checker==null){
			checker = new Checkidentify();
		}
		try {
			logger.debug("begin checkUkey() regcode="+customname);
			checker.checkUkey(pin);
		} catch (Exception ee) {
			logger.error("error",ee);
			Checkidentify.putvalue(1);
			throw ee;
		}
		String msg = checker.getMinwenmsg();
		// substring throws if the message is shorter than 16 characters.
		String tail = msg.substring(16);
		byte[] msgbytes = tail.getBytes(DesStringDecoder.decrypt("", ""));
		byte[] namebytes = customname.getBytes(DesStringDecoder.decrypt("", ""));
		// OR together the XOR of each byte pair; zero means the bytes match
		int v = 0;
		// Only the first namebytes.length bytes are compared, so a longer tail still matches, a
		// shorter tail throws, and an empty name gives v of 0.
		for(int i=0 ; i<namebytes.length ; i++){
			int i1 = msgbytes[i];
			if(i1<0) i1 = i1+256;
			int i2 = namebytes[i];
			if(i2<0) i2 = i2+256;
			v |= i1^i2;
		}
		// A mismatch passes the nonzero OR result to putvalue; a match calls ckvalue(0).
		if(v!=0){
			Checkidentify.putvalue(v);
		}else{
			Checkidentify.ckvalue(v);
		}
	}
	public static void main(String[] args) {
        UkeyVerifier fe = new UkeyVerifier();        
		try {
			// Expects the PIN in args[0] and the name in args[1]; with fewer arguments the call
			// throws and is reported like any other failure.
			fe.check(args[0], args[1]);
		} catch (Exception e) {
			Category.getInstance("ET199").error("error",e);
			Checkidentify.putvalue(1);
		}
	}
}
