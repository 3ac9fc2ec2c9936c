package com.pelmelin.entumano.ui.welcome;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.ui.base.BasePresenter;
import com.pelmelin.entumano.ui.base.MvpView;

import javax.inject.Inject;

/**
 * Presenter of the first-run welcome screen. The screen only leads on to the map, so nothing
 * beyond the base attach and detach is needed.
 */
public class WelcomePresenter extends BasePresenter<MvpView> {

    @Inject
    public WelcomePresenter(DataManager dataManager) {
        super(dataManager);
    }
}
