/*
 * Callback the presenter uses to hand a chosen map point back to the screen.
 */
package com.pelmelin.entumano.ui.ownership.house;

import com.pelmelin.entumano.ui.base.MvpView;
import com.google.android.gms.maps.model.LatLng;

public interface HouseSettingsMvpView extends MvpView {
    void setLocation(LatLng latLng);

}
