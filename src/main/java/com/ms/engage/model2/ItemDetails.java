/*
 * Plain data holder: a count, title, subtitle, link and tag list.
 */
package com.ms.engage.model2;

import java.util.ArrayList;

public class ItemDetails {
    public int count;

    public String title;
    public String subtitle;
    public String link;

    public ArrayList<String> tags = new ArrayList<>();
}
