package com.ET199;

/**
 * Stand-in for the ET199 USB key device API (a vendor library that is not part of this project).
 * It finds no key: Enum returns 0, and any attempt to open or use a key fails.
 */
public class ET199 {

	/**
	 * Number of attached keys; there never is one.
	 */
	public static int Enum() {
		return 0;
	}

	public ET199(int index) throws Exception {
		throw new Exception("找不到ET199");
	}

	public int VerifyPin(byte[] pin, int type) throws Exception {
		throw new Exception("找不到ET199");
	}

	public int Execute(String fileid, byte[] in, int inlen, byte[] out, int[] outlen) throws Exception {
		throw new Exception("找不到ET199");
	}
}
