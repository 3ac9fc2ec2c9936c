/*
 * Command that passes the map view to its receiver's setMapType; what changes depends on which
 * receiver subclass was supplied.
 */
package com.pelmelin.entumano.ui.map.command;

import com.pelmelin.entumano.ui.map.MapMvpView;

import java.io.Serializable;

public class MapTypeCommand extends Command implements Serializable {

    private RecevingMapTypeInterface recevingMapTypeInterface;

    public MapTypeCommand(RecevingMapTypeInterface receiver) {
        recevingMapTypeInterface = receiver;
    }

    @Override
    public void execute(MapMvpView mapMvpView) {
        recevingMapTypeInterface.setMapType(mapMvpView);
    }
}
