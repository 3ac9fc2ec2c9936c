/*
 * Sets NotificationActivity's four view fields by id from a source view and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, so it needs the
 * content view to be set already. Each lookup throws if the id is missing or the view has the
 * wrong type, and the error message names the field.
 */
package com.pelmelin.entumano.ui.notification;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.textNotification = Utils.findRequiredViewAsType(source, R.id.tv_info_notification, "field 'textNotification'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTitle'", TextView.class);
    target.tvUniversity = Utils.findRequiredViewAsType(source, R.id.tv_university, "field 'tvUniversity'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null, because target is
    // set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.textNotification = null;
    target.tvTitle = null;
    target.tvUniversity = null;
  }
}
