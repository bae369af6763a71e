/*
 * Record entry for a request, carrying its description, timing, status, paging values, flags and a
 * list of QueryParams items. getLabel returns title.
 */
package com.ms.engage.model2;

import app.chat.Record;

import java.util.ArrayList;

public class RequestItem extends Record {
	// Fields that callers read and set, named as they use them
	public int attemptId;
	public String description;
	public int endTime;
	public String feedbackText;
	public String id;
	public ArrayList questions = new ArrayList();
	public String status6;
	public int timestamp7;
	// (end of caller fields)
	
	public boolean loaded=true;
	public int retryCount;
	public int priority;
	public String title;
	public String subtitle;
	public int count;
	public String body;
	public long timestamp = 0;
	/**
	 * Starts null, unlike questions, which starts as an empty list.
	 */
	public ArrayList<QueryParams> items;
	public int page ;
	public String status;
	public String sender;
	public int pageSize ;
	public boolean pinned;
	public boolean seen;
	public boolean archived ;


	/**
	 * Passes id to Record. The public id field declared here is a separate field and stays null
	 * until it is assigned.
	 */
	public RequestItem(String id) {
		super(id);
	}

	@Override
	public String getLabel() {
		return title;
	}
	

}
