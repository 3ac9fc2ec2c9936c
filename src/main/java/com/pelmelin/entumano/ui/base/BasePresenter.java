package com.pelmelin.entumano.ui.base;

import com.pelmelin.entumano.data.DataManager;

/**
 * Base presenter: keeps the attached view and the shared DataManager.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private final DataManager mDataManager;
    private V mMvpView;

    public BasePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    /**
     * The attached view, or null after detachView.
     */
    public V getMvpView() {
        return mMvpView;
    }

    /**
     * True when a session cookie is stored.
     */
    public boolean isAuthenticate() {
        return mDataManager.isAuthenticated();
    }
}
