/*
 * Presenter lifecycle contract: a view is attached before use and detached when it goes away.
 */
package com.pelmelin.entumano.ui.base;

public interface Presenter<V extends MvpView> {
    void attachView(V view);
    void detachView();
}
