/*
 * Abstract receiver that each map-type variant extends; both methods are package-private, so only
 * classes in this package can override or call them.
 */
package com.pelmelin.entumano.ui.map.command;

import android.view.Menu;
import android.view.MenuInflater;

import com.pelmelin.entumano.ui.map.MapMvpView;

import java.io.Serializable;

public abstract class RecevingMapTypeInterface implements Serializable {
    abstract void setMapType(MapMvpView mapMvpView);
    abstract boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater);
}
