/*
 * Option entry that can be written to and rebuilt from an Android Parcel. It carries an id, name,
 * description, icon and two flags; equality uses the id alone, and toString shows the name.
 */
package com.ms.engage.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectionItem implements Parcelable {
    public String id;
    public String name;
    public String description;
    public boolean selected;
    public String icon;
    public boolean enabled;

    public SelectionItem(String id, String name, String icon, String description, boolean selected, boolean enabled) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.selected = selected;
        this.enabled = enabled;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, description, icon, then the two flags as
     * bytes. This differs from the public constructor's argument order, and both methods must
     * change together.
     */
    protected SelectionItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        selected = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    public static final Creator<SelectionItem> CREATOR = new Creator<SelectionItem>() {
        @Override
        public SelectionItem createFromParcel(Parcel in) {
            return new SelectionItem(in);
        }

        @Override
        public SelectionItem[] newArray(int size) {
            return new SelectionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        // Booleans go out as 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        // The argument must be a SelectionItem and this item's id must be non-null, because both
        // are used unchecked.
        SelectionItem model = (SelectionItem) obj;
        return id.equals(model.id);
    }

    @Override
    public String toString() {
        return name;
    }
}
