// Stand-in for ArcGIS Runtime: a feature of a feature table.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a geometry fixed at creation, while ArcGIS Runtime's Feature also has setGeometry.
 */
public class Feature implements GeoElement {

    private final Map<String, Object> attributes;
    private final Geometry geometry;

    Feature(Map<String, Object> attributes, Geometry geometry) {
        this.attributes = new HashMap<>(attributes);
        this.geometry = geometry;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }
}
