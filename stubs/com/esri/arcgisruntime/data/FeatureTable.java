// Stand-in for ArcGIS Runtime: a table of features, held in memory.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.CompletedFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FeatureTable {

    private final List<Feature> features = new ArrayList<>();

    public Feature createFeature(Map<String, Object> attributes, Geometry geometry) {
        return new Feature(attributes, geometry);
    }

    public ListenableFuture<Void> addFeatureAsync(Feature feature) {
        features.add(feature);
        return new CompletedFuture<>(null);
    }

    public ListenableFuture<Void> deleteFeatureAsync(Feature feature) {
        features.remove(feature);
        return new CompletedFuture<>(null);
    }

    /**
     * Not in the real API: the features the table holds, read by the stand-in's identify.
     */
    public List<Feature> getFeaturesOfStandIn() {
        return Collections.unmodifiableList(features);
    }
}
