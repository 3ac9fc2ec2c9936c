// Stand-in for ArcGIS Runtime: the base of geometries, each in a spatial reference.
package com.esri.arcgisruntime.geometry;

public abstract class Geometry {

    private final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /**
     * The smallest envelope holding the geometry.
     */
    public abstract Envelope getExtent();
}
