/*
 * Holds key/title string pairs as rows of a two-column table model and translates between the two
 * in either direction. Rows are added with addKeytitle; the first lookup builds two hash maps from
 * the rows present at that moment, and unknown values pass through unchanged.
 */
package com.callebex.np.gui.keytitle;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.HashMap;
import java.util.Vector;

public class KeytitleDbmodel extends DBTableModel {
    public KeytitleDbmodel() {
        super(defaultColumns());
    }

    public void addKeytitle(String key, String title) {
        int row = getRowCount();
        appendRow();
        setItemValue(row, "key", key);
        setItemValue(row, "title", title);
    }

    static Vector<DBColumnDisplayInfo> defaultColumns() {
        Vector v = new Vector();
        v.add(new DBColumnDisplayInfo("key","varchar"));
        v.add(new DBColumnDisplayInfo("title","varchar"));
        return v;
    }

    HashMap<String, String> titleByKey = null;
    HashMap<String, String> keyByTitle = null;
    
    /**
     * Falls back to the key itself when no row maps it, so "A1" with no matching row returns "A1".
     */
    public String getTitle(String key) {
        if(titleByKey ==null)
            buildLookup();
        String title = titleByKey.get(key);
        if(title==null)
            title = key;
        return title;
    }

    public String getKey(String title) {
        if(titleByKey ==null)
            buildLookup();
        String key = keyByTitle.get(title);
        if(key==null)
            key = title;
        return key;
    }

	/**
	 * On duplicate keys or titles the later row wins, because each put overwrites the earlier
	 * entry.
	 */
	private void buildLookup() {
		titleByKey = new HashMap<String, String>();
		keyByTitle = new HashMap<String, String>();
		for(int i=0; i<getRowCount(); i++) {
			String key = getItemValue(i,"key");
			String title = getItemValue(i,"title");
			titleByKey.put(key, title);
			keyByTitle.put(title, key);
		}		
	}
    

}
