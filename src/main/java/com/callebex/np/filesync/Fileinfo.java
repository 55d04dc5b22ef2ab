/*
 * Holds one file's path plus its last-modified time, size and MD5, all kept as strings; the path
 * is fixed by the constructor, while the other three start empty until set.
 */
package com.callebex.np.filesync;

public class Fileinfo {
	String path = "";
	String lastmodifytime = "";
	String filesize = "";
	String md5 = "";

	public Fileinfo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getLastmodifytime() {
		return lastmodifytime;
	}

	public void setLastmodifytime(String lastmodifytime) {
		this.lastmodifytime = lastmodifytime;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

}
