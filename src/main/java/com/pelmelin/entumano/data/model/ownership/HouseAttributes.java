/*
 * Mutable holder of two strings, null until set. House.toString joins them, so an unset one prints
 * as "null".
 */
package com.pelmelin.entumano.data.model.ownership;

/**
 * What describes a house.
 */
public class HouseAttributes {

    private String description;
    private String address;

    public HouseAttributes() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
