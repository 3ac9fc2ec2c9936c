// Stand-in for ArcGIS Runtime: the kind of geometry a feature table holds.
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
    POINT
}
