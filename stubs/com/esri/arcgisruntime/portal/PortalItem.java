// Stand-in for ArcGIS Runtime: an item of a portal (e.g. a web map), named by its id; nothing is fetched.
package com.esri.arcgisruntime.portal;

public class PortalItem {

    private final Portal portal;
    private final String itemId;

    public PortalItem(Portal portal, String itemId) {
        this.portal = portal;
        this.itemId = itemId;
    }
}
