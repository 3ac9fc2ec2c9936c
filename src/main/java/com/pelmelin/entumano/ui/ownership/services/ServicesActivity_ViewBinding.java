/*
 * Binds ServicesActivity's toolbar, progress bar and swipe-refresh layout by id and expected type,
 * and nulls them again in unbind. The one-argument constructor searches the window's decor view,
 * so it finds these views only after setContentView has run.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class ServicesActivity_ViewBinding implements Unbinder {
  private ServicesActivity target;

  public ServicesActivity_ViewBinding(ServicesActivity target) {
    // The decor view holds the whole window content, including the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ServicesActivity_ViewBinding(ServicesActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if a view is missing or of another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ServicesActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.swipeRefreshLayout = null;
  }
}
