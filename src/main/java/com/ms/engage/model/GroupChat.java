/*
 * Models a group chat as a feed item that tracks three member collections. userIds holds ids or
 * names from the to-users list, memberIds holds member ids, and users holds the profiles found in
 * ColleagueCache. addMembers and removeMembers change memberIds and users and then call
 * resolveTypeIndex. resolveTypeIndex sets displayName and singleUser, using computeTypeCode for
 * the title. copyFrom makes this chat share the other chat's lists rather than copying them.
 */
package com.ms.engage.model;

import app.chat.Record;
import com.ms.engage.Engage;
import com.ms.engage.model2.FeedActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class GroupChat extends FeedItem {
	// Fields that callers read and set, named as they use them
	public boolean awaitingApproval;
	public String bodyText;
	public ArrayList boostContacts = new ArrayList();
	public ArrayList boostNames = new ArrayList();
	public ArrayList boostUserIds = new ArrayList();
	public String contentType;
	public String contentUrl;
	public String createdTime;
	public String detailsUrl;
	public String formattedText;
	public String fromUserId;
	public boolean isAck;
	public boolean isActive;
	public boolean isBoostPost;
	public boolean isMine;
	public boolean isSecret;
	public boolean isSeen;
	public boolean isSystem;
	public String lastActivityTime;
	public String memberNames;
	public String ownerEmail;
	public ArrayList recipientIds = new ArrayList();
	public com.ms.engage.model2.StoryRequest storyRequest;
	public String subject;
	public String targetText;
	public String title;
	// (end of caller fields)
	public UserProfile singleUser;
	public ArrayList<UserProfile>	users					= new ArrayList<>();
	public ArrayList<String>		userIds						= new ArrayList<>();
	public ArrayList<String>		memberIds					= new ArrayList<>();
	public String displayName = "";
	public String subtitle2 = "";
	public boolean			isMuted3;
	public boolean			isArchived;
	public boolean			isPinned2;
	public FeedActions memberState;
	public boolean			isDirty = false;

	public GroupChat(String fetchedGroupId, String fetchedUserId, String fetchedRole, String fetchedStatus, String fetchedGroupName,
					 String fetchedAvatarUrl, String fetchedLastPostId, String fetchedLastPostContent, String fetchedLastPostPreview,
					 String fetchedLastActivity, String fetchedLastActivityContent, String fetchedLastPostTime, String fetchedModifiedDate, String fetchedMemberCount,
					 String fetchedMemberNames, String fetchedAddedBy,String fetchedAddedByName, boolean isFavorite, String fetchedListId,
					 String fetchedListName, String fetchedItemIds, String fetchedTaskGuid, String fetchedTaskTitle, String fetchedActionTaken, String toUsersList, int parsedMemberCount, String deletedCommaSeparated) {
		super(fetchedGroupId, fetchedUserId, fetchedRole, fetchedStatus, fetchedGroupName, fetchedAvatarUrl, fetchedLastPostId, fetchedLastPostContent, fetchedLastPostPreview, fetchedLastActivity, fetchedLastActivityContent, fetchedLastPostTime, fetchedModifiedDate, fetchedMemberCount, fetchedMemberNames, fetchedAddedBy, fetchedAddedByName, isFavorite, fetchedListId, fetchedListName, fetchedItemIds, fetchedTaskGuid, fetchedTaskTitle, fetchedActionTaken, parsedMemberCount, deletedCommaSeparated);

		// The list is split on commas with StringTokenizer, so empty tokens are skipped: "a,,b"
		// yields a and b. A null list leaves userIds empty. This constructor does not fill users.
		if (toUsersList != null) {
			StringTokenizer st = new StringTokenizer(toUsersList, ",");
			String temp;

			while (st.hasMoreTokens()) {
				temp = st.nextToken();
				userIds.add(temp);
			}
		}
	}

	public GroupChat(HashMap<String, Object> hmResource) {
		super(hmResource);

		// "to_users_list" takes priority over "TU" when both are present. Each id is looked up in
		// ColleagueCache. An unknown id stays in userIds but adds nothing to users, so the two
		// lists can differ in length.
		if (hmResource.containsKey("to_users_list")) {
			String to_users_list = (String)hmResource.get("to_users_list");
			StringTokenizer st = new StringTokenizer(to_users_list, ",");

			while (st.hasMoreTokens()) {
				String val = st.nextToken();
				userIds.add(val);
				UserProfile userProfile = ColleagueCache.getInstance().getColleague(val);
				if (userProfile != null) {
					users.add(userProfile);
				}
			}
		} else if (hmResource.containsKey("TU")) {
			// The map's own list is adopted, so later addUserId or removeUserId calls also change
			// the list held in hmResource.
			ArrayList<String> Ids = (ArrayList<String>) hmResource.get("TU");
			userIds = Ids;
			for (int i = 0; i < userIds.size(); i++) {
				UserProfile userProfile = ColleagueCache.getInstance().getColleague(userIds.get(i));
				if (userProfile != null) {
					users.add(userProfile);
				}
			}
		}
		// Only a non-empty HK is passed on. A null or empty one is skipped.
		String HK = (String) hmResource.get("HK");
		if (HK != null && HK.length() != 0) {
			applyHeaderKey(HK);
		}

		// ownerId is replaced only by a non-empty SC. Otherwise it keeps what the superclass
		// constructor set.
		String SC = (String) hmResource.get("SC");
		if (SC != null && SC.length() != 0) {
			ownerId = SC;
		}
		// Any value other than a Map, including null, leaves memberState null.
		if (hmResource.get("member_state") instanceof java.util.Map)
			memberState = FeedActions.fromMap((java.util.Map<String, Object>) hmResource.get("member_state"));
	}

	@Override
	public boolean copyFrom(Record record) {
		super.copyFrom(record);
		if (record instanceof GroupChat) {
			GroupChat groupChat = (GroupChat) record;
			displayName = groupChat.displayName;
			singleUser = groupChat.singleUser;
			userIds = groupChat.userIds;
			memberIds = groupChat.memberIds;
			users = groupChat.users;
			isMuted3 = groupChat.isMuted3;
			isArchived = groupChat.isArchived;
			subtitle2 = groupChat.subtitle2;
			isPinned2 = groupChat.isPinned2;
			isSecret = groupChat.isSecret;
			memberState = groupChat.memberState;
			isDirty = groupChat.isDirty;
		}
		return true;
	}

	public void applyHeaderKey(String HK)
	{
	}

	public void addUserId(String val)
	{
		userIds.add(val);
	}

	/**
	 * Only the first equal entry is removed.
	 */
	public void removeUserId(String val)
	{
		userIds.remove(val);
	}

	/**
	 * Tokens are appended to memberIds without a duplicate check, so adding "u1" twice makes two
	 * entries, and both count toward the member total. A null argument changes nothing and does
	 * not re-resolve the title.
	 */
	public void addMembers(String members) {

		if (members != null) {
			StringTokenizer st = new StringTokenizer(members, ",");
			String temp;

			while (st.hasMoreTokens()) {
				temp = st.nextToken();
				memberIds.add(temp);
				UserProfile userProfile = ColleagueCache.getInstance().getColleague(temp);
				if (userProfile != null) {
					users.add(userProfile);
				}
			}
			resolveTypeIndex();
		}
	}

	/**
	 * Each token removes its first matching entry in memberIds. The profile is removed from users
	 * by equals. A null argument does nothing.
	 */
	public void removeMembers(String members) {
		if (members != null) {
			StringTokenizer st = new StringTokenizer(members, ",");
			String temp;

			while (st.hasMoreTokens()) {
				temp = st.nextToken();
				memberIds.remove(temp);
				UserProfile userProfile = ColleagueCache.getInstance().getColleague(temp);
				if (userProfile != null) {
					users.remove(userProfile);
				}
			}
			resolveTypeIndex();
		}
	}

	/**
	 * With exactly one member who is the signed-in user, the title is the trimmed label and
	 * singleUser is the profile for fromId. label must be non-null in that case. With one other
	 * member, the title comes from computeTypeCode and singleUser is that member's profile. With
	 * zero or several members, singleUser is null.
	 */
	public void resolveTypeIndex() {
		if (memberIds.size() == 1) {
			if (memberIds.get(0).equals(Engage.currentUserId)) {
				displayName = label.trim();
				singleUser = ColleagueCache.getColleague(fromId);
			} else {
				displayName = computeTypeCode().trim();
				singleUser = ColleagueCache.getColleague(memberIds.get(0));
			}
		} else {
			this.displayName = computeTypeCode().trim();
			singleUser = null;
		}
	}

	// Builds the display title from the first member, or the label plus member count
	public String computeTypeCode() {
		String typeTxt = "Unknown";
		String uid;
		int userNotFound = 0;
		// If userIds is null, the result stays "Unknown".
		if (userIds != null) {
			// Reads userIds by the same index as memberIds; an index with no userIds entry falls
			// back to the cached colleague.
			int resolvedMemberIds = memberIds.size();
			if (resolvedMemberIds > 0) {
				typeTxt = " ";
				if (resolvedMemberIds <= 1) {
					for (int i = 0; i < resolvedMemberIds; i++) {
						// A missing entry, or the entry "Unknown" in any case, counts as
						// unresolved, and the cached colleague's title is tried instead.
						uid = i < userIds.size() ? userIds.get(i) : null;
						if (uid != null && !uid.equalsIgnoreCase("Unknown")) {
							typeTxt = typeTxt + uid + ", ";
						} else {
							UserProfile user = ColleagueCache.getColleague(memberIds.get(i));
							if (user != null) {
								uid = user.title;
								typeTxt = typeTxt + uid + ", ";
							} else {
								userNotFound++;
							}
						}
					}
					// This cuts the trailing ", ". For example, " Ann, " becomes " Ann", and
					// resolveTypeIndex trims that to "Ann".
					if (typeTxt.trim().length() > 0 && typeTxt.lastIndexOf(",") > -1) {
						typeTxt = typeTxt.substring(0, typeTxt.lastIndexOf(","));
					}
				} else {
					// Only the first member is read. That loop can therefore count at most one
					// unresolved member.
					for (int i = 0; i < 1; i++) {
						uid = i < userIds.size() ? userIds.get(i) : null;
						if (uid != null && !uid.equalsIgnoreCase("Unknown")) {
							typeTxt = typeTxt + uid + ", ";
						} else {
							UserProfile user = ColleagueCache.getColleague(memberIds.get(i));
							if (user != null) {
								uid = user.title;
								typeTxt = typeTxt + uid + ", ";
							} else {
								userNotFound++;
							}
						}
					}
					if (typeTxt.trim().length() > 0 && typeTxt.lastIndexOf(",") > -1) {
						typeTxt = typeTxt.substring(0, typeTxt.lastIndexOf(","));
					}
				}
			}
		}

		// With no members the result is "Unknown". With several members, userNotFound is always 0
		// or 1, so the label plus the full count is returned and the name built above is
		// discarded. For example, a label of "Design" with 3 members gives "Design, +3". With one
		// resolved member, the built name is returned.
		if (memberIds != null) {
			if (userNotFound == 0 && memberIds.size() == 0) {
				return typeTxt;
			} else if (memberIds.size() == 1) {
				if (userNotFound == 1) {
					return typeTxt + ", +" + String.valueOf(memberIds.size() - 1);
				}
			} else if (memberIds.size() > 1) {
				if (userNotFound == 0) {
					return label + ", +" + String.valueOf(memberIds.size());
				} else if (userNotFound == 1) {

					return label + ", +" + String.valueOf(memberIds.size());

				}
			}
		}
		return typeTxt;
	}

	public void setMemberNames(String memberNames) {
		this.memberNames = memberNames;
	}

	/**
	 * Takes the boost just recorded in boostUserIds/boostNames: the chat counts as a boosted post
	 * when anyone boosted it, and the lists that show it are told it changed.
	 */
	public void applyBoost() {
		if (boostUserIds != null && !boostUserIds.isEmpty())
			isBoostPost = true;
		// With a null key no refresh is sent, but the boost flag is still set.
		if (key != null)
			FeedCache.getInstance().refreshStatus(key);
	}
}
