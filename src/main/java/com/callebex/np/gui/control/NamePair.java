package com.callebex.np.gui.control;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 
 * 标识一个名字.
 *  
 * 
 */
public abstract class NamePair implements java.io.Serializable ,Comparable,Comparator<Object>{
	
	private String name ;
	
	/**
	 * A null name is stored as an empty string, so getName and toString never return null.
	 */
	protected NamePair(String name)
	{
		this.name = name ;
		if(this.name==null)this.name = "" ;
	}

	public String getName() {
		return name;
	}
	
	public abstract String getID() ;
	
    /**
     * Compares the string forms of two objects; null counts as an empty string.
     * @param a first object to compare
     * @param b second object to compare
     */
    public int compare(Object a, Object b)
    {
        String sa = (a==null)?"":a.toString() ;
        String sb = (b==null)?"":b.toString() ;
        return sa.compareTo(sb);
    }

    public int compare(NamePair a, NamePair b)
    {
        String sa = (a==null)?"":a.toString() ;
        String sb = (b==null)?"":b.toString() ;
        return sa.compareTo(sb);
    }
    
    /**
     * Compares this object with the specified object for order.
     * Returns a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     *
     * @param obj the Object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     *		is less than, equal to, or greater than the specified object.
     */
    public int compareTo(Object obj)
    {
        // Sorting NamePair objects therefore orders them by name.
        return this.compare(this, obj);
    }

    public int compareTo(NamePair obj)
    {
        return this.compare(this, obj);
    }
    
    public String toString()
    {
        return name;
    }
    
    /**
     * Builds the form ID=name, for example "07=Beijing".
     */
    public String toStringX() {
    	StringBuffer buff = new StringBuffer(getID());
    	buff.append("=").append(name) ;
		return buff.toString() ;
	}
}
