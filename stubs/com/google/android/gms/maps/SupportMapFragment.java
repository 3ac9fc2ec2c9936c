// Stand-in for Google Maps: a Fragment whose plain view shows the camera centre and pans the map when dragged.
package com.google.android.gms.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The view is a FrameLayout holding the "map" (a text with the camera target and zoom; dragging
 * it pans the camera) and a RelativeLayout of controls: view id 1 (compass placeholder) and view
 * id 2 (the my-location button, shown when my-location is enabled; it moves the camera to the
 * last known device location). getMapAsync hands the one GoogleMap of this fragment to the
 * callback on the main thread once the view exists.
 */
public class SupportMapFragment extends Fragment {

    private static final int COMPASS_ID = 1;
    private static final int MY_LOCATION_BUTTON_ID = 2;

    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mSurface;
    private View mMyLocationButton;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mPending.add(callback);
        if (getView() != null) {
            mHandler.post(this::deliverMap);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        mSurface = new TextView(context);
        mSurface.setGravity(Gravity.CENTER);
        mSurface.setTextColor(Color.DKGRAY);
        final float density = context.getResources().getDisplayMetrics().density;
        mSurface.setOnTouchListener(new View.OnTouchListener() {
            private float mLastX;
            private float mLastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only one-finger drags pan the camera here; the library's map also zooms, tilts
                // and rotates with gestures.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = event.getX();
                        mLastY = event.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        mMap.panBy(event.getX() - mLastX, event.getY() - mLastY, density);
                        mLastX = event.getX();
                        mLastY = event.getY();
                        return true;
                    default:
                        return true;
                }
            }
        });
        root.addView(mSurface, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout controls = new RelativeLayout(context);
        View compass = new View(context);
        compass.setId(COMPASS_ID);
        controls.addView(compass, new RelativeLayout.LayoutParams(0, 0));

        ImageButton myLocation = new ImageButton(context);
        myLocation.setId(MY_LOCATION_BUTTON_ID);
        myLocation.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocation.setOnClickListener(v -> moveToDeviceLocation());
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(myLocation, buttonParams);
        mMyLocationButton = myLocation;

        root.addView(controls, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMap.mOnChange = this::render;
        render();
        if (!mPending.isEmpty()) {
            mHandler.post(this::deliverMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap.mOnChange = null;
        mSurface = null;
        mMyLocationButton = null;
    }

    private void deliverMap() {
        if (getView() == null) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPending);
        mPending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    private void render() {
        if (mSurface == null) {
            return;
        }
        CameraPosition camera = mMap.getCameraPosition();
        mSurface.setText(String.format(Locale.US, "%.6f, %.6f\nzoom %.1f",
                camera.target.latitude, camera.target.longitude, camera.zoom));
        boolean dark = mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE
                || mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID;
        // A map type only picks one of two background colours here, where the library draws
        // different tiles for each type.
        mSurface.setBackgroundColor(dark ? 0xFFB0BEC5 : 0xFFE8EAF6);
        mMyLocationButton.setVisibility(mMap.isMyLocationEnabled() ? View.VISIBLE : View.GONE);
    }

    private void moveToDeviceLocation() {
        Context context = getContext();
        if (context == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        // Takes the newest cached fix of the enabled providers and asks for no fresh one, keeping
        // the zoom through the NaN below; the library's button follows the live my-location layer
        // instead.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(best.getLatitude(), best.getLongitude()), Float.NaN));
        }
    }
}
