/*
 * Groups the map reports, entities and incident types into one object, filled by the constructor
 * and replaceable field by field through the setters.
 */
package com.pelmelin.entumano.data.model;

import java.util.List;
import java.util.Set;

public class MapConfig {

    /**
     * Being a Set, duplicates collapse by MapReport's equality, and MapReport shown here does not
     * override equals or hashCode, so that is identity.
     */
    private Set<MapReport> data;
    private List<Entity> entities;
    private List<IncidentType> incident_types;

    /**
     * Keeps the caller's collections themselves, not copies, so later changes through those
     * references show up here.
     */
    public MapConfig(Set<MapReport> data, List<Entity> entities, List<IncidentType> incidentTypes){
        this.data = data;
        this.entities = entities;
        this.incident_types = incidentTypes;
    }

    public Set<MapReport> getData() {
        return data;
    }

    public void setData(Set<MapReport> data) {
        this.data = data;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public List<IncidentType> getIncident_types() {
        return incident_types;
    }

    public void setIncident_types(List<IncidentType> incident_types) {
        this.incident_types = incident_types;
    }
}
