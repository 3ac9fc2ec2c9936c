/*
 * View contract the ownership settings screen implements: receive houses and cars together as one
 * pair, reload, open the car or house editor, and close the edit dialog.
 */
package com.pelmelin.entumano.ui.ownership;

import android.util.Pair;

import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.base.MvpView;

import java.util.List;

public interface OwnershipSettingsMvpView extends MvpView {
    void printOwnerships(Pair<List<House>, List<Car>> ownerships);

    void refreshOwnerships();

    void updateCar(Car car);

    void updateHouse(House house);

    void dismissDialog();
}
