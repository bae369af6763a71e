package com.ms.engage.widget.recycler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Splits an alphabetical list into sections by the first letter of each item's name, for the
 * section headers that RecyclerExtension draws.
 */
public abstract class SectionCallback {

    private static final String[] NAME_MEMBERS = {"name", "officeName", "fullName", "title", "displayName"};

    protected final List<?> items;

    protected SectionCallback(List<?> items) {
        this.items = items;
    }

    /** The item's name: its name/officeName/fullName/title property, or its text. */
    static String nameOf(Object item) {
        if (item == null)
            return "";
        if (item instanceof CharSequence)
            return item.toString();
        for (String member : NAME_MEMBERS) {
            try {
                Method getter = item.getClass().getMethod("get" + Character.toUpperCase(member.charAt(0)) + member.substring(1));
                Object value = getter.invoke(item);
                if (value != null)
                    return value.toString();
            } catch (Exception ignored) {
                // try the field
            }
            try {
                Field field = item.getClass().getField(member);
                Object value = field.get(item);
                if (value != null)
                    return value.toString();
            } catch (Exception ignored) {
                // next name
            }
        }
        return item.toString();
    }

    /** The header of the section that holds position: the upper-case first letter, "#" for others. */
    public CharSequence getSectionHeader(int position) {
        if (items == null || position < 0 || position >= items.size())
            return "";
        String name = nameOf(items.get(position)).trim();
        if (name.isEmpty() || !Character.isLetter(name.charAt(0)))
            return "#";
        return name.substring(0, 1).toUpperCase();
    }

    /** True for the first row of a section. */
    public boolean isSection(int position) {
        if (items == null || position < 0 || position >= items.size())
            return false;
        return position == 0 || !getSectionHeader(position).equals(getSectionHeader(position - 1));
    }
}
