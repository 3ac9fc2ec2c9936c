/*
 * Mutable holder of three strings, each null until set. Car.toString joins all three, so an unset
 * one prints as "null".
 */
package com.pelmelin.entumano.data.model.ownership;

/**
 * What identifies a car.
 */
public class CarAttributes {

    private String plate;
    private String brand;
    private String model;

    public CarAttributes() {
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
