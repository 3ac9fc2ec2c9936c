/*
 * Lists the callbacks the presenter uses to push the profile and the house or car lists to the
 * screen; progress and toast display come from MvpView.
 */
package com.pelmelin.entumano.ui.report_creation.service;

import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.base.MvpView;

import java.util.List;

public interface ReportServiceCreationMvpView extends MvpView {

    void printProfileData(Citizen profileData);
    void printCars(List<Car> cars);
    void printHouses(List<House> houses);
}
