/*
 * Binds the activity's toolbar field from a view and clears it on unbind. The one-argument
 * constructor uses the window's decor view as the source, so it must run after the content view is
 * set. The lookup throws if the id is missing or is not a Toolbar.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class HouseSettingsActivity_ViewBinding implements Unbinder {
  private HouseSettingsActivity target;

  @UiThread
  public HouseSettingsActivity_ViewBinding(HouseSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseSettingsActivity_ViewBinding(HouseSettingsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than pass silently.
    this.target = null;

    target.mToolbar = null;
  }
}
