/*
 * Binds three views from the fragment's root view into the fragment's fields when constructed, and
 * clears them again on unbind. Each lookup finds the id inside the given source view and throws if
 * the view is missing or has another type. Unbinding nulls the fields, so the fragment stops
 * holding the view tree.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HouseListFragment_ViewBinding implements Unbinder {
  private HouseListFragment target;

  @UiThread
  public HouseListFragment_ViewBinding(HouseListFragment target, View source) {
    this.target = target;

    target.fabNewHouse = Utils.findRequiredViewAsType(source, R.id.fab_new_house, "field 'fabNewHouse'", FloatingActionButton.class);
    target.firstHouse = Utils.findRequiredViewAsType(source, R.id.first_house, "field 'firstHouse'", FrameLayout.class);
    target.houseRecyclerView = Utils.findRequiredViewAsType(source, R.id.house_recycler_view, "field 'houseRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes unbind usable once only: a second call sees null and throws
    // instead of silently doing nothing.
    this.target = null;

    target.fabNewHouse = null;
    target.firstHouse = null;
    target.houseRecyclerView = null;
  }
}
