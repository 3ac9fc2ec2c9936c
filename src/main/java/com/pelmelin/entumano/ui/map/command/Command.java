/*
 * Base type for map commands; every execute overload does nothing, so a subclass overrides only
 * the form it handles.
 */
package com.pelmelin.entumano.ui.map.command;

import android.view.Menu;
import android.view.MenuInflater;

import com.pelmelin.entumano.ui.map.MapMvpView;

import java.io.Serializable;

public abstract class Command implements Serializable {
    public void execute() {}
    public void execute(MapMvpView view) {}
    public void execute(Menu menu, MenuInflater menuInflater) {}
}
