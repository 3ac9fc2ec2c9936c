package com.pelmelin.entumano.data.model.ownership;

/**
 * A house the user owns (ownership type 2), with its location.
 */
public class House {

    private int id;
    private int idType;
    private double lat;
    private double lon;
    private HouseAttributes attributes;

    public House() {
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

    public HouseAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(HouseAttributes attributes) {
        this.attributes = attributes;
    }

    /**
     * The spinner label in house service reports; ReportServiceCreationActivity matches the
     * selection against this exact text.
     */
    @Override
    public String toString() {
        return attributes.getDescription() + " - " + attributes.getAddress();
    }
}
