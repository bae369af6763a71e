package com.ms.engage.model;

/**
 * A comment the user has just posted on a feed (a vote on a poll or an answer), put at the top of
 * the feed's comments before the server answers. It is a MailThread like the comments the server
 * sends; createdAt/createdTime is the posting time and updatedAt/updatedTime starts equal to it;
 * voteOptions/optionIds hold the chosen poll options as a comma list.
 */
public class Comment extends MailThread {
    public String createdAt;
    public String updatedAt;
    public String updatedTime;
    public String voteOptions;
    public String optionIds;

    public Comment(String key, String text, String senderName, String platform, String time, String senderId) {
        super(key, text, senderName, platform, time, senderId);
        this.createdAt = this.createdTime = this.timestamp4;
        this.updatedAt = this.updatedTime = this.createdAt;
    }
}
