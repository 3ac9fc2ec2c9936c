// Stand-in for ArcGIS Runtime: a layer showing the features of a feature table.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.FeatureTable;

public class FeatureLayer extends Layer {

    private final FeatureTable featureTable;

    public FeatureLayer(FeatureTable featureTable) {
        this.featureTable = featureTable;
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }
}
