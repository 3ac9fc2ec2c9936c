/*
 * Looks up each of SettingsActivity's bound views in a source view, the decor view by default, and
 * stores them in the activity's fields. The segments view also gets a click listener that forwards
 * to onClickSegment. unbind clears every field and detaches that listener, and it may run only
 * once.
 */
package com.pelmelin.entumano.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * The segments view is kept so that unbind can remove the click listener installed on it.
   */
  private View view2131296792;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'mUserPic'", MLRoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.ownershipMenu = Utils.findRequiredViewAsType(source, R.id.propertyClickeable, "field 'ownershipMenu'", RelativeLayout.class);
    target.profileMenu = Utils.findRequiredViewAsType(source, R.id.profileClickeable, "field 'profileMenu'", RelativeLayout.class);
    // The view is found once and reused for both the field cast and the listener; findRequiredView
    // throws if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.segments, "field 'rlSegments' and method 'onClickSegment'");
    target.rlSegments = Utils.castView(view, R.id.segments, "field 'rlSegments'", LinearLayout.class);
    view2131296792 = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClickSegment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSegment(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mUserPic = null;
    target.userName = null;
    target.ownershipMenu = null;
    target.profileMenu = null;
    target.rlSegments = null;

    view2131296792.setOnClickListener(null);
    view2131296792 = null;
  }
}
