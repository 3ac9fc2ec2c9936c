/*
 * Hosts HouseEditLocationMapFragment so the user can pick a house location, and returns the choice
 * to its caller as an activity result. The incoming latitude and longitude extras are read in
 * onCreate and exposed through getLat and getLon for the fragment to centre its map on. When the
 * fragment reports a point through editLocation, the activity reverse-geocodes it and puts
 * "address", "lat" and "lon" into the result intent. It then sets RESULT_OK and finishes.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HouseEditLocationActivity extends AppCompatActivity
            implements HouseEditLocationMapFragment.OnEditLocationListener {

    private Fragment actualFragment;
    /**
     * These stay null unless the launching intent carries both the latitude and longitude extras.
     */
    private Double lat;
    private Double lon;
    private LatLng position;
    @BindView(R.id.toolbar_container)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_location_house);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.to_locale_ownership_toolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);

        // The up arrow is shown here, and its click is handled on the toolbar below, so it behaves
        // as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        if(getIntent().getExtras().containsKey("latitude")
                && getIntent().getExtras().containsKey("longitude")){
            lat = getIntent().getExtras().getDouble("latitude");
            lon = getIntent().getExtras().getDouble("longitude");
        }

        // Each onCreate adds a fresh fragment with replace, which swaps out whatever sits in
        // R.id.container.
        setFragmentManager(new HouseEditLocationMapFragment());
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    private void setFragmentManager(Fragment fragment) {
        // commit only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        this.actualFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void editLocation(LatLng latLng) {
        Geocoder geocoder;
        List<Address> addresses = new ArrayList<>();
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // At most one result is requested. On IOException the list stays empty, and when
            // nothing matches it may be null; then only the coordinates are returned.
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "No pudimos obtener una dirección", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        // The address extra is set only when the geocoder found at least one match; lat and lon
        // are always set, so callers must handle a missing address.
        if (addresses != null && addresses.size() != 0) {
            intent.putExtra("address", addresses.get(0).getAddressLine(0));
        }
        intent.putExtra("lat", latLng.latitude);
        intent.putExtra("lon", latLng.longitude);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
