/*
 * Binds ReportActivity's @BindView fields. The constructor looks up each id in a source view and
 * assigns the typed view, and unbind sets every field back to null.
 */
package com.pelmelin.entumano.ui.report;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.PaperButton;
import com.google.android.material.textfield.TextInputEditText;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  public ReportActivity_ViewBinding(ReportActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.report_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAttachmentButton = Utils.findRequiredViewAsType(source, R.id.attachment_button, "field 'mAttachmentButton'", PaperButton.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", PaperButton.class);
    target.commentBox = Utils.findRequiredViewAsType(source, R.id.comment_Box, "field 'commentBox'", TextInputEditText.class);
    target.footerContainer = Utils.findRequiredViewAsType(source, R.id.footer_container, "field 'footerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mAttachmentButton = null;
    target.sendButton = null;
    target.commentBox = null;
    target.footerContainer = null;
  }
}
