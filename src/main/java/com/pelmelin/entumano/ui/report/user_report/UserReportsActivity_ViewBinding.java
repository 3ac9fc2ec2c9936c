/*
 * ButterKnife binding for UserReportsActivity. The constructor looks up the tab layout, view
 * pager, toolbar and progress bar by id under a root view and assigns them to the activity's
 * fields. unbind nulls those fields and marks this binding as used, so it works only once.
 */
package com.pelmelin.entumano.ui.report.user_report;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.google.android.material.tabs.TabLayout;

public class UserReportsActivity_ViewBinding implements Unbinder {
  private UserReportsActivity target;

  @UiThread
  public UserReportsActivity_ViewBinding(UserReportsActivity target) {
    // Uses the window's decor view as the root, so this must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserReportsActivity_ViewBinding(UserReportsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name goes into that error.
    target.userReportsTabLayout = Utils.findRequiredViewAsType(source, R.id.user_reports_tab_layout, "field 'userReportsTabLayout'", TabLayout.class);
    target.userReportsViewPager = Utils.findRequiredViewAsType(source, R.id.user_reports_view_pager, "field 'userReportsViewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReportsActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userReportsTabLayout = null;
    target.userReportsViewPager = null;
    target.mToolbar = null;
    target.mProgressBar = null;
  }
}
