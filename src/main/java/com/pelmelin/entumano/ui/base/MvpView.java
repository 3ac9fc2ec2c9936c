/*
 * Contract a view offers its presenter: toggling a progress indicator and showing a short message.
 */
package com.pelmelin.entumano.ui.base;

public interface MvpView {
    void showProgress(boolean show);
    void showToastMessage(String message);
}
