// Stand-in for ArcGIS Runtime: a portal, only named by its URL; the stand-in never connects to it.
package com.esri.arcgisruntime.portal;

public class Portal {

    private final String url;

    public Portal(String url) {
        this.url = url;
    }
}
