// Stand-in for ArcGIS Runtime: what the map view shows, as a centre and scale or as a bounding geometry.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

public class Viewpoint {

    public enum Type {
        CENTER_AND_SCALE,
        BOUNDING_GEOMETRY
    }

    private final Geometry targetGeometry;
    private final double targetScale;

    /**
     * A WGS84 centre and a scale (e.g. 300000 for 1:300,000).
     */
    public Viewpoint(double latitude, double longitude, double scale) {
        this(new Point(longitude, latitude, SpatialReferences.getWgs84()), scale);
    }

    public Viewpoint(Point center, double scale) {
        this.targetGeometry = center;
        this.targetScale = scale;
    }

    public Viewpoint(Envelope envelope) {
        this.targetGeometry = envelope;
        this.targetScale = Double.NaN;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    /**
     * NaN for a bounding-geometry viewpoint.
     */
    public double getTargetScale() {
        return targetScale;
    }
}
