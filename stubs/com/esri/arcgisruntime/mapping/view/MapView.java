// Stand-in for ArcGIS Runtime: the view showing an ArcGISMap; it keeps a Web Mercator centre and scale and draws nothing.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.CompletedFuture;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Scale 1:S means one screen inch shows S inches of ground, so a pixel covers S * 0.0254 / dpi metres.
 * Until the view is laid out, the screen's size stands in for the view's.
 */
public class MapView extends FrameLayout {

    private static final String ATTRIBUTION = "Esri (stand-in map, no portal data)";
    private static final double DEFAULT_SCALE = 50000000d;

    private final List<ViewpointChangedListener> viewpointChangedListeners = new ArrayList<>();
    private ArcGISMap map;
    private LocationDisplay locationDisplay;
    private double centerX;
    private double centerY;
    private double scale = DEFAULT_SCALE;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the map's initial viewpoint (if any) and loads the map; once it is loaded the
     * viewpoint-changed listeners are told, on the main looper.
     */
    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map.getInitialViewpoint() != null) {
            moveTo(map.getInitialViewpoint());
        }
        map.addDoneLoadingListener(() -> {
            if (this.map == map) {
                notifyViewpointChanged();
            }
        });
        map.loadAsync();
    }

    public ArcGISMap getMap() {
        return map;
    }

    public void setViewpoint(Viewpoint viewpoint) {
        moveTo(viewpoint);
        notifyViewpointChanged();
    }

    /**
     * BOUNDING_GEOMETRY gives the visible Envelope, CENTER_AND_SCALE the centre Point and scale, both
     * in Web Mercator.
     */
    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        SpatialReference webMercator = SpatialReferences.getWebMercator();
        if (type == Viewpoint.Type.CENTER_AND_SCALE) {
            return new Viewpoint(new Point(centerX, centerY, webMercator), scale);
        }
        double halfWidth = viewWidth() / 2d * metresPerPixel();
        double halfHeight = viewHeight() / 2d * metresPerPixel();
        return new Viewpoint(new Envelope(centerX - halfWidth, centerY - halfHeight,
                centerX + halfWidth, centerY + halfHeight, webMercator));
    }

    /**
     * Empty until a map is set and loaded.
     */
    public String getAttributionText() {
        return map != null && map.getLoadStatus() == LoadStatus.LOADED ? ATTRIBUTION : "";
    }

    public void addViewpointChangedListener(ViewpointChangedListener listener) {
        viewpointChangedListeners.add(listener);
    }

    public Point screenToLocation(android.graphics.Point screenPoint) {
        return new Point(centerX + (screenPoint.x - viewWidth() / 2d) * metresPerPixel(),
                centerY - (screenPoint.y - viewHeight() / 2d) * metresPerPixel(),
                SpatialReferences.getWebMercator());
    }

    /**
     * The features of the map's feature layers within tolerance (in dp) of the screen point, one
     * result per layer with any, nearest first. The stand-in has no popups, so returnPopupsOnly
     * finds nothing.
     */
    public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(android.graphics.Point screenPoint,
            double tolerance, boolean returnPopupsOnly) {
        List<IdentifyLayerResult> results = new ArrayList<>();
        if (map == null || returnPopupsOnly) {
            return new CompletedFuture<>(results);
        }
        Point location = screenToLocation(screenPoint);
        double radius = tolerance * getResources().getDisplayMetrics().density * metresPerPixel();
        for (Layer layer : map.getOperationalLayers()) {
            if (!(layer instanceof FeatureLayer)) {
                continue;
            }
            List<GeoElement> elements = new ArrayList<>();
            for (Feature feature : ((FeatureLayer) layer).getFeatureTable().getFeaturesOfStandIn()) {
                if (distance(location, feature.getGeometry()) <= radius) {
                    elements.add(feature);
                }
            }
            elements.sort(Comparator.comparingDouble(element -> distance(location, element.getGeometry())));
            if (!elements.isEmpty()) {
                results.add(new IdentifyLayerResult(elements));
            }
        }
        return new CompletedFuture<>(results);
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) {
            locationDisplay = new LocationDisplay(this);
        }
        return locationDisplay;
    }

    /**
     * The stand-in draws nothing and holds no rendering or network resources, so pausing, resuming
     * and disposing change nothing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    /**
     * A new size shows another area.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null && map.getLoadStatus() == LoadStatus.LOADED) {
            notifyViewpointChanged();
        }
    }

    private void moveTo(Viewpoint viewpoint) {
        Geometry target = GeometryEngine.project(viewpoint.getTargetGeometry(), SpatialReferences.getWebMercator());
        Envelope extent = target.getExtent();
        centerX = extent.getCenter().getX();
        centerY = extent.getCenter().getY();
        double newScale = viewpoint.getTargetScale();
        if (Double.isNaN(newScale)) {
            // Fit the envelope into the view.
            newScale = Math.max((extent.getXMax() - extent.getXMin()) / viewWidth(),
                    (extent.getYMax() - extent.getYMin()) / viewHeight()) * dpi() / 0.0254;
        }
        if (newScale > 0) {
            scale = newScale;
        }
    }

    private void notifyViewpointChanged() {
        ViewpointChangedEvent event = new ViewpointChangedEvent(this);
        for (ViewpointChangedListener listener : new ArrayList<>(viewpointChangedListeners)) {
            listener.viewpointChanged(event);
        }
    }

    private static double distance(Point location, Geometry geometry) {
        Point point = GeometryEngine.project(geometry, location.getSpatialReference()).getExtent().getCenter();
        return Math.hypot(point.getX() - location.getX(), point.getY() - location.getY());
    }

    private double metresPerPixel() {
        return scale * 0.0254 / dpi();
    }

    private double dpi() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        return densityDpi > 0 ? densityDpi : DisplayMetrics.DENSITY_DEFAULT;
    }

    private int viewWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }
}
