/*
 * Keeps a process-wide, in-memory cache of team entries (MediaAlbum objects) in static lists and
 * in the teamsByKey map, and answers list and lookup queries over them. New data comes in through
 * addTeam, addToAllConversations or updateTeam. Each merges it into the object already cached for
 * the id, or into the matching ConversationCache entry, so that one instance is shared; the set*
 * methods pass every entry through addToAllConversations before filling their list. sortOrder
 * picks the kind (1 projects, 2 groups, 3 departments), and each kind has open, closed, pinned and
 * archive lists that moveToClosed and restoreTeam shift entries between. Most queries filter
 * allConversations into new Vectors, while getGroups, getDepts, getProjects and getOpportunities
 * hand out the live lists.
 */
package com.ms.engage.model;

import java.util.Map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.util.Log;

import com.ms.engage.R;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.ProjectTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.TeamsTable;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.EngageUtils;

import app.chat.Book;
import app.collect.ItemList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * All state is static, so every caller and every TeamsCache instance share the same lists. No
 * method here takes a lock except the database thread in saveAllToDb, which holds EngageCache.lock
 * only around its writes.
 */
public class TeamsCache {
	// Fields that callers read and set, named as they use them
	public static ItemList allTeams;
	public static ArrayList categoryTeams = new ArrayList();
	public static ArrayList conversationsById = new ArrayList();
	public static String count;
	public static ArrayList<MediaAlbum> departments = new ArrayList<MediaAlbum>();
	public static MediaAlbum fallbackProject;
	public static ArrayList filteredTeams = new ArrayList();
	public static String get;
	public static MediaAlbum linkedProject;
	public static ArrayList<MediaAlbum> pendingDepts = new ArrayList<MediaAlbum>();
	public static ItemList<MediaAlbum> pendingTeams;
	public static ArrayList projectList = new ArrayList();
	public static ArrayList<MediaAlbum> searchProjectsList = new ArrayList<MediaAlbum>();
	public static ArrayList searchResults = new ArrayList();
	public static MediaAlbum selected;
	public static MediaAlbum selectedProject;
	public static ArrayList teamList = new ArrayList();
	/**
	 * Its lookup reads only the static caches, so the shared instance needs no setup of its own.
	 */
	public static TeamStore teamStore = new TeamStore();
	public static ItemList visibleTeams;
	// (end of caller fields)

	protected static TeamsCache instance;
	
	/**
	 * Central map for lookups by id. Most writers key it by id, while put and ensureLoaded key it
	 * by the key field. As a Hashtable it rejects null keys and values, which is why getTeam and
	 * getTeamByKey check for a null id first.
	 */
	public static Hashtable<String, MediaAlbum> teamsByKey = new Hashtable<String, MediaAlbum>();
	/**
	 * updateTeam adds to this list, sortTeamCacheByTitle sorts it and saveTeamsToDb writes it.
	 * findByKey(String), removeStaleTeams and the convSubType splits in getAllTeams,
	 * getAllProjects and getCompanyDepartments read it.
	 */
	public static ItemList<MediaAlbum> teams = new ItemList<MediaAlbum>();
	/**
	 * Holds every team registered through addToAllConversations. The get*Teams and getActive*
	 * queries filter this list rather than the per-kind lists, and saveAllToDb rebuilds it from
	 * active entries only.
	 */
	public static ItemList<MediaAlbum> allConversations = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> projects = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> groups = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> opportunities = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> depts = new ItemList<MediaAlbum>();
	/** The groups and departments the list screens hold, which decide the tab they open on. */
	public static ItemList<MediaAlbum> myGroups = groups;
	/**
	 * Alias of depts, as myGroups is of groups. clearAll points both at the new lists it creates;
	 * without that they would keep the old contents.
	 */
	public static ItemList<MediaAlbum> myDepartments = depts;
	/**
	 * Closed lists per kind, filled by the setClosed* methods and moveToClosed. clearAll empties
	 * them in place, so outside references to them see the clearing.
	 */
	public static ItemList<MediaAlbum> closedProjects = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> closedGroups = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> closedOpportunities = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> closedDepts = new ItemList<MediaAlbum>();

	/**
	 * Pinned lists per kind. getDepartments and the get*WithPinned methods put these ahead of the
	 * open list.
	 */
	public static ItemList<MediaAlbum> pinnedProjects = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> pinnedGroups = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> pinnedOpportunities = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> pinnedDepts = new ItemList<MediaAlbum>();

	/**
	 * Archive lists per kind, deptsArchive being the department one. The get*WithArchived methods
	 * list them after the closed entries.
	 */
	public static ItemList<MediaAlbum> archivedProjects = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> archivedGroups = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> archivedOpportunities = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> deptsArchive = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> activeProjects = new ItemList<MediaAlbum>();
	public static MediaAlbum selectedItem;
	public static ItemList<MediaAlbum> teamsIndex = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> unreadTeams = new ItemList<MediaAlbum>();
	public static ItemList<MediaAlbum> pinnedTeams = new ItemList<MediaAlbum>();

	/**
	 * Merges the four active queries, then keeps non-hidden, non-special entries whose sortOrder
	 * is not 4. Checked case by case, the result is the active, non-hidden, non-special teams of
	 * sortOrder 3, then 2, then 1, each in allConversations order; the special entries from
	 * getActiveSpecial are all dropped by the filter.
	 */
	public static Vector<MediaAlbum> getAllVisible()
	{
		Vector<MediaAlbum> list = new Vector<MediaAlbum>();
		list.addAll(getActiveDepts());
		list.addAll(getActiveGroups());
		list.addAll(getActiveSpecial());
		list.addAll(getActiveProjects());

		Vector<MediaAlbum> filteredList = new Vector<MediaAlbum>();
		for (int i = 0; i < list.size(); i++) {
			MediaAlbum team = list.get(i);
			if(team.sortOrder != 4)
				if(!team.isHidden && !team.isSpecial)
					filteredList.add(team);
		}

		return filteredList;
	}

	/**
	 * Created on first call. The instance has no state of its own; it serves as the enclosing
	 * object that the inner comparator classes need, as in getInstance().new TitleComparator().
	 */
	public static TeamsCache getInstance() {
		if (instance == null)
			instance = new TeamsCache();

		return instance;
	}

	public class TitleComparator implements Comparator<MediaAlbum>
	{

		/**
		 * Case-insensitive because both labels are lowercased first. A null label throws
		 * NullPointerException: sortByTitle and sortTeamCacheByTitle catch and print it, while
		 * addTeams, saveAllToDb and sortProjects let it through.
		 */
		public int compare(MediaAlbum first, MediaAlbum second) {
			String firstLabel = first.label;
			String secondLabel = second.label;

			return firstLabel.toLowerCase().compareTo(secondLabel.toLowerCase());
		}
	}

	public static void sortTeamCacheByTitle()
	{
		try {
			// Sorts the shared teams list in place. A comparator failure is printed and not
			// rethrown.
			Collections.sort(teams, getInstance().new TitleComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan that returns the first entry whose id equals key, or null for an empty vector or
	 * no match. Unlike findTeamByKey, it does not skip null entries or null ids.
	 */
	public static MediaAlbum findByKey(Vector<MediaAlbum> items, String key)
	{
		for(int i = 0; i < items.size(); i++)
		{
			MediaAlbum item = items.get(i);

			if(item.id.equals(key))
				return item;
		}
		return null;
	}

	/**
	 * Builds a new list of saved, non-hidden entries whose sortOrder is not 4, leaving the
	 * argument unchanged. Example: [A saved, B saved but hidden, C unsaved] gives [A].
	 */
	public static ItemList<MediaAlbum> filterActive(ItemList<MediaAlbum> projects)
	{
		ItemList<MediaAlbum> filteredList = new ItemList<MediaAlbum>();
        MediaAlbum project;

		for(int i = 0; i < projects.size(); i++)
		{
			project = projects.get(i);
			if(project.sortOrder != 4)
				if(project.isSaved && !project.isHidden)
					filteredList.add(project);
		}
		return filteredList;
	}

	public static void saveTeamsToDb() {

		Log.d("MATeamsCache", "addTeamsToDB() : BEGIN");

		SQLiteDatabase writeDb = null;
		try {
			// Runs on the calling thread, with the current activity as context. All rows are
			// deleted before the loop, so an exception partway through leaves only the rows
			// written so far. The exception is printed, and finally closes the database either
			// way.
			writeDb = new PulseDatabaseHelper(BaseActivity.activityRef.get()).getWritableDatabase();
			TeamsTable.deleteAllTeams(writeDb);
			int size = teams.size();
			for (int i=0; i < size; i++) {
				TeamsTable.insertTeam(writeDb, teams.get(i));
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (writeDb != null) {
				writeDb.close();
			}
		}

		Log.d("MATeamsCache", "addTeamsToDB() : END");
	}

	/**
	 * An id already cached keeps its existing object, which is updated in place (its name too) and marked locked;
	 * the argument is not stored in teamsByKey. Otherwise a matching ConversationCache entry is
	 * updated. Unless it is an IconItem, that entry becomes the cached object, so both caches
	 * share one instance. The cast assumes any such non-IconItem entry is a MediaAlbum.
	 */
	public static void addTeam(MediaAlbum project, String type) {
		// For a cached id, the existing object takes in the new data, so references that callers
		// already hold stay current.
		if (teamsByKey.containsKey(project.id)) {

			MediaAlbum old_team = teamsByKey.get(project.id);
			old_team.copyFrom(project);
			old_team.label = project.label;
			old_team.name = project.getName();
			old_team.locked = true;
		} else {
			if (ConversationCache.getInstance().conversationMap.containsKey(project.id)) {
				ConversationCache.getInstance().conversationMap.get(project.id).copyFrom(project);
				if (ConversationCache.getInstance().conversationMap.get(project.id) instanceof IconItem) {
					IconItem tempDto = (IconItem) ConversationCache.getInstance().conversationMap.get(project.id);
					Log.d("MATeamsCache", "addProject() singleUser Conversation id: " + tempDto.id + ", conversation name: " + tempDto.label);
				} else {
					project = (MediaAlbum) ConversationCache.getInstance().conversationMap.get(project.id);

					Log.d("MATeamsCache", "addProject() Project Conversation id: " + project.id + ", conversation name: " + project.label);
				}
			}
			teamsByKey.put(project.id, project);

		}

		// A team goes into a list only when type is one of the four kind names, matched ignoring
		// case. A null, empty or other type leaves it in teamsByKey alone. The contains check
		// keeps a repeated call from adding the same entry twice.
		if(type != null && !type.isEmpty() && project != null) {
			if (type.equalsIgnoreCase("depts")) {
				if (!depts.contains(project))
					depts.add(project);
			} else if (type.equalsIgnoreCase("projects")) {
				if (!projects.contains(project))
					projects.add(project);
			} else if (type.equalsIgnoreCase("groups")) {
				if (!groups.contains(project))
					groups.add(project);
			} else if (type.equalsIgnoreCase("opportunities")) {
				if (!opportunities.contains(project))
					opportunities.add(project);
			}
		}
		
	}

	/**
	 * Matches by id rather than by object, since the list may hold a different instance for the
	 * same team. Only the first match is removed, and the break stops the loop before it reads the
	 * shifted indices.
	 */
	private static void removeByKey(MediaAlbum project, ItemList<MediaAlbum> fromList) {

		for(int i = 0; i < fromList.size(); i++) {
			MediaAlbum temp = fromList.get(i);
			if(temp.id.equals(project.id)) {
				fromList.remove(i);
				break;
			}
		}
	}

	/**
	 * A null key does nothing. sortOrder 1, 2 or 3 passes the key to remove on that kind's open,
	 * closed, archive and pinned lists; any other value goes through every kind in the last
	 * branch. The teamsByKey entry is dropped in every non-null case, so removeTeam("t1", 2)
	 * clears t1 from the four group lists and from the map.
	 */
	public static void removeTeam(String key, int sortOrder) {

		if (key != null) {
			if(sortOrder == 1) {
				projects.remove(key);
				closedProjects.remove(key);
				archivedProjects.remove(key);
				pinnedProjects.remove(key);
			} else if (sortOrder == 2) {
				groups.remove(key);
				closedGroups.remove(key);
				archivedGroups.remove(key);
				pinnedGroups.remove(key);
			} else if (sortOrder == 3) {
				depts.remove(key);
				closedDepts.remove(key);
				deptsArchive.remove(key);
				pinnedDepts.remove(key);
			} else {
				projects.remove(key);
				closedProjects.remove(key);

				groups.remove(key);
				closedGroups.remove(key);

				depts.remove(key);
				closedDepts.remove(key);
				removeFromAllLists(key);
			}
			teamsByKey.remove(key);
		}


	}

	/**
	 * Appends matches to tempTeams without clearing it first. For each team in allTeams, any
	 * cached object with the same id is refreshed from it. The entry to test is then chosen from
	 * allConversations.find(id), the showInactiveProjects flag and the team's status.
	 */
	public static void searchTeams(ArrayList<MediaAlbum> allTeams, Vector<MediaAlbum> tempTeams, boolean showInactiveProjects, String query)
	{
		for (int i = 0; i < allTeams.size(); i++) {
			MediaAlbum tempProj = allTeams.get(i);

			String id = tempProj.id;
			MediaAlbum currProj = teamsByKey.get(id);
			if(currProj != null)
				currProj.copyFrom(tempProj);

			int status = tempProj.status;
			if(status == 0)
				status = 0;

			// With the flag clear, every team is kept: the cached entry if there is one, otherwise
			// the given team. With the flag set, only teams whose status is 2 are kept. For
			// example, flag set and status 1 gives null whether or not a cached entry exists.
			MediaAlbum item = (MediaAlbum)allConversations.find(id);
			if(item == null) {
				if(!showInactiveProjects || status == 2)
					item = tempProj;
			} else if(showInactiveProjects && status != 2)
				item = null;
			
			if(item != null) {
				item.isSelected = tempProj.isSelected;
				// Pattern.quote turns regex characters in the query into literals, so this is a
				// case-insensitive substring test on toString(). An empty query matches every
				// entry, a null query throws, and a toString containing a line break never matches
				// because . does not match it.
				if (item.toString().toLowerCase().matches("(.*)"+Pattern.quote(query.toLowerCase())+"(.*)"))
					tempTeams.add(item);
			}
		}

		// When the version check passes, the stable pinned sort puts unpinned entries before
		// pinned ones, and the reverse flips that. Example: [A, B pinned, C] sorts to [A, C, B]
		// and reverses to [B, C, A], so pinned entries come first and each group ends up in
		// reverse order. Otherwise the list is sorted by label.
		if(EngageUtils.isVersion1301OrLater((Context) BaseActivity.getActivityReference().get()))
		{
			try {
				Collections.sort(tempTeams, getInstance().new PinnedFirstComparator());
				Collections.reverse(tempTeams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			sortByTitle(tempTeams);
		}

	}

	/**
	 * Appends to result without clearing it, and a null or empty postType copies every team.
	 * Otherwise teams that are inactive and locked are skipped, and postType is compared with
	 * strings from the current activity's resources. It must therefore be the label as shown in
	 * the current language; a postType that matches none of them lets every remaining team
	 * through.
	 */
	public static void applyFilter(ArrayList<MediaAlbum> allTeams, ItemList<MediaAlbum> result, String postType) {
		if(postType != null && !postType.isEmpty()) {
			String clickedType;
			for(MediaAlbum team : allTeams){
				
				if(!team.isActive && team.isLocked)
					continue;
				clickedType = postType;
				// Each branch keeps teams with one flag. Writing a post needs isFavorite; ideas
				// and idea campaigns need isSelected; updates, polls and questions need isVisible;
				// wikis need isOwned; awards need a team that is not closed.
				if(clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.str_write_a_post))) {
					if(team.isFavorite)
						result.add(team);
				}
				else if(clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.post_an_idea))|| clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.start_an_idea_compaign))) {
					if(team.isSelected && (team.isActive || !team.isLocked))
						result.add(team);
				}
				else if(clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.share_an_update))) {
					if(team.isVisible)
						result.add(team);
				} else if(clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.str_create_a_poll))
						|| clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.str_ask_a_question))) {
					if(team.isVisible)
						result.add(team);
				} else if(clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.create_a_wiki))) {
					if(team.isOwned)
						result.add(team);
				} else if(clickedType.equals(BaseActivity.getActivityReference().get().getString(R.string.str_give_an_award))) {
					if(!team.isClosed)
						result.add(team);
				} else
					result.add(team);
			}
		} else
			result.addAll(allTeams);
	}

	/**
	 * Sorts the given vector in place. Failures are printed, not rethrown.
	 */
	public static void sortByTitle(Vector<MediaAlbum> teams)
	{
		try {
			Collections.sort(teams, getInstance().new TitleComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A linear scan that tolerates nulls: null entries and entries without an id are skipped, and
	 * a null key matches nothing.
	 */
	public static MediaAlbum findTeamByKey(Vector<MediaAlbum> teams, String key)
	{
		for(int i = 0; i < teams.size(); i++)
		{
			MediaAlbum item = teams.get(i);
			if(item != null) {
				if(item.id != null && item.id.equals(key))
					return item;
			}
		}
		return null;
	}

	/**
	 * Most lists are replaced with new objects, so references that callers took earlier, for
	 * example from getGroups, keep the old contents. The closed lists and unreadTeams are cleared
	 * in place instead. Assigning through getInstance() still sets the static fields.
	 */
	public static void clearAll() {

		getInstance().teamsByKey = new Hashtable<String, MediaAlbum>();
		getInstance().teams = new ItemList<MediaAlbum>();
		getInstance().allConversations = new ItemList<MediaAlbum>();
		getInstance().projects = new ItemList<MediaAlbum>();
		getInstance().groups = new ItemList<MediaAlbum>();
		getInstance().opportunities = new ItemList<MediaAlbum>();
		getInstance().depts = new ItemList<MediaAlbum>();
		// groups and depts are new objects now, so the aliases must be pointed at them again.
		myGroups = groups;
		myDepartments = depts;
		getInstance().activeProjects = new ItemList<MediaAlbum>();

		closedOpportunities.clear();
		closedDepts.clear();
		closedProjects.clear();
		closedGroups.clear();
		pinnedTeams = new ItemList<MediaAlbum>();

		unreadTeams.clear();
		pinnedProjects = new ItemList<MediaAlbum>();
		pinnedGroups = new ItemList<MediaAlbum>();
		pinnedOpportunities = new ItemList<MediaAlbum>();
		pinnedDepts = new ItemList<MediaAlbum>();

		archivedProjects = new ItemList<MediaAlbum>();
		archivedGroups = new ItemList<MediaAlbum>();
		archivedOpportunities = new ItemList<MediaAlbum>();
		deptsArchive = new ItemList<MediaAlbum>();

	}

	/**
	 * Registers each team in teamsByKey and allConversations first, then either replaces (isClear)
	 * or extends the open department list. setProjects and setGroups do the same for their own
	 * lists.
	 */
	public void setDepts(ArrayList<MediaAlbum> teamsList, boolean isClear) {
		for(MediaAlbum team: teamsList)
			addToAllConversations(team);
		if(isClear)
			depts.clear();
		depts.addAll(teamsList);
	}

	public void setProjects(ArrayList<MediaAlbum> teamsList, boolean isClear) {
		for(MediaAlbum team: teamsList)
			addToAllConversations(team);
		if(isClear)
			projects.clear();
		projects.addAll(teamsList);
	}

	public void setGroups(ArrayList<MediaAlbum> teamsList, boolean isClear) {
		for(MediaAlbum team: teamsList)
			addToAllConversations(team);
		if(isClear)
			groups.clear();
		groups.addAll(teamsList);
	}

	/**
	 * Sorts the caller's list in place by label, so teams are added in title order. A null label
	 * throws from this sort, since nothing here catches it.
	 */
	public void addTeams(ArrayList<MediaAlbum> teamsList, Context context, String type) {
		Collections.sort(teamsList, getInstance().new TitleComparator());
		int size = teamsList.size();
		for (int i = 0; i < size; i++)
			addTeam(teamsList.get(i), type);
	}

	/**
	 * Works like addTeam without a type, but it also appends the kept object to allConversations.
	 * It casts the conversation entry only after an instanceof check, and keeps the argument when
	 * that entry is neither an IconItem nor a MediaAlbum.
	 */
	public static void addToAllConversations(MediaAlbum team) {
		if (teamsByKey.containsKey(team.id)) {
			MediaAlbum old_team = teamsByKey.get(team.id);
			old_team.copyFrom(team);
			old_team.label = team.label;
			old_team.name = team.getName();
			old_team.locked = true;
			// The contains check avoids a second copy when the same team is registered again.
			if (!allConversations.contains(old_team))
				allConversations.add(old_team);
		} else {
			if (ConversationCache.conversationMap.containsKey(team.id)) {
				ConversationCache.conversationMap.get(team.id).copyFrom(team);
				if (ConversationCache.conversationMap.get(team.id) instanceof IconItem) {
					IconItem tempDto = (IconItem) ConversationCache.conversationMap.get(team.id);
					Log.d("MATeamsCache", "addProject() singleUser Conversation id: " + tempDto.id + ", conversation name: " + tempDto.label);
				} else {
					Book conversation = ConversationCache.conversationMap.get(team.id);
					if (conversation instanceof MediaAlbum)
						team = (MediaAlbum) conversation;

					Log.d("MATeamsCache", "addProject() Project Conversation id: " + team.id + ", conversation name: " + team.label);
				}
			}
			allConversations.add(team);
			teamsByKey.put(team.id, team);
		}
	}

	/**
	 * Orders by getSortKey() in reverse, ignoring case. The + "" turns a null key into the text
	 * "null" instead of failing. Example: the keys "apple" and "Banana" sort as Banana, then
	 * apple.
	 */
	public class DescendingNameComparator implements Comparator<MediaAlbum> {
		public int compare(MediaAlbum one, MediaAlbum other)
		{
			String oneKey = one.getSortKey() + "";
			String otherKey = other.getSortKey() + "";

			return otherKey.toLowerCase().compareTo(oneKey.toLowerCase());
		}
	}

	/**
	 * Returns the live list, so changes the caller makes change the cache.
	 */
	public static Vector<MediaAlbum> getDepts() {
		return depts;
	}

	public static void sortByNameDescending(Vector<MediaAlbum> teams)
	{
		try {
			Collections.sort(teams, getInstance().new DescendingNameComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sortDescending(ArrayList<MediaAlbum> teams)
	{
		try {
			Collections.sort(teams, getInstance().new DescendingNameComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  static Vector<MediaAlbum> getRecent()
	{
		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();

		for (int i=0; i < allConversations.size(); i++)
		{
			MediaAlbum team = allConversations.get(i);
			if(team.isRecent && !team.isHidden)
				teams.add(team);
		}
		return teams;
	}

	/**
	 * Picks the kind by sortOrder (3 departments, 2 groups, 1 projects, anything else
	 * opportunities) and appends the team to that kind's closed list. It puts the team at the head
	 * of the pinned list only when that list already has entries. removeElement then takes the
	 * first equal element out of the open and archive lists.
	 */
	public static void moveToClosed(MediaAlbum team) {

		if(team.sortOrder == 3) {
			closedDepts.add(team);

			if(!pinnedDepts.isEmpty())
				pinnedDepts.add(0, team);

			depts.removeElement(team);
			deptsArchive.removeElement(team);
		} else if(team.sortOrder == 2) {
			closedGroups.add(team);
			if(!pinnedGroups.isEmpty())
				pinnedGroups.add(0, team);

			groups.removeElement(team);
			archivedGroups.removeElement(team);
		} else if(team.sortOrder == 1) {
			closedProjects.add(team);

			if(!pinnedProjects.isEmpty())
				pinnedProjects.add(0, team);

			projects.removeElement(team);
			archivedProjects.removeElement(team);
		} else {
			closedOpportunities.add(team);
			if(!pinnedOpportunities.isEmpty())
				pinnedOpportunities.add(0, team);

			opportunities.removeElement(team);
			archivedOpportunities.removeElement(team);
		}
	}

	/**
	 * Kind names match ignoring case. A null, empty or unknown name clears nothing.
	 */
	public void clearOpenList(String postType) {
		if(postType != null && !postType.isEmpty()) {
			if (postType.equalsIgnoreCase("groups")) {
				groups.clear();
			} else if (postType.equalsIgnoreCase("depts")) {
				depts.clear();
			} else if (postType.equalsIgnoreCase("projects")) {
				projects.clear();
			} else if (postType.equalsIgnoreCase("opportunities")) {
				opportunities.clear();
			}
		}

	}

	/**
	 * Registers each team, then replaces the list's contents in place, so references to
	 * closedGroups stay current. The other setClosed* and setArchived* methods work the same way.
	 */
	public void setClosedGroups(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		closedGroups.clear();
		closedGroups.addAll(list);
	}

	public void setClosedProjects(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		closedProjects.clear();
		closedProjects.addAll(list);
	}

	public void setClosedDepts(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		closedDepts.clear();
		closedDepts.addAll(list);
	}

	public void setClosedOpportunities(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		closedOpportunities.clear();
		closedOpportunities.addAll(list);
	}

	public void clearClosedList(String projectType) {
		if(projectType != null && !projectType.isEmpty()) {
			if (projectType.equalsIgnoreCase("groups"))
				closedGroups.clear();
			else if (projectType.equalsIgnoreCase("depts"))
				closedDepts.clear();
			else if (projectType.equalsIgnoreCase("projects"))
				closedProjects.clear();
			else if (projectType.equalsIgnoreCase("opportunities"))
				closedOpportunities.clear();
		}
	}

	/**
	 * Sorts pinnedDepts and depts in place by descending sort key, then returns a new ItemList
	 * with the pinned entries first.
	 */
	public static Vector<MediaAlbum> getDepartments() {
		Vector<MediaAlbum> depts = new ItemList<MediaAlbum>();
		sortByNameDescending(pinnedDepts);
		sortByNameDescending(TeamsCache.depts);
		depts.addAll(0, TeamsCache.pinnedDepts);
		depts.addAll(TeamsCache.depts);

		return depts;
	}

	/**
	 * Undoes moveToClosed for the kind chosen by sortOrder. The closed entry is removed by id and
	 * the pinned one by removeElement. The team rejoins the open list only when that list is not
	 * empty, and only an active team is then added to the archive list; an inactive one returns at
	 * that point.
	 */
	public static void restoreTeam(MediaAlbum project) {

		if(project.sortOrder == 3) {
			removeByKey(project, closedDepts);
			pinnedDepts.removeElement(project);

			if(!depts.isEmpty())
				depts.add(project);
			if(!project.isActive)
				return;
			deptsArchive.add(project);
		} else if(project.sortOrder == 2) {
			removeByKey(project, closedGroups);
			pinnedGroups.removeElement(project);

			if(!groups.isEmpty())
				groups.add(project);
			if(!project.isActive)
				return;
			archivedGroups.add(project);
		} else if (project.sortOrder == 1){
			removeByKey(project, closedProjects);
			pinnedProjects.removeElement(project);

			if(!projects.isEmpty())
				projects.add(project);
			if(!project.isActive)
				return;
			archivedProjects.add(project);
		} else {
			removeByKey(project, closedOpportunities);
			pinnedOpportunities.removeElement(project);

			if(!opportunities.isEmpty())
				opportunities.add(project);
			if(!project.isActive)
				return;
			archivedOpportunities.add(project);
		}
	}

	/**
	 * Registers the team, then files active, non-hidden teams: pinned ones go to the kind's closed
	 * list, the rest to its archive list. The branches are tried in order, so a special team with
	 * sortOrder 2 skips the group branch and lands in the opportunity lists, while sortOrder 1
	 * ignores isSpecial. Teams that match no branch, or are inactive, are only registered.
	 */
	public void addTeamByType(MediaAlbum team) {
		addToAllConversations(team);

		if(team.sortOrder == 2 && !team.isSpecial && !team.isHidden) {
			if(team.isPinned) {
				if(team.isActive)
					closedGroups.add(team);
			} else {
				if(team.isActive)
					archivedGroups.add(team);
			}
		} else if(team.sortOrder == 1) {
			if(!team.isHidden) {
				if(team.isPinned) {
					if(team.isActive)
						closedProjects.add(team);
				} else {
					if(team.isActive)
						archivedProjects.add(team);
				}
			}
		} else if(team.sortOrder == 3 && !team.isHidden) {
			if(team.isPinned) {
				if(team.isActive)
					closedDepts.add(team);
			} else {
				if(team.isActive)
					deptsArchive.add(team);
			}
		} else if(team.isSpecial && !team.isHidden) {
			if(team.isPinned) {
				if(team.isActive)
					closedOpportunities.add(team);
			} else {
				if(team.isActive)
					archivedOpportunities.add(team);
			}
		}
	}

	/**
	 * Differs from addTeam in three ways: it copies tag as well, it does not set name itself, and
	 * it adds the kept object to teams instead of a per-kind list. old_team and oldTeam are the
	 * same map entry.
	 */
	public static void updateTeam(MediaAlbum team) {
		if(teamsByKey.containsKey(team.id)) {
			MediaAlbum old_team = teamsByKey.get(team.id);
			old_team.copyFrom(team);
			MediaAlbum oldTeam = teamsByKey.get(team.id);

			oldTeam.label = team.label;
			oldTeam.tag = team.tag;
			oldTeam.locked = true;
			if(!teams.contains(oldTeam))
				((Vector)teams).add(oldTeam);
		} else {
			// For an uncached id, a matching MediaAlbum conversation replaces the argument, so the
			// map and teams share the ConversationCache instance.
			if(ConversationCache.getInstance().conversationMap.containsKey(team.id)) {
				ConversationCache.getInstance().conversationMap.get(team.id).copyFrom(team);
				Book conversation = ConversationCache.getInstance().conversationMap.get(team.id);
				if (conversation instanceof MediaAlbum)
					team = (MediaAlbum) conversation;
			}
			if(!teams.contains(team))
				teams.add(team);
			teamsByKey.put(team.id, team);
		}
	}

	/**
	 * The null check is needed because Hashtable.get(null) throws NullPointerException.
	 */
	public static MediaAlbum getTeamByKey(String id) {
		if(id != null)
			return teamsByKey.get(id);

		return null;
	}

	/**
	 * Same lookup as getTeamByKey; most of the aliases further down delegate here.
	 */
	public static MediaAlbum getTeam(String id) {
		if(id != null)
			return teamsByKey.get(id);

		return null;
	}

	/**
	 * Linear scan of the map's values, returning null for null or empty input. Hashtable iteration
	 * order is unspecified, so when two teams share a reference id either one may be returned.
	 */
	public static MediaAlbum findByReferenceId(String referenceId) {
		if(referenceId != null && referenceId.length() != 0) {
			for(MediaAlbum team : teamsByKey.values()) {
				if(team != null) {
					if(team.referenceId != null && team.referenceId.equals(referenceId))
						return team;
				}
			}
		}

		return null;
	}

	public void setArchivedGroups(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		archivedGroups.clear();
		archivedGroups.addAll(list);
	}

	public void setArchivedProjects(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		archivedProjects.clear();
		archivedProjects.addAll(list);
	}

	public void setArchivedOpportunities(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		archivedOpportunities.clear();
		archivedOpportunities.addAll(list);
	}

	public void setDeptsArchive(ArrayList<MediaAlbum> list) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		deptsArchive.clear();
		deptsArchive.addAll(list);
	}

	public void setPinnedGroups(ArrayList<MediaAlbum> list, boolean isClear) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		if(isClear)
			pinnedGroups.clear();
		pinnedGroups.addAll(list);
	}

	public void setPinnedDepts(ArrayList<MediaAlbum> list, boolean isClear) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		if(isClear)
			pinnedDepts.clear();
		pinnedDepts.addAll(list);

	}

	public void setPinnedProjects(ArrayList<MediaAlbum> list, boolean isClear) {
		for(MediaAlbum team : list)
			addToAllConversations(team);

		if(isClear)
			pinnedProjects.clear();
		pinnedProjects.addAll(list);

	}

	/**
	 * Returns the size of the closed list for the kind, matched ignoring case, and 0 for null,
	 * empty or unknown kinds. getOpenCount does the same for the open lists.
	 */
	public int getClosedCount(String projectType) {
		if(projectType != null && !projectType.isEmpty()) {
			if (projectType.equalsIgnoreCase("groups"))
				return closedGroups.size();
			else if (projectType.equalsIgnoreCase("depts"))
				return closedDepts.size();
			else if (projectType.equalsIgnoreCase("projects"))
				return closedProjects.size();
			else if (projectType.equalsIgnoreCase("opportunities"))
				return closedOpportunities.size();
		}

		return 0;
	}

	public int getOpenCount(String projectType) {
		if(projectType != null && !projectType.isEmpty()) {
			if (projectType.equalsIgnoreCase("groups"))
				return groups.size();
			else if (projectType.equalsIgnoreCase("depts"))
				return depts.size();
			else if (projectType.equalsIgnoreCase("projects"))
				return projects.size();
			else if (projectType.equalsIgnoreCase("opportunities"))
				return opportunities.size();
		}

		return 0;
	}

	/**
	 * Marks the cached team inactive, then passes the key to remove on teams, allConversations,
	 * and the archive and closed lists of groups, departments and projects. The teamsByKey entry
	 * stays, so getTeam still returns the team, now with isActive false.
	 */
	public static void deactivateTeam(String teamKey) {
		if(allConversations != null) {
			MediaAlbum team = teamsByKey.get(teamKey);
			team.isActive = false;
			teams.remove(teamKey);
			allConversations.remove(teamKey);
			deptsArchive.remove(teamKey);
			archivedGroups.remove(teamKey);
			archivedProjects.remove(teamKey);
			closedGroups.remove(teamKey);
			closedDepts.remove(teamKey);
			closedProjects.remove(teamKey);
		}
	}

	public void saveAllToDb(ArrayList<MediaAlbum> projectsList, final Context context) {
		
		// Sorts the caller's list in place, then rebuilds allConversations from its active entries
		// only. Inactive teams therefore leave allConversations but stay in teamsByKey if they
		// were there.
		Collections.sort(projectsList, getInstance().new TitleComparator());
		allConversations.clear();
		int size = projectsList.size();
		for (int i = 0; i < size; i++) {
			MediaAlbum projectDto = projectsList.get(i);
			if (projectDto.isActive) {
				addToAllConversations(projectDto);
			}
		}
		Collections.sort(allConversations,getInstance().new TitleComparator());
		

		// Runs after this method has returned, at background priority and under EngageCache.lock.
		// It writes a copy of allConversations taken before it starts, so later changes are not
		// written. An exception there is only printed, and deleteAllProjects may
		// already have emptied the table.
		final ArrayList<MediaAlbum> snapshot = new ArrayList<MediaAlbum>(allConversations);
		Thread mThread = new Thread() {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				synchronized (EngageCache.lock) {
					SQLiteDatabase writeDb = null;
					try {
						writeDb = new PulseDatabaseHelper(context).getWritableDatabase();
						ProjectTable.deleteAllProjects(writeDb);
						int size = snapshot.size();
						for (int i=0; i < size; i++) {
							ProjectTable.insertProject(writeDb, snapshot.get(i));
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					} finally {
						if (writeDb != null) {
							writeDb.close();
						}
					}
				}
			}
		};

		mThread.start();
	}

	public static Vector<MediaAlbum> getGroups() {
		return groups;
	}

	/**
	 * An empty or null index returns null without calling find.
	 */
	public static MediaAlbum findInTeamsIndex(String key) {
		if(teamsIndex != null && teamsIndex.size() > 0) {
			return (MediaAlbum) teamsIndex.find(key);

		}

		return null;
	}

	/**
	 * Follows the same pattern as getDepartments, for groups. Both source lists are sorted in
	 * place by descending sort key, and the new list holds the pinned groups first.
	 */
	public static Vector<MediaAlbum> getGroupsWithPinned() {
		Vector<MediaAlbum> groups = new ItemList<MediaAlbum>();
		sortByNameDescending(pinnedGroups);
		sortByNameDescending(TeamsCache.groups);
		groups.addAll(0, TeamsCache.pinnedGroups);
		groups.addAll(TeamsCache.groups);

		return groups;
	}

	/**
	 * Collects the selected, non-hidden entries of allConversations, in that list's order.
	 */
	public static Vector<MediaAlbum> getSelectedTeams() {
		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();
		for (int i = 0; i < allConversations.size(); i++)
		{
			MediaAlbum team = allConversations.get(i);
			if (team.isSelected && !team.isHidden)
				teams.add(team);
		}
		return teams;
	}

	/**
	 * Keeps joined teams that are neither hidden nor closed, and drops those that are both
	 * inactive and locked. Example: an inactive, unlocked, joined team stays; an inactive, locked
	 * one does not.
	 */
	public static Vector<MediaAlbum> getJoinedTeams() {
		Vector<MediaAlbum> projects = new Vector<MediaAlbum>();

		for (int i=0; i < allConversations.size(); i++)
		{
			MediaAlbum project = allConversations.get(i);
			if (project.isJoined && !project.isHidden && !project.isClosed)
				if(project.isActive || !project.isLocked)
					projects.add(project);
		}
		return projects;
	}

	/**
	 * Passes the id to remove on the archive, closed, open and pinned lists of departments, groups
	 * and projects.
	 */
	private static void removeFromAllLists(String id) {
		deptsArchive.remove(id);
		archivedGroups.remove(id);
		archivedProjects.remove(id);
		closedGroups.remove(id);
		closedDepts.remove(id);
		closedProjects.remove(id);
		depts.remove(id);
		projects.remove(id);
		groups.remove(id);
		pinnedGroups.remove(id);
		pinnedProjects.remove(id);
		pinnedDepts.remove(id);
	}

	/**
	 * A null id does nothing, and the teamsByKey entry is kept.
	 */
	public static void removeFromCaches(String channelId) {
		if(channelId != null) {
			teams.remove(channelId);
			allConversations.remove(channelId);
			removeFromAllLists(channelId);
		}
	}

	// Deletes the conversations of cached teams whose ids are missing from the given list
	public static void removeStaleTeams(ArrayList FOLDER) {
		boolean found = false;
		String appKey;
		int temp = FOLDER.size();
		// An empty list deletes the conversation of every entry in teams.
		if(temp == 0){
			for(int j=0; j < teams.size(); j++)
			{
				Book conv = teams.get(j);
                EngageUtils.deleteConversation(PushService.getInstance().getApplicationContext(),conv.id);
			}
		}
		else{
			// Each element of FOLDER must be a HashMap. Its "id" is turned into text with "" +, so
			// a number 42 matches the id "42", and a missing id becomes "null". The check costs
			// one comparison per team for each FOLDER element.
			for(int j=0; j < teams.size(); j++)
			{
				Book conv = teams.get(j);
				found = false;

				for(int i=0; i < temp; i++) {
					HashMap map = (HashMap) FOLDER.get(i);
					appKey = "" + map.get("id");

					if(conv.id.equals(appKey)) {
						found = true;
						break;
					}
				}

				if(!found && conv != null) {
					EngageUtils.deleteConversation(PushService.getInstance().getApplicationContext(),conv.id);
				}
			}
		}
	}

	/**
	 * Returns -1 when only second is pinned, so an ascending sort puts unpinned entries before
	 * pinned ones. searchTeams reverses the result afterwards to bring pinned ones to the top.
	 * Entries with the same pin state compare as 0 and keep their relative order in the stable
	 * sort.
	 */
	public class PinnedFirstComparator implements Comparator<MediaAlbum> {
		public int compare(MediaAlbum first, MediaAlbum second) {
			boolean firstPinned = first.isPinned;
			boolean secondPinned = second.isPinned;

			int result = 0;
			if(secondPinned != firstPinned)
				result = secondPinned ? -1 : 1;

			return result;
		}
	}

	public static Vector<MediaAlbum> getOpportunities() {
		return opportunities;
	}

	/**
	 * Keeps favorite, joined, unclosed teams that are neither hidden nor special and whose
	 * sortOrder is not 4. getFavoriteTeams drops the joined and closed conditions.
	 */
	public static Vector<MediaAlbum> getOpenTeams() {

		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();
		for (int i=0; i < allConversations.size(); i++)
		{
			MediaAlbum team = allConversations.get(i);
			if(team.sortOrder != 4)
				if(!team.isHidden && !team.isSpecial && team.isFavorite  && team.isJoined && !team.isClosed)
					teams.add(team);
		}

		return teams;
	}

	public static Vector<MediaAlbum> getFavoriteTeams() {

		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();
		for (int i=0; i < allConversations.size(); i++)
		{
			MediaAlbum team = allConversations.get(i);
			if(team.sortOrder != 4)
				if(!team.isHidden && !team.isSpecial && team.isFavorite)
					teams.add(team);
		}

		return teams;
	}

	public static Vector<MediaAlbum> getProjects() {
		return projects;
	}

	/**
	 * Sorts pinnedProjects and projects in place, then lists the pinned projects first, as
	 * getDepartments does.
	 */
	public static Vector<MediaAlbum> getProjectsWithPinned() {
		Vector<MediaAlbum> projects = new ItemList<MediaAlbum>();
		sortByNameDescending(pinnedProjects);
		sortByNameDescending(TeamsCache.projects);
		projects.addAll(0, TeamsCache.pinnedProjects);
		projects.addAll(TeamsCache.projects);

		return projects;
	}

	/**
	 * Keeps text-enabled, non-hidden entries with sortOrder 1; special entries are not excluded.
	 */
	public static Vector<MediaAlbum> getTextEnabledProjects() {

		Vector<MediaAlbum> projects = new Vector<MediaAlbum>();
		MediaAlbum project;

		for (int i = 0; i < allConversations.size(); i++) {
			project = allConversations.get(i);

			if((project.sortOrder == 1) && !project.isHidden){
				if(project.isTextEnabled)
					projects.add(project);
			}
		}

		return projects;
	}

	/**
	 * Applies the same filter as the last step of getAllVisible, but directly to allConversations,
	 * so inactive teams of any sortOrder other than 4 are included.
	 */
	public static Vector<MediaAlbum> getNonSpecialTeams() {

		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();
		MediaAlbum team;

		for (int i = 0; i < allConversations.size(); i++) {
			team = allConversations.get(i);

			if(team.sortOrder != 4)
				if(!team.isHidden && !team.isSpecial)
					teams.add(team);
		}

		return teams;
	}

	/**
	 * Joins the open department, group and project lists, and falls back to allConversations only
	 * when all three are empty; closed teams are then dropped. Example: no departments, groups
	 * [G1] and no projects gives [G1], or an empty list if G1 is closed, and allConversations is
	 * not consulted.
	 */
	public static Vector<MediaAlbum> getCombinedVisible() {

		Vector<MediaAlbum> list = new Vector<MediaAlbum>();
		list.addAll(getDepts());
		list.addAll(getGroups());
		list.addAll(getProjects());

		if (list.size() == 0) {
			list.addAll(allConversations);
		}
		Vector<MediaAlbum> filteredList = new Vector<MediaAlbum>();
		for (MediaAlbum team : list) {
			//filtering out the closed Teams
			if (!team.isClosed)
				filteredList.add(team);
		}

		return filteredList;
	}

	public static Vector<MediaAlbum> getOwnedTeams() {

		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();
		MediaAlbum team;

		for (int i = 0; i < allConversations.size(); i++) {
			team = allConversations.get(i);

			if (team.sortOrder != 4)
				if (!team.isHidden && !team.isSpecial && team.isOwned)
					teams.add(team);
		}

		return teams;
	}

	/**
	 * Keeps active, non-hidden entries with sortOrder 3. getActiveProjects does the same for
	 * sortOrder 1, getActiveGroups also drops special entries, and getActiveSpecial takes special
	 * entries of any sortOrder.
	 */
	public static Vector<MediaAlbum> getActiveDepts() {

		Vector<MediaAlbum> projects = new Vector<MediaAlbum>();
		MediaAlbum project;

		for (int i = 0; i < allConversations.size(); i++) {
			project = allConversations.get(i);

			if(project.sortOrder == 3 && !project.isHidden)
				if(project.isActive)
					projects.add(project);
		}

		return projects;
	}

	public static Vector<MediaAlbum> getActiveGroups() {

		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();
		MediaAlbum team;

		for (int i = 0; i < allConversations.size(); i++) {
			team = allConversations.get(i);

			if(team.sortOrder == 2)
				if(!team.isSpecial && !team.isHidden)
					if(team.isActive)
						teams.add(team);
		}

		return teams;
	}

	public static Vector<MediaAlbum> getActiveSpecial() {

		Vector<MediaAlbum> teams = new Vector<MediaAlbum>();
		MediaAlbum team;

		for (int i = 0; i < allConversations.size(); i++) {
			team = allConversations.get(i);

			if(team.isSpecial && !team.isHidden)
				if(team.isActive)
					teams.add(team);
		}

		return teams;
	}

	public static Vector<MediaAlbum> getActiveProjects() {

		Vector<MediaAlbum> projects = new Vector<MediaAlbum>();
		MediaAlbum project;

		for (int i = 0; i < allConversations.size(); i++) {
			project = allConversations.get(i);

			if(project.sortOrder == 1 && !project.isHidden)
				if(project.isActive)
					projects.add(project);
		}

		return projects;
	}

	/**
	 * Closed entries come first, then the archive, each sorted in place by descending sort key.
	 * The groups and projects versions below work the same way.
	 */
	public static Vector<MediaAlbum> getDeptsWithArchived() {
		Vector<MediaAlbum> depts = new ItemList<MediaAlbum>();
		sortByNameDescending(closedDepts);
		sortByNameDescending(deptsArchive);
		depts.addAll(0, TeamsCache.closedDepts);
		depts.addAll(deptsArchive);

		return depts;
	}

	public static Vector<MediaAlbum> getGroupsWithArchived() {

		Vector<MediaAlbum> groups = new ItemList<MediaAlbum>();
		sortByNameDescending(closedGroups);
		sortByNameDescending(archivedGroups);
		groups.addAll(0, TeamsCache.closedGroups);
		groups.addAll(archivedGroups);

		return groups;
	}

	public static Vector<MediaAlbum> getProjectsWithArchived() {

		Vector<MediaAlbum> projects = new ItemList<MediaAlbum>();
		sortByNameDescending(closedProjects);
		sortByNameDescending(archivedProjects);
		projects.addAll(0, TeamsCache.closedProjects);
		projects.addAll(archivedProjects);

		return projects;
	}

	// Other names the screens use for the lookups and lists above

	public class ItemComparator extends TitleComparator {
	}

	/**
	 * Returns the singleton, which is the enclosing instance the inner comparator classes require,
	 * as in getComparator().new TitleComparator().
	 */
	public static TeamsCache getComparator() {
		return getInstance();
	}

	public static MediaAlbum getProject(String id) {
		return getTeam(id);
	}

	public static MediaAlbum getProjectById(String id) {
		return getTeam(id);
	}

	public static MediaAlbum getProjectByKey(String id) {
		return getTeam(id);
	}

	public static MediaAlbum getTeamById(String id) {
		return getTeam(id);
	}

	public static MediaAlbum getById(String id) {
		return getTeam(id);
	}

	public static MediaAlbum getOpportunity(String id) {
		return getTeam(id);
	}

	public static MediaAlbum findTeam(String id) {
		return getTeam(id);
	}

	public static MediaAlbum findProject(String id) {
		return getTeam(id);
	}

	/**
	 * Checks the map first, then scans allConversations by id, which finds entries that are listed
	 * there but not stored in teamsByKey under that id.
	 */
	public static MediaAlbum getConversationByID(String id) {
		MediaAlbum team = getTeam(id);
		return team != null ? team : findByKey(allConversations, id);
	}

	public static MediaAlbum findConversation(String id) {
		return getConversationByID(id);
	}

	public static MediaAlbum getTeamByConversation(String id) {
		return getConversationByID(id);
	}

	public static MediaAlbum getTeamFromAll(String id) {
		return getConversationByID(id);
	}

	/** Like getTeam, but also looks the team up by its reference id. */
	public static MediaAlbum findTeamAlt(String id) {
		MediaAlbum team = getTeam(id);
		return team != null ? team : findByReferenceId(id);
	}

	/**
	 * findTeam and findProject with a vector use the null-tolerant findTeamByKey; findProjectIn
	 * uses findByKey, which does not skip nulls.
	 */
	public static MediaAlbum findTeam(Vector<MediaAlbum> teams, String key) {
		return findTeamByKey(teams, key);
	}

	public static MediaAlbum findProject(Vector<MediaAlbum> teams, String key) {
		return findTeamByKey(teams, key);
	}

	public static MediaAlbum findProjectIn(Vector<MediaAlbum> teams, String key) {
		return findByKey(teams, key);
	}

	/**
	 * Matches ignoring case. Teams with a null label never match, since equalsIgnoreCase(null) is
	 * false, and with duplicate labels the Hashtable order decides which team is returned.
	 */
	public static MediaAlbum findTeamByLabel(String label) {
		if (label == null)
			return null;
		for (MediaAlbum team : teamsByKey.values())
			if (label.equalsIgnoreCase(team.label))
				return team;
		return null;
	}

	/**
	 * Needs an exact match; a team whose folderId is null never matches.
	 */
	public static MediaAlbum getProjectByFolderId(String folderId) {
		if (folderId == null)
			return null;
		for (MediaAlbum team : teamsByKey.values())
			if (folderId.equals(team.folderId))
				return team;
		return null;
	}

	/** How many conversations have the given sub-type. */
	public int countFor(String subType) {
		// A null subType counts nothing.
		int count = 0;
		for (MediaAlbum team : allConversations)
			if (subType != null && subType.equals(team.convSubType))
				count++;
		return count;
	}

	/**
	 * Returns the live groups list.
	 */
	public static Vector<MediaAlbum> getTeams() {
		return getGroups();
	}

	/** Every group the company has, the caller's own or not (what the All groups tab lists). */
	public static Vector<MediaAlbum> getAllTeams() {
		// Filters teams, not allConversations, by the convSubType "GRP", keeping the order of
		// teams. getAllProjects and getCompanyDepartments do the same with "PRJ" and "DEP".
		Vector<MediaAlbum> all = new Vector<MediaAlbum>();
		for (MediaAlbum team : teams)
			if ("GRP".equals(team.convSubType))
				all.add(team);
		return all;
	}

	public static Vector<MediaAlbum> getMyTeams() {
		return getJoinedTeams();
	}

	/** The user's own groups, pinned ones first (what the My groups tab lists). */
	public static Vector<MediaAlbum> getSelected() {
		return getGroupsWithPinned();
	}

	/** Every project the company has, the caller's own or not. */
	public static Vector<MediaAlbum> getAllProjects() {
		Vector<MediaAlbum> all = new Vector<MediaAlbum>();
		for (MediaAlbum team : teams)
			if ("PRJ".equals(team.convSubType))
				all.add(team);
		return all;
	}

	/** Every department the company has, the caller's own or not (what the All departments tab lists). */
	public static Vector<MediaAlbum> getCompanyDepartments() {
		Vector<MediaAlbum> all = new Vector<MediaAlbum>();
		for (MediaAlbum team : teams)
			if ("DEP".equals(team.convSubType))
				all.add(team);
		return all;
	}

	public static Vector<MediaAlbum> getMyProjects() {
		// Delegates to getOwnedTeams, whose filter excludes only sortOrder 4 and so takes owned
		// teams of the other kinds too.
		return getOwnedTeams();
	}

	public static Vector<MediaAlbum> getProjectsForRtl() {
		return getProjects();
	}

	public static Vector<MediaAlbum> getAllProjectsWithPinned() {
		return getProjectsWithPinned();
	}

	public static Vector<MediaAlbum> getAllGroupsWithPinned() {
		return getGroupsWithPinned();
	}

	public static Vector<MediaAlbum> getAllDepartments() {
		return getDepartments();
	}

	/** Every department the company has (on a 13.01 server, what All departments lists). */
	public static Vector<MediaAlbum> getLoadedDepartments() {
		return getCompanyDepartments();
	}

	/** The user's own departments, pinned ones first (on a 13.01 server, what My departments lists). */
	public static Vector<MediaAlbum> getFilteredDepartments() {
		return getDepartments();
	}

	/**
	 * Builds a new list on each call and leaves the live open list unchanged.
	 */
	public static ArrayList<MediaAlbum> getPendingProjects() {
		return pendingOf(projects);
	}

	public static ArrayList<MediaAlbum> getPendingGroups() {
		return pendingOf(groups);
	}

	public static ArrayList<MediaAlbum> getPendingDepts() {
		return pendingOf(depts);
	}

	/** The teams of the list that the user is a member of (on a 13.01 server, what My Groups lists). */
	private static ArrayList<MediaAlbum> pendingOf(Vector<MediaAlbum> teams) {
		ArrayList<MediaAlbum> pending = new ArrayList<MediaAlbum>();
		for (MediaAlbum team : teams)
			if (team.isMember)
				pending.add(team);
		return pending;
	}

	public static ItemList<MediaAlbum> getTeamList(ItemList<MediaAlbum> teams) {
		return filterActive(teams);
	}

	/**
	 * Ignores null, and does not add an entry that is already present.
	 */
	public static void addPinnedTeam(MediaAlbum team) {
		if (team != null && !pinnedTeams.contains(team))
			pinnedTeams.add(team);
	}

	public static void removePinnedTeam(MediaAlbum team) {
		pinnedTeams.remove(team);
	}

	/**
	 * Keys the map by team.key, where addTeam and addToAllConversations use team.id, and ignores a
	 * null team or key. An existing map entry for the key is overwritten, unlike in ensureLoaded.
	 */
	public void put(MediaAlbum team) {
		if (team == null || team.key == null)
			return;
		teamsByKey.put(team.key, team);
		if (!teamsIndex.contains(team))
			teamsIndex.add(team);
	}

	public static void sortTeams() {
		sortTeamCacheByTitle();
	}

	public static void sortProjects(java.util.List<MediaAlbum> teams) {
		Collections.sort(teams, getInstance().new TitleComparator());
	}

	/** Puts into result the teams of all whose name contains the query, ignoring case. */
	public static void filterProjects(java.util.List<MediaAlbum> all, java.util.List<MediaAlbum> result, String query) {
		// Clears result first, so passing the same list as all and result leaves it empty. A null
		// or blank query keeps every team, and a team with a null label matches only in that case.
		result.clear();
		String q = query == null ? "" : query.trim().toLowerCase();
		for (MediaAlbum team : all)
			if (q.isEmpty() || (team.label != null && team.label.toLowerCase().contains(q)))
				result.add(team);
	}

	public static void resetCache() {
		clearAll();
	}

	/** Indexes every known team by key again, from the lists the caches hold. */
	public static void ensureLoaded() {
		// Adds entries by key without overwriting. The lists are scanned in order, teams first,
		// then allConversations and the open lists, so when two objects share a key the first one
		// met stays. Entries already in the map are left as they are.
		ArrayList<ItemList<MediaAlbum>> lists = new ArrayList<ItemList<MediaAlbum>>();
		lists.add(teams);
		lists.add(allConversations);
		lists.add(projects);
		lists.add(groups);
		lists.add(opportunities);
		lists.add(depts);
		for (ItemList<MediaAlbum> list : lists)
			for (MediaAlbum team : list)
				if (team != null && team.key != null && !teamsByKey.containsKey(team.key))
					teamsByKey.put(team.key, team);
	}

	public static void init() {
		ensureLoaded();
	}

	public static void loadTeams() {
		ensureLoaded();
	}

	/**
	 * Re-indexes the map, then sorts teams by label.
	 */
	public static void refresh() {
		ensureLoaded();
		sortTeamCacheByTitle();
	}

	/** Adds or updates the team in the map only, whatever its kind. */
	public static void addTeam(MediaAlbum project) {
		addTeam(project, null);
	}

	/** Removes the team from every kind of list (projects are tried first). */
	public static void removeTeam(String key) {
		removeTeam(key, 0);
	}

	public class TeamComparator extends TitleComparator {
	}

	/** Totals the server reported per kind ("projects", "groups", "depts"), set by setTotalCount. */
	public static HashMap<String, Integer> totalCounts = new HashMap<String, Integer>();

	/**
	 * Stores the count under the lowercased kind, so lookups ignore case; a null type is ignored.
	 * Example: setTotalCount("Groups", 120) makes getTotalCount("groups") return 120.
	 */
	public static void setTotalCount(String type, int count) {
		if (type != null) totalCounts.put(type.toLowerCase(), count);
	}

	/** The total the server reported for this kind, or the number fetched when none was reported. */
	public int getTotalCount(String type) {
		// With no reported total, falls back to the cached count: if none is set for "depts", the
		// result is depts.size().
		Integer total = type != null ? totalCounts.get(type.toLowerCase()) : null;
		return total != null ? total : getFetchedCount(type);
	}

	/** How many teams of this kind ("projects", "groups", "depts", "opportunities") are cached. */
	public int getFetchedCount(String type) {
		if (type == null) return 0;
		if (type.equalsIgnoreCase("projects")) return projects.size();
		if (type.equalsIgnoreCase("groups")) return groups.size();
		if (type.equalsIgnoreCase("depts")) return depts.size();
		if (type.equalsIgnoreCase("opportunities")) return opportunities.size();
		return 0;
	}

	/** The cached team with this key, or null. */
	public static MediaAlbum findByKey(String key) {
		// Checks the map first, then scans teams by id.
		if (key == null)
			return null;
		MediaAlbum team = teamsByKey.get(key);
		return team != null ? team : findByKey(teams, key);
	}

	/** The group chat feed whose thread is owned by ownerId (a GroupChat in the feed cache), or null. */
	public static GroupChat getGroupChat(String ownerId) {
		if (ownerId == null)
			return null;
		FeedItem feed = FeedCache.getInstance().findItem(ownerId);
		return feed instanceof GroupChat ? (GroupChat) feed : null;
	}

	/** The team kind picked in the team filter (a localized label as applyFilter compares it); null for all. */
	public static String filterType;

	/** The teams of items that pass the current team filter (filterType), as a new list. */
	public static ItemList<MediaAlbum> applyFilter(ItemList<MediaAlbum> items) {
		// Copies the items into an ArrayList because the three-argument form takes one. A null
		// list gives an empty result, and a null filterType copies every item.
		ItemList<MediaAlbum> result = new ItemList<MediaAlbum>();
		if (items != null)
			applyFilter(new ArrayList<MediaAlbum>(items), result, filterType);
		return result;
	}

	/** Finds a team or conversation by id: the team caches first, then the conversation cache. */
	public static class TeamStore {
		public Object lookup(String id) {
			// A null id returns null before either cache is consulted.
			if (id == null)
				return null;
			MediaAlbum team = findByKey(id);
			return team != null ? team : ConversationCache.conversationMap.get(id);
		}
	}
}
