/*
 * Orders strings position by position, comparing each character's reading text from
 * PinyinHelper.transPinyin. That text is the character itself when it has no entry. When both
 * readings are longer than one character and differ, the readings themselves are compared
 * recursively. Otherwise their first characters decide. If every shared position ties, the shorter
 * string sorts first.
 */
package com.callebex.np.gui.pinyin;

import java.util.Comparator;

public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        for (int i = 0; i < o1.length() && i < o2.length(); i ++) {
            char ch1 = o1.charAt(i);
            char ch2 = o2.charAt(i);
            char comparechar1 = o1.charAt(i);
            char comparechar2 = o2.charAt(i);
            String pinyin1 = toPinyin(ch1);
            String pinyin2 = toPinyin(ch2);
            if (pinyin1 == null && pinyin2 != null) {
                return -1;
            } else if (pinyin1 != null && pinyin2 == null) {
                return 1;
            }        

            if (pinyin1 != null && pinyin1.length() > 0) {
                comparechar1 = pinyin1.charAt(0);
            }
            if (pinyin2 != null && pinyin2.length() > 0) {
                comparechar2 = pinyin2.charAt(0);
            }
            if (pinyin1 != null && pinyin1.length() > 1 && pinyin2 != null && pinyin2.length() > 1) {
                if (!pinyin1.equals(pinyin2)) {
                    // The recursion resolves each character of the reading strings through
                    // toPinyin again, so the result depends on how the table maps those
                    // characters.
                    int compare = compare(pinyin1, pinyin2);
                    if (compare != 0) {
                        return compare;
                    }
                }
            } else {
                if (comparechar1 != comparechar2) {
                    // Only the sign is kept: first characters 'b' and 'd' give -1, never the raw
                    // difference of -2.
                    return comparechar1 - comparechar2 > 0 ? 1 : -1;
                }        
            }
        }    
        // Here all shared positions tied, so lengths 2 and 3 give -1 and the prefix sorts first.
        return o1.length() - o2.length();  
    }
    private String toPinyin(char ch) {
        StringBuffer buf = new StringBuffer();
        buf.append(ch);
        String pinyin = PinyinHelper.transPinyin(buf.toString());
        if (pinyin == null) {
            return null;
        }
        return pinyin;
    }
    public static void main(String[] args) {

        int compare = new PinyinComparator().compare("a", "刘");
        System.out.println(compare);

    }

}
