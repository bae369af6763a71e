/*
 * Carries the member state of one approval or recognition feed item: its action type, status,
 * allowed actions, reward points, assignees and note link. fromMap builds it from a parsed answer
 * map and turns missing keys into empty strings so the constructor's non-null checks pass. The
 * alias getters near the end expose the same fields under the names the approval and reward
 * screens use. Equality and hashing cover every field except the selection flag, which setSelected
 * changes freely.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FeedActions {
    private String actionType;
    private String createdAt;
    private String status;
    private String statusDate;
    private ArrayList<String> possibleActions;
    private String categoryName;
    private boolean isTeam;
    private String message;
    private String totalRewardPoints;
    private String recognitionName;
    private HashMap<String, String> colleagues;
    private HashMap<String, String> team;
    private String rewardPointDeducted;
    private ArrayList<CoreValue> coreValues;
    private String currentPermission;
    private String ownerId;
    private String noteId;
    private String noteTitle;
    private boolean isLinkShare;
    /**
     * Selection state for the UI; the constructor does not set it, and equals, hashCode and
     * toString leave it out.
     */
    private boolean isSelected;

    /**
     * Every object argument must be non-null or its check throws before any field is set; the two
     * booleans need no check. Lists and maps are kept as given, not copied, so later changes by
     * the caller show through the getters.
     */
    public FeedActions(String actionType, String createdAt, String status, String statusDate, ArrayList<String> posibleAction, String categoryName, boolean isTeam, String message, String totalRewardPoints, String recognitionName, HashMap<String, String> colleagues, HashMap<String, String> team, String rewardPointDeducted, ArrayList<CoreValue> coreValues, String currentPermission, String owner_id, String note_id, String note_title, boolean isLinkShare) {
        Intrinsics.checkParameterIsNotNull(actionType, "actionType");
        Intrinsics.checkParameterIsNotNull(createdAt, "createdAt");
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(statusDate, "statusDate");
        Intrinsics.checkParameterIsNotNull(posibleAction, "posibleAction");
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(totalRewardPoints, "totalRewardPoints");
        Intrinsics.checkParameterIsNotNull(recognitionName, "recognitionName");
        Intrinsics.checkParameterIsNotNull(colleagues, "colleagues");
        Intrinsics.checkParameterIsNotNull(team, "team");
        Intrinsics.checkParameterIsNotNull(rewardPointDeducted, "rewardPointDeducted");
        Intrinsics.checkParameterIsNotNull(coreValues, "coreValues");
        Intrinsics.checkParameterIsNotNull(currentPermission, "currentPermission");
        Intrinsics.checkParameterIsNotNull(owner_id, "owner_id");
        Intrinsics.checkParameterIsNotNull(note_id, "note_id");
        Intrinsics.checkParameterIsNotNull(note_title, "note_title");

        this.actionType = actionType;
        this.createdAt = createdAt;
        this.status = status;
        this.statusDate = statusDate;
        this.possibleActions = posibleAction;
        this.categoryName = categoryName;
        this.isTeam = isTeam;
        this.message = message;
        this.totalRewardPoints = totalRewardPoints;
        this.recognitionName = recognitionName;
        this.colleagues = colleagues;
        this.team = team;
        this.rewardPointDeducted = rewardPointDeducted;
        this.coreValues = coreValues;
        this.currentPermission = currentPermission;
        this.ownerId = owner_id;
        this.noteId = note_id;
        this.noteTitle = note_title;
        this.isLinkShare = isLinkShare;
    }

    public final String getActionType() {
        return this.actionType;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }


    public final HashMap<String, String> getColleagues() {
        return this.colleagues;
    }

    public final ArrayList<CoreValue> getCoreValues() {
        return this.coreValues;
    }

    public final String getCurrentPermission() {
        return this.currentPermission;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getNoteId() {
        return this.noteId;
    }

    public final String getNoteTitle() {
        return this.noteTitle;
    }

    public final String getOwnerId() {
        return this.ownerId;
    }

    /**
     * Returns the stored list itself, so adding to it changes what equals and hashCode see.
     */
    public final ArrayList<String> getPossibleActions() {
        return this.possibleActions;
    }

    public final String getRecognitionName() {
        return this.recognitionName;
    }

    public final String getRewardPointDeducted() {
        return this.rewardPointDeducted;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getStatusDate() {
        return this.statusDate;
    }


    public final HashMap<String, String> getTeam() {
        return this.team;
    }

    public final String getTotalRewardPoints() {
        return this.totalRewardPoints;
    }

    public final boolean isLinkShare() {
        return this.isLinkShare;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final boolean isTeam() {
        return this.isTeam;
    }

    // the value is only checked, not stored
    public final void setActionType(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    }

    // the value is only checked, not stored
    public final void setCreatedAt(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    }

    /**
     * Unlike setActionType, setCreatedAt and setStatus, this setter stores its value, so a new
     * message changes equals and hashCode.
     */
    public final void setMessage(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.message = value;
    }

    /**
     * Changing the selection leaves equality and the hash unchanged.
     */
    public final void setSelected(boolean value) {
        this.isSelected = value;
    }

    // the value is only checked, not stored
    public final void setStatus(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once; otherwise every field but isSelected must match,
        // with null-safe comparison of strings, lists and maps.
        if (this != o) {
            if (o instanceof FeedActions) {
                FeedActions other = (FeedActions)o;
                if (Intrinsics.areEqual(this.actionType, other.actionType) && Intrinsics.areEqual(this.createdAt, other.createdAt) && Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual(this.statusDate, other.statusDate) && Intrinsics.areEqual(this.possibleActions, other.possibleActions) && Intrinsics.areEqual(this.categoryName, other.categoryName) && this.isTeam == other.isTeam && Intrinsics.areEqual(this.message, other.message) && Intrinsics.areEqual(this.totalRewardPoints, other.totalRewardPoints) && Intrinsics.areEqual(this.recognitionName, other.recognitionName) && Intrinsics.areEqual(this.colleagues, other.colleagues) && Intrinsics.areEqual(this.team, other.team) && Intrinsics.areEqual(this.rewardPointDeducted, other.rewardPointDeducted) && Intrinsics.areEqual(this.coreValues, other.coreValues) && Intrinsics.areEqual(this.currentPermission, other.currentPermission) && Intrinsics.areEqual(this.ownerId, other.ownerId) && Intrinsics.areEqual(this.noteId, other.noteId) && Intrinsics.areEqual(this.noteTitle, other.noteTitle) && this.isLinkShare == other.isLinkShare) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields equals compares, in the same order, multiplying by 31 and adding each
        // field's hash, 0 for null and 1 or 0 for the booleans: actionType "a" gives 97, and
        // createdAt "b" then gives 97 * 31 + 98 = 3105.
        int result = this.actionType != null ? this.actionType.hashCode() : 0;
        result = result * 31 + (this.createdAt != null ? this.createdAt.hashCode() : 0);
        result = result * 31 + (this.status != null ? this.status.hashCode() : 0);
        result = result * 31 + (this.statusDate != null ? this.statusDate.hashCode() : 0);
        result = result * 31 + (this.possibleActions != null ? this.possibleActions.hashCode() : 0);
        result = result * 31 + (this.categoryName != null ? this.categoryName.hashCode() : 0);
        result = result * 31 + (this.isTeam ? 1 : 0);
        result = result * 31 + (this.message != null ? this.message.hashCode() : 0);
        result = result * 31 + (this.totalRewardPoints != null ? this.totalRewardPoints.hashCode() : 0);
        result = result * 31 + (this.recognitionName != null ? this.recognitionName.hashCode() : 0);
        result = result * 31 + (this.colleagues != null ? this.colleagues.hashCode() : 0);
        result = result * 31 + (this.team != null ? this.team.hashCode() : 0);
        result = result * 31 + (this.rewardPointDeducted != null ? this.rewardPointDeducted.hashCode() : 0);
        result = result * 31 + (this.coreValues != null ? this.coreValues.hashCode() : 0);
        result = result * 31 + (this.currentPermission != null ? this.currentPermission.hashCode() : 0);
        result = result * 31 + (this.ownerId != null ? this.ownerId.hashCode() : 0);
        result = result * 31 + (this.noteId != null ? this.noteId.hashCode() : 0);
        result = result * 31 + (this.noteTitle != null ? this.noteTitle.hashCode() : 0);
        result = result * 31 + (this.isLinkShare ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels follow the constructor's parameter names (posibleAction, owner_id, note_id,
        // note_title) rather than the field names.
        return "FeedActions(actionType=" + this.actionType + ", createdAt=" + this.createdAt + ", status=" + this.status + ", statusDate=" + this.statusDate + ", posibleAction=" + this.possibleActions + ", categoryName=" + this.categoryName + ", isTeam=" + this.isTeam + ", message=" + this.message + ", totalRewardPoints=" + this.totalRewardPoints + ", recognitionName=" + this.recognitionName + ", colleagues=" + this.colleagues + ", team=" + this.team + ", rewardPointDeducted=" + this.rewardPointDeducted + ", coreValues=" + this.coreValues + ", currentPermission=" + this.currentPermission + ", owner_id=" + this.ownerId + ", note_id=" + this.noteId + ", note_title=" + this.noteTitle + ", isLinkShare=" + this.isLinkShare + ")";
    }

    // The approval and reward screens read these under other names

    public String getStateName() {
        return status;
    }

    public String getName() {
        // Prefers the recognition name and falls back to the category: recognitionName "Star"
        // gives "Star", while an empty or null one gives categoryName.
        return recognitionName != null && !recognitionName.isEmpty() ? recognitionName : categoryName;
    }

    public String getRewardPoints() {
        return totalRewardPoints;
    }

    public String getApprovalText() {
        return message;
    }

    public boolean isAssignedToGroup() {
        return isTeam;
    }

    public HashMap<String, String> getAssignees() {
        // Returns the colleagues map itself, the same one getPendingMembers hands back when it is
        // set.
        return colleagues;
    }

    public HashMap<String, String> getPendingMembers() {
        // On null this yields a fresh empty map on each call, so entries put into it are not kept
        // by this object.
        return colleagues == null ? new HashMap<String, String>() : colleagues;
    }

    public HashMap<String, String> getGroupMembers() {
        // Same rule as getPendingMembers: a fresh empty map when team is null, otherwise the
        // stored map itself.
        return team == null ? new HashMap<String, String>() : team;
    }

    /** The member state of an approval item as its answer's member_state gives it (keys: the fields in snake case). */
    @SuppressWarnings("unchecked")
    public static FeedActions fromMap(Map<String, Object> m) {
        // Only an ArrayList is used for possible_actions, and it is shared rather than copied; any
        // other type or a missing key yields an empty list.
        ArrayList<String> actions = m.get("possible_actions") instanceof ArrayList ? (ArrayList<String>) m.get("possible_actions") : new ArrayList<String>();
        // Any Map for colleagues or team is copied into a new HashMap, so the caller's map stays
        // separate; the cast does not check that its values are strings.
        HashMap<String, String> colleagues = m.get("colleagues") instanceof Map ? new HashMap<String, String>((Map<String, String>) m.get("colleagues")) : new HashMap<String, String>();
        HashMap<String, String> team = m.get("team") instanceof Map ? new HashMap<String, String>((Map<String, String>) m.get("team")) : new HashMap<String, String>();
        // Flags are true only for the exact text "true": a Boolean true or the string "true"
        // passes, while "TRUE" or "1" gives false. Core values always start empty, and numbers
        // turn into their text, so a Double 5.0 becomes "5.0".
        return new FeedActions(text(m, "action_type"), text(m, "created_at"), text(m, "status"), text(m, "status_date"), actions, text(m, "category_name"),
                "true".equals(text(m, "is_team")), text(m, "message"), text(m, "total_reward_points"), text(m, "recognition_name"), colleagues, team,
                text(m, "reward_point_deducted"), new ArrayList<CoreValue>(), text(m, "current_permission"), text(m, "owner_id"), text(m, "note_id"),
                text(m, "note_title"), "true".equals(text(m, "is_link_share")));
    }

    private static String text(Map<String, Object> m, String key) {
        // A missing key or a null value becomes "", and anything else goes through String.valueOf.
        return m.get(key) == null ? "" : String.valueOf(m.get(key));
    }
}
