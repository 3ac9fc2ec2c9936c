// Stand-in for ArcGIS Runtime: a field (attribute column) of a feature table.
package com.esri.arcgisruntime.data;

public final class Field {

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public static Field createInteger(String name, String alias) {
        return new Field(name);
    }
}
