/*
 * View contract for the car settings screen, adding a callback that receives a list of cars.
 */
package com.pelmelin.entumano.ui.ownership.car;

import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.ui.base.MvpView;

import java.util.List;

public interface CarSettingsMvpView extends MvpView
{
    void printCarsInfo(List<Car> cars);
}
