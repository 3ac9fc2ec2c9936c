/*
 * Callbacks the profile settings presenter calls to fill the form and refresh the citizen points
 * shown.
 */
package com.pelmelin.entumano.ui.profile_settings;

import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.ui.base.MvpView;

public interface ProfileSettingsMvpView extends MvpView {
    public void printUserDataInForm(Citizen ctzen);

    public void updateCtzenPoints(Citizen citizen);
}
