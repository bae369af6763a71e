package com.ms.engage.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The to-do list kept in memory: every to-do by key, the pending and completed lists the screens
 * show (pending to-dos grouped under their priority sections), the sections themselves, and the
 * to-dos of a colleague who shares theirs. Several screens use other names for the same maps and
 * lists; those names refer to the same objects.
 */
public class AppFlags {
	/** todo_settings from the server: 0 puts new to-dos at the top of their section, 1 at the end. */
	public static int todoSettings;
	public static int newItemPlacement;
	public static int sortDirection;

	// Every to-do of the user, by key
	public static final HashMap<String, TodoItem> todoMap = new HashMap<String, TodoItem>();
	public static final HashMap<String, TodoItem> todoById = todoMap;
	public static final HashMap<String, TodoItem> todoCache = todoMap;
	public static final HashMap<String, TodoItem> todoItems = todoMap;
	// To-dos of the colleague being looked at, by key
	public static final HashMap<String, TodoItem> otherTodoMap = new HashMap<String, TodoItem>();
	// The shared to-dos of that colleague: clearing it empties the two lists the shared tabs read
	public static final HashMap<String, Object> todoSharedCache = new HashMap<String, Object>() {
		@Override
		public void clear() {
			super.clear();
			sharedPendingTodos.clear();
			sharedCompletedTodos.clear();
		}
	};

	// Pending to-dos with their section headers, in display order
	public static final ArrayList<Object> pendingList = new ArrayList<Object>();
	public static final ArrayList<Object> pendingTodos = pendingList;
	public static final ArrayList<Object> todoList = pendingList;
	public static final ArrayList<Object> completedList = new ArrayList<Object>();
	public static final ArrayList<Object> completedTodos = completedList;
	public static final ArrayList<Object> otherPendingList = new ArrayList<Object>();
	public static final ArrayList<Object> otherPendingCache = otherPendingList;
	public static final ArrayList<Object> otherCompletedList = new ArrayList<Object>();
	public static final ArrayList<Object> otherCompletedCache = otherCompletedList;
	public static final ArrayList<Object> sharedPendingTodos = new ArrayList<Object>();
	public static final ArrayList<Object> sharedCompletedTodos = new ArrayList<Object>();

	// Priority sections: prioritySections is the ordered list the manage screen edits
	public static ArrayList<TodoItem.TodoHeader> prioritySections = new ArrayList<TodoItem.TodoHeader>();
	public static ArrayList<TodoItem.TodoHeader> entries = prioritySections;
	public static final HashMap<Integer, TodoItem.TodoHeader> priorityById = new HashMap<Integer, TodoItem.TodoHeader>();
	public static final HashMap<Integer, TodoItem.TodoHeader> defaultPriorityById = new HashMap<Integer, TodoItem.TodoHeader>();
	public static final HashMap<Integer, TodoItem.TodoHeader> todoHeaders = priorityById;
	public static final HashMap<Integer, TodoItem.TodoHeader> todoHeadersByPriority = defaultPriorityById;

	// Colleagues who share their to-dos with the user
	public static final ArrayList<UserProfile> sharedUsers = new ArrayList<UserProfile>();
	public static final ArrayList<UserProfile> shareUsers = sharedUsers;
	public static final ArrayList<UserProfile> shareWithMeUsers = sharedUsers;
	public static String sharedTodoUserId = "";
	public static String selectedUserId = "";

	public static boolean pendingLoaded;
	public static boolean completedLoaded;
	public static boolean needsRefresh;
	public static boolean sharedUsersRequested;
	public static boolean shareWithMeRequested;
	public static boolean sharedToLoading;

	/** The priority sections in their order. */
	public static ArrayList<TodoItem.TodoHeader> getPrioritySections() {
		return prioritySections;
	}

	public static ArrayList<TodoItem.TodoHeader> loadPriorityHeaders() {
		ArrayList<TodoItem.TodoHeader> headers = new ArrayList<TodoItem.TodoHeader>(prioritySections);
		if (headers.isEmpty())
			headers.addAll(defaultPriorityById.values());
		return headers;
	}

	public static ArrayList<Object> getPendingTodos() {
		return pendingList;
	}

	public static ArrayList<Object> getCompletedTodos() {
		return completedList;
	}

	public static void setPendingList(ArrayList<TodoItem> items) {
		for (Object o : pendingList)
			if (o instanceof TodoItem)
				todoMap.remove(((TodoItem) o).key);
		pendingList.clear();
		for (TodoItem item : items) {
			item.completed = false;
			todoMap.put(item.key, item);
			pendingList.add(item);
			addSection(item);
		}
		pendingLoaded = true;
		refreshPendingList();
	}

	public static void setCompletedList(ArrayList<TodoItem> items) {
		for (Object o : completedList)
			if (o instanceof TodoItem)
				todoMap.remove(((TodoItem) o).key);
		completedList.clear();
		for (TodoItem item : items) {
			item.completed = true;
			todoMap.put(item.key, item);
			completedList.add(item);
			addSection(item);
		}
		completedLoaded = true;
	}

	/** The section a listed to-do is in becomes known by its id, where the details screen looks it up. */
	private static void addSection(TodoItem item) {
		if (item.priority != null && !priorityById.containsKey(item.priority.id))
			priorityById.put(item.priority.id, item.priority);
	}

	/** Puts a new to-do at position index of the pending list (clamped to the list). */
	public static void addTodo(TodoItem item, int index) {
		todoMap.put(item.key, item);
		pendingList.remove(item);
		pendingList.add(Math.max(0, Math.min(index, pendingList.size())), item);
	}

	public static void insertTodo(TodoItem item, int index) {
		addTodo(item, index);
	}

	public static void addToPending(TodoItem item) {
		item.completed = false;
		completedList.remove(item);
		todoMap.put(item.key, item);
		if (!pendingList.contains(item))
			pendingList.add(item);
		refreshPendingList();
	}

	public static void addToCompleted(TodoItem item) {
		item.completed = true;
		pendingList.remove(item);
		todoMap.put(item.key, item);
		if (!completedList.contains(item))
			completedList.add(0, item);
	}

	public static void removeFromCompleted(TodoItem item) {
		completedList.remove(item);
	}

	public static void removeTodo(String key) {
		TodoItem item = todoMap.remove(key);
		if (item == null)
			return;
		pendingList.remove(item);
		completedList.remove(item);
	}

	public static void removeById(String key) {
		removeTodo(key);
	}

	public static void clearCompleted() {
		for (Object o : completedList)
			if (o instanceof TodoItem)
				todoMap.remove(((TodoItem) o).key);
		completedList.clear();
	}

	/**
	 * After a drag, the to-do takes the section of the nearest header above it and a sort order
	 * between its new neighbours in that section.
	 */
	public static TodoItem updatePosition(TodoItem item) {
		int index = pendingList.indexOf(item);
		if (index < 0)
			return item;
		for (int i = index - 1; i >= 0; i--) {
			if (pendingList.get(i) instanceof TodoItem.TodoHeader) {
				item.priority = (TodoItem.TodoHeader) pendingList.get(i);
				break;
			}
		}
		Object before = index > 0 ? pendingList.get(index - 1) : null;
		Object after = index + 1 < pendingList.size() ? pendingList.get(index + 1) : null;
		if (before instanceof TodoItem)
			item.sortOrder = ((TodoItem) before).sortOrder + 1;
		else if (after instanceof TodoItem)
			item.sortOrder = ((TodoItem) after).sortOrder - 1;
		item.position = index;
		return item;
	}

	/** The sort order a to-do gets when it moves into the section priorityId. */
	public static int sortOrderFor(int priorityId) {
		boolean found = false;
		int min = 0;
		int max = 0;
		for (TodoItem item : todoMap.values()) {
			if (item.completed || item.priority == null || item.priority.id != priorityId)
				continue;
			if (!found) {
				min = max = item.sortOrder;
				found = true;
			}
			min = Math.min(min, item.sortOrder);
			max = Math.max(max, item.sortOrder);
		}
		if (!found)
			return 0;
		return newItemPlacement == 0 ? min - 1 : max + 1;
	}

	/** Sorts the pending to-dos by section and sort order and puts each section's header first. */
	public static void refreshPendingList() {
		ArrayList<TodoItem> items = new ArrayList<TodoItem>();
		for (Object o : pendingList)
			if (o instanceof TodoItem)
				items.add((TodoItem) o);
		final ArrayList<TodoItem.TodoHeader> headers = loadPriorityHeaders();
		Collections.sort(items, new Comparator<TodoItem>() {
			@Override
			public int compare(TodoItem a, TodoItem b) {
				int sa = sectionIndex(headers, a);
				int sb = sectionIndex(headers, b);
				if (sa != sb)
					return sa < sb ? -1 : 1;
				return a.sortOrder < b.sortOrder ? -1 : (a.sortOrder == b.sortOrder ? 0 : 1);
			}
		});
		pendingList.clear();
		TodoItem.TodoHeader current = null;
		for (TodoItem item : items) {
			TodoItem.TodoHeader header = headers.isEmpty() ? null : headerOf(headers, item);
			if (header != null && header != current) {
				pendingList.add(header);
				current = header;
			}
			pendingList.add(item);
		}
	}

	private static int sectionIndex(ArrayList<TodoItem.TodoHeader> headers, TodoItem item) {
		TodoItem.TodoHeader header = headerOf(headers, item);
		int index = header == null ? -1 : headers.indexOf(header);
		return index < 0 ? headers.size() : index;
	}

	private static TodoItem.TodoHeader headerOf(ArrayList<TodoItem.TodoHeader> headers, TodoItem item) {
		if (item.priority == null)
			return null;
		for (TodoItem.TodoHeader header : headers)
			if (header.id == item.priority.id)
				return header;
		return null;
	}

	/** Builds the pending and completed lists again from all known to-dos. */
	public static void rebuildLists() {
		pendingList.clear();
		completedList.clear();
		ArrayList<TodoItem> completed = new ArrayList<TodoItem>();
		for (TodoItem item : todoMap.values()) {
			if (item.completed)
				completed.add(item);
			else
				pendingList.add(item);
		}
		Collections.sort(completed, new Comparator<TodoItem>() {
			@Override
			public int compare(TodoItem a, TodoItem b) {
				return Long.compare(b.getTimestamp(), a.getTimestamp());
			}
		});
		completedList.addAll(completed);
	}

	public static void refreshTodoLists() {
		rebuildLists();
		refreshPendingList();
	}

	/** Keeps the by-key map in step with the lists after a to-do was edited in place. */
	public static void persistTodos() {
		Iterator<TodoItem> it = todoMap.values().iterator();
		while (it.hasNext()) {
			TodoItem item = it.next();
			if (!pendingList.contains(item) && !completedList.contains(item))
				it.remove();
		}
		for (Object o : pendingList)
			if (o instanceof TodoItem)
				todoMap.put(((TodoItem) o).key, (TodoItem) o);
		for (Object o : completedList)
			if (o instanceof TodoItem)
				todoMap.put(((TodoItem) o).key, (TodoItem) o);
	}

	public static void clearTodoCache() {
		todoMap.clear();
		otherTodoMap.clear();
		todoSharedCache.clear();
		pendingList.clear();
		completedList.clear();
		otherPendingList.clear();
		otherCompletedList.clear();
		pendingLoaded = completedLoaded = false;
		needsRefresh = false;
	}
}
