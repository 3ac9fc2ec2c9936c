package com.pelmelin.entumano.data.model.ownership;

/**
 * A car the user owns (ownership type 1), with where it is usually kept.
 */
public class Car {

    private int id;
    private int idType;
    private double lat;
    private double lon;
    private CarAttributes attributes;

    public Car() {
    }

    public int getId() {
        return id;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public CarAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(CarAttributes attributes) {
        this.attributes = attributes;
    }

    /**
     * The spinner label in car service reports: "plate - brand model".
     */
    @Override
    public String toString() {
        return attributes.getPlate() + " - " + attributes.getBrand() + " " + attributes.getModel();
    }
}
