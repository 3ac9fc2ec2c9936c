// Stand-in for ArcGIS Runtime: listens for changes of a map view's viewpoint.
package com.esri.arcgisruntime.mapping.view;

public interface ViewpointChangedListener {

    void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent);
}
