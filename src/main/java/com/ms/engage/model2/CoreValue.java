/*
 * Holds one core value with an id, title, type and detail, plus name, color and count fields that
 * callers set directly, and moves it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must walk the same field order, and CREATOR is what Android uses
 * to rebuild instances. Identity rests on id alone.
 */
package com.ms.engage.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreValue implements Parcelable {
    // Fields that callers read and set, named as they use them
    public String colorCode;
    public String count;
    public String name;
    // (end of caller fields)

    public String title;
    public String type;
    public String detail;
    public int id;

    /**
     * Leaves name, colorCode and count null; writeString and readString carry those nulls through
     * a parcel and back as null.
     */
    public CoreValue(int id, String title, String type, String detail){
        this.id = id;
        this.title = title;
        this.type = type;
        this.detail = detail;
    }

    /**
     * The field order id, title, type, detail, name, colorCode, count must match writeToParcel exactly, or fields read
     * back shifted.
     */
    protected CoreValue(Parcel in) {
        id = in.readInt();
        title = in.readString();
        type = in.readString();
        detail = in.readString();
        name = in.readString();
        colorCode = in.readString();
        count = in.readString();
    }

    public static final Creator<CoreValue> CREATOR = new Creator<CoreValue>() {
        @Override
        public CoreValue createFromParcel(Parcel in) {
            return new CoreValue(in);
        }

        @Override
        public CoreValue[] newArray(int size) {
            return new CoreValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(detail);
        dest.writeString(name);
        dest.writeString(colorCode);
        dest.writeString(count);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CoreValue)
            return ((CoreValue)o).id == id;

        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
