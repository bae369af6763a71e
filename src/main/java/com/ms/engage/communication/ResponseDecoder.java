/*
 * Turns an XML response stream into a HashMap of lists, tables and app model objects. parse walks
 * the XML with a pull parser and keeps one table for the current feed item, one for the current
 * nested record (comment, contact, chat message, task, app and so on) and one open list. Start
 * tags create these and copy attributes into them; end tags attach the finished lists to their
 * parent table or to the result map under keys such as FEED_LIST, COLLEAGUE_LIST or
 * CONVERSATION_LIST. When a record closes, private helpers turn its attribute table into a model
 * object such as a feed item, user profile, mail message, mail folder or media album. The length
 * argument passed to parse decides which model class a feed item becomes and whether a contact
 * only refreshes cached presence.
 */
package com.ms.engage.communication;

import android.util.Log;
import android.util.Xml;

import com.ms.engage.Engage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EmailAddress;
import com.ms.engage.model.FaxNumber;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.NamedValue;
import com.ms.engage.model.PhoneNumber;
import com.ms.engage.model.RecipientMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.chat.Series;
import platform.core.parser.BaseResponseDecoder;

/**
 * Holds no fields; all parsing state lives in local variables of parse, so each call starts fresh.
 */
public class ResponseDecoder extends BaseResponseDecoder {

    /**
     * Copies every attribute of the parser's current start tag into the map, with the key built
     * from the tag prefix, an underscore and the attribute name; for example, <TA1 due="5"/> with
     * prefix "TA1" stores "TA1_due" -> "5".
     */
    private void putPrefixedAttributes(String prefix, HashMap hashMap, XmlPullParser xmlPullParser) {
        int _count = xmlPullParser.getAttributeCount();
        // Attribute indexes run from 0 to getAttributeCount() - 1; a tag with no attributes leaves
        // the map unchanged.
        for (int i = 0; i < _count; i++) {
            hashMap.put(prefix + "_" + xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
        }
    }

    /**
     * Stores the values of all attributes under one key, so each put overwrites the one before it
     * and only the last attribute's value remains. For example, <CTA a="1" b="2"/> leaves "CTA" ->
     * "2".
     */
    private void putAttributesUnderKey(String key, XmlPullParser xmlPullParser, HashMap hashMap) {
        int _count = xmlPullParser.getAttributeCount();
        for (int i = 0; i < _count; i++) {
            hashMap.put(key, xmlPullParser.getAttributeValue(i));
        }
    }

    /**
     * Turns a finished record table into a mail folder or mail message and appends it to the list,
     * or appends nothing when the table matches neither shape.
     */
    private void addParsedItem(HashMap currentTable, ArrayList list) {
        Object item;
        // Only an "IF" value of exactly "Y" makes a MailFolder; a missing "IF" or any other value
        // falls through to the message checks.
        if (!currentTable.containsKey("IF") || !currentTable.get("IF").equals("Y")) {
            // "IN" is used as the message id to look up the shared EngageCache.
            if (currentTable.containsKey("IN")) {
                String messageId = (String) currentTable.get("IN");
                // A MailMessage already cached under this id is refreshed in place from the table,
                // and that same cached instance is added, so screens holding it see the new
                // values.
                if (EngageCache.getInstance().cache.get(messageId) != null && EngageCache.getInstance().cache.get(messageId) instanceof MailMessage) {
                    ((MailMessage) EngageCache.getInstance().cache.get(messageId)).loadFromMap(currentTable);
                    list.add(EngageCache.getInstance().cache.get(messageId));
                    return;
                }
                // No cached message exists, so a new one is built and its threads and contacts are
                // registered in EngageCache before the message is added at the end.
                MailMessage mailMessage = new MailMessage(currentTable);
                item = mailMessage;
                EngageCache.getInstance().addThreads(mailMessage.threads, currentTable);
                EngageCache.getInstance().addContacts(mailMessage.contacts, currentTable);
                if (list == null) {
                    list = new ArrayList();
                }
            } else if (!currentTable.containsKey("IF") && currentTable.containsKey("VN") && currentTable.get("AG") != null && EngageCache.getInstance().cache.get((String) currentTable.get("AG")) != null) {
                Object mailMessage = EngageCache.getInstance().cache.get((String) currentTable.get("AG"));
                list.add(currentTable);
                return;
            } else {
                // Tables matching none of the shapes are dropped without adding anything.
                return;
            }
        } else {
            item = new MailFolder(currentTable);
        }
        list.add(item);
    }

    /**
     * Builds presence and profile data for one contact (NU) table. When i_Length is 51 it only
     * refreshes the presence of the cached colleague and the current user; for any other value it
     * builds a full UserProfile and appends it to the list.
     */
    private void addContact(HashMap currentTable, ArrayList list, int i_Length) {
        String presenceText;
        // Any exception inside, such as a non-numeric "active_at" or "ZV", is printed and the
        // contact is skipped without reaching the list.
        try {
            String statusMessage;
            // "ME" is trimmed; a missing value becomes an empty status message.
            if (currentTable.get("ME") != null) {
                statusMessage = ((String) currentTable.get("ME")).trim();
            } else {
                statusMessage = "";
            }
            String colleagueId = (String) currentTable.get("FD");
            String headline = (String) currentTable.get("UU");
            // A blank or missing "UU" is kept as it is; only non-blank values are normalized.
            if (headline != null && headline.trim().length() != 0) {
                headline = EngageUtils.normalizeUrl(headline);
            }
            String presenceStatus;
            // Without "ZV" the presence status defaults to "2".
            if (currentTable.containsKey("ZV")) {
                presenceStatus = "" + currentTable.get("ZV");
            } else {
                presenceStatus = "2";
            }
            long activeAt = 0;
            // "active_at" is parsed as a long; a missing key keeps 0.
            if (currentTable.containsKey("active_at")) {
                String activeAtString = "" + currentTable.get("active_at");
                activeAt = Long.parseLong(activeAtString);
            }
            // The presence text comes from "ZT" unless it is missing, null or the literal text
            // "null" in any case, in which case it is derived from the numeric status. For
            // example, ZT "null" with ZV "2" gives getPresenceText(2); a ZV that cannot be parsed
            // such as "x" uses status 1.
            if (currentTable.containsKey("ZT")) {
                if (currentTable.get("ZT") != null && !("" + currentTable.get("ZT")).equalsIgnoreCase("null")) {
                    presenceText = "" + currentTable.get("ZT");
                } else if (presenceStatus != null) {
                    int statusValue;
                    try {
                        statusValue = Integer.parseInt(presenceStatus);
                    } catch (NumberFormatException e) {
                        statusValue = 1;
                    }
                    presenceText = EngageUtils.getPresenceText(statusValue);
                } else {
                    presenceText = "Offline";
                }
            } else if (presenceStatus != null) {
                int statusValue;
                try {
                    statusValue = Integer.parseInt(presenceStatus);
                } catch (NumberFormatException e) {
                    statusValue = 1;
                }
                presenceText = EngageUtils.getPresenceText(statusValue);
            } else {
                presenceText = "Offline";
            }
            Series series;
            // Presence-only mode: nothing is added to the list, and only objects already held by
            // ColleagueCache and Engage.currentUser change.
            if (i_Length == 51) {
                series = ColleagueCache.getInstance().getColleague(colleagueId);
                if (series != null) {
                    // Byte.parseByte needs a numeric status within the byte range, for example "2"
                    // -> 2; other values throw and end the method through the catch.
                    series.setKind(Byte.parseByte(presenceStatus));
                    series.setSubtitle(presenceText);
                    series.setUpdatedAt(activeAt);
                }
                // For the signed-in user the subtitle is replaced by the status text for the kind,
                // instead of the presence text set just above.
                if (series != null && Engage.currentUserId.equalsIgnoreCase(colleagueId)) {
                    series.setKind(Byte.parseByte(presenceStatus));
                    series.setSubtitle(EngageUtils.getStatusText(series.kind));
                }
                // The global current user copies kind and subtitle from the cached colleague when
                // one was found, otherwise from the parsed status.
                if (Engage.currentUser != null && Engage.currentUser.id.equalsIgnoreCase(colleagueId)) {
                    Log.d("ResponseDecoder", "createColleague() " + presenceText + " -- " + presenceStatus);
                    Engage.currentUser.kind = series != null ? series.kind : Byte.parseByte(presenceStatus);
                    Engage.currentUser.subtitle = series != null ? series.subtitle : EngageUtils.getStatusText(Engage.currentUser.kind);
                    if (currentTable.containsKey("UT")) {
                        Engage.currentUser.namePrefix = (String) currentTable.get("UT");
                        // A "UT" value of "S" in any case sets Engage.isSuperUser; nothing here
                        // sets it back to false.
                        if (Engage.currentUser.namePrefix.equalsIgnoreCase("S")) {
                            Engage.isSuperUser = true;
                        }
                    }
                }
            } else {
                // Missing string keys default to empty strings, so the profile fields assigned
                // below get "" rather than null.
                String website = currentTable.containsKey("PF") ? (String) currentTable.get("PF") : "";
                String locationString = currentTable.containsKey("NM") ? (String) currentTable.get("NM") : "";
                String followersCount = currentTable.containsKey("FH") ? (String) currentTable.get("FH") : "";
                String followingCount = currentTable.containsKey("FK") ? (String) currentTable.get("FK") : "";
                ArrayList phoneNumbersList = null;
                if (currentTable.containsKey("PHONE_LIST")) {
                    phoneNumbersList = (ArrayList) currentTable.get("PHONE_LIST");
                }
                ArrayList faxNumbersList = null;
                if (currentTable.containsKey("FAX_LIST")) {
                    faxNumbersList = (ArrayList) currentTable.get("FAX_LIST");
                }
                ArrayList addressList = null;
                if (currentTable.containsKey("ADDRESS_LIST")) {
                    addressList = (ArrayList) currentTable.get("ADDRESS_LIST");
                }
                ArrayList em = null;
                if (currentTable.containsKey("EM")) {
                    em = (ArrayList) currentTable.get("EM");
                }
                String _NDString = currentTable.containsKey("ND") ? (String) currentTable.get("ND") : "";
                String departmentString = currentTable.containsKey("EI") ? (String) currentTable.get("EI") : "";
                // "BM" is run through decodeText, while "JT" is kept only when it is non-blank
                // after trimming.
                String birthdayString = currentTable.containsKey("BM") ? EngageUtils.decodeText((String) currentTable.get("BM")) : "";
                String anniversary = currentTable.containsKey("JT") && ((String) currentTable.get("JT")).trim().length() > 0 ? (String) currentTable.get("JT") : "";
                if (website != null) {
                    website = EngageUtils.normalizeLink(website);
                }
                // The profile is keyed by the "FD" colleague id and starts with the decoded status
                // message.
                UserProfile userProfile = new UserProfile(colleagueId, EngageUtils.decodeText(statusMessage));
                // Each phone entry is a table read from an FO tag, with "FN" as the label and "YE"
                // as the number.
                if (phoneNumbersList != null) {
                    for (int i = 0; i < phoneNumbersList.size(); i++) {
                        String label = (String) ((HashMap) phoneNumbersList.get(i)).get("FN");
                        String number = (String) ((HashMap) phoneNumbersList.get(i)).get("YE");
                        PhoneNumber phoneNumber = new PhoneNumber(label, number);
                        userProfile.phoneNumbers.add(phoneNumber);
                    }
                }
                // Each fax entry is a table read from an XO tag, with "XN" as the label and "YX"
                // as the number.
                if (faxNumbersList != null) {
                    for (int i = 0; i < faxNumbersList.size(); i++) {
                        String label = (String) ((HashMap) faxNumbersList.get(i)).get("XN");
                        String number = (String) ((HashMap) faxNumbersList.get(i)).get("YX");
                        FaxNumber number2 = new FaxNumber(label, number);
                        userProfile.emails.add(number2);
                    }
                }
                // Each address entry is a table read from a DD tag; the "OS" label is unescaped,
                // and "DP" supplies the value.
                if (addressList != null) {
                    for (int i = 0; i < addressList.size(); i++) {
                        String label = (String) ((HashMap) addressList.get(i)).get("OS");
                        label = EngageUtils.unescapeText(label);
                        String value = (String) ((HashMap) addressList.get(i)).get("DP");
                        NamedValue addr = new NamedValue(label, value);
                        userProfile.urls.add(addr);
                    }
                }
                userProfile.headline = headline;
                if (currentTable.containsKey("FW")) {
                    userProfile.biography = (String) currentTable.get("FW");
                }
                if (currentTable.containsKey("IC")) {
                    userProfile.status5 = (String) currentTable.get("IC");
                }
                if (currentTable.containsKey("UT")) {
                    userProfile.namePrefix = (String) currentTable.get("UT");
                }
                // A non-blank "UM" becomes a mention name with a leading "@", for example "jdoe"
                // -> "@jdoe", and is then unescaped.
                if (currentTable.containsKey("UM")) {
                    String email = (String) currentTable.get("UM");
                    if (email != null && email.trim().length() != 0) {
                        userProfile.mentionName = "@" + email;
                        userProfile.mentionName = EngageUtils.unescapeText(userProfile.mentionName);
                    }
                }
                userProfile.website = website;
                // Follower and following counts are stored as display text; for example, FH "12"
                // and FK "3" give "12 Followers, " and "3 Following ", and missing counts give "
                // Followers, " and " Following ".
                userProfile.city = followersCount + " Followers, ";
                userProfile.state = followingCount + " Following ";
                userProfile.location = locationString;
                if (currentTable.containsKey("OI")) {
                    String phoneticValue = (String) currentTable.get("OI");
                    // "OI" is kept only when it is non-empty and is not the text "null" in any
                    // case.
                    if (phoneticValue != null && phoneticValue.length() != 0 && !phoneticValue.equalsIgnoreCase("null")) {
                        userProfile.phoneticName = (String) currentTable.get("OI");
                    }
                }
                userProfile.statusCode = _NDString;
                userProfile.department = departmentString;
                // Each email entry is a table read from an EE tag, with an unescaped "ML" label
                // and a "DP" value.
                if (em != null) {
                    for (int i = 0; i < em.size(); i++) {
                        String label = (String) ((HashMap) em.get(i)).get("ML");
                        label = EngageUtils.unescapeText(label);
                        String value = (String) ((HashMap) em.get(i)).get("DP");
                        EmailAddress addr = new EmailAddress(label, value);
                        userProfile.tags.add(addr);
                    }
                }
                userProfile.birthday = birthdayString;
                userProfile.anniversary = anniversary;
                userProfile.verified = true;
                // Kind is set only for a non-blank status; the default "2" always qualifies.
                if (presenceStatus.trim().length() > 0) {
                    userProfile.setKind(Byte.parseByte(presenceStatus));
                }
                userProfile.setSubtitle(presenceText);
                // As in presence-only mode, the signed-in user's subtitle is the status text for
                // the kind, replacing the presence text.
                if (Engage.currentUserId.equalsIgnoreCase(colleagueId)) {
                    userProfile.setSubtitle(EngageUtils.getStatusText(userProfile.kind));
                }
                // hasChanges follows isDefaultPhoto for the normalized "UU" value, and only when
                // that value is non-empty.
                if (userProfile.headline != null && userProfile.headline.length() > 0) {
                    userProfile.hasChanges = EngageUtils.isDefaultPhoto(userProfile.headline);
                }
                // An existing cached colleague copies the new data, and the freshly built profile
                // is still the object added to the list.
                UserProfile cachedProfile = ColleagueCache.getInstance().getColleague(userProfile.id);
                if (cachedProfile != null) {
                    cachedProfile.copyFrom(userProfile);
                }
                list.add(userProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a MediaAlbum from a conversation (CV) table and appends it to the list.
     */
    private void addDocument(HashMap currentTable, ArrayList list, ArrayList list2) {
        MediaAlbum albumItem = new MediaAlbum(currentTable);
        // "UU" is normalized only when it is non-blank, and then stored as the album tag.
        String albumId = (String) currentTable.get("UU");
        if (albumId != null && albumId.trim().length() != 0) {
            albumId = EngageUtils.normalizeUrl(albumId);
        }
        albumItem.tag = albumId;
        // "has_default_photo" sets archived only when its text equals "true" in any case.
        if (currentTable.containsKey("has_default_photo")) {
            albumItem.archived = ("" + currentTable.get("has_default_photo")).equalsIgnoreCase("true");
        }
        // A non-empty tag overrides the flag above with isDefaultPhoto of the tag, so
        // has_default_photo matters only when UU is missing or blank.
        if (albumItem.tag != null && albumItem.tag.length() > 0) {
            albumItem.archived = EngageUtils.isDefaultPhoto(albumItem.tag);
        }
        list.add(albumItem);
    }

    /**
     * Copies each attribute of the current start tag into the map under its own name; an attribute
     * that already exists in the map is overwritten.
     */
    private void readAttributes(XmlPullParser xmlPullParser, HashMap hashMap) {
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            hashMap.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
        }
    }

    /**
     * Prepares a feed table and appends one feed model object chosen by length and by the presence
     * of a "TU" recipient list.
     */
    private void addFeedItem(HashMap currentTable, ArrayList list, int length) {
        EngageUtils.prepareFeedTable(currentTable);
        FeedItem feed;
        // For lengths 43 and 38, a table with recipients becomes a GroupChat; otherwise it becomes
        // a FeedItem, after the message is reformatted when the text style is "Z".
        if (length == 43 || length == 38) {
            if (currentTable.containsKey("TU")) {
                feed = new GroupChat(currentTable);
            } else {
                try {
                    String messageString = (String) currentTable.get("MX");
                    String textStyle = (String) currentTable.get("TE");
                    // The style test ignores case, so "z" also triggers the reformat.
                    if (textStyle != null && textStyle.trim().length() != 0 && textStyle.equalsIgnoreCase("Z")) {
                        // Two newlines are appended before conversion. For example, "hi" becomes
                        // "hi&lt;br&gt;&lt;br&gt;" before unescaping. Newlines produced by
                        // decodeText are converted as well.
                        messageString = EngageUtils.decodeText(messageString + "\n\n");
                        if (messageString.contains("\n")) {
                            messageString = messageString.replaceAll("\n", "&lt;br&gt;");
                        }
                        // Unescaping turns the inserted escaped breaks back into tags, and the
                        // result replaces "MX" before the FeedItem reads the table. Any exception
                        // leaves "MX" as it was last stored.
                        messageString = EngageUtils.unescapeText(messageString);
                        currentTable.put("MX", messageString);
                    }
                } catch (Exception e) {
                }
                feed = new FeedItem(currentTable);
            }
        } else {
            // Lengths 41 and 49 always give a GroupChat. Any other length gives a RecipientMessage
            // when "TU" is present and a plain FeedItem otherwise.
            if (!(length == 41) && !(length == 49)) {
                if (currentTable.containsKey("TU")) {
                    feed = new RecipientMessage(currentTable);
                } else {
                    feed = new FeedItem(currentTable);
                }
            } else {
                feed = new GroupChat(currentTable);
            }
        }
        list.add(feed);
    }

    @SuppressWarnings("unchecked")
    @Override
    public HashMap parse(InputStream inputStream, int length) {
        String name;
        // Created up front so a feed item closed outside an FU list still has a list to join; FU
        // replaces it with a new list.
        ArrayList feedList = new ArrayList();
        ArrayList attachmentList = new ArrayList();
        ArrayList attachmentReferenceList = new ArrayList();
        ArrayList optionList = new ArrayList();
        ArrayList conversationList = new ArrayList();
        // Result map, filled at end tags under fixed keys, plus the raw attributes of any tag that
        // no branch recognizes.
        HashMap finalTable = new HashMap();
        ArrayList recipientIdList = new ArrayList();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // itemList is shared by the CJ, LT, NS, ML, TJ and MSA sections; each start tag replaces
        // it, so the matching end tag must come before the next such section opens.
        ArrayList itemList = null;
        HashMap conversationTable = null;
        ArrayList phoneList = null;
        // currentTable is the open nested record and is shared by CW, NU, MG, OF, TA, APP and TAC;
        // nested list tags and attribute tags attach to whichever of these opened last.
        HashMap currentTable = null;
        HashMap documentTable = null;
        HashMap feedTable = null;
        ArrayList followerList = null;
        ArrayList addressList = null;
        ArrayList docsList = null;
        ArrayList mbEntryList = null;
        ArrayList faxList = null;
        ArrayList emailList = null;
        // These flags route shared tags: MX, AB and ARL go to the comment or the feed depending on
        // inComment, and FD text goes to followers, recipients or itemList.
        boolean inComment = false;
        boolean inFollowers = false;
        boolean inRecipients = false;

        try {
            // A null encoding lets the parser take it from the XML declaration or its default.
            xmlPullParser.setInput(inputStream, null);
            // Only START_TAG and END_TAG events are handled; text is read only through nextText in
            // the MX and FD branches.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        name = xmlPullParser.getName();
                        if (name.equalsIgnoreCase("FU")) {
                            feedList = new ArrayList();
                        } else if (name.equalsIgnoreCase("FJ")) {
                            // A new FJ table becomes the target for everything nested until the FJ
                            // end tag, where it is converted and added to feedList.
                            feedTable = new HashMap();
                            readAttributes(xmlPullParser, feedTable);
                            // The "MX" attribute is decoded only when "ME" is also present.
                            if (feedTable.containsKey("ME") &&
                                    feedTable.containsKey("MX")) {
                                String message = EngageUtils.decodeText((String) feedTable.get("MX"));
                                feedTable.put("MX", message);
                            }

                            if (feedTable.containsKey("TG")) {
                                String tags = (String) feedTable.get("TG");
                                tags = EngageUtils.decodeText(tags);
                                feedTable.put("TG", tags);
                            }

                            // "ON" is copied to "ONT" only when "HT" is "GRP" or "LST" in any case
                            // and "ON" is non-blank; for example, HT "grp" with ON "Team" adds ONT
                            // "Team", while HT "USR" adds nothing.
                            if ((!"GRP".equalsIgnoreCase((String) feedTable.get("HT")) && !"LST".equalsIgnoreCase((String) feedTable.get("HT")))
                                    || ((feedTable.get("ON") == null) || ((String) feedTable.get("ON")).trim().length() <= 0)) {
                            } else {
                                feedTable.put("ONT", feedTable.get("ON"));
                            }
                        } else if (name.equalsIgnoreCase("MX")) {
                            // nextText also consumes the closing MX tag, so MX never reaches the
                            // END_TAG branch. Newlines become escaped breaks; for example, "a\nb"
                            // becomes "a&lt;br&gt;b".
                            String string = xmlPullParser.nextText();
                            if (string.contains("\n")) {
                                string = string.replaceAll("\n", "&lt;br&gt;");
                            }
                            // Inside a comment the text goes to the comment table; elsewhere it
                            // goes to the current feed table.
                            if (inComment) {
                                currentTable.put(name, string);
                            } else {
                                feedTable.put(name, string);
                            }
                        } else if (name.equalsIgnoreCase("CJ")) {
                            itemList = new ArrayList();
                        } else if (name.equalsIgnoreCase("CW")) {
                            // Each comment is inserted at the front, so comments end in reverse
                            // order: A then B in the XML give [B, A].
                            currentTable = new HashMap();
                            readAttributes(xmlPullParser, currentTable);
                            if (currentTable.containsKey("ME") &&
                                    currentTable.containsKey("MX")) {
                                // "CMX" holds the display text for "ME", and is set only when both
                                // "ME" and "MX" attributes are present.
                                String displayText = EngageUiUtils.getDisplayText((String) currentTable.get("ME"), "");
                                currentTable.put("CMX", displayText);
                            }
                            itemList.add(0, currentTable);
                            inComment = true;
                        } else if (name.equalsIgnoreCase("LT")) {
                            itemList = new ArrayList();
                        } else if (name.equalsIgnoreCase("FD")) {
                            if (inFollowers) {
                                followerList.add(xmlPullParser.nextText());
                            } else if (inRecipients) {
                                recipientIdList.add(xmlPullParser.nextText());
                            } else {
                                itemList.add(xmlPullParser.nextText());
                            }
                        } else if (name.equalsIgnoreCase("NS")) {
                            itemList = new ArrayList();
                        } else if (name.equalsIgnoreCase("NU")) {
                            // A contact record; its FI, XI, AS and EM lists are attached at their
                            // end tags, and addContact runs when NU closes.
                            currentTable = new HashMap();
                            readAttributes(xmlPullParser, currentTable);
                        } else if (name.equalsIgnoreCase("FI")) {
                            phoneList = new ArrayList();
                        } else if (name.equalsIgnoreCase("FO")) {
                            // Each FO, XO, DD and EE entry is one attribute table appended to the
                            // list opened by FI, XI, AS and EM.
                            HashMap table = new HashMap();
                            readAttributes(xmlPullParser, table);
                            phoneList.add(table);
                        } else if (name.equalsIgnoreCase("XI")) {
                            faxList = new ArrayList();
                        } else if (name.equalsIgnoreCase("XO")) {
                            HashMap table = new HashMap();
                            readAttributes(xmlPullParser, table);
                            faxList.add(table);
                        } else if (name.equalsIgnoreCase("AS")) {
                            addressList = new ArrayList();
                        } else if (name.equalsIgnoreCase("DD")) {
                            HashMap table = new HashMap();
                            readAttributes(xmlPullParser, table);
                            addressList.add(table);
                        } else if (name.equalsIgnoreCase("EM")) {
                            emailList = new ArrayList();
                        } else if (name.equalsIgnoreCase("EE")) {
                            HashMap table = new HashMap();
                            readAttributes(xmlPullParser, table);
                            emailList.add(table);
                        } else if (name.equalsIgnoreCase("OL")) {
                            conversationList = new ArrayList<Object>();
                        } else {
                            if (name.equalsIgnoreCase("CV")) {
                                conversationTable = new HashMap<Object, Object>();
                                readAttributes(xmlPullParser, conversationTable);
                            } else if (name.equalsIgnoreCase("OL")) {
                                conversationList = new ArrayList<Object>();
                            } else if (!name.equalsIgnoreCase("CV")) {
                                if (name.equalsIgnoreCase("AB")) {
                                    attachmentList = new ArrayList();
                                } else if (name.equalsIgnoreCase("AE")) {
                                    HashMap table = new HashMap();
                                    this.readAttributes(xmlPullParser, table);
                                    attachmentList.add(table);
                                } else if (name.equalsIgnoreCase("ARL")) {
                                    attachmentReferenceList = new ArrayList();
                                } else if (name.equalsIgnoreCase("ARF")) {
                                    HashMap table = new HashMap();
                                    this.readAttributes(xmlPullParser, table);
                                    attachmentReferenceList.add(table);
                                } else if (name.equalsIgnoreCase("PB")) {
                                    // Only the "PJ" attribute of PB is kept, copied onto the
                                    // current feed table.
                                    HashMap table = new HashMap();
                                    readAttributes(xmlPullParser, table);
                                    if (table.containsKey("PJ")) {
                                        String messageEndTime = (String) table.get("PJ");
                                        feedTable.put("PJ", messageEndTime);
                                    }
                                } else if (!name.equalsIgnoreCase("PK")) {
                                    if (name.equalsIgnoreCase("PP")) {
                                        HashMap table = new HashMap();
                                        this.readAttributes(xmlPullParser, table);
                                        // Every PP option is kept in optionList, which PK resets;
                                        // optionList is not placed in the result map.
                                        optionList.add(table);
                                        // Options with "OZ" 1, 2 or 3 set label1..label3 from
                                        // "LA". For example, "It&#39;s" becomes "It's".
                                        if (table.containsKey("OZ")) {
                                            String optionIndex = (String) table.get("OZ");
                                            if (optionIndex != null && optionIndex.equals("1")) {
                                                feedTable.put("label1", ((String) table.get("LA")).replace("&#39;", "'").replace("&#47;", "/"));
                                            }
                                            optionIndex = (String) table.get("OZ");
                                            if (optionIndex != null && optionIndex.equals("2")) {
                                                feedTable.put("label2", ((String) table.get("LA")).replace("&#39;", "'").replace("&#47;", "/"));
                                            }
                                            optionIndex = (String) table.get("OZ");
                                            if (optionIndex != null && optionIndex.equals("3")) {
                                                feedTable.put("label3", ((String) table.get("LA")).replace("&#39;", "'").replace("&#47;", "/"));
                                            }
                                        }
                                    } else if (name.equalsIgnoreCase("ML")) {
                                        itemList = new ArrayList();
                                    } else if (name.equalsIgnoreCase("MG")) {
                                        // Each chat message table joins itemList; the ML end tag
                                        // stores that list in the result map and in the current
                                        // conversation table.
                                        currentTable = new HashMap();
                                        this.readAttributes(xmlPullParser, currentTable);
                                        itemList.add(currentTable);
                                    } else if (name.equalsIgnoreCase("OF")) {
                                        // OF opens a single record that its end tag stores whole
                                        // under "OF".
                                        currentTable = new HashMap();
                                        this.readAttributes(xmlPullParser, currentTable);
                                    } else if (name.equalsIgnoreCase("TJ")) {
                                        itemList = new ArrayList<Object>();
                                    } else if (name.equalsIgnoreCase("TA")) {
                                        currentTable = new HashMap();
                                        this.readAttributes(xmlPullParser, currentTable);
                                        itemList.add(currentTable);
                                    } else if (name.equalsIgnoreCase("MSA")) {
                                        itemList = new ArrayList<Object>();
                                    } else if (name.equalsIgnoreCase("APP")) {
                                        currentTable = new HashMap();
                                        this.readAttributes(xmlPullParser, currentTable);
                                        itemList.add(currentTable);
                                    } else if (name.equalsIgnoreCase("BL")) {
                                        mbEntryList = new ArrayList();
                                    } else if (name.equalsIgnoreCase("MB")) {
                                        // MB entries are kept only after a BL tag has created the
                                        // list.
                                        if (mbEntryList != null) {
                                            HashMap table = new HashMap();
                                            readAttributes(xmlPullParser, table);
                                            mbEntryList.add(table);
                                        }
                                    } else if (name.equalsIgnoreCase("DLI") || name.equalsIgnoreCase("DGD")) {
                                        docsList = new ArrayList();
                                    } else if (name.equalsIgnoreCase("DOC")) {
                                        // A document record; its CJ comments and FOL followers
                                        // attach to it, and the DOC end tag hands it to
                                        // addParsedItem with docsList.
                                        documentTable = new HashMap();
                                        readAttributes(xmlPullParser, documentTable);
                                    } else if (name.equalsIgnoreCase("FOL")) {
                                        // FD tags read while inFollowers is true fill this list
                                        // until FOL closes.
                                        followerList = new ArrayList();
                                        inFollowers = true;
                                    } else if (name.equalsIgnoreCase("DSR")) {
                                        conversationList = new ArrayList();
                                    } else if (name.equalsIgnoreCase("TAC")) {
                                        // TAC starts an empty table that nested TA1, MIL and typed
                                        // attribute tags fill before TAC closes.
                                        currentTable = new HashMap();
                                    } else if (!name.equalsIgnoreCase("TA1") && !name.equalsIgnoreCase("MIL")) {
                                        if (!name.equalsIgnoreCase("CTA") && !name.equalsIgnoreCase("BTA") && !name.equalsIgnoreCase("ITA") && !name.equalsIgnoreCase("OTA") && !name.equalsIgnoreCase("TTF") && !name.equalsIgnoreCase("TTD") && !name.equalsIgnoreCase("TTO") && !name.equalsIgnoreCase("TTT") && !name.equalsIgnoreCase("TTC")) {
                                            if (name.equalsIgnoreCase("TU")) {
                                                // FD tags read while inRecipients is true fill this
                                                // list until TU closes and it is stored on the feed
                                                // table.
                                                recipientIdList = new ArrayList();
                                                inRecipients = true;
                                            } else {
                                                // Attributes of any other tag go straight into the result table
                                                readAttributes(xmlPullParser, finalTable);
                                            }
                                        } else {
                                            // All attribute values of this tag land under the tag
                                            // name, with the last value kept.
                                            putAttributesUnderKey(name, xmlPullParser, currentTable);
                                        }
                                    } else {
                                        // Attributes are stored under "<tag>_<attribute>" keys, so
                                        // TA1 and MIL values do not collide.
                                        this.putPrefixedAttributes(name, currentTable, xmlPullParser);
                                    }
                                } else {
                                    optionList = new ArrayList();
                                }
                            } else {
                                conversationTable = new HashMap();
                                readAttributes(xmlPullParser, conversationTable);
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        name = xmlPullParser.getName();
                        if (name.equalsIgnoreCase("CW")) {
                            // Closing a comment sends later MX, AB and ARL data back to the feed
                            // table.
                            inComment = false;
                        } else if (name.equalsIgnoreCase("FU")) {
                            finalTable.put("FEED_LIST", feedList);
                        } else if (name.equalsIgnoreCase("CJ")) {
                            // Comments prefer the feed table when one has been opened, and go to
                            // the document table only when no feed table exists.
                            if (feedTable != null) {
                                feedTable.put("COMMENT_LIST", itemList);
                                feedTable.put("COMMENT_SIZE", itemList.size());
                            } else if (documentTable != null) {
                                documentTable.put("COMMENT_LIST", itemList);
                                documentTable.put("COMMENT_SIZE", itemList.size());
                            }
                        } else if (name.equalsIgnoreCase("LT")) {
                            feedTable.put("LIKE_LIST", itemList);
                            feedTable.put("LIKE_SIZE", itemList.size());
                        } else if (name.equalsIgnoreCase("FJ")) {
                            // Number of like and comment sections found in this feed item
                            int likeSize = 0;
                            // The count is stored as a string under key "0"; a feed with both
                            // sections gets "2", and one with only likes gets "1".
                            if (feedTable.containsKey("LIKE_SIZE")) {
                                ++likeSize;
                            }

                            if (feedTable.containsKey("COMMENT_SIZE")) {
                                ++likeSize;
                            }
                            feedTable.put("0", likeSize + "");
                            // The finished feed table becomes a model object appended to feedList;
                            // the table stays assigned until the next FJ opens.
                            this.addFeedItem(feedTable, feedList, length);
                        } else if (name.equalsIgnoreCase("NS")) {
                            finalTable.put("COLLEAGUE_LIST", itemList);
                        } else if (name.equalsIgnoreCase("OL")) {
                            finalTable.put("CONVERSATION_LIST", conversationList);
                        } else if (!name.equalsIgnoreCase("CV")) {
                            if (name.equalsIgnoreCase("AB")) {
                                if (inComment) {
                                    currentTable.put("ATTACHMENT_LIST", attachmentList);
                                } else {
                                    feedTable.put("ATTACHMENT_LIST", attachmentList);
                                }
                            } else if (name.equalsIgnoreCase("ARL")) {
                                if (inComment) {
                                    currentTable.put("ATTACHMENT_REFERENCE_LIST", attachmentReferenceList);
                                } else {
                                    feedTable.put("ATTACHMENT_REFERENCE_LIST", attachmentReferenceList);
                                }
                            } else if (name.equalsIgnoreCase("NU")) {
                                // length decides whether addContact only refreshes presence (51)
                                // or adds a UserProfile to itemList.
                                addContact(currentTable, itemList, length);
                            } else if (name.equalsIgnoreCase("ML")) {
                                finalTable.put("CHAT_MESSAGE_LIST", itemList);
                                // A conversation table from an earlier CV tag is expected here,
                                // since the list is stored on it as well.
                                conversationTable.put("CHAT_MESSAGE_LIST", itemList);
                            } else if (name.equalsIgnoreCase("DSR")) {
                                finalTable.put("CONVERSATION_LIST", conversationList);
                            } else if (name.equalsIgnoreCase("FI")) {
                                currentTable.put("PHONE_LIST", phoneList);
                            } else if (name.equalsIgnoreCase("EM")) {
                                currentTable.put("EM", emailList);
                            } else if (name.equalsIgnoreCase("XI")) {
                                currentTable.put("FAX_LIST", faxList);
                            } else if (name.equalsIgnoreCase("AS")) {
                                currentTable.put("ADDRESS_LIST", addressList);
                            } else if (name.equalsIgnoreCase("OF")) {
                                finalTable.put("OF", currentTable);
                            } else if (name.equalsIgnoreCase("TJ")) {
                                finalTable.put("TASK_LIST", itemList);
                            } else if (name.equalsIgnoreCase("MSA")) {
                                finalTable.put("APPS_LIST", itemList);
                            } else if (name.equalsIgnoreCase("DLI") || name.equalsIgnoreCase("DGD")) {
                                finalTable.put("DOCS_LIST", docsList);
                            } else if (name.equalsIgnoreCase("TAC")) {
                                // The TAC record, filled by its nested attribute tags, is stored
                                // under "task_bucket_info".
                                finalTable.put("task_bucket_info", currentTable);
                            } else if (name.equalsIgnoreCase("TU")) {
                                feedTable.put("TU", recipientIdList);
                                inRecipients = false;
                            } else if (name.equalsIgnoreCase("DOC")) {
                                // The document table becomes a mail folder or message in docsList,
                                // or is dropped, following addParsedItem's rules.
                                addParsedItem(documentTable, docsList);
                            } else if (name.equalsIgnoreCase("FOL")) {
                                documentTable.put("FOLLOWERS_LIST", followerList);
                                inFollowers = false;
                            }
                        } else {
                            // Each finished CV becomes a MediaAlbum in conversationList. The list
                            // is put in the result once, on its first album, and later albums
                            // still show there because the map holds the same list, unless an OL
                            // or DSR tag replaces it.
                            addDocument(conversationTable, conversationList, feedList);
                            if (conversationList.size() == 1) {
                                finalTable.put("CONVERSATION_LIST", conversationList);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any error or exception stops the loop; the map built so far is still logged and
            // returned.
            Log.e("ResponseDecoder", "Throwable:: " + throwable.getMessage(), throwable);
            throwable.printStackTrace();

        }
        Log.d("ResponseDecoder", "finalTable:: " + finalTable);
        return finalTable;
    }
}
