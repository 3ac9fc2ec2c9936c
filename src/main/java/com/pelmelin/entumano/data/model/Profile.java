/*
 * Parcelable holder of an optional Name with a first name. equals and hashCode compare by value
 * down to Name.first, so two profiles with equal first names, or both without a name, are equal.
 * writeToParcel and the Parcel constructor must read and write in the same order.
 */
package com.pelmelin.entumano.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile of a Ribot: only the name is kept.
 */
public class Profile implements Parcelable {

    public Name name;

    public Profile() {
    }

    public static class Name {
        public String first;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Name other = (Name) o;
            // Null-safe: two null first names count as equal.
            return first != null ? first.equals(other.first) : other.first == null;
        }

        @Override
        public int hashCode() {
            return first != null ? first.hashCode() : 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Profile other = (Profile) o;
        return name != null ? name.equals(other.name) : other.name == null;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which keeps hashCode consistent with equals.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a flag for a present name, then its first name; the Parcel constructor reads the same.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (name != null ? 1 : 0));
        if (name != null) {
            dest.writeString(name.first);
        }
    }

    protected Profile(Parcel in) {
        // Flag 1 builds a Name even if its first name was written as null. Flag 0 leaves name
        // null.
        if (in.readByte() == 1) {
            name = new Name();
            name.first = in.readString();
        }
    }

    /**
     * Android unparcels through this public static CREATOR field.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
