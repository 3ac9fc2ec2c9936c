/*
 * Unchecked data holder. id and providerName have only getters, while ownershipId and
 * serviceProvider have only setters.
 */
package com.pelmelin.entumano.data.model;

/**
 * A utility contract of a house or car, held with a service provider.
 */
public class Service {

    private int id;
    private String description;
    private String contract;
    private String providerName;
    /**
     * Boxed, so null can stand for an unset zone or ownership.
     */
    private Integer departmentTypeZoneId;
    private Integer ownershipId;
    private ServiceProvider serviceProvider;

    /**
     * Leaves id at 0 and every other field null.
     */
    public Service() {
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getProviderName() {
        return providerName;
    }

    public Integer getDepartmentTypeZoneId() {
        return departmentTypeZoneId;
    }

    public void setDepartmentTypeZoneId(Integer departmentTypeZoneId) {
        this.departmentTypeZoneId = departmentTypeZoneId;
    }

    /**
     * Write-only in this class: no getter reads it back.
     */
    public void setOwnershipId(Integer ownershipId) {
        this.ownershipId = ownershipId;
    }

    public void setServiceProvider(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
