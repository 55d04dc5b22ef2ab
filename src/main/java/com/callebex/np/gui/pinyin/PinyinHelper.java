/*
 * Turns text into reading text one character at a time. It uses ChineseToPinyinResource, except
 * for two characters that resolvePinyin pins to single-letter results. Characters without readings
 * are passed through unchanged.
 */
package com.callebex.np.gui.pinyin;

public class PinyinHelper {
    public static String tranFirstpinyin(String chs) {
        StringBuffer output = new StringBuffer();
        for(int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = getPinyin(c);
            if(pinyins == null) {
                output.append(c);
            } else {
                // Takes the first letter of the first reading, so readings ["x1", "y2"] give 'x'.
                output.append(pinyins[0].charAt(0));
            }
        }
        return output.toString();
    }
    public static String transPinyin(String chs) {
        StringBuffer output = new StringBuffer();
        for(int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = getPinyin(c);
            if(pinyins != null) {
                // Every reading is appended with no separator, so ["x1", "y2"] gives "x1y2".
                for(String pinyin : pinyins) {
                    output.append(pinyin);
                }
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }
    private static String[] getPinyin(char ch) {
        return resolvePinyin(ch);
    }
    private static String[] resolvePinyin(char ch) {
        // These overrides are checked before the table, so they win over any table entry for those
        // two characters.
        if (ch == '行') {
            return new String[]{"h"};
        } else if (ch == '厦') {
            return new String[]{"x"};
        } else {
            return ChineseToPinyinResource.getInstance().getPinyins(ch);
        }
    }
    public static void main(String[] args) {
        System.out.println(tranFirstpinyin("张三!my name"));
    }
}
