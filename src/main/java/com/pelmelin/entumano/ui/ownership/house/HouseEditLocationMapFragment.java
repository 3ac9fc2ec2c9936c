package com.pelmelin.entumano.ui.ownership.house;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Map screen where the user centres the camera on a spot; saving sends the camera target to the
 * host activity.
 */
public class HouseEditLocationMapFragment extends BaseFragment {
    private static final String TAG = "HouseEditLocationMapFragment";
    /**
     * Must match the check in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 6;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private Context context;
    private FloatingActionButton fabSaveLocation;

    private OnEditLocationListener onEditLocationListener;

    public interface OnEditLocationListener {
        void editLocation(LatLng latLng);
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a plain Context and later cast to HouseEditLocationActivity to read the starting
        // coordinates.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_location_house, container, false);
        fabSaveLocation = view.findViewById(R.id.fab_save_location);
        fabSaveLocation.setOnClickListener(v -> {
            // The saved point is the camera centre, not a tapped marker. Before the map is ready
            // there is no centre, so the tap does nothing.
            if (map == null) {
                return;
            }
            LatLng latLng = map.getCameraPosition().target;
            onEditLocationListener.editLocation(latLng);
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the child fragment manager can find fragments declared in
        // the inflated layout.
        super.onActivityCreated(savedInstanceState);

        //This FragmentManager will be where we will add the MapFragment.
        FragmentManager chilFm = getChildFragmentManager();

        //Get the MapFragment in the map container
        mapFragment = ((SupportMapFragment) chilFm.findFragmentById(R.id.map_container));

        //If the MapFragment is null then this is the first creation
        // and we must create it.
        if (mapFragment == null) {
            //Create a fragment mapFragment.
            mapFragment = SupportMapFragment.newInstance();
            //Begin Pending transactions with the Fragment Manager.
            chilFm.beginTransaction().
                    replace(R.id.map_container, mapFragment).commit();
        }

        // The autocomplete fragment must come from the layout; it is never created here.
        SupportPlaceAutocompleteFragment autocompleteFragment = (SupportPlaceAutocompleteFragment) chilFm.findFragmentById(R.id.place_autocomplete_fragment);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // Get map ready for further manipulation.
                GoogleMap map = getMap();
                if (map == null) {
                    return;
                }
                // Move the map camera to the selected place, zoomed in close to the maximum.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), map.getMaxZoomLevel() - 2));
            }

            @Override
            public void onError(Status status) {
            }
        });
    }

    //Once we have the mapFragment that means its view has been
    //inflated.
    @Override
    public void onResume() {
        // getMapAsync is only requested while no map is stored; later resumes reuse the stored
        // map.
        super.onResume();

        //If we haven't already set it up.
        if (getMap() == null) {
            //Ask for the map; it is handed to the callback once ready.
            mapFragment.getMapAsync(onMapReady);
        }
    }

    //The callback for when the map is ready.
    OnMapReadyCallback onMapReady = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            //Keep the returned map.
            map = googleMap;

            // map is assigned just above, and enableMyLocation reads it through getMap.
            enableMyLocation();

            //Find the parent of the view with id 1 in the map view,
            //then the zoom controls (id 2) inside it.
            View zoomControls =
                    ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).
                                    getParent()).findViewById(Integer.parseInt("2"));

            if (zoomControls != null &&
                    zoomControls.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                //Relative layout parameters for the zoom controls.
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) zoomControls.getLayoutParams();

                // Align it to parent bottom|right
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // A value of 0 removes the rule, so the default left anchor is dropped; the top
                // anchor below is removed the same way.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                // Margins: 10dp right, 150dp bottom
                final int margin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        150, getResources().getDisplayMetrics());
                // dp are converted to pixels for the screen density. For example, at density 2.0,
                // 10dp becomes 20 px and 150dp becomes 300 px.
                final int marginRight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10, getResources().getDisplayMetrics());
                // Arguments are left, top, right, bottom: only right and bottom get margins.
                params.setMargins(0, 0, marginRight, margin);

                //Apply the new layout to the zoom controls.
                zoomControls.setLayoutParams(params);
            }

            getMap().getUiSettings().setZoomControlsEnabled(true);
            getMap().getUiSettings().setMapToolbarEnabled(true);
            getMap().setBuildingsEnabled(true);
            getMap().setTrafficEnabled(true);
            getMap().setMapType(GoogleMap.MAP_TYPE_HYBRID);

            // Zoom 20 is a close view of the passed point. getLat and getLon are unboxed here, so
            // the activity must have received both coordinates.
            final CameraUpdate position = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(((HouseEditLocationActivity) context).getLat(),
                            ((HouseEditLocationActivity) context).getLon()), 20);
            map.animateCamera(position);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casts the host activity, not the context argument; a host without the listener fails
            // at attach time with this message.
            onEditLocationListener = (OnEditLocationListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString()
                    + " must implement Listener");
        }
    }
    //endregion

    //region Location Permission
    //Enable the my location layer if the permission has been granted.
    private void enableMyLocation() {
        GoogleMap mMap = getMap();
        // The check also needs a stored map; without one, permission is requested even when it is
        // already granted.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && mMap != null) {
            mMap.setMyLocationEnabled(true);
        } else {
            // Req for Location Permission.
            requestLocationPermission();
        }
    }

    //Request for fine location.
    public void requestLocationPermission() {
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE);
    }

    //The Method to handle Permission Accept or Deny.
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        //Check if location permission has been granted
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults means the request was interrupted; in that case, and on
            // denial, nothing happens.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-runs the check, which now passes the permission test.
                enableMyLocation();
            }
        }
    }
    //endregion

    public GoogleMap getMap() {
        return map;
    }
}
