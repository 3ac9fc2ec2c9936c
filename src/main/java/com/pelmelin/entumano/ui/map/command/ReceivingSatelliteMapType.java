/*
 * Receiver for the satellite map type: setMapType leaves the view untouched, and menu creation
 * inflates the satellite-map settings menu and returns true, which CreateOptionsMenu discards.
 */
package com.pelmelin.entumano.ui.map.command;

import android.view.Menu;
import android.view.MenuInflater;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.map.MapMvpView;

import java.io.Serializable;

public class ReceivingSatelliteMapType extends RecevingMapTypeInterface implements Serializable {

    @Override
    public void setMapType(MapMvpView mapMvpView) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.settings_menu_satellite_map, menu);
        return true;
    }
}
