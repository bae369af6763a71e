package com.ms.engage.model2;

/**
 * One row of the leaderboard: a colleague or a team, its rank, its picture and how many awards it
 * has.
 */
public class Follower {
    public String id;
    public String name;
    public String rank;
    public String type = "user";
    public String photoUrl = "";
    public String awardCount = "0";

    public String getType() {
        return type;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAwardCount() {
        return awardCount;
    }
}
