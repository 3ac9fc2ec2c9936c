/*
 * View contract the check-email presenter drives; showMessage receives whether verification
 * succeeded.
 */
package com.pelmelin.entumano.ui.check_email;

import com.pelmelin.entumano.ui.base.MvpView;

public interface CheckEmailMvpView extends MvpView{

    void showMessage(boolean result);

}
