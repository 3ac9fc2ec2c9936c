// Stand-in for ArcGIS Runtime: geometry operations, here projection between WGS84 (4326) and Web Mercator (3857).
package com.esri.arcgisruntime.geometry;

public final class GeometryEngine {

    /** Radius of the Web Mercator sphere, in metres. */
    private static final double RADIUS = 6378137.0;

    private GeometryEngine() {
    }

    /**
     * Points and envelopes go between 4326 and 3857 (and are returned as they are when already in the
     * target). An envelope is projected by its corners, which both formulas keep in order.
     */
    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        int from = geometry.getSpatialReference().getWkid();
        int to = spatialReference.getWkid();
        if (from == to) {
            return geometry;
        }
        if (geometry instanceof Envelope) {
            Envelope envelope = (Envelope) geometry;
            double[] min = project(envelope.getXMin(), envelope.getYMin(), from, to);
            double[] max = project(envelope.getXMax(), envelope.getYMax(), from, to);
            return new Envelope(min[0], min[1], max[0], max[1], spatialReference);
        }
        Point point = (Point) geometry;
        double[] xy = project(point.getX(), point.getY(), from, to);
        return new Point(xy[0], xy[1], spatialReference);
    }

    private static double[] project(double x, double y, int from, int to) {
        if (from == 4326 && to == 3857) {
            double lat = Math.max(-85.05112878, Math.min(85.05112878, y));
            return new double[] {
                    Math.toRadians(x) * RADIUS,
                    Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * RADIUS};
        }
        if (from == 3857 && to == 4326) {
            return new double[] {
                    Math.toDegrees(x / RADIUS),
                    Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2)};
        }
        throw new UnsupportedOperationException("Projection from " + from + " to " + to);
    }
}
