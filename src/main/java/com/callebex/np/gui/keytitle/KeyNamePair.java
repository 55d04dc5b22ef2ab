/*
 * Pairs a NamePair display name with an integer key. Two pairs are equal only when their keys
 * match and their names are equal and not null; the hash is the key alone, so equal pairs always
 * share it.
 */
package com.callebex.np.gui.keytitle;

import com.callebex.np.gui.control.NamePair;

public final class KeyNamePair extends NamePair {
    /**
     * The key in DB of this item
     */
    private int key = 0;

    public KeyNamePair(int key, String name) {
        super(name);
        this.key = key;
    }

    public int getKey() {
        return key;
    }


    /**
     * Key -1 means no ID and yields null; any other key, including 0, becomes its decimal text.
     */
    public String getID() {
        if (key == -1)
            return null;
        return String.valueOf(key);
    }

    public boolean equals(Object obj) {
        if (obj instanceof KeyNamePair) {
            KeyNamePair kp = (KeyNamePair) obj;
            if (kp.getKey() == key && 
                kp.getName() != null && 
                kp.getName().equals(getName())
                )
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return key;
    }
}
