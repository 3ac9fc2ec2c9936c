package com.pelmelin.entumano.data.model;

import java.io.Serializable;

/**
 * An organisation that handles reports in an area (id 21 is the national university).
 */
public class Entity implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
