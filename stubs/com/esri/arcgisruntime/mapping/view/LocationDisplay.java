// Stand-in for ArcGIS Runtime: shows the device location on a map view; here it recentres on Android's last known location.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.List;

public class LocationDisplay {

    public enum AutoPanMode {
        RECENTER
    }

    public interface DataSourceStatusChangedListener {
        void onStatusChanged(DataSourceStatusChangedEvent dataSourceStatusChangedEvent);
    }

    public static class DataSourceStatusChangedEvent {

        private final LocationDisplay source;
        private final boolean started;

        DataSourceStatusChangedEvent(LocationDisplay source, boolean started) {
            this.source = source;
            this.started = started;
        }

        public LocationDisplay getSource() {
            return source;
        }

        public boolean isStarted() {
            return started;
        }
    }

    private final MapView mapView;
    private final LocationDataSource locationDataSource = new LocationDataSource();
    private final List<DataSourceStatusChangedListener> listeners = new ArrayList<>();
    private AutoPanMode autoPanMode;

    LocationDisplay(MapView mapView) {
        this.mapView = mapView;
    }

    public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
        listeners.add(listener);
    }

    public boolean removeDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
        return listeners.remove(listener);
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        this.autoPanMode = autoPanMode;
    }

    public LocationDataSource getLocationDataSource() {
        return locationDataSource;
    }

    /**
     * On the main looper: reads the last known GPS (else network) location, recentres the map on it
     * at the current scale when the auto-pan mode is RECENTER, and tells the status listeners. Without
     * the location permission it does not start and the data source holds the error.
     */
    public void startAsync() {
        new Handler(Looper.getMainLooper()).post(this::start);
    }

    /**
     * The stand-in keeps no location updates running after a start, so there is nothing to stop.
     */
    public void stop() {
    }

    private void start() {
        Location location = null;
        boolean started;
        try {
            LocationManager locationManager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            locationDataSource.setErrorOfStandIn(null);
            started = true;
        } catch (SecurityException e) {
            locationDataSource.setErrorOfStandIn(e);
            started = false;
        }
        if (location != null && autoPanMode == AutoPanMode.RECENTER) {
            double scale = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetScale();
            mapView.setViewpoint(new Viewpoint(location.getLatitude(), location.getLongitude(), scale));
        }
        DataSourceStatusChangedEvent event = new DataSourceStatusChangedEvent(this, started);
        for (DataSourceStatusChangedListener listener : new ArrayList<>(listeners)) {
            listener.onStatusChanged(event);
        }
    }
}
