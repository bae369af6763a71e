package com.ms.engage.model;

/**
 * A badge shown on a colleague's profile: its name, the hint text, when it was given and its
 * image.
 */
public class Badge {
    public String name;
    public String hint;
    public String date;
    public String imageUrl;

    public Badge(String name, String hint, String date, String imageUrl) {
        this.name = name;
        this.hint = hint;
        this.date = date;
        this.imageUrl = imageUrl;
    }
}
