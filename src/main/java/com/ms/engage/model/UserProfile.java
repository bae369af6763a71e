/*
 * Models a user profile as a Series that also supplies mention text. The constructor seeds
 * felixId, userId and userKey from the key, sets kind 2, subtitle "Offline" and the sync defaults.
 * copyFrom merges another profile into this one: most fields are taken only when the source value
 * is non-null, and a fixed group is always overwritten. The field getters each find the first
 * FeedSections in sections whose subtitle matches a key from AppConstants, then scan its TreeNode
 * fields by name and by a description of "text" or "multi_line". The phone getters scan
 * phoneNumbers by type instead, and getDisplayName falls back through getFullName to the first and
 * last name getters and then to name.
 */
package com.ms.engage.model;

import android.graphics.drawable.Drawable;
import android.util.Log;

import app.chat.Series;
import com.ms.engage.mention.MentionTextSource;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.Vector;

public class UserProfile extends Series implements MentionTextSource {
	// Fields that callers read and set, named as they use them
	public String aboutMe;
	public ArrayList aboutMeTitles = new ArrayList();
	public ArrayList aboutMeValues = new ArrayList();
	public int accountType;
	public boolean active;
	public long activeAt;
	public String additionalInfo;
	public ArrayList additionalInfoTitles = new ArrayList();
	public ArrayList additionalInfoValues = new ArrayList();
	public Vector<NamedValue> addresses;
	public String aka;
	public int avatarColor;
	public String awardCount;
	public String badgeUrl;
	public Vector<Badge> badges;
	public String cachedImage;
	public Drawable cachedPhoto;
	public String chatId;
	public String colleagueId;
	public int color;
	public String contactSource;
	public ArrayList contactTitles = new ArrayList();
	public ArrayList contactValues = new ArrayList();
	public String conversationId;
	public String conversationKey;
	public String currentLevel;
	public String currentPoints;
	public String customStatus;
	public boolean defaultImage;
	public String designation;
	public boolean detailsLoaded;
	public String displayName;
	public String dob;
	public ArrayList educationTitles = new ArrayList();
	public ArrayList educationValues = new ArrayList();
	public String email;
	public Vector<EmailAddress> emailAddresses;
	public String emailId;
	public String employeeId;
	public int entryType;
	public ArrayList experienceTitles = new ArrayList();
	public ArrayList experienceValues = new ArrayList();
	public String expertise;
	public String extraData;
	public Vector<FaxNumber> faxNumbers;
	public String felixId;
	public int fetchState;
	public String followed;
	public String followersText;
	public String followingMe;
	public String followingText;
	public boolean hasDefaultImage;
	public boolean hasDefaultPhoto;
	public String humanMention;
	public String imageURL;
	public String imageUrl;
	public boolean isDefaultImage;
	public boolean isDefaultPhoto;
	public String isDetailsAvailable;
	public String landingPage;
	public boolean lastLevel;
	public boolean loaded;
	public String locations;
	public String memberRole;
	public String mentionKey;
	public String mentionName;
	public String nd;
	public String otherId;
	public ArrayList overviewTitles = new ArrayList();
	public ArrayList overviewValues = new ArrayList();
	public ArrayList personalTitles = new ArrayList();
	public ArrayList personalValues = new ArrayList();
	public String photo;
	public String photoUrl;
	public String platform;
	public String pointsToNextLevel;
	public byte presence;
	public String presenceStatus;
	public String presenceStr;
	public int presenceType;
	public String profileImage;
	public String profileImageUrl;
	public int profileStatus;
	public String profileTag;
	public int profileType;
	public StatusHeaderModel statusHeader;
	public String statusMessage;
	public String statusText;
	public ArrayList summaryTitles = new ArrayList();
	public ArrayList summaryValues = new ArrayList();
	public String totalPoints;
	public String tagline;
	public int type;
	public String userId;
	public String userKey;
	public String userName;
	public String userType;
	// (end of caller fields)

	public String remoteId;
	public int createdTime;
	public boolean deleted;

	public boolean pendingSync;
	public String syncToken;
	public boolean hasChanges;
	/**
	 * Starts at "-1"; the constructor assigns the same value again, and copyFrom replaces it only
	 * with a non-null one.
	 */
	public String statusCode = "-1";
	public String visibility;
	public int priority;
	/**
	 * transient leaves these fields out of Java serialization of the profile.
	 */
	public transient Drawable avatar;
	public transient Vector<PhoneNumber> phoneNumbers = new Vector<PhoneNumber>();
	public transient Vector<FaxNumber> emails = new Vector<FaxNumber>();
	public transient Vector<NamedValue> urls = new Vector<NamedValue>();
	public transient Vector<Badge> socialLinks = new Vector<Badge>();

	public String namePrefix;
	public String middleName;
	public String nameSuffix;
	public String nativeName;
	public String phoneticName;

	public String headline;
	public String company;
	public String department;

	public String website;
	
	public String status5;
	public String nickName;


	public String city;
	public String state;
	public String zipCode;


	public String country;
	public String location;
	public boolean hasPhoto;
	public boolean extraFlag;
	public int extraValue;
	/**
	 * These start as empty strings and "0" instead of null, and copyFrom overwrites them only with
	 * non-null values.
	 */
	public String rawPhone = "";
	public String rawEmail = "";
	public String rawName = "";
	public String rawCount = "0";
	public String rawLocation = ""; 
	public int attachmentCount = 0;
	public int changeCount = 0;

	public boolean verified;
	public StatusHeaderModel profileSection;
	public String sourceUrl;
	public String sourceLabel;
	public TreeNode primaryEmail;
	public String birthday;
	public String anniversary;
	public String biography;

	/**
	 * Holds the server sections that getAddresses, getAlternateNames, getWorkMobileNumbers,
	 * getSections, getFirstName and getLastName search by subtitle.
	 */
	public ArrayList<FeedSections> sections = new ArrayList<FeedSections>();
	public transient ArrayList<CoreValue> attachments = new ArrayList<CoreValue>();
	public transient Vector<EmailAddress> tags = new Vector<EmailAddress>();
	public transient Vector<TreeNode> textFieldsI = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsJ = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsK = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsL = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsM = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsN = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsO = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsP = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsQ = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsR = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsS = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsT = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsU = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsV = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsW = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsX = new Vector<TreeNode>();
	public transient Vector<TreeNode> textFieldsY = new Vector<TreeNode>();


	public UserProfile(String key, String title) {
		super(key, title);
		// the user id the profile is keyed by is the id its readers take as felixId, userId and userKey
		felixId = userId = userKey = key;
		// Assigned again after super received the same title.
		this.title = title;
		super.kind = 2;
		// Every new profile starts with the subtitle "Offline" until copyFrom or a setter replaces
		// it.
		subtitle = "Offline";
		
		// These defaults match the values copyFrom treats as unset: statusCode "-1", priority -1,
		// no remoteId and an empty syncToken.
		visibility = "D";
		statusCode = "-1";
		priority = -1;
		remoteId = null;
		deleted = false;
		pendingSync = false;
		syncToken = "";
		// createdTime takes the int returned by EngageUiUtils.nextBackgroundColor.
		createdTime = EngageUiUtils.nextBackgroundColor();
		
	}
	
	@Override
	public DeleteMode getDeleteMode() {
		// Every profile reports FULL_DELETE, whatever its state.
		return DeleteMode.FULL_DELETE;
	}
	
	/**
	 * FULL pads the title with one space on each side. PARTIAL gives the first word only when
	 * there are at least two, so Ann Lee gives Ann and Ann alone gives an empty string. Both need
	 * a non-null humanMention.
	 */
	@Override
	public String getDisplayText(DisplayMode mode) {
		switch (mode) {
		case FULL:
			return " " + humanMention + " ";
		case PARTIAL:
			// Splitting on one space keeps empty parts, so " Ann" gives ["", "Ann"], whose length
			// of 2 returns an empty string, and "Ann  Lee" gives "Ann".
			String[] tempDisplayTitle = humanMention.split(" ");
			if(tempDisplayTitle.length > 1){
				return tempDisplayTitle[0];
			}else{
				return "";
			}
		// Any other mode gives an empty string.
		default:
			return "";
		}

	}

	/**
	 * A null field in record leaves this profile's value in place. The fields copied further down
	 * without a check overwrite it even when they are null.
	 */
	public void copyFrom(UserProfile record) {

		if (record.headline != null)
			headline = record.headline;
		if (record.website != null)
			website = record.website;
		if (record.city != null)
			city = record.city;	
		if (record.state != null)
			state = record.state;
		if (record.location != null)
			location = record.location;
		if (record.rawName != null)
			rawName = record.rawName;
		if (record.rawLocation != null)
			rawLocation = record.rawLocation;
		if (record.rawPhone != null)
			rawPhone = record.rawPhone;
		if (record.rawEmail != null)
			rawEmail = record.rawEmail;
		if (record.rawCount != null)
			rawCount = record.rawCount;
		if (record.middleName != null)
			middleName = record.middleName;

		// deleted is copied without a check, so a record that is not deleted clears the flag here.
		deleted = record.deleted;

		// A kind of -1 means the record carries none, so both kind and subtitle are left alone;
		// the subtitle is only taken when kind is taken.
		if (record.kind != -1) {
			setKind(record.kind);
			if (record.subtitle != null) {
				setSubtitle(record.subtitle);
			}
		}

		if (record.phoneticName != null) {
			phoneticName = record.phoneticName;
		}

		if (record.status5!= null) {
			status5 = record.status5;
		}

		if (record.statusCode != null) {
			statusCode = record.statusCode;
		}

		if (record.department != null) {
			department = record.department;
		}

		if (record.company != null) {
			company = record.company;
		}

		if (record.birthday!= null) {
			birthday = record.birthday;
		}

		if (record.avatar != null) {
			avatar = record.avatar;
		}

		if (record.biography!= null) {
			biography = record.biography;
		}

		if (record.anniversary!= null) {
			anniversary = record.anniversary;
		}

		// The Vector itself is assigned, not copied, so both profiles share it and a change made
		// through either one shows in both.
		if (record.phoneNumbers != null) {
			phoneNumbers = record.phoneNumbers;
		}

		if (record.emails != null) {
			emails = record.emails;
		}

		if (record.urls != null) {
			urls = record.urls;
		}

		if (record.socialLinks != null) {
			socialLinks = record.socialLinks;
		}

		if (record.namePrefix != null) {
			namePrefix = record.namePrefix;
		}

		if (record.nameSuffix != null) {
			nameSuffix = record.nameSuffix;
		}

		if (record.mentionName != null) {
			mentionName = record.mentionName;
		}

		if (record.nativeName != null) {
			nativeName = record.nativeName;
		}


		if (record.title != null) {
			title = record.title;
		}

		if (record.tags != null) {
			tags = record.tags;
		}

		if (record.sourceLabel != null) {
			sourceLabel = record.sourceLabel;
		}

		// hasChanges and verified are copied without a check, so false in record clears true here.
		hasChanges  = record.hasChanges;
		verified = record.verified ;
		// An updatedAt of -2 is skipped and leaves the current value.
		if(record.updatedAt != -2){
			updatedAt = record.updatedAt;
		}
		if (record.visibility != null) {
			visibility = record.visibility;
		}
		// priority is copied without a check, so a record holding -1 resets it.
		priority = record.priority;

		// country also needs to be non-empty, so an empty string in record keeps the current
		// country.
		if (null != record.country && !record.country.isEmpty()) {
			country= record.country;
		}		
		// These are copied without a null check, so a null remoteId, nickName, zipCode, syncToken
		// or profileSection in record clears the value here.
		remoteId = record.remoteId;
		nickName = record.nickName;
		zipCode = record.zipCode;
		pendingSync = record.pendingSync; 
		syncToken = record.syncToken;
		// attachments is assigned by reference, so it is shared with record.
		attachments = record.attachments;
		attachmentCount = record.attachmentCount;
		changeCount = record.changeCount;
		profileSection = record.profileSection;
	}

	@Override
	public String getMentionId() {
		// Mentions are identified by the record key, the same value the constructor placed in
		// userId.
		return key;
	}

	public boolean equals(Object object) {

		// Matches by key ignoring case. A null argument, or any argument that is not a
		// UserProfile, gives false.
		if (object instanceof UserProfile && key.equalsIgnoreCase(((UserProfile)object).key)) 
			return true;
		return false;
	}

	// Display title with a space before and after
	public String getPaddedTitle() {
		// Gives the same text as getDisplayText(FULL).
		return " " + humanMention + " ";
	}

	public ArrayList<TreeNode> getAddresses() {

		ArrayList<MailException> trackerItems = null;

		for(FeedSections section : sections){
			if(section.subtitle.equals(AppConstants.addressesKey)){
				trackerItems =  section.trackerItems;
				// The break keeps the first matching section; later ones are ignored.
				break;
			}
		}


		String address = "";
		String adrType = "";	    

		ArrayList<TreeNode>  ret = new ArrayList<TreeNode>();	    

		if(trackerItems != null){
			for(int i = 0;i<trackerItems.size();i++){

				ArrayList<TreeNode> fields = trackerItems.get(i).failures;

				if(fields != null){
					String countryKey = "";
					// This first pass finds the country before the main loop, so a state field can
					// be resolved even when it comes before the country field; with several
					// country fields, the last one is used.
					for(TreeNode field : fields) if(field.name.equals("country")) countryKey = field.label;

					for(int j = 0;j<fields.size(); j++){

						TreeNode field = fields.get(j);

						// address_type is matched ignoring case; the other field names must match
						// exactly.
						if(field.name.equalsIgnoreCase("address_type")){
							adrType = field.label;
						}

						if (field.name.equals("address_line_1")) {
							// address_line_1 replaces the text gathered so far, so any parts
							// listed before it are dropped.
							address = field.label;
						} else if (field.name.equals("address_line_2")) {
							address += " "+field.label;
						} else if (field.name.equals("city")) {
							address += " "+field.label;
						} else if (field.name.equals("state")) {
							// Resolve name alias
							address += " " + EngageUtils.resolveAlias(field.label, countryKey);
						} else if (field.name.equals("zip")) {
							address += " "+field.label;
						} else if (field.name.equals("country")) {
							// The country is shown through EngageUtils.getDisplayName rather than
							// as the raw label.
							address += " "+EngageUtils.getDisplayName(field.label);
						}
					}
					// Items whose failures is null add no entry but still advance i, so ids can
					// skip numbers, such as "Home0" then "Home2".
					TreeNode addressField = new TreeNode(adrType+i,adrType,address);
					ret.add(addressField);
					// Both are reset so the next item does not inherit this item's type or text.
					address = "";
					adrType = "";
				}
			}
		}

		return ret;
	}

	/**
	 * Gives at most two entries: the first work email in the contact details section, then the
	 * first emailId in the overview section whose trimmed label differs from that work email,
	 * ignoring case.
	 */
	public ArrayList<TreeNode> getAlternateNames() {

		ArrayList<TreeNode> ret = new ArrayList<TreeNode>();

		ArrayList<TreeNode> defFields = null;

		for(FeedSections section : sections){
			if(section.subtitle.equals(AppConstants.contactDetailsFieldKey)){
				// A copy of defaultItems is scanned, not the section's own list.
				defFields =  new ArrayList<TreeNode>(section.defaultItems);
				break;
			}
		}

		String workEmail = "";
		if(defFields != null){
			for(int i = 0;i<defFields.size(); i++){
				TreeNode field = defFields.get(i);
				if ((field.description.equals("text") || field.description.equals("multi_line")) && field.name.equals(AppConstants.workEmailFieldKey)) {
					workEmail = field.label.trim();
					// The id is the field name plus its index, such as the name followed by "3".
					TreeNode workEMailField = new TreeNode(field.name+i, field.name, field.label.trim());

					ret.add(workEMailField);
					break;

				}
			}
		}

		// Without an overview section the contact details fields are searched again
		for(FeedSections section : sections){
			if(section.subtitle.equals(AppConstants.overviewFieldKey)){
				defFields =  new ArrayList<TreeNode>(section.defaultItems);
				break;
			}
		}


		if(defFields != null){
			for(int i = 0;i<defFields.size(); i++){
				TreeNode field = defFields.get(i);
				if ((field.description.equals("text") || field.description.equals("multi_line")) && field.name.equals(AppConstants.emailIdKey)
						&& !workEmail.equalsIgnoreCase(field.label.trim())) { //Other email
					TreeNode sotherEMailField = new TreeNode(field.name+i, field.name, field.label.trim());
					ret.add(sotherEMailField);
					break;
				}
			}
		}

		return ret;

	}

	/**
	 * Collects every work mobile, work landline and work fax field from the first contact details
	 * section in list order, so one profile can give several entries of the same kind. Fields
	 * whose description is neither "text" nor "multi_line" are left out.
	 */
	public ArrayList<TreeNode> getWorkMobileNumbers() {

		ArrayList<TreeNode> ret = new ArrayList<TreeNode>();

		Log.d("EngageUser", "getProfileWorkMobile : BEGIN");

		TreeNode node = null;

		ArrayList<TreeNode> defItems = null;

		for(FeedSections section : sections){
			if(section.subtitle.equals(AppConstants.contactDetailsFieldKey)){
				defItems =  new ArrayList<TreeNode>(section.defaultItems);
				break;
			}
		}

		if(defItems != null){
			for (int k = 0; k < defItems.size(); k++) {

				TreeNode field = defItems.get(k);

				if (field.description.equals("text") || field.description.equals("multi_line")) {
					if (field.name.equals(AppConstants.workMobileKey)) {
						node = new TreeNode(field.name+k, field.name, field.label.trim());
						ret.add(node);
						continue;
					}
					else if (field.name.equals(AppConstants.workLandlineKey)) {
						node = new TreeNode(field.name+k, field.name, field.label.trim());
						ret.add(node);
						continue;
					}
					else if (field.name.equals(AppConstants.workFaxKey)) {
						node = new TreeNode(field.name+k, field.name, field.label.trim());
						ret.add(node);
						continue;
					}
				}
			}
		}

		return ret; 
	}


	/**
	 * Returns the trackerItems list of the first addresses section itself, not a copy, or null
	 * when no such section exists.
	 */
	public ArrayList<MailException> getSections(){

		ArrayList<MailException> retItems = null;

		for(FeedSections section : sections){
			if(section.subtitle.equals(AppConstants.addressesKey)){
				retItems =  section.trackerItems;
				break;
			}
		}
		return retItems; 
	}

	/**
	 * Returns the trimmed label of the first matching first name field in the overview section, or
	 * null when the section or the field is missing; getLastName works the same way with
	 * lastNameKey.
	 */
	public String getFirstName() {

		Log.d("EngageUser", "getProfileFirstName : BEGIN");

		ArrayList<TreeNode> defFields = null;

		for(FeedSections section : sections){
			if(section.subtitle.equals(AppConstants.overviewFieldKey)){
				defFields =  new ArrayList<TreeNode>(section.defaultItems);
				break;
			}
		}

		if(defFields != null){
			for (int i = 0; i < defFields.size(); i++) {
				TreeNode field = defFields.get(i);
				if ((field.description.equals("text") || field.description.equals("multi_line")) && field.name.equals(AppConstants.firstNameKey)) {
					return field.label.trim();
				}
			}
		}
		return null; 
	}

	public String getLastName() {

		Log.d("EngageUser", "getProfileLastName : BEGIN");

		ArrayList<TreeNode> defFields = null;

		for(FeedSections section : sections){
			if(section.subtitle.equals(AppConstants.overviewFieldKey)){
				defFields =  new ArrayList<TreeNode>(section.defaultItems);
				break;
			}
		}

		if(defFields != null){
			for (int i = 0; i < defFields.size(); i++) {
				TreeNode field = defFields.get(i);
				if ((field.description.equals("text") || field.description.equals("multi_line")) && field.name.equals(AppConstants.lastNameKey)) {
					return field.label.trim();
				}
			}
		}

		return null; 

	}

	/**
	 * Returns the first number whose type is "MOBILE_WORK", ignoring case, and that is not blank,
	 * trimmed; blank or null numbers are skipped, and null is returned when none matches.
	 */
	public String getWorkMobile() {

		String phone = null;

		if(phoneNumbers != null && phoneNumbers.size() > 0){

			for(int j = 0;j<phoneNumbers.size(); j++){

				// The number is trimmed before its length is tested, so "  " counts as blank and
				// the scan goes on.
				if(phoneNumbers.get(j).number != null && phoneNumbers.get(j).type.equalsIgnoreCase("MOBILE_WORK") && phoneNumbers.get(j).number.trim().length() > 0 ){

					phone =  phoneNumbers.get(j).number.trim();
					return phone;
				}
			}
		}
		return phone; 

	}

	public String getWorkPhone() {

		String phone = null;

		if(phoneNumbers != null && phoneNumbers.size() > 0){

			for(int j = 0;j<phoneNumbers.size(); j++){

				// The type must equal "WORK" as a whole, ignoring case, so a "MOBILE_WORK" entry
				// is not picked up here.
				if(phoneNumbers.get(j).number != null && phoneNumbers.get(j).type.equalsIgnoreCase("WORK") && phoneNumbers.get(j).number.trim().length() > 0){

					phone = phoneNumbers.get(j).number.trim();
					return phone;
				}
			}
		}
		return phone; 
	}

	@Override
	public String toString() {
		// Returns title, which may be null.
		return title;
	}

	/**
	 * Writes the same text to presenceText, presenceStr and presenceStatus, so readers of any of
	 * the three see the same value.
	 */
	public void setPresenceText(String text) {
		presenceText = text;
		presenceStr = text;
		presenceStatus = text;
	}

	public void setPresence(byte presence) {
		this.presence = presence;
	}

	public void setActiveAt(long activeAt) {
		this.activeAt = activeAt;
	}

	/** First and last name, or the name as the server sent it when those are empty. */
	public String getFullName() {
		String first = getFirstName();
		String last = getLastName();
		// A missing part becomes empty before trimming, so first "Ann" with no last name gives
		// "Ann", and with neither part the string is empty.
		String full = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
		// An empty result falls back to name, and to an empty string when name is null.
		return full.isEmpty() ? (name != null ? name : "") : full;
	}

	public String getDisplayName() {
		// An empty displayName is treated like a null one and falls through to getFullName.
		if (displayName != null && !displayName.isEmpty())
			return displayName;
		return getFullName();
	}
}
