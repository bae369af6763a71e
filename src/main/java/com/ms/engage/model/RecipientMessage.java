/*
 * Extends FeedItem with recipient lists. Ids are split from a comma-separated string, names are
 * taken from a parsed map, and both names and CC ids are resolved to UserProfile objects through
 * ColleagueCache. Names the cache does not know stay in recipientNames but get no profile, so
 * recipientUsers can be shorter than recipientNames and the two need not line up by index.
 */
package com.ms.engage.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class RecipientMessage extends FeedItem {
    // Fields that callers read and set, named as they use them
    public String activityText;
    public String bodyText;
    public String contentType;
    public String contentUrl;
    public ArrayList coreValues = new ArrayList();
    public String createdTime;
    public String description;
    public String detailsUrl;
    public String formattedText;
    public String fromUserId;
    public String imageUrl;
    public boolean isAck;
    public boolean isSeen;
    public boolean isSystem;
    public String lastActivityTime;
    public String recognitionPoints;
    public String rewardPoints;
    public String targetText;
    public String title;
    // (end of caller fields)
   public ArrayList<UserProfile> recipientUsers = new ArrayList();
   public ArrayList<String> recipientNames = new ArrayList();
   public ArrayList<String> recipientIds = new ArrayList();
   public ArrayList<UserProfile> ccUsers = new ArrayList();

   public RecipientMessage(String componentID, String title, String message, String ownerUserName, String createdBy, String lastModifiedBy, String createdAt, String lastModifiedAt, String mode, String visibilityCode, String visibilityDetails, String targetIDs, String replyAllowed, String expectSeen, String requireFeedback, String quotedMessageID, String closeActionCode, boolean allowClose, String filterKey, String messageSummary, String feedbackClosedBy, String feedbackCategory, String feedbackRequirementType, String feedbackClosedAt, String recipientIDs, int feedbackCount, String extra) {
      super(componentID, title, message, ownerUserName, createdBy, lastModifiedBy, createdAt, lastModifiedAt, mode, visibilityCode, visibilityDetails, targetIDs, replyAllowed, expectSeen, requireFeedback, quotedMessageID, closeActionCode, allowClose, filterKey, messageSummary, feedbackClosedBy, feedbackCategory, feedbackRequirementType, feedbackClosedAt, feedbackCount, extra);
      // StringTokenizer drops empty tokens and does not trim, so "a,,b" yields "a" and "b" while
      // "a, b" yields "a" and " b". A null string leaves recipientIds empty.
      if (recipientIDs != null) {
         StringTokenizer tokenizer = new StringTokenizer(recipientIDs, ",");

         while(tokenizer.hasMoreTokens()) {
            String recipientId = tokenizer.nextToken();
            this.recipientIds.add(recipientId);
         }
      }

   }

   /**
    * When neither to_users_list nor TU is present, recipientNames and recipientUsers stay empty.
    */
   public RecipientMessage(HashMap hashMap) {
      super(hashMap);
      ColleagueCache cache;
      UserProfile profile;
      // When both to_users_list and TU are present, only to_users_list is read.
      if (hashMap.containsKey("to_users_list")) {
         String recipientNamesStr = (String)hashMap.get("to_users_list");
         StringTokenizer tokenizer = new StringTokenizer(recipientNamesStr, ",");

         while(tokenizer.hasMoreTokens()) {
            String recipient = tokenizer.nextToken();
            this.recipientNames.add(recipient);
            cache = ColleagueCache.getInstance();
            profile = cache.getColleague(recipient);
            if (profile != null) {
               this.recipientUsers.add(profile);
            }
         }
      } else if (hashMap.containsKey("TU")) {
         // The map's own list becomes recipientNames, so later additions show in both. Its
         // elements must be Strings, or reading them throws ClassCastException.
         this.recipientNames = (ArrayList)hashMap.get("TU");

         for(int i = 0; i < this.recipientNames.size(); ++i) {
            String recipient = this.recipientNames.get(i);
            cache = ColleagueCache.getInstance();
            profile = cache.getColleague(recipient);
            if (profile != null) {
               this.recipientUsers.add(profile);
            }
         }
      }
      // the colleagues who shared a story on the item ("CC", user ids) and how many stories ("story_count"):
      // FeedDetailsView shows them with the entry to the stories when the stories are posted and saved
      if (hashMap.containsKey("CC")) {
         for (Object id : (ArrayList) hashMap.get("CC")) {
            // Each id is turned into a string by concatenation, so an Integer 42 is looked up as
            // "42".
            profile = ColleagueCache.getInstance().getColleague("" + id);
            if (profile != null) {
               this.ccUsers.add(profile);
            }
         }
         this.trustInfo = (String) hashMap.get("story_count");
         this.isPosted = this.isSaved = true;
      }

   }

   /**
    * Appends to the lists already held rather than replacing them, so calling it twice with the
    * same string lists each name twice. A null argument does nothing.
    */
   public void parseRecipients(String recipientNamesStr) {
      if (recipientNamesStr != null) {
         StringTokenizer tokenizer = new StringTokenizer(recipientNamesStr, ",");

         while(tokenizer.hasMoreTokens()) {
            String recipient = tokenizer.nextToken();
            this.recipientNames.add(recipient);
            ColleagueCache cache = ColleagueCache.getInstance();
            UserProfile profile = cache.getColleague(recipient);
            if (profile != null) {
               this.recipientUsers.add(profile);
            }
         }
      }

   }
}
