package com.pelmelin.entumano.ui.base;

import com.pelmelin.entumano.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base presenter: keeps the attached view, the shared DataManager and the running requests.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private final DataManager mDataManager;
    private V mMvpView;

    /**
     * The requests still running. detachView disposes them, so their callbacks never run without
     * a view.
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();

    public BasePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mDisposables.clear();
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
