/*
 * Wraps a string with a mode so that hashCode picks one of a dozen string hash functions, each of
 * which walks the characters once in long arithmetic. hashCode keeps only the low 32 bits of the
 * chosen result. equals requires the same mode and the same text, so equal objects always hash
 * alike.
 */
package com.callebex.np.utils;

/**
 * 字符串哈希算法集合，hashCode 按 mode 选择具体算法。
 */
public class CString {
	private String text;
	
	private int mode = 0;
	
	public CString(String text, int mode) {
		this.text = text;
		this.mode = mode;
	}
	
	/**
	 * Modes outside 1 to 12 fall back to FNVHash.
	 */
	public int hashCode() {
		// Mode 6 and the default branch both use FNVHash, and a null text throws
		// NullPointerException in every branch.
		switch (mode) {
		case 1:
			return (int) RSHash(this.text);
		case 2:
			return (int) JSHash(this.text);
		case 3:
			return (int) PJWHash(this.text);
		case 4:
			return (int) ELFHash(this.text);
		case 5:
			return (int) BKDRHash(this.text);
		case 6:
			return (int) FNVHash(this.text);
		case 7:
			return (int) FVNHash(this.text);
		case 8:
			return (int) SDBMHash(this.text);
		case 9:
			return (int) DJBHash(this.text);
		case 10:
			return (int) DEKHash(this.text);
		case 11:
			return (int) BPHash(this.text);
		case 12:
			return (int) APHash(this.text);
		default:
			return (int) FNVHash(this.text);
		}
	}
	
	private static int rsMultiplier = 378551;
	private static int rsSeed = 63689;
	public static long RSHash(String str) {
		long hash = 0;
		int seed = rsSeed;
		for(int i = 0; i < str.length(); i++) {
			hash = hash * seed + str.charAt(i);
			// seed is an int, so this multiplication wraps at 32 bits while hash keeps growing in
			// a long.
			seed *= rsMultiplier;
		}
		
		return hash;
	}
	
	private static long jsSeed = 1315423911;
	public static long JSHash(String text) {
		long hash = jsSeed;
		for(int i = 0; i < text.length(); i++) {
			hash ^= (hash << 5) + text.charAt(i) + (hash >> 2);
		}
		return hash;
	}
	
	public static long PJWHash(String text) {
		long bits = 32;
		long threeQuarters = bits * 3 / 4;
		long oneEighth = bits / 8;

		// With bits at 32 this is -1 << 28 computed as an int and sign-extended to a long mask
		// covering every bit from 28 up, so ~highBits keeps only the low 28 bits.
		long highBits = -1 << (int)(bits - oneEighth);
		long hash = 0;
		long test = 0;

		for(int i = 0; i < text.length(); i++) {
			hash = (hash << (int)oneEighth) + text.charAt(i);
			if ((test = hash & highBits) != 0) {
				hash = (hash ^ (test >> (int)threeQuarters)) & (~highBits);
			}
		}

		return hash;
	}
	
	public static long ELFHash(String text) {
		long hash = 0;
		long x = 0;
		for(int i = 0; i < text.length(); i++) {
			hash = (hash << 4) + text.charAt(i);
			if ((x = hash & 0xF0000000L) != 0) {
				hash = (hash ^ (x >> 24));
			}
			hash = hash & ~x;
		}
		
		return hash;
	}
	
	public static long BKDRHash(String text) {
		long seed = 131; // 31 131 1313 13131 131313 etc.. 
		long hash = 0;
		for(int i = 0; i < text.length(); i++) {
			hash = (hash * seed) + text.charAt(i); 
		}
		
		return hash;
	}
	
	/**
	 * 0x811C9DC5 is an int literal with its top bit set, so the field holds -2128831035,
	 * sign-extended to a long.
	 */
	private static long fnvOffset = 0x811C9DC5;
	public static long FNVHash(String text) {
		long hash = 0;
		long fnv = fnvOffset;
		for(int i = 0; i < text.length(); i++) {
			hash = (hash * fnv) ^ text.charAt(i);
		}
		
		return hash;
	}
	
	private static long fvnBase = 0x12811C9D;
	private static long fvnSeed = fvnBase;
	public static long FVNHash(String text) {
		long hash = 0;
		for(int i = 0; i < text.length(); i++) {
			hash = (hash * fvnSeed) ^ text.charAt(i);
		}
		
		return hash;
	}
	
	static {
		// Static initializers run in textual order, so fvnSeed ends as 0x12811C9D shifted left 8
		// bits with 0xC5 in the low byte, which is 0x12811C9DC5; the first assignment has no
		// effect.
		fvnSeed = 0x13572348;
		fvnSeed = fvnBase;
		fvnSeed = (fvnSeed << 8) | 0xC5;
	}
	
	public static long SDBMHash(String text) {
		long hash = 0;
		for(int i = 0; i < text.length(); i++) {	
			hash = text.charAt(i) + (hash << 6) + (hash << 16) - hash;
		}
		
		return hash;
	}
	
	private static long djbSeed = 5381;
	public static long DJBHash(String text) {
		long hash = djbSeed;
		for(int i = 0; i < text.length(); i++) {
			hash = (hash << 5) + hash + text.charAt(i);
		}
		
		return hash;
	}
	
	
	public static long DEKHash(String text) {
		// Seeding with the length makes the empty string hash to 0, as it does for most of these
		// functions; only JSHash, DJBHash and APHash start from a nonzero seed.
		long hash = text.length();
		for(int i = 0; i < text.length(); i++) {
			hash = (hash << 5) ^ (hash >> 27) ^ text.charAt(i) ;
		}
		
		return hash;
	}
	
	public static long BPHash(String text) {
		long hash = 0;
		for(int i = 0; i < text.length(); i++) {
			hash = (hash << 7) ^ text.charAt(i);
		}
		
		return hash;
	}
	
	/**
	 * This is also an int literal with its top bit set, so the starting state is -1431655766.
	 */
	private static long apState = 0xAAAAAAAA;
	public static long APHash(String str) {
		long hash = apState;
		for (int i = 0; i < str.length(); i++) {	
			// Even and odd indices mix in the character with different shifts, and odd steps also
			// invert the mixed value.
			if ((i & 1) == 0) {
				hash ^= ((hash << 7) ^ str.charAt(i) ^ (hash >> 3));
			} else {
				hash ^=  (~((hash << 11) ^ str.charAt(i) ^ (hash >> 5)));
			}
		}
		
		return hash;
	}
	
	public static String valueOf(int iv) {
		// This recomputes the same value the static block gives fvnSeed, so FVNHash results stay
		// the same.
		fvnSeed = fvnBase;
		fvnSeed = (fvnSeed << 8) | 0xC5;
		return String.valueOf(iv);
	}
	
	public static String valueOf(long lv) {
		return String.valueOf(lv);
	}	

	public boolean equals(Object another) {
		return another instanceof CString && ((CString) another).mode == this.mode
				&& ((CString) another).text.equals(this.text);
	}	
}
