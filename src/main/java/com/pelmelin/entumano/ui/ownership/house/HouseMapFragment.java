/*
 * Lets the user pick a point on a map and hands it to the hosting activity, which must implement
 * OnSaveLocationListener; the cast in onAttach enforces this. onActivityCreated finds or adds a
 * child map fragment and wires a place search that moves the camera. onResume requests the map
 * asynchronously, and the onMapReady callback stores it, enables the location layer, moves the
 * location button and sets map options. Tapping the save button reverse-geocodes the camera
 * centre, passes the first address line when one is found, then passes the centre point.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class HouseMapFragment extends BaseFragment {
    private static final String TAG = "HouseMapFragment";

    /**
     * Contract for the host activity; when geocoding finds an address, setAddress is called before
     * saveLocation.
     */
    public interface OnSaveLocationListener {
        void saveLocation(LatLng latLng);
        void setAddress(String address);
    }

    private OnSaveLocationListener onSaveLocationListener;
    private SupportMapFragment mapFragment;
    /**
     * Null until the onMapReady callback assigns it; the click and place handlers return early
     * while it is null.
     */
    private GoogleMap map;

    private ImageView marker;
    private FloatingActionButton saveLocation;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context lives as long as the process rather than the activity; it backs
        // the permission check, the Geocoder and the Toast.
        context = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        saveLocation = view.findViewById(R.id.fab_save_location);
        saveLocation.setOnClickListener(v -> {
            // The saved point is the camera target, i.e. the map centre, not a tapped position.
            // Before the map is ready there is no centre, so the tap does nothing.
            if (map == null) {
                return;
            }
            LatLng center = map.getCameraPosition().target;
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addressList;
            try {
                // Asks for at most one result. An empty list, or null when nothing matches, leaves
                // the address unset.
                addressList = geocoder.getFromLocation(center.latitude, center.longitude, 1);
                if (addressList != null && addressList.size() != 0) {
                    onSaveLocationListener.setAddress(addressList.get(0).getAddressLine(0));
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                Toast.makeText(context, "No pudimos obtener una direcci\u00f3n", Toast.LENGTH_SHORT).show();
            }
            // This runs after every geocode attempt whatever its outcome, so the host always
            // receives the centre.
            onSaveLocationListener.saveLocation(center);
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        // A map fragment already registered under map_container, as after recreation, is reused,
        // so a second map is not added on top.
        mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map_container);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.map_container, mapFragment).commit();
        }

        // The autocomplete fragment is looked up, not created, so the layout must declare it under
        // place_autocomplete_fragment; if it is absent, the listener call below throws a
        // NullPointerException.
        SupportPlaceAutocompleteFragment autocompleteFragment = (SupportPlaceAutocompleteFragment)
                fragmentManager.findFragmentById(R.id.place_autocomplete_fragment);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                GoogleMap mMap = getMap();
                if (mMap == null) {
                    return;
                }
                // Zooms two levels below the map's maximum: with a maximum of 21 the camera goes
                // to 21 - 2 = 19.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), mMap.getMaxZoomLevel() - 2));
            }

            @Override
            public void onError(Status status) {
                // TODO: Control errors in place search
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The map is requested only while none is held, so returning to the fragment after the map
        // is ready does not register the callback again.
        if (getMap() == null) {
            mapFragment.getMapAsync(onMapReady);
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The activity is cast, not the passed context; an activity without the interface
            // fails here with a ClassCastException that names the cause.
            onSaveLocationListener = (OnSaveLocationListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString() + " must implement Listener");
        }
    }

    /** Enables the My Location layer if the fine location permission has been granted. */
    private void enableMyLocation() {
        // Either a missing permission or a null map leads to the permission request; location is
        // enabled only when both are present.
        final GoogleMap map = getMap();
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || map == null) {
            // Permission to access the location is missing.
            requestLocationPermission();
        } else {
            // Access to the location has been granted to the app.
            map.setMyLocationEnabled(true);
        }
    }


    /**
     * Requests the fine location permission.
     */
    public void requestLocationPermission() {
        // The request code 6 is matched in onRequestPermissionsResult, so the two must change
        // together.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                6);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 6) {
            return;
        }

        // Only the first result is checked because a single permission is requested; on a grant,
        // enableMyLocation runs again and enables the layer when a map is held.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation();
        }
    }

    public GoogleMap getMap() {
        return map;
    }

    OnMapReadyCallback onMapReady = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap gMap) {
            // Stored before enableMyLocation, which reads the map through getMap.
            map = gMap;
            enableMyLocation();

            // Fix location button position
            View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent())
                    .findViewById(Integer.parseInt("2"));

            if (locationButton != null && locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams ) {
                // and next place it on bottom right (as Google Maps app)
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Passing 0 removes the left and top alignment, which would otherwise conflict
                // with the right and bottom rules added here.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

                // Converts dp to pixels for the screen density: at density 2.0, 150 dp gives 300
                // px and 10 dp gives 20 px.
                int pixelsBottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                int pixelsHorizontalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                // position on right bottom
                layoutParams.setMargins(0, 0, pixelsHorizontalOffset, pixelsBottomOffset);
                locationButton.setLayoutParams(layoutParams);
            }

            // These options are applied each time a map is delivered to this callback.
            map.getUiSettings().setZoomControlsEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(true);
            map.setBuildingsEnabled(true);
            map.setTrafficEnabled(true);
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    };
}
