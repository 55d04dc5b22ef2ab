/*
 * Loads a character-to-reading table once from a classpath resource, as a lazily created
 * singleton, and answers per-character lookups from it. Keys are the upper-case hex code of a
 * char, and values are parenthesised, comma-separated lists of readings. lookupEntry drops
 * malformed or placeholder values, and getPinyins strips the parentheses and splits the list.
 */
package com.callebex.np.gui.pinyin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChineseToPinyinResource {
    private Properties properties = null;
    private void setProperties(Properties properties) {
        this.properties = properties;
    }
    private Properties getProperties() {
        return properties;
    }
    private ChineseToPinyinResource() {
        loadDatabase();
    }
    private void loadDatabase() {
        InputStream input = null;
        try {
            input = getClass().getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt");
            setProperties(new Properties());
            // Properties.load parses the stream as key=value lines; on an IOException the trace is
            // printed and keys that were not loaded simply find no entry.
            getProperties().load(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    String[] getPinyins(char ch) {
        String entry = lookupEntry(ch);
        if (entry != null) {
            int leftBracketIndex = entry.indexOf("(");
            int rightBracketIndex = entry.lastIndexOf(")");
            // For an entry "(x1,y2)" this takes the text between the first "(" and the last ")",
            // giving "x1,y2", and the split then gives ["x1", "y2"].
            String pinyinStr = entry.substring(leftBracketIndex + "(".length(), rightBracketIndex);
            return pinyinStr.split(",");
        }
        return null;
    }  
    private boolean isValidEntry(String entry) {
        String defaultInvalidEntry = "(none0)";    
        if (entry == null || entry.equals(defaultInvalidEntry) || !entry.startsWith("(") || !entry.endsWith(")")) {
            return false;
        } else {
            return true;
        }
    }
    private String lookupEntry(char ch) {
        // No zero padding is applied, so the char 0x41 looks up the key "41".
        String key = Integer.toHexString(ch).toUpperCase();
        String entry = getProperties().getProperty(key);
        
        if (isValidEntry(entry)) {
            return entry;
        } else {
            return null;
        }
    }
    static ChineseToPinyinResource getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * In the holder idiom the instance and its table load on the first getInstance call, and class
     * initialisation ensures this happens only once.
     */
    private static class InstanceHolder {
        static final ChineseToPinyinResource instance = new ChineseToPinyinResource();
    }
}
