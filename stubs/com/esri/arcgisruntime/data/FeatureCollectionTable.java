// Stand-in for ArcGIS Runtime: a feature table built in the app, not backed by a service.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

/**
 * The fields, geometry type and spatial reference are accepted but not checked.
 */
public class FeatureCollectionTable extends FeatureTable {

    public FeatureCollectionTable(Iterable<Field> fields, GeometryType geometryType, SpatialReference spatialReference) {
    }
}
