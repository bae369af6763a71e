package com.ms.engage.model2;

/**
 * A project milestone as the task milestone picker lists it (EngageCache.milestoneList): its id
 * and its name.
 */
public class StringUtils {
    public String id;
    public String name;

    public StringUtils(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
