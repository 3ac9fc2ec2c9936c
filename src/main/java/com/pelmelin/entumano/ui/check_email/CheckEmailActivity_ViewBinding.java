/*
 * ButterKnife binding for CheckEmailActivity. The constructor looks up three views by id under the
 * given root, which is the window's decor view by default, and assigns them to the activity's
 * fields. Utils fails the lookup if a view is missing or has the wrong type. unbind nulls those
 * fields and the stored target.
 */
package com.pelmelin.entumano.ui.check_email;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class CheckEmailActivity_ViewBinding implements Unbinder {
  private CheckEmailActivity target;

  public CheckEmailActivity_ViewBinding(CheckEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckEmailActivity_ViewBinding(CheckEmailActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.goToMapButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'goToMapButton'", Button.class);
  }

  @Override
  public void unbind() {
    CheckEmailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.message = null;
    target.goToMapButton = null;
  }
}
