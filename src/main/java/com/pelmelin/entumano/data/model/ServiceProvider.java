package com.pelmelin.entumano.data.model;

/**
 * An entity that serves one incident type in one zone.
 */
public class ServiceProvider {

    private String entityName;
    private String incidentTypeName;
    private Integer departmentTypeZoneId;

    public String getEntityName() {
        return entityName;
    }

    public String getIncidentTypeName() {
        return incidentTypeName;
    }

    public Integer getDepartmentTypeZoneId() {
        return departmentTypeZoneId;
    }

    /**
     * The spinner label; ServiceFormFragment matches the selection against this exact text.
     */
    @Override
    public String toString() {
        return getEntityName() + " - " + getIncidentTypeName();
    }
}
