/*
 * Wraps one boxed id_incident value, which is null until set, unlike a primitive int.
 */
package com.pelmelin.entumano.data.model;

public class IdIncident {

    private Integer id_incident;

    public Integer getId_incident() {
        return id_incident;
    }

    public void setId_incident(Integer id_incident) {
        this.id_incident = id_incident;
    }

}
