/*
 * View contract that the settings presenter calls to fill the form with a Citizen.
 */
package com.pelmelin.entumano.ui.settings;

import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.ui.base.MvpView;

public interface SettingsMvpView extends MvpView {
    void printUserDataInForm(Citizen user);
}
