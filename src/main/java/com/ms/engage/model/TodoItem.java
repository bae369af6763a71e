package com.ms.engage.model;

import java.util.ArrayList;

/**
 * One to-do of the user's to-do list. Each to-do sits under a priority section (TodoHeader); the
 * list shows the sections as header rows with their to-dos below them.
 */
public class TodoItem {
	// Fields that callers read and set, named as they use them
	public boolean external;
	public boolean isChecked;
	public boolean isLaunchable;
	public boolean isReadOnly;
	public String title;
	// (end of caller fields)
	public String key;
	public String id;
	public String todoId;
	public String text;
	public String name;
	public TodoHeader priority;
	public int sortOrder;
	public int position;
	public TodoHeader section;
	public boolean completed;
	public boolean checked;
	public boolean isNew;
	public boolean underProcessing;
	public boolean readOnly;
	public boolean locked;
	public boolean clickable = true;
	public boolean highlighted;
	public boolean checkBoxHidden;
	public long dueDate;
	public String dueStatus;
	public String category;
	public String extra;
	private long timestamp;

	/**
	 * priorityId picks the section: the known header with that id when the sections are loaded,
	 * else a bare header carrying the id.
	 */
	public TodoItem(String key, String text, int priorityId, int sortOrder, long timestamp, boolean completed) {
		this.key = this.id = this.todoId = key;
		this.text = this.name = text;
		TodoHeader header = AppFlags.priorityById.get(priorityId);
		if (header == null)
			header = AppFlags.defaultPriorityById.get(priorityId);
		if (header == null) {
			header = new TodoHeader();
			header.id = priorityId;
		}
		this.priority = header;
		this.sortOrder = sortOrder;
		this.timestamp = timestamp;
		this.completed = this.checked = completed;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** The creation date the server sends is the to-do's timestamp. */
	public void setCreationDate(long creationDate) {
		this.timestamp = creationDate;
	}

	/**
	 * A priority of the to-do list, shown as a row that can be dragged; a locked one stays where
	 * it is.
	 */
	public static class Priority {
		public int id;
		public String name;
		public String title;
		public String label;
		public String description;
		public String color;
		public int value;
		public boolean locked;
	}

	/**
	 * A priority section of the to-do list with who can see it: code/priorityCode/mode say whether
	 * it is for the user only ("0"), a manager ("1") or shared, and users/members/items list the
	 * people it is shared with.
	 */
	public static class TodoHeader extends Priority {
		public String sectionId;
		public int priority;
		public String code = "0";
		public String priorityCode = "0";
		public String mode = "0";
		public String priorityKey = "";
		public boolean checked;
		public ArrayList<UserProfile> users = new ArrayList<UserProfile>();
		public ArrayList<UserProfile> members = new ArrayList<UserProfile>();
		public ArrayList<UserProfile> items = new ArrayList<UserProfile>();
	}
}
