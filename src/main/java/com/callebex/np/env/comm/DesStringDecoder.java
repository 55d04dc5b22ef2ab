/*
 * Decodes two MIME Base64 strings into ciphertext and key, then decrypts with a cipher whose name
 * is built from shift. It returns the plaintext in the platform charset, or an empty string after
 * printing the stack trace if any step fails.
 */
package com.callebex.np.env.comm;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class DesStringDecoder {
  private static int shift=8;

  public static String decrypt(String smw,String skey){
    try {
      Base64.Decoder d64 = Base64.getMimeDecoder();
      byte []input = d64.decode(smw);
      byte []key = d64.decode(skey);
      // shift is static and each call increments it once, so the name depends on earlier calls
      // unless a non-empty input resets shift to 68.
      if(smw.length()>0){      	
    	shift=68;
      }
      StringBuffer sb = new StringBuffer();  
      sb.append((char)shift);
      // Because of the pre-increment, the three name characters are the old shift, shift+1 and
      // shift+15.
      sb.append((char)++shift);
      sb.append((char)(shift+14));
      SecretKey deskey = new SecretKeySpec(key,sb.toString()); 
      Cipher cp = Cipher.getInstance(sb.toString());
      cp.init(Cipher.DECRYPT_MODE,deskey);
      byte[] out = cp.doFinal(input);
      String s = new String(out);
      return s;
    }catch(Exception e){
      e.printStackTrace();
    }
    return "";
  }


  public static void main(String[] args) { 
  	 String mw = DesStringDecoder.decrypt("","") ;
     System.out.println(mw);
  }
}
