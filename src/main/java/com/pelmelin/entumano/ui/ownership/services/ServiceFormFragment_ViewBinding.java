/*
 * Connects ServiceFormFragment's four view fields to views in its inflated layout and later clears
 * them. The constructor looks each view up by id and expected type and throws if one is missing or
 * of another type. unbind nulls the fields and may be called only once.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ServiceFormFragment_ViewBinding implements Unbinder {
  private ServiceFormFragment target;

  public ServiceFormFragment_ViewBinding(ServiceFormFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message when the lookup fails.
    target.saveService = Utils.findRequiredViewAsType(source, R.id.fab_save_service, "field 'saveService'", FloatingActionButton.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.service_description, "field 'description'", TextView.class);
    target.contract = Utils.findRequiredViewAsType(source, R.id.service_contract, "field 'contract'", TextView.class);
    target.serviceProviderSpinner = Utils.findRequiredViewAsType(source, R.id.service_provider_spinner, "field 'serviceProviderSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ServiceFormFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveService = null;
    target.description = null;
    target.contract = null;
    target.serviceProviderSpinner = null;
  }
}
