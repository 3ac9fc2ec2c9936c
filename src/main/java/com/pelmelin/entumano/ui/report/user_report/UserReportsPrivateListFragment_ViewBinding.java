/*
 * ButterKnife binding for the private list fragment. It assigns the recycler view and the
 * empty-state layout from the inflated view, and unbind nulls them; it can be used once.
 */
package com.pelmelin.entumano.ui.report.user_report;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class UserReportsPrivateListFragment_ViewBinding implements Unbinder {
  private UserReportsPrivateListFragment target;

  @UiThread
  public UserReportsPrivateListFragment_ViewBinding(UserReportsPrivateListFragment target,
      View source) {
    this.target = target;

    // Throws if either id is missing from the inflated layout or has the wrong type.
    target.userReportsRecyclerView = Utils.findRequiredViewAsType(source, R.id.reports_recycler_view, "field 'userReportsRecyclerView'", RecyclerView.class);
    target.emptyReportsList = Utils.findRequiredViewAsType(source, R.id.empty_reports_list, "field 'emptyReportsList'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReportsPrivateListFragment target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userReportsRecyclerView = null;
    target.emptyReportsList = null;
  }
}
