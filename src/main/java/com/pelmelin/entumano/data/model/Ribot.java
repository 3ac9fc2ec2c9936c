/*
 * Parcelable, comparable wrapper around a single Profile. Equality and hash code delegate to the
 * profile, ordering compares the profile's first names without regard to case, and the parcel
 * carries only that profile.
 */
package com.pelmelin.entumano.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Ribot implements Comparable<Ribot>, Parcelable {

    public Profile profile;

    public Ribot() {
    }

    public Ribot(Profile profile) {
        this.profile = profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ribot ribot = (Ribot) o;

        // Two ribots with null profiles are equal, which matches hashCode returning 0 for a null
        // profile.
        return profile != null ? profile.equals(ribot.profile) : ribot.profile == null;
    }

    @Override
    public int hashCode() {
        return profile != null ? profile.hashCode() : 0;
    }

    @Override
    public int compareTo(Ribot another) {
        // Throws NullPointerException if either profile, its name or its first name is null.
        // Because case is ignored here but not in equals, two ribots can compare as 0 without
        // being equal.
        return profile.name.first.compareToIgnoreCase(another.profile.name.first);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the profile; the Parcel constructor reads it back with Profile's class
        // loader, so both sides must keep the same single field in the same order.
        dest.writeParcelable(this.profile, 0);
    }

    protected Ribot(Parcel in) {
        this.profile = in.readParcelable(Profile.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static field; Android calls it to rebuild single Ribot
     * objects and arrays of them from a Parcel.
     */
    public static final Creator<Ribot> CREATOR = new Creator<Ribot>() {
        @Override
        public Ribot createFromParcel(Parcel source) {
            return new Ribot(source);
        }

        @Override
        public Ribot[] newArray(int size) {
            return new Ribot[size];
        }
    };
}
