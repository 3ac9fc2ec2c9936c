// Stand-in for Google Maps: a map's state (camera, type, layers); no tiles are drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Holds the camera (target and zoom). The camera moves through moveCamera/animateCamera or when
 * the user drags the view of the SupportMapFragment that made this map.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mBuildingsEnabled;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    /** Told about every camera or layer change, to redraw the fragment's view. */
    Runnable mOnChange;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : mCameraPosition.target;
        float zoom = Float.isNaN(update.zoom) ? mCameraPosition.zoom
                : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        mCameraPosition = new CameraPosition(target, zoom);
        changed();
    }

    /** Moves at once; the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
        changed();
    }

    public void setBuildingsEnabled(boolean enabled) {
        mBuildingsEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        changed();
    }

    int getMapType() {
        return mMapType;
    }

    boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * Pans the camera as a drag of (dx, dy) pixels would, at 256 * density pixels per world
     * width at zoom 0.
     */
    void panBy(float dx, float dy, float density) {
        LatLng target = mCameraPosition.target;
        double degreesPerPixel = 360.0 / (256.0 * density * Math.pow(2, mCameraPosition.zoom));
        double latitude = target.latitude
                + dy * degreesPerPixel * Math.cos(Math.toRadians(target.latitude));
        latitude = Math.max(-85.0, Math.min(85.0, latitude));
        double longitude = target.longitude - dx * degreesPerPixel;
        mCameraPosition = new CameraPosition(new LatLng(latitude, longitude), mCameraPosition.zoom);
        changed();
    }

    private void changed() {
        if (mOnChange != null) {
            mOnChange.run();
        }
    }
}
