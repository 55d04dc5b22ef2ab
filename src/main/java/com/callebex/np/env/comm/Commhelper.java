/*
 * Generates a random 24-byte session key and an RSA-encrypted copy of it to send to the device.
 * genCommkey takes a 128-byte modulus from a fixed table and draws random keys until the first key
 * byte is below the modulus's first byte. It then zero-pads the key into a 128-byte block and
 * encrypts that block in place with the public key. The getters return the live arrays, so their
 * contents mean something only after genCommkey and change with each later call.
 */
package com.callebex.np.env.comm;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

public class Commhelper {
    Random rand = new Random(System.currentTimeMillis());
    byte[] tdeskeys128 = new byte[128];
    byte[] tdeskeys24 = new byte[24];
    /**
     * Created on the first call to genCommkey and reused on later calls.
     */
    SecureRandom random = null;

    public void genCommkey() throws Exception {
        // Only indices 4 to 131 of this 140-byte table are copied below as the modulus.
        byte[] bs = new byte[140];
		bs[3]=-128;
		bs[4]=-55;
		bs[5]=124;
		bs[6]=-123;
		bs[7]=-20;
		bs[8]=117;
		bs[9]=41;
		bs[10]=-62;
		bs[11]=38;
		bs[12]=112;
		bs[13]=-25;
		bs[14]=118;
		bs[15]=120;
		bs[16]=93;
		bs[17]=31;
		bs[18]=8;
		bs[19]=-49;
		bs[20]=68;
		bs[21]=83;
		bs[22]=19;
		bs[23]=-111;
		bs[24]=95;
		bs[25]=-19;
		bs[26]=-98;
		bs[27]=-71;
		bs[28]=-66;
		bs[29]=-42;
		bs[30]=39;
		bs[31]=-69;
		bs[32]=44;
		bs[33]=49;
		bs[34]=-31;
		bs[35]=123;
		bs[36]=-1;
		bs[37]=-11;
		bs[38]=-30;
		bs[39]=-62;
		bs[40]=18;
		bs[41]=88;
		bs[42]=27;
		bs[43]=29;
		bs[44]=-25;
		bs[45]=29;
		bs[46]=40;
		bs[47]=-84;
		bs[48]=-106;
		bs[49]=96;
		bs[50]=-44;
		bs[51]=25;
		bs[52]=-91;
		bs[53]=-21;
		bs[54]=-66;
		bs[55]=116;
		bs[56]=89;
		bs[57]=-55;
		bs[58]=-110;
		bs[59]=107;
		bs[60]=-22;
		bs[61]=5;
		bs[62]=71;
		bs[63]=83;
		bs[64]=14;
		bs[65]=116;
		bs[66]=10;
		bs[67]=20;
		bs[68]=40;
		bs[69]=64;
		bs[70]=47;
		bs[71]=7;
		bs[72]=-60;
		bs[73]=-119;
		bs[74]=59;
		bs[75]=-122;
		bs[76]=-69;
		bs[77]=1;
		bs[78]=25;
		bs[79]=112;
		bs[80]=-114;
		bs[81]=-75;
		bs[82]=-22;
		bs[83]=-120;
		bs[84]=-39;
		bs[85]=7;
		bs[86]=20;
		bs[87]=-77;
		bs[88]=17;
		bs[89]=-105;
		bs[90]=52;
		bs[91]=111;
		bs[92]=44;
		bs[93]=3;
		bs[94]=-12;
		bs[95]=90;
		bs[96]=-103;
		bs[97]=-45;
		bs[98]=16;
		bs[99]=18;
		bs[100]=-24;
		bs[101]=40;
		bs[102]=-90;
		bs[103]=53;
		bs[104]=27;
		bs[105]=16;
		bs[106]=109;
		bs[107]=13;
		bs[108]=-47;
		bs[109]=119;
		bs[110]=-13;
		bs[111]=-113;
		bs[112]=62;
		bs[113]=92;
		bs[114]=104;
		bs[115]=30;
		bs[116]=-99;
		bs[117]=-32;
		bs[118]=-80;
		bs[119]=12;
		bs[120]=37;
		bs[121]=74;
		bs[122]=-54;
		bs[123]=96;
		bs[124]=11;
		bs[125]=59;
		bs[126]=38;
		bs[127]=-66;
		bs[128]=-57;
		bs[129]=105;
		bs[130]=119;
		bs[131]=121;
		bs[135]=4;
		bs[137]=1;
		bs[139]=1;

		byte[] filedata = bs;
        byte[] buf = new byte[128];
        System.arraycopy(filedata, 4, buf, 0, 128);
        int v1 = 0;
        // v2 is the modulus's top byte, read unsigned as a value from 0 to 255.
        int v2 = buf[0];
        if (v2 < 0)
            v2 = v2 + 256;

        // Redraws the whole 24-byte key until its first byte, read unsigned, is below v2. This
        // keeps the zero-padded block, read as a big-endian number, below the modulus. A v2 of 0
        // would never let the loop end.
        do {
            if(random==null){
            	random = SecureRandom.getInstance(DesStringDecoder.decrypt("",""));
            }
            random.nextBytes(tdeskeys24);
 
            v1 = tdeskeys24[0];
            if (v1 < 0)
                v1 = v1 + 256;
        } while (v1 >= v2);
        // Zeroing is needed because an earlier call left ciphertext in this array; after the copy,
        // bytes 24 to 127 are zero.
        for (int i = 0; i < tdeskeys128.length; i++) {
            tdeskeys128[i] = (byte) 0;
        }
        System.arraycopy(tdeskeys24, 0, tdeskeys128, 0, tdeskeys24.length);
        // The leading zero byte makes BigInteger read the 128 bytes as a positive number even when
        // the top bit is set.
        byte[] b129 = new byte[129];
        b129[0] = (byte) 0;
        System.arraycopy(buf, 0, b129, 1, 128);
        BigInteger module = new BigInteger(b129);
        BigInteger pube = new BigInteger(DesStringDecoder.decrypt("",""));
        RSAPublicKeySpec publickeyspec = new RSAPublicKeySpec(module, pube);
        PublicKey publickey =  KeyFactory
            .getInstance(DesStringDecoder.decrypt("","")).
            generatePublic(publickeyspec);
        Cipher cipher = Cipher.
            getInstance(DesStringDecoder.decrypt("",
                                 ""));
        cipher.init(Cipher.ENCRYPT_MODE, publickey);
        byte[] secbs = cipher.doFinal(tdeskeys128);
        // The ciphertext overwrites the plaintext block; arraycopy throws if secbs is shorter than
        // 128 bytes.
        System.arraycopy(secbs, 0, tdeskeys128, 0, 128);
    }

    public byte[] getDeskeys128() {
        return tdeskeys128;
    }

    public byte[] getDeskeys24() {
        return tdeskeys24;
    }
}
