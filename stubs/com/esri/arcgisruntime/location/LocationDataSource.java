// Stand-in for ArcGIS Runtime: the source of device locations of a location display.
package com.esri.arcgisruntime.location;

public class LocationDataSource {

    private Throwable error;

    /**
     * The error of the last start, or null.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Not in the real API: set by the stand-in's location display.
     */
    public void setErrorOfStandIn(Throwable error) {
        this.error = error;
    }
}
