/*
 * Binds the profile settings screen: it finds twelve views in a root view by id, casts each to its
 * expected widget type and stores it in the matching field of the activity, and unbind later
 * clears all those fields. The binding is single-use; after unbind it cannot be used again.
 */
package com.pelmelin.entumano.ui.profile_settings;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.google.android.material.textfield.TextInputEditText;

public class ProfileSettingsActivity_ViewBinding implements Unbinder {
  private ProfileSettingsActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs or the lookups fail.
   */
  public ProfileSettingsActivity_ViewBinding(ProfileSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileSettingsActivity_ViewBinding(ProfileSettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // only feeds that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'mUserPic'", MLRoundedImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mUserName'", TextInputEditText.class);
    target.mTwitter = Utils.findRequiredViewAsType(source, R.id.twitter_text, "field 'mTwitter'", TextInputEditText.class);
    target.mIdenftification = Utils.findRequiredViewAsType(source, R.id.idnumber_text, "field 'mIdenftification'", TextInputEditText.class);
    target.mHomeAddress = Utils.findRequiredViewAsType(source, R.id.home_address_text, "field 'mHomeAddress'", TextInputEditText.class);
    target.mCellNumber = Utils.findRequiredViewAsType(source, R.id.cellnumber_text, "field 'mCellNumber'", TextInputEditText.class);
    target.mHomeNumber = Utils.findRequiredViewAsType(source, R.id.home_number_text, "field 'mHomeNumber'", TextInputEditText.class);
    target.twtCtzenPoints = Utils.findRequiredViewAsType(source, R.id.ctzen_points, "field 'twtCtzenPoints'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.met_city, "field 'city'", TextInputEditText.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'genderSpinner'", Spinner.class);
    target.identificationTypeSpinner = Utils.findRequiredViewAsType(source, R.id.type_identification_spinner, "field 'identificationTypeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ProfileSettingsActivity target = this.target;
    // A second call finds target already null and throws, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be collected even if the activity
    // object outlives its layout.
    target.mToolbar = null;
    target.mUserPic = null;
    target.mUserName = null;
    target.mTwitter = null;
    target.mIdenftification = null;
    target.mHomeAddress = null;
    target.mCellNumber = null;
    target.mHomeNumber = null;
    target.twtCtzenPoints = null;
    target.city = null;
    target.genderSpinner = null;
    target.identificationTypeSpinner = null;
  }
}
