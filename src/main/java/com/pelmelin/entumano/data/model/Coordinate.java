package com.pelmelin.entumano.data.model;

import java.io.Serializable;

/**
 * A point given as latitude and longitude.
 */
public class Coordinate implements Serializable {

    private double lat;
    private double lon;

    public Coordinate() {
    }

    public double getLat() {
        return lat;
    }

    /**
     * Takes a boxed value, as callers pass Report's coordinates; null throws NullPointerException.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}
