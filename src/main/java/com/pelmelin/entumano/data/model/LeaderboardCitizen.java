/*
 * Serializable leaderboard row with public fields for name, photo url, points, reports and supers.
 * Each getter returns one field under a different name, and the Integer values may be null.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;

public class LeaderboardCitizen implements Serializable {

    public String name;
    public String photo_url;
    public Integer points;
    public Integer reports;
    public Integer supers;

    public String getUserName() {
        return name;
    }

    public String getPhotoUrl() {
        return photo_url;
    }

    public Integer getCtzenPoints() {
        return points;
    }

    public Integer getNumberReports() {
        return reports;
    }

    public Integer getNumberSuperReports() {
        return supers;
    }

}
