/*
 * Reads the current time from a web server's HTTP Date response header and formats it as a date or
 * a date-time string. Both public methods go through fetchDate and return null when the connection
 * fails.
 */
package com.callebex.tpexp.tpclient.utils;

import com.ibm.icu.text.SimpleDateFormat;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.TimeZone;

public class WebTimeHelper {

	/**
	 * 获取当前网络日期
	 * yyyy-MM-dd
	 */
	public static String getWebDate() {
		return getWebDate(null);
	}
	
	/**
	 * 获取网络上某一网站的当前日期
	 * yyyy-MM-dd
	 * @param webSite 网址，需 "http://" 开头
	 */
	public static String getWebDate(String webSite) {
		Date date=fetchDate(webSite);
		if(date==null){
			return null;
		}
		SimpleDateFormat simpleDataFormat=new SimpleDateFormat("yyyy-MM-dd");
		String dateStr=simpleDataFormat.format(date);
		System.out.println(dateStr);
		return dateStr;
	}
	
	/**
	 * 获取网络上某一网站当前的时间
	 * 带时分秒
	 * yyyy-MM-dd HH:mm:ss
	 * @param webSite 网址，需 "http://" 开头
	 */
	public static String getWebTime(String webSite) {
		Date date=fetchDate(webSite);
		if(date==null){
			return null;
		}
		SimpleDateFormat simpleDataFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr=simpleDataFormat.format(date);
		System.out.println(dateStr);
		return dateStr;
	}
	
	/**
	 * 获取date并进行时区设置
	 */
	private static Date fetchDate(String webSite){
		URL url = null;
		URLConnection conn = null;
		// A null or empty address falls back to a built-in default site.
		webSite = webSite!=null&&webSite.length()!=0 ? webSite : "http://www.webtime.example";
		try {
			// Sets the JVM-wide default time zone to GMT+8 as a side effect of every fetch.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
			url = new URL(webSite);
			conn = url.openConnection();
			conn.connect();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		long d;
		// URLConnection.getDate returns 0 when the response carries no Date header; that becomes
		// the epoch instant, not null.
		d = conn.getDate();
		Date date = new Date(d);
		return date;
	}
}
