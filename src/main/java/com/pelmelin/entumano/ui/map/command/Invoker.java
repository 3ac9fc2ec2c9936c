/*
 * Holds one map-type command and one options-menu command, set through its setters, and runs them
 * on request. Each run method calls its command directly, so the matching setter must be called
 * first; hasMapType lets a caller check the map-type command before calling mapType.
 */
package com.pelmelin.entumano.ui.map.command;

import android.view.Menu;
import android.view.MenuInflater;

import com.pelmelin.entumano.ui.map.MapMvpView;

import java.io.Serializable;

public class Invoker implements Serializable {

    private static final String TAG = "Invoker";
    private MapTypeCommand mapTypeCommand;
    private CreateOptionsMenu onCreateOptionsMenu;

    public Invoker() {}

    public void setOnCreateOptionsMenuCommand(CreateOptionsMenu command) {
        this.onCreateOptionsMenu = command;
    }

    public void setMapTypeCommand(MapTypeCommand command) {
        this.mapTypeCommand = command;
    }

    public void mapType(MapMvpView mapMvpView) {
        mapTypeCommand.execute(mapMvpView);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        onCreateOptionsMenu.execute(menu, menuInflater);
    }

    public boolean hasMapType() {
        return mapTypeCommand != null;
    }
}
