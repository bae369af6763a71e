/*
 * Serializable entry that sorts ascending by sortTime, while equality and hashing use id, so two
 * entries with the same time compare as 0 yet can be unequal.
 */
package com.ms.engage.model;

import java.util.ArrayList;

import java.io.Serializable;

public class SortableEntry implements Serializable, Comparable{
	// Fields that callers read and set, named as they use them
	public String duration;
	public String fileName;
	public String filePath;
	public String fileSize;
	public ArrayList mimeType = new ArrayList();
	public String sdcardPath;
	public boolean selected;
	// (end of caller fields)

	public String id;	
	
	public int status;
	
	public String label = "";
	public String title;

	public String subject="";
	public String body= "";

	public String location= "";
	public long sortTime=0;

	public MailMessage category;
	public FileItem owner;

	public String key = "";

	public boolean isRead = false;
	public boolean isPinned = false;
	public String count="0";
	public String source = "";
	public String version = "0";
	/**
	 * A null argument returns -1; otherwise times 5 and 9 give a negative result, which puts the
	 * earlier entry first.
	 */
	@Override
	public int compareTo(Object another) {
		if (another == null)
			return -1;
		
		SortableEntry e = (SortableEntry)another;
		return ((Long)sortTime).compareTo(e.sortTime);
	}
	
	/**
	 * Casts without a check, so the argument must be a SortableEntry with a non-null id.
	 */
	@Override
	public boolean equals(Object o) {		
		SortableEntry e = (SortableEntry)o;		
		return e.id.equals(id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
	
	
}
