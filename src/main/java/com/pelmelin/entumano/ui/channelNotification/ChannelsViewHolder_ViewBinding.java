/*
 * ButterKnife binding for a channel row: the constructor finds the name label and the switch in
 * the row view, assigns them to the holder and routes switch clicks to onClickSwitc. The switch
 * view is kept so unbind can remove that listener after clearing the fields; unbind works once and
 * throws on a second call.
 */
package com.pelmelin.entumano.ui.channelNotification;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class ChannelsViewHolder_ViewBinding implements Unbinder {
  private ChannelsViewHolder target;

  private View view2131296848;

  public ChannelsViewHolder_ViewBinding(final ChannelsViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvSegments = Utils.findRequiredViewAsType(source, R.id.tv_segmentos, "field 'tvSegments'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_segment, "field 'switchSegment' and method 'onClickSwitc'");
    target.switchSegment = Utils.castView(view, R.id.switch_segment, "field 'switchSegment'", Switch.class);
    view2131296848 = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a fast
    // double tap toggles the channel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSwitc(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSegments = null;
    target.switchSegment = null;

    view2131296848.setOnClickListener(null);
    view2131296848 = null;
  }
}
