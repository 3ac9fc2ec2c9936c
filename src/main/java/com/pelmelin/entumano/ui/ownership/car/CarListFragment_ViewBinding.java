/*
 * ButterKnife binding for CarListFragment. The constructor finds the placeholder frame, the add
 * button and the recycler view by id and assigns them to the fragment, and unbind sets them back
 * to null. Calling unbind a second time throws IllegalStateException because target is already
 * cleared.
 */
package com.pelmelin.entumano.ui.ownership.car;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CarListFragment_ViewBinding implements Unbinder {
  private CarListFragment target;

  public CarListFragment_ViewBinding(CarListFragment target, View source) {
    this.target = target;

    target.firstCar = Utils.findRequiredViewAsType(source, R.id.first_car, "field 'firstCar'", FrameLayout.class);
    target.fabNewCar = Utils.findRequiredViewAsType(source, R.id.fab_new_car, "field 'fabNewCar'", FloatingActionButton.class);
    target.carRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'carRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstCar = null;
    target.fabNewCar = null;
    target.carRecyclerView = null;
  }
}
