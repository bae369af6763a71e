/*
 * A key and value string pair that Android can parcel, written and read back key first, with
 * identity resting on the key alone.
 */
package com.ms.engage.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPair implements Parcelable {
    public String key;
    public String value;

    protected StringPair(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public StringPair(String key, String value){
        this.key = key;
        this.value = value;
    }

    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public boolean equals(Object obj){
        StringPair dict = (StringPair) obj;
        // Pairs with the same key are equal whatever their values, in line with hashCode, which
        // hashes only the key and gives 0 for null.
        return key.equals(dict.key);
    }

    @Override
    public int hashCode(){
        return key == null ? 0 : key.hashCode();
    }
}
