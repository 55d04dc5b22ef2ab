/*
 * A method parameter whose value lists column-name pairs written as <name1,name2>, which
 * getColumnpairs parses into NVPairs.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.communicate.NVPair;

import java.util.Vector;

/**
 * 列名对的参数。
 */
public class ColumnpairParam extends CompmethodParam {
	

	public ColumnpairParam(String paramname){
		super(paramname,"列名对");//要用<列名1,列名2>样子把参数放到里面
	}
	
	public Vector<NVPair> getColumnpairs(){
		Vector<NVPair> v = new Vector<NVPair>();
		
		int pos = 0;
		int start;
		// Example: "<a,b><c,d>" gives (a,b) then (c,d). Text outside the brackets is skipped, a
		// missing > ends the scan, and a pair with no comma adds null.
		while((start = value.indexOf("<",pos))>=0){
			pos = value.indexOf(">",start);
			if(pos<0) break;
			String s = value.substring(start+1,pos);
			NVPair pcolname = this.parsePair(s);
			v.add(pcolname);
			pos++;
		}
		
		return v;
	}
	
	private NVPair parsePair(String s){
		int pos = s.indexOf(",");
		if(pos<0) return null;
		return new NVPair(s.substring(0,pos),s.substring(pos+1));
	}

}
