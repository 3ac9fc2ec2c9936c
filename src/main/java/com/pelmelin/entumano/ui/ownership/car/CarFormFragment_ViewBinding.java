/*
 * ButterKnife binding for CarFormFragment. The constructor looks up each bound view by id in the
 * inflated layout and assigns it to the fragment's field, and unbind clears those fields again. A
 * missing view, or one of another type, makes the constructor throw. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.pelmelin.entumano.ui.ownership.car;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CarFormFragment_ViewBinding implements Unbinder {
  private CarFormFragment target;

  public CarFormFragment_ViewBinding(CarFormFragment target, View source) {
    this.target = target;

    target.saveCar = Utils.findRequiredViewAsType(source, R.id.fab_save_car, "field 'saveCar'", FloatingActionButton.class);
    target.carPlate = Utils.findRequiredViewAsType(source, R.id.car_plate, "field 'carPlate'", TextView.class);
    target.carBrand = Utils.findRequiredViewAsType(source, R.id.car_brand, "field 'carBrand'", TextView.class);
    target.carModel = Utils.findRequiredViewAsType(source, R.id.car_model, "field 'carModel'", TextView.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    CarFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the already-cleared check above.
    this.target = null;

    target.saveCar = null;
    target.carPlate = null;
    target.carBrand = null;
    target.carModel = null;
    target.countrySpinner = null;
  }
}
