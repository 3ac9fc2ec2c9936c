/*
 * Binds ServicesListFragment's recycler view and first-service frame by id and type, throwing if
 * either is missing. unbind nulls both and throws if called a second time.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class ServicesListFragment_ViewBinding implements Unbinder {
  private ServicesListFragment target;

  public ServicesListFragment_ViewBinding(ServicesListFragment target, View source) {
    this.target = target;

    target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_recycler_view, "field 'serviceRecyclerView'", RecyclerView.class);
    target.firstService = Utils.findRequiredViewAsType(source, R.id.first_service, "field 'firstService'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ServicesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a later unbind fail the guard above.
    this.target = null;

    target.serviceRecyclerView = null;
    target.firstService = null;
  }
}
