/*
 * Serializable draft of an incident report. It holds a description, an incident id, an incident
 * type with its display name, privacy and anonymity flags, two location coordinates, an optional
 * attached InnerFile and an importance value. Values pass through setters and getters unchanged;
 * the only default is importance.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;

public class Report implements Serializable {

    private String description;
    /**
     * Boxed, so it stays null until a caller sets an id, which tells an unset id apart from 0.
     */
    private Integer id_incident;
    /**
     * Primitive flags, so both read false until set.
     */
    private boolean isPrivate;
    private boolean isAnonymous;
    /**
     * Boxed Doubles that stay null until set; callers unboxing them must check for null first.
     */
    private Double location_x;
    private Double location_y;
    private Integer incident_type;
    private String incident_type_name;
    private InnerFile imageAttached;
    /**
     * Starts at 0.0f rather than null, unlike the other boxed fields, though setImportance(null)
     * can still clear it.
     */
    private Float importance = 0.0f;

    public Integer getIncident_type() {
        return incident_type;
    }

    public String getIncidentTypeName() {
        return incident_type_name;
    }

    public void setIncidentTypeName(String typeName) {
        this.incident_type_name = typeName;
    }

    public void setIncident_type(Integer incident_type) {
        this.incident_type = incident_type;
    }

    public Integer getId_incident() {
        return id_incident;
    }

    public void setId_incident(Integer id_incident) {
        this.id_incident = id_incident;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getLocation_x() {
        return location_x;
    }

    public void setLocation_x(Double location_x) {
        this.location_x = location_x;
    }

    public Double getLocation_y() {
        return location_y;
    }

    public void setLocation_y(Double location_y) {
        this.location_y = location_y;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setImageAttached(InnerFile imageAttached) {
        this.imageAttached = imageAttached;
    }

    /**
     * Same effect as setImageAttached(null); afterwards getImageAttached returns null.
     */
    public void removeImageAttached() {
        this.imageAttached = null;
    }

    public InnerFile getImageAttached() {
        return imageAttached;
    }

    public Float getImportance() {
        return importance;
    }

    public void setImportance(Float importance) {
        this.importance = importance;
    }

}
