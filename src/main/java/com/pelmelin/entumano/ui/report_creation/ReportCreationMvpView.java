/*
 * View contract the presenter uses to hand the stored user profile to the screen.
 */
package com.pelmelin.entumano.ui.report_creation;

import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.ui.base.MvpView;

public interface ReportCreationMvpView extends MvpView {

    void printProfileData(Citizen citizen);
}
