/*
 * ButterKnife binding that looks up each @BindView view of ReportCreationActivity by id and
 * assigns it to the matching field, and nulls them all on unbind. The one-argument constructor
 * searches the window's decor view, so it must run after setContentView. findRequiredViewAsType
 * throws IllegalStateException when an id is not found or the view is not of the expected class,
 * and the quoted field name goes into that message.
 */
package com.pelmelin.entumano.ui.report_creation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.util.ComboSeekBar.ComboSeekBar;

public class ReportCreationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private ReportCreationActivity target;

  public ReportCreationActivity_ViewBinding(ReportCreationActivity target) {
    // Uses the decor view as the root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  public ReportCreationActivity_ViewBinding(ReportCreationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_report_toolbar, "field 'toolbar'", Toolbar.class);
    target.ivIncidentIcon = Utils.findRequiredViewAsType(source, R.id.iv_incident_icon, "field 'ivIncidentIcon'", MLRoundedImageView.class);
    target.ivProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'ivProfilePhoto'", MLRoundedImageView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
    target.tvReportUbication = Utils.findRequiredViewAsType(source, R.id.tv_report_ubication, "field 'tvReportUbication'", TextView.class);
    target.etReportText = Utils.findRequiredViewAsType(source, R.id.et_report_text, "field 'etReportText'", EditText.class);
    target.pbTakePicture = Utils.findRequiredViewAsType(source, R.id.takepicture_button, "field 'pbTakePicture'", PaperButton.class);
    target.pbReportButton = Utils.findRequiredViewAsType(source, R.id.reportButton, "field 'pbReportButton'", PaperButton.class);
    target.ivReportImageAttached = Utils.findRequiredViewAsType(source, R.id.report_add_image, "field 'ivReportImageAttached'", ImageView.class);
    target.sIncidentPrivacity = Utils.findRequiredViewAsType(source, R.id.incident_privacity_spinner, "field 'sIncidentPrivacity'", Spinner.class);
    target.ivRemoveImageAttached = Utils.findRequiredViewAsType(source, R.id.remove_image_attached, "field 'ivRemoveImageAttached'", ImageView.class);
    target.importanceSeekBar = Utils.findRequiredViewAsType(source, R.id.ComboSeekBar, "field 'importanceSeekBar'", ComboSeekBar.class);
    // Bound as a plain View, so there is no type check for this one.
    target.activityRootView = Utils.findRequiredView(source, R.id.top_root, "field 'activityRootView'");
  }

  @Override
  public void unbind() {
    ReportCreationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding stops holding the
    // activity even if a later line throws.
    this.target = null;

    target.toolbar = null;
    target.ivIncidentIcon = null;
    target.ivProfilePhoto = null;
    target.tvProfileName = null;
    target.tvReportUbication = null;
    target.etReportText = null;
    target.pbTakePicture = null;
    target.pbReportButton = null;
    target.ivReportImageAttached = null;
    target.sIncidentPrivacity = null;
    target.ivRemoveImageAttached = null;
    target.importanceSeekBar = null;
    target.activityRootView = null;
  }
}
