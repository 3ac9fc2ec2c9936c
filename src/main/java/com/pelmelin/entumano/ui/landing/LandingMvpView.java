/*
 * Landing screen view contract; it adds only the call that opens the map.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.ui.base.MvpView;

public interface LandingMvpView extends MvpView {
    void loadMapActivity();
}
