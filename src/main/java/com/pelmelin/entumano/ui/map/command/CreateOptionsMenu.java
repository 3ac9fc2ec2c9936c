/*
 * Command that forwards an options-menu build request to the receiver given at construction, so
 * the receiver subclass decides which menu resource is inflated.
 */
package com.pelmelin.entumano.ui.map.command;

import android.view.Menu;
import android.view.MenuInflater;

import java.io.Serializable;

public class CreateOptionsMenu extends Command implements Serializable {

    private RecevingMapTypeInterface recevingMapTypeInterface;

    public CreateOptionsMenu(RecevingMapTypeInterface receiver) {
        recevingMapTypeInterface = receiver;
    }

    @Override
    public void execute(Menu menu, MenuInflater menuInflater) {
        recevingMapTypeInterface.onCreateOptionsMenu(menu, menuInflater);
    }
}
