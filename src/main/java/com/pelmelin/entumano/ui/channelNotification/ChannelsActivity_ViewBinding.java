/*
 * ButterKnife binding for ChannelsActivity: the constructor finds the toolbar and recycler view
 * under the given root, by default the window's decor view, and assigns them to the activity's
 * fields, failing if either is missing. unbind clears those fields once; a second call throws
 * IllegalStateException.
 */
package com.pelmelin.entumano.ui.channelNotification;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class ChannelsActivity_ViewBinding implements Unbinder {
  private ChannelsActivity target;

  public ChannelsActivity_ViewBinding(ChannelsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelsActivity_ViewBinding(ChannelsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_segments, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recyclerView = null;
  }
}
