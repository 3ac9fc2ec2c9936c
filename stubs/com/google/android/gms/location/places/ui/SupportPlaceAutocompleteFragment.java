// Stand-in for the Places API: a search field; the submitted text becomes a Place placed by the device Geocoder.
package com.google.android.gms.location.places.ui;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The fragment's view is a single-line EditText. When the user submits it (the search action or
 * Enter), the listener gets a Place whose name is the typed text. Its address and position come
 * from the first Geocoder match; without one, the address is the typed text and the position is
 * null. Submitting an empty field does nothing.
 */
public class SupportPlaceAutocompleteFragment extends Fragment {

    private static final int STATUS_ERROR = 13;

    private PlaceSelectionListener mListener;

    public SupportPlaceAutocompleteFragment() {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setSingleLine(true);
        search.setHint("Search");
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            submit(v.getText().toString());
            return true;
        });
        return search;
    }

    private void submit(String text) {
        final String query = text.trim();
        if (query.isEmpty() || mListener == null) {
            return;
        }
        if (!Geocoder.isPresent()) {
            select(query, null);
            return;
        }
        Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            // Asynchronous, so a slow or absent geocoding service never blocks the main thread.
            Handler main = new Handler(Looper.getMainLooper());
            geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    main.post(() -> select(query, found));
                }

                @Override
                public void onError(String message) {
                    main.post(() -> mListener.onError(new Status(STATUS_ERROR)));
                }
            });
            return;
        }
        try {
            select(query, geocoder.getFromLocationName(query, 1));
        } catch (IOException e) {
            mListener.onError(new Status(STATUS_ERROR));
        }
    }

    private void select(final String query, List<Address> found) {
        String address = query;
        LatLng latLng = null;
        if (found != null && !found.isEmpty()) {
            Address first = found.get(0);
            if (first.hasLatitude() && first.hasLongitude()) {
                latLng = new LatLng(first.getLatitude(), first.getLongitude());
            }
            if (!TextUtils.isEmpty(first.getAddressLine(0))) {
                address = first.getAddressLine(0);
            }
        }
        final String placeAddress = address;
        final LatLng placeLatLng = latLng;
        mListener.onPlaceSelected(new Place() {
            @Override
            public CharSequence getName() {
                return query;
            }

            @Override
            public CharSequence getAddress() {
                return placeAddress;
            }

            @Override
            public LatLng getLatLng() {
                return placeLatLng;
            }
        });
    }
}
