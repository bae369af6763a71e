/*
 * Plain container of query options that callers fill in field by field. offset, limit, minScore
 * and maxScore start at -1, cursor starts as an empty string and pageNumber at 0. The lists and
 * the other strings start null, so readers must null-check them.
 */
package com.ms.engage.model2;

import java.util.ArrayList;

public class QueryParams {
	// Fields that callers read and set, named as they use them
	public boolean mandatory;
	public String questionId;
	public String text;
	public int type;
	// (end of caller fields)
	
	public String keyword;
	
	public int offset = -1;
	public int limit= -1;
	public String cursor= "";
	public int minScore = -1;
	public int maxScore = -1;
	public String folder;
	public ArrayList<Integer> statusCodes;
	public ArrayList<Integer> typeIds;
	public ArrayList<String> labels;
	public int pageNumber;
	public String sortOrder;
	public boolean hasAttachment;
	public String dateFrom;
	public String dateTo;
	public boolean unreadOnly;
	public String sender;
	public String subject;
	public ArrayList<String> tags;
	public ArrayList<String> recipients;
	
}
