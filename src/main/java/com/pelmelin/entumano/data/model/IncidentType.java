package com.pelmelin.entumano.data.model;

import java.io.Serializable;

/**
 * A kind of incident that can be reported. Its id names the icon_<id> and pin_<id> resources.
 */
public class IncidentType implements Serializable {

    private int id;
    private String description;
    /**
     * 3 for car services, 4 for house services, other values for ordinary incidents.
     */
    private int category;
    /**
     * Which privacy choices a report of this type offers.
     */
    private boolean isPrivate;
    private boolean isAnonymous;

    public IncidentType() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategory() {
        return category;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }
}
