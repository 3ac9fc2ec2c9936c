/*
 * Describes one incident marker for a map: its incident id and type, a type name, a sticker and
 * its colour, and a Coordinate. getPosition turns the coordinate into a Google Maps LatLng, the
 * only value derived rather than stored. Everything else enters through the constructor or a
 * setter and comes back unchanged.
 */
package com.pelmelin.entumano.data.model;

import com.google.android.gms.maps.model.LatLng;

public class MapReport {
    private String color_sticker;
    /**
     * Must be set before getPosition is called, since that method reads it without a null check.
     */
    private Coordinate coord;
    private Integer id_incident;
    private Integer incident_type;
    private String sticker;
    private String type_name;

    public MapReport(String color_sticker, Coordinate coord, Integer id_incident, Integer incident_type, String color, String sticker, String type_name) {
        this.color_sticker = color_sticker;
        this.coord = coord;
        this.id_incident = id_incident;
        this.incident_type = incident_type;
        this.sticker = sticker;
        this.type_name = type_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getColor_sticker() {
        return color_sticker;
    }

    public void setColor_sticker(String color_sticker) {
        this.color_sticker = color_sticker;
    }

    public Coordinate getCoord() {
        return coord;
    }

    public void setCoord(Coordinate coord) {
        this.coord = coord;
    }

    public Integer getId_incident() {
        return id_incident;
    }

    public void setId_incident(Integer id_incident) {
        this.id_incident = id_incident;
    }

    public Integer getIncident_type() {
        return incident_type;
    }

    public void setIncident_type(Integer incident_type) {
        this.incident_type = incident_type;
    }

    public String getSticker() {
        return sticker;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    /**
     * Allocates a new LatLng on each call from the coordinate's latitude and longitude, in that
     * order, so a later setCoord is reflected on the next call; a null coord throws
     * NullPointerException.
     */
    public LatLng getPosition(){
        return new LatLng(coord.getLat(),coord.getLon());
    }
}
