/*
 * File subclass that carries a caller-supplied name, length text and modification time, so that
 * lists of them sort newest first.
 */
package com.cisco.appadmin.util;

import java.io.File;
import java.util.Date;

public class AppAdminFile extends File{
	private String fileName;
	private String fileLength;
	private long lastModified;
	public AppAdminFile(String fileName, String fileLength, long lastModified) {
		super(fileName);
		this.fileName = fileName;
		this.fileLength = fileLength;
		this.lastModified = lastModified;
	}
	
	public String getFileName() {
		return fileName;
	}

	public String getFileLength() {
		return fileLength;
	}
	
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * Compares the other file's time against this one's, which reverses the natural order. For
	 * example, this at 200 and obj at 100 gives a negative result, so the newer file comes first.
	 */
	public int compareTo(AppAdminFile obj) {
		return new Date(obj.lastModified).compareTo(new Date(this.lastModified));
	}

	@Override
	public int compareTo(File pathname) {
		// Time is used only when both sides are AppAdminFile; otherwise File's path comparison
		// applies.
		if (pathname instanceof AppAdminFile) {
			return compareTo((AppAdminFile) pathname);
		}
		return super.compareTo(pathname);
	}
	
	

}
