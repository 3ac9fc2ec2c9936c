// Stand-in for ArcGIS Runtime: the elements of one layer found by an identify.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.List;

public class IdentifyLayerResult {

    private final List<GeoElement> elements;

    IdentifyLayerResult(List<GeoElement> elements) {
        this.elements = elements;
    }

    /**
     * Nearest to the identified point first.
     */
    public List<GeoElement> getElements() {
        return elements;
    }
}
