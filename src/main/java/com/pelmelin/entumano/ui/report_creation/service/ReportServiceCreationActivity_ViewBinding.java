/*
 * Finds each annotated view of the activity by id in a source view and stores it in the matching
 * package-private field. If a view is missing or has the wrong type, Utils.findRequiredViewAsType
 * throws, and the field name in the description string identifies which one failed. unbind clears
 * the same fields so the activity no longer holds its views.
 */
package com.pelmelin.entumano.ui.report_creation.service;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.util.ComboSeekBar.ComboSeekBar;

/**
 * Binds the views of {@link ReportServiceCreationActivity} to its annotated fields.
 */
public class ReportServiceCreationActivity_ViewBinding implements Unbinder {
    /**
     * The object that is bound by this {@link ReportServiceCreationActivity_ViewBinding}.
     */
    private ReportServiceCreationActivity target;

    public ReportServiceCreationActivity_ViewBinding(ReportServiceCreationActivity target) {
        // Looks the views up in the window's decor view, so it only works after setContentView has
        // been called, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public ReportServiceCreationActivity_ViewBinding(ReportServiceCreationActivity target, View source) {
        this.target = target;

        // The order of the lookups does not matter, because each one is an independent search by
        // id.
        target.chooseOwnership = Utils.findRequiredViewAsType(source, R.id.choose_ownership, "field 'chooseOwnership'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_report_toolbar, "field 'toolbar'", Toolbar.class);
        target.ivIncidentIcon = Utils.findRequiredViewAsType(source, R.id.iv_incident_icon, "field 'ivIncidentIcon'", MLRoundedImageView.class);
        target.ivProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'ivProfilePhoto'", MLRoundedImageView.class);
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
        target.tvReportUbication = Utils.findRequiredViewAsType(source, R.id.tv_report_ubication, "field 'tvReportUbication'", TextView.class);
        target.etReportText = Utils.findRequiredViewAsType(source, R.id.et_report_text, "field 'etReportText'", EditText.class);
        target.pbTakePicture = Utils.findRequiredViewAsType(source, R.id.takepicture_button, "field 'pbTakePicture'", PaperButton.class);
        target.pbReportButton = Utils.findRequiredViewAsType(source, R.id.reportButton, "field 'pbReportButton'", PaperButton.class);
        target.ivReportImageAttached = Utils.findRequiredViewAsType(source, R.id.report_add_image, "field 'ivReportImageAttached'", ImageView.class);
        target.sIncidentService = Utils.findRequiredViewAsType(source, R.id.incident_service_spinner, "field 'sIncidentService'", Spinner.class);
        target.ivRemoveImageAttached = Utils.findRequiredViewAsType(source, R.id.remove_image_attached, "field 'ivRemoveImageAttached'", ImageView.class);
        target.importanceSeekBar = Utils.findRequiredViewAsType(source, R.id.ComboSeekBar, "field 'importanceSeekBar'", ComboSeekBar.class);
        // The root view is kept as a plain View with no type check, since only its height and
        // layout observer are used.
        target.activityRootView = Utils.findRequiredView(source, R.id.top_root, "field 'activityRootView'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ReportServiceCreationActivity target = this.target;
        // A second call to unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each view field back to null lets the activity release its views while this
        // binding is cleared.
        target.chooseOwnership = null;
        target.toolbar = null;
        target.ivIncidentIcon = null;
        target.ivProfilePhoto = null;
        target.tvProfileName = null;
        target.tvReportUbication = null;
        target.etReportText = null;
        target.pbTakePicture = null;
        target.pbReportButton = null;
        target.ivReportImageAttached = null;
        target.sIncidentService = null;
        target.ivRemoveImageAttached = null;
        target.importanceSeekBar = null;
        target.activityRootView = null;
        target.mProgressBar = null;
    }
}
