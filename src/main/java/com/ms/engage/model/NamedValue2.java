package com.ms.engage.model;

/**
 * A custom status the user typed, kept by its text; selected marks the one chosen in the list.
 */
public class NamedValue2 {
    public String name;
    public String value;
    public boolean selected;

    public NamedValue2(String name) {
        this.name = name;
        this.value = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamedValue2 && (name == null ? ((NamedValue2) o).name == null : name.equals(((NamedValue2) o).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
