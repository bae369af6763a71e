/*
 * Mutable holder for one detail entry: a code, several text fields, a list of CoreValue entries
 * and the FeedItem it belongs to. The constructor routes every field except owner through its
 * setter. setEntries and getEntries store and return the same list reference, so the list is
 * shared with whoever passed it in.
 */
package com.ms.engage.model2;

import com.ms.engage.model.FeedItem;

import java.util.ArrayList;

public class DetailItem {
	private String code;
	private String description;
	private String date;
	private String summary;
	private String status;
	public FeedItem owner;

	private String title;

	private String subtitle;
	
	private ArrayList<CoreValue> entries;

	/**
	 * Parameters arrive as code, description, summary, title, date, status, entries, subtitle,
	 * owner, which is not the field order. Most of them are Strings, so swapping two of them would
	 * still compile; callers must follow this order exactly.
	 */
	public DetailItem(String code, String description, String summary, String title, String date, String status, ArrayList<CoreValue> entries, String subtitle,FeedItem owner) {
		setCode(code);
		setDescription(description);
		setSummary(summary);
		setTitle(title);

		setDate(date);
		setStatus(status);
		setEntries(entries);
		setSubtitle(subtitle);
		this.owner=owner;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEntries(ArrayList<CoreValue> entries)
	{
		this.entries=entries;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date=date;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary=summary;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status=status;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code=code;
	}

	public ArrayList<CoreValue> getEntries() {
		return entries;
	}
	

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
	public void setSubtitle(String subTitle) {
		this.subtitle = subTitle;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
}
