// Stand-in for ArcGIS Runtime: the base of the map's layers.
package com.esri.arcgisruntime.layers;

public abstract class Layer {
}
