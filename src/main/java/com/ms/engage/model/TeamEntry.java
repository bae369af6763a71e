package com.ms.engage.model;

/**
 * A task (kind 1) or a milestone (kind 2) of a team.
 */
public class TeamEntry {
    public String id;
    public int kind;
    public String title;
    public String teamId;
}
