/*
 * Sets OwnershipSettingsActivity's five view fields by id from a source view and clears them on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. Each lookup throws if the id is absent or the view has another type, and the
 * error message names the field.
 */
package com.pelmelin.entumano.ui.ownership;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.google.android.material.tabs.TabLayout;

public class OwnershipSettingsActivity_ViewBinding implements Unbinder {
  private OwnershipSettingsActivity target;

  public OwnershipSettingsActivity_ViewBinding(OwnershipSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OwnershipSettingsActivity_ViewBinding(OwnershipSettingsActivity target, View source) {
    this.target = target;

    // The toolbar is found under the toolbar_container id, which matches the activity's binding
    // annotation.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbar'", Toolbar.class);
    target.ownershipTabLayout = Utils.findRequiredViewAsType(source, R.id.ownership_tab_layout, "field 'ownershipTabLayout'", TabLayout.class);
    target.ownershipViewPager = Utils.findRequiredViewAsType(source, R.id.ownership_view_pager, "field 'ownershipViewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OwnershipSettingsActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call before the fields are
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ownershipTabLayout = null;
    target.ownershipViewPager = null;
    target.swipeRefreshLayout = null;
    target.mProgressBar = null;
  }
}
