// Stand-in for ArcGIS Runtime: the event of a map view's viewpoint change.
package com.esri.arcgisruntime.mapping.view;

public class ViewpointChangedEvent {

    private final MapView source;

    ViewpointChangedEvent(MapView source) {
        this.source = source;
    }

    public MapView getSource() {
        return source;
    }
}
