/*
 * Keeps a process-wide, static cache of task entries. tasksById maps each key to a FeedEntry, and
 * the pending, completed and starred vectors and the group vectors in tasksByGroup hold entries
 * taken from it. saveTask is the main path: detectChange compares the incoming entry with the
 * cached copy, the old copy is taken out of its lists, the new data is merged into it with
 * copyFrom, and addTask files it again. Entries are filed by their author text ("Pending_Tasks" or
 * "Completed_Tasks") and by readOnly, which updateStarFlag sets from the current user. The class
 * also keeps lookup tables for task types, status colors and title overrides, and two comparators
 * for sorting the vectors.
 */
package com.ms.engage.model;

import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.callback.MarkerCallback;
import com.ms.engage.utils.DateTimeUtils;

import app.collect.ItemList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class TaskCache {
	// Fields that callers read and set, named as they use them
	public static boolean canLoadMoreCompleted;
	public static boolean canLoadMoreDelegated;
	public static boolean canLoadMorePending;
	public static boolean canLoadMoreProjectCompleted;
	public static boolean canLoadMoreProjectDelegated;
	public static boolean canLoadMoreProjectPending;
	public static Vector<FeedEntry> delegatedTasks;
	public static int loadState;
	public static ArrayList<Vector<FeedEntry>> projectTasks = new ArrayList<Vector<FeedEntry>>();
	public static String taskLabel;
	public static ArrayList taskList = new ArrayList();
	public static ArrayList taskPriorities = new ArrayList();
	public static String taskSingular;
	public static String tasksTitle = "Tasks";
	// (end of caller fields)
	public static int pendingCount = 0;
	/**
	 * Keyed by FeedEntry.key. saveTask and addTasks look up the cached object here and merge into
	 * it in place, so references already held in the lists stay current.
	 */
	public static Hashtable<String, FeedEntry> tasksById;
	public static boolean syncing;
	public static boolean refreshing;
	public static boolean cacheLoaded;

	public static boolean advancedLoaded = false;
	public static boolean monthLoaded = false;
	public static boolean otherLoaded = false;

	/**
	 * Task type id maps to a two-slot array: the name, then the value putTaskType stores as color.
	 */
	public static LinkedHashMap<String, String[]> taskTypes;

	/**
	 * Status id maps to {name, color}. getStatusColor searches it by name, not by id.
	 */
	public static LinkedHashMap<String, String[]> statusColors;

	public static String userId;
	public static String userName;
	public static String userEmail;
	private static TaskCache instance = null;
	public static MarkerCallback callback;

	public static Vector<FeedEntry> pendingTasks;

	public static Vector<FeedEntry> starredTasks;

	public static Vector<FeedEntry> completedTasks;

	public static ItemList<FeedEntry> taskIndex;

	public static Vector<FeedEntry> overdueTasks;
	/**
	 * resetGroups fills this with the keys 7, 8 and 9. Of these, only the vector under 7 is filled
	 * by this class, through addToPendingGroup.
	 */
	public static HashMap<Integer, Vector<FeedEntry>> tasksByGroup;

	public static String singularLabel = "Task";
	public static String pluralLabel = "Tasks";
	public static String listLabel = "Tasks";
	static {
		String allLabel = "All My " + pluralLabel;
	}

	static {
		// These collections are created once, when the class loads, so the static methods can use
		// them without null checks. clearCache and clearLists empty them but never replace them.
		TaskCache.tasksById = new Hashtable<String, FeedEntry>();
		TaskCache.taskTypes = new LinkedHashMap<String, String[]>();
		TaskCache.statusColors = new LinkedHashMap<String, String[]>();

		TaskCache.pendingTasks = new Vector<FeedEntry>();
		TaskCache.starredTasks = new Vector<FeedEntry>();
		TaskCache.completedTasks = new Vector<FeedEntry>();
		TaskCache.taskIndex = new ItemList<FeedEntry>();
		TaskCache.overdueTasks = new Vector<FeedEntry>();
		TaskCache.tasksByGroup = new HashMap<Integer, Vector<FeedEntry>>();
	}

	public static HashMap<String, String> titleOverrides = new HashMap<String, String>();

	public static String resolveTitle(String key) {
		// Falls back to the key itself. For example, resolveTitle("Tasks") returns "Tasks" unless
		// an override was put for that key.
		return (TaskCache.titleOverrides.get(key) != null) ? TaskCache.titleOverrides.get(key) : key;
	}

	public static void registerDefaultTypes() {
		// Each call stores {name, second argument} under the id. Calling this again overwrites the
		// same five ids rather than adding more.
		TaskCache.putTaskType("Feature", "Feature", "fa_star");
		TaskCache.putTaskType("Defect", "Defect", "fa_question_circle");
		TaskCache.putTaskType("Documentation", "Documentation", "fa_file_text_o");
		TaskCache.putTaskType("Other", "Other", "fa_arrow_circle_o_right");
		TaskCache.putTaskType("Chore", "Chore", "fa_check_circle_o");
	}

	public static void clearGroup(int id) {
		if ((TaskCache.tasksByGroup != null) && (TaskCache.tasksByGroup.containsKey(id))) {
			// Empties the vector in place and keeps its key, so addToPendingGroup can still add to
			// group 7 afterwards.
			TaskCache.tasksByGroup.get(id).clear();
		}
	}

	public static void saveTask(FeedEntry entry) {
		// The old copy must leave its lists before copyFrom overwrites its author and readOnly.
		// removeFromLists decides which lists to leave from those two fields.
		int delta = TaskCache.detectChange(entry);

		if ((delta != -1)) {
			if (delta == 0) {
				// Code 0 means the key is not in tasksById. taskIndex is checked instead, and a
				// match found there is taken out of its lists and updated.
				FeedEntry indexed = (FeedEntry) TaskCache.getInstance().taskIndex.find(entry.key);
				if (indexed != null) {
					TaskCache.removeFromLists(indexed);
					indexed.copyFrom(entry);
				}
			} else {
				FeedEntry existing = TaskCache.tasksById.get(entry.key);
				if (existing != null) {
					TaskCache.removeFromLists(existing);
				}
			}
		}

		// For a known key, the cached object takes the new values and replaces entry. Lists and
		// the map therefore keep one object per key, and addTask's contains checks see it as
		// already present.
		if (TaskCache.tasksById.containsKey(entry.key)) {
			TaskCache.tasksById.get(entry.key).copyFrom(entry);
			entry = TaskCache.tasksById.get(entry.key);
		}

		TaskCache.addTask(entry);
		// Only active entries go to group 7. removeFromLists uses the same active test when taking
		// them out.
		if (entry.active) {
			TaskCache.addToPendingGroup(entry);
		}
	}

	public static void putTitleOverride(String key, String value) {
		TaskCache.titleOverrides.put(key, value);
	}

	public static void putStatusColor(String id, String name, String color) {
		String[] data = new String[]{name, color};
		TaskCache.statusColors.put(id, data);
	}

	public static void updatePriorities(ArrayList<HashMap> data) {
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, Object> item = data.get(i);

			// Each map needs an "id" matching a cached key. Unknown ids are skipped.
			FeedEntry entry = TaskCache.tasksById.get(item.get("id"));
			if (entry != null) {
				try {
					// If "priority" is not a number, the stack trace is printed, sortOrder keeps
					// its old value, and the entry is still put back.
					entry.sortOrder = Integer.parseInt((String) item.get("priority"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				TaskCache.tasksById.put(entry.key, entry);

				Log.d("Taskcache", "gotResponse() - response data " + item + " Task Title :: " + entry.title);
			}
		}
	}


	public static void cacheAdvancedTasks(ArrayList<FeedEntry> data, int assigneeId, boolean clearFirst) {
		Log.d("TaskCache", "cacheAdvancedTasks(): BEGIN");

		if (data != null) {
			int n = data.size();
			// The assignee code picks the target vector through listForCode. An unknown code gives
			// null, and then nothing is cached, not even in tasksById.
			Vector list = TaskCache.listForCode(assigneeId);
			if (clearFirst && list != null) {
				list.clear();
			}
			if (list != null) {
				for (int i = 0; i < n; i++) {
					FeedEntry entry = data.get(i);

					// put replaces any cached object for this key outright, without copyFrom.
					// Entries are appended to the list in data order.
					TaskCache.tasksById.put(entry.key, entry);

					list.add(entry);
				}
			}
		}

		Log.d("TaskCache", "cacheAdvancedTasks(): END");
	}

	public static void clearList(Vector<FeedEntry> list) {
		if (list == null) {
			list = new Vector<FeedEntry>();
		}
		list.clear();
	}

	public static void sortByField(Vector<FeedEntry> list, int field) {
		// The reversed comparator sorts in descending order. For example, with mode 1, entries
		// with sortOrder 2 and 5 end up as 5 then 2.
		Collections.sort(list, Collections.reverseOrder(TaskCache.getInstance().new TaskFieldComparator(field)));
	}

	public static void sortTasks(Vector<FeedEntry> list, int field, boolean asc) {
		// Also reversed, so the largest value comes first. The asc argument lands in the
		// comparator's descending field.
		Collections.sort(list, Collections.reverseOrder(TaskCache.getInstance().new TaskOrderComparator(field, asc)));
	}


	public static int dateFilterCode(String dateValue) {
		// The match is exact and case-sensitive. null or any other text gives -1. The codes are
		// not in listing order: "week" is 3 and "soon" is 4.
		int code = -1;
		if (dateValue != null) {
			if (dateValue.equals("today")) {
				code = 1;
			} else if (dateValue.equals("tomorrow")) {
				code = 2;
			} else if (dateValue.equals("soon")) {
				code = 4;
			} else if (dateValue.equals("week")) {
				code = 3;
			} else if (dateValue.equals("ondate")) {
				code = 5;
			}
		}

		return code;
	}

	public static Vector<FeedEntry> listForCode(int code) {
		Vector<FeedEntry> list = null;

		// 142 and 148 both select pendingTasks, 141 and 147 select completedTasks, and 152 and 153
		// select starredTasks. Any other code returns null.
		switch (code) {
			case 142:
				list = TaskCache.pendingTasks;
				break;
			case 141:
			case 147:
				list = TaskCache.completedTasks;
				break;
			case 152:
			case 153:
				list = TaskCache.starredTasks;
				break;

			case 148:
				list = TaskCache.pendingTasks;
				break;
		}

		return list;
	}

	public static void clearCache() {
		// Drops the type and color tables, the key map and the three main vectors. tasksByGroup,
		// taskList, titleOverrides and the loaded flags are left as they are.
		TaskCache.taskTypes.clear();
		TaskCache.statusColors.clear();

		TaskCache.tasksById.clear();

		TaskCache.pendingTasks.clear();
		TaskCache.starredTasks.clear();
		TaskCache.completedTasks.clear();
		TaskCache.cacheLoaded = false;
		TaskCache.refreshing = false;
		TaskCache.syncing = false;
		TaskCache.refreshing = false;
	}

	public static void addTask(FeedEntry entry) {
		TaskCache.tasksById.put(entry.key, entry);

		// Nothing here removes the entry from other lists. Callers that move an entry, such as
		// saveTask, must call removeFromLists first.
		String addTo = entry.author;
		if (addTo.length() > 0) {
			if (addTo.equalsIgnoreCase("Pending_Tasks")) {
				if (!TaskCache.pendingTasks.contains(entry)) {
					TaskCache.pendingTasks.add(entry);
				}
			} else if (addTo.equalsIgnoreCase("Completed_Tasks")) {
				if (!TaskCache.completedTasks.contains(entry)) {
					TaskCache.completedTasks.add(entry);
				}
			}
		}
		// The readOnly flag is set before the starred check below, so the star decision uses the
		// current user's relation to the task.
		TaskCache.updateStarFlag(entry);

		if (entry.readOnly && !TaskCache.starredTasks.contains(entry)) {
			TaskCache.starredTasks.add(entry);
		}
	}

	public static void putTaskType(String id, String name, String color) {
		String[] data = new String[]{name, color};
		TaskCache.taskTypes.put(id, data);
	}

	public static TaskCache getInstance() {
		// Created on the first call. The comparators are non-static inner classes, so sorting
		// needs this instance to construct them.
		if (TaskCache.instance == null) {
			TaskCache.instance = new TaskCache();
		}

		return TaskCache.instance;
	}

	public static String getStatusColor(String target) {
		// This grey is returned when target is null or blank, or when no name matches.
		String color = "#BEBEB7";

		if ((target != null) && (target.trim().length() > 0)) {
			// LinkedHashMap iterates in insertion order, so if two ids share a name, the color put
			// first wins. The name match ignores case: "done" matches a stored "Done".
			for (Map.Entry<String, String[]> pairs : TaskCache.statusColors.entrySet()) {
				String[] entry = pairs.getValue();
				if ((entry != null) && (entry.length != 0) && (entry[0].equalsIgnoreCase(target))) {
					return entry[1];
				}
			}
		}
		return color;
	}

	private static void addToPendingGroup(FeedEntry entry) {
		String addTo = entry.author;
		if ((addTo != null) && (addTo.length() > 0)) {
			// Does nothing until resetGroups has filled tasksByGroup. An empty map skips the add.
			if ((TaskCache.tasksByGroup != null) && (!TaskCache.tasksByGroup.isEmpty())) {
				if (addTo.equalsIgnoreCase("Pending_Tasks")) {
					if (TaskCache.tasksByGroup.get(7) != null) {
						if (!TaskCache.tasksByGroup.get(7).contains(entry)) {
							TaskCache.tasksByGroup.get(7).add(entry);
						}
					}
				}
			}
		}
	}

	// 0 for a task not cached yet, -1 when nothing tracked changed, else the code of the last change found
	private static int detectChange(FeedEntry entry) {
		// Each later check overwrites result, so the last differing field in this order decides.
		// If readOnly and active both differ, the result is 3. Because old.status "Delivered" sets
		// 6 even when nothing differs, a delivered task is never reported as -1.
		int result = -1;
		if (TaskCache.tasksById.containsKey(entry.key)) {
			FeedEntry old = TaskCache.tasksById.get(entry.key);
			result = (old.readOnly != entry.readOnly) ? 1 : -1;

			if (!old.author.equalsIgnoreCase(entry.author)) {
				result = 2;
			}
			if (old.active != entry.active) {
				result = 3;
			}
			if (old.type != entry.type) {
				result = 4;
			}
			if (TaskCache.isOverdue(old) != TaskCache.isOverdue(entry)) {
				result = 5;
			}
			if (old.status.equals("Delivered")) {
				result = 6;
			}
			if (old.assigneeId == null ? entry.assigneeId != null : !old.assigneeId.equals(entry.assigneeId)) {
				result = 7;
			}
		} else {
			result = 0;
		}

		return result;
	}

	public static void clearLists() {
		// Empties the three vectors but keeps tasksById. Entries can be filed again from the map
		// without a reload.
		TaskCache.clearList(TaskCache.pendingTasks);
		TaskCache.clearList(TaskCache.starredTasks);
		TaskCache.clearList(TaskCache.completedTasks);
		TaskCache.cacheLoaded = false;
		TaskCache.refreshing = false;
		TaskCache.syncing = false;

		TaskCache.advancedLoaded = false;
		TaskCache.monthLoaded = false;
		TaskCache.otherLoaded = false;
	}

	public static void resetGroups() {
		if (TaskCache.tasksByGroup == null) {
			TaskCache.tasksByGroup = new HashMap<Integer, Vector<FeedEntry>>();
		} else {
			TaskCache.tasksByGroup.clear();
		}

		// The old group vectors are replaced with fresh ones, not cleared, so any caller still
		// holding an old vector keeps its contents.
		TaskCache.tasksByGroup.put(7, new Vector<FeedEntry>());
		TaskCache.tasksByGroup.put(8, new Vector<FeedEntry>());
		TaskCache.tasksByGroup.put(9, new Vector<FeedEntry>());

		TaskCache.advancedLoaded = false;
		TaskCache.monthLoaded = false;
		TaskCache.otherLoaded = false;
	}

	private static void removeFromLists(FeedEntry entry) {
		// Uses the entry's own author and active values, so the argument must still carry the
		// values it was filed under.
		String remove = entry.author;
		if ((remove != null) && (remove.length() > 0)) {
			if (remove.equalsIgnoreCase("Pending_Tasks")) {
				TaskCache.pendingTasks.remove(entry);
			} else if (remove.equalsIgnoreCase("Completed_Tasks")) {
				TaskCache.completedTasks.remove(entry);
			}
		}

		if (TaskCache.starredTasks.contains(entry)) {
			TaskCache.starredTasks.remove(entry);
		}

		if (entry.active) {
			TaskCache.removeFromPendingGroup(entry);
		}
	}

	public static void removeTask(FeedEntry entry) {
		Log.d("TaskCache", "removeTask(): BEGIN");

		// The map entry is removed by key before the lists are cleaned, so a different object with
		// the same key also clears the map.
		TaskCache.tasksById.remove(entry.key);

		TaskCache.removeFromLists(entry);

		Log.d("TaskCache", "removeTask(): END");
	}

	public static boolean isOverdue(FeedEntry e) {
		boolean overdue = false;
		Calendar today = Calendar.getInstance();


		// Calendar.MONTH is zero-based, hence the +1. The text takes the form month-day-year
		// without zero padding.
		String strToDate = ((today.get(Calendar.MONTH)) + 1) + "-" + (today.get(Calendar.DATE)) + "-" + (today.get(Calendar.YEAR));
		Long todayMillis = DateTimeUtils.parseDateMillis(strToDate);

		// Appending "000" multiplies the numeric text by 1000; for example, "1700" becomes
		// 1700000. A dueDate that is not digits makes Long.parseLong throw NumberFormatException.
		String strDueDate = e.dueDate + "000";

		long hours = DateTimeUtils.hoursBetween(todayMillis, Long.parseLong(strDueDate));

		// Only entries with type 5 can be overdue, and only when hoursBetween gives a negative
		// count.
		overdue = (e.type == 5) && (hours < 0);

		return overdue;
	}

	private static void removeFromPendingGroup(FeedEntry entry) {
		String addTo = entry.author;
		if ((addTo != null) && (addTo.length() > 0)) {
			if ((TaskCache.tasksByGroup != null) && (!TaskCache.tasksByGroup.isEmpty())) {
				if (addTo.equalsIgnoreCase("Pending_Tasks")) {
					if (TaskCache.tasksByGroup.get(7) != null) {
						TaskCache.tasksByGroup.get(7).remove(entry);
					}
				}
			}
		}
	}

	private static void updateStarFlag(FeedEntry entry) {
		if ((entry.creatorId != null) && (entry.assigneeId != null) && (entry.creatorId.equals(Engage.currentUserId))) {
			// The literal text "null" counts as unassigned, the same as the current user. For a
			// task the user created, readOnly is true only when it is assigned to someone else.
			if ((entry.assigneeId.equals(Engage.currentUserId)) || (entry.assigneeId.equals("null"))) {
				entry.readOnly = false;
			} else {
				entry.readOnly = true;
			}
			return;
		}
		// For a task created by someone else, readOnly becomes false when it is assigned to the
		// current user or "null". Otherwise the flag is left as it was.
		if ((entry.assigneeId != null) && ((entry.assigneeId.equals(Engage.currentUserId)) || (entry.assigneeId.equals("null")))) {
			entry.readOnly = false;
		}
	}


	class TaskOrderComparator implements Comparator<FeedEntry> {
		int field;
		boolean descending;

		public TaskOrderComparator(int field, boolean descending) {
			this.field = field;
			this.descending = descending;
		}

		@Override
		public int compare(FeedEntry a, FeedEntry b) {
			int result;
			if (this.field == 2) {
				// dueDate is compared as text, character by character. For example, "999" sorts
				// after "1000".
				return a.dueDate.toLowerCase().compareTo(b.dueDate.toLowerCase());
			} else if (this.field == 1) {
				// comment is parsed as an int. null, empty or "null" count as -1, so they sort as
				// lowest before the reversal. Other non-numeric text throws NumberFormatException.
				Integer order1 = ((a.comment == null) || (a.comment.equals("")) || (a.comment.equalsIgnoreCase("null"))) ? -1 : Integer.parseInt(a.comment);

				Integer order2 = ((b.comment == null) || (b.comment.equals("")) || (b.comment.equalsIgnoreCase("null"))) ? -1 : Integer.parseInt(b.comment);
				return order1.compareTo(order2);
			} else {
				if (this.descending) {
					// Any field other than 1 or 2 falls here: endIndex is used when descending is
					// true, startIndex otherwise.
					result = Integer.valueOf(a.endIndex).compareTo(Integer.valueOf(b.endIndex));
				} else {
					result = Integer.valueOf(a.startIndex).compareTo(Integer.valueOf(b.startIndex));
				}
			}

			return result;
		}
	}

	class TaskFieldComparator implements Comparator<FeedEntry> {
		int mode;

		public TaskFieldComparator(int mode) {
			super();
			this.mode = mode;
		}

		@Override
		public int compare(FeedEntry first, FeedEntry second) {
			int result;

			// Modes 7 and up compare pageSize, 0 to 2 compare sortOrder, and 3 to 6 compare
			// groupName ignoring case. For example, mode 4 compares "alpha" with "Beta".
			if (this.mode >= 7) {
				result = Integer.valueOf(first.pageSize).compareTo(Integer.valueOf(second.pageSize));
			} else if (this.mode < 3) {
				result = Integer.valueOf(first.sortOrder).compareTo(Integer.valueOf(second.sortOrder));
			} else {
				result = first.groupName.toLowerCase().compareTo(second.groupName.toLowerCase());
			}

			return result;
		}
	}

	public static void clearTasks(ArrayList list) {
		if (list != null)
			list.clear();
	}

	/**
	 * Adds the tasks of a server answer (data.task: one map per task) to tasksById, replacing the
	 * cached entry of the same id in place; with addToList they are also appended to taskList.
	 * requestType is the request that loaded them (152: the full task list).
	 */
	public static void addTasks(ArrayList tasks, int requestType, boolean addToList) {
		// A null list is ignored. tasksById is recreated if it was set to null.
		if (tasks == null)
			return;
		if (tasksById == null)
			tasksById = new Hashtable<String, FeedEntry>();
		for (Object item : tasks) {
			// Items that are not maps, or that have no "id" value, are skipped.
			if (!(item instanceof HashMap))
				continue;
			HashMap map = (HashMap) item;
			String id = taskValue(map, "id");
			if (id.isEmpty())
				continue;
			// Fallback keys: "title" when "name" is missing, and "assignee_id" and "assignee_name"
			// when the owner fields are missing.
			String name = taskValue(map, "name");
			if (name.isEmpty())
				name = taskValue(map, "title");
			String ownerId = taskValue(map, "owner_id");
			if (ownerId.isEmpty())
				ownerId = taskValue(map, "assignee_id");
			String ownerName = taskValue(map, "owner_name");
			if (ownerName.isEmpty())
				ownerName = taskValue(map, "assignee_name");
			FeedEntry entry = new FeedEntry(id, "true".equalsIgnoreCase(taskValue(map, "is_inactive")),
					"true".equalsIgnoreCase(taskValue(map, "is_archived")), 0, taskValue(map, "status"), name,
					taskValue(map, "description"), taskValue(map, "created_by"), ownerId, ownerName,
					taskValue(map, "sort_order"));
			FeedEntry cached = tasksById.get(id);
			if (cached != null) {
				cached.copyFrom(entry);
				entry = cached;
			} else {
				tasksById.put(id, entry);
			}
			// The cached object is appended, not the new one, and only if taskList does not
			// already hold it.
			if (addToList && !taskList.contains(entry))
				taskList.add(entry);
		}
	}

	private static String taskValue(HashMap map, String key) {
		Object value = map.get(key);
		// Missing keys give "". A non-string value gives its toString text.
		return value == null ? "" : value.toString();
	}
}
