/*
 * Contract the map screen offers to MapPresenter and the State classes. It covers widget access
 * (report button, two wheels, marker image, toolbar and map), drawing and removing incident
 * markers, filling the wheels, getting and setting the current State, the report-creation error
 * dialog, and a cached entity list.
 */
package com.pelmelin.entumano.ui.map;

import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.pelmelin.entumano.data.model.Entity;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.MapReport;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.ui.base.MvpView;
import com.pelmelin.entumano.wheel.WheelView;

import java.util.List;
import java.util.Set;

public interface MapMvpView extends MvpView {

    void showTourStep(int step);

    ImageButton getReportButton();

    WheelView getWheelView();

    WheelView getFwheelView();

    ImageView getMarkerImage();

    MapPresenter getPresenter();

    Toolbar getToolbar();

    MapView getMap();
    /**
     * MapPresenter calls this right after printIncidentsInMap, with the same set of reports.
     */
    void eraseOldIncidentsInMap(Set<MapReport> incidents);
    void eraseIncidentInMapById(Integer id_inscident);
    void printIncidentsInMap(Set<MapReport> incidents);
    void printIncidentTypesInWheel(List<IncidentType> incident_types, List<IncidentType> serviceIncidentTypes);
    State getActivityState();
    void setActivityState (State state);
    /**
     * MapPresenter passes isUpdate as false when creating the incident failed and true when only
     * the image upload failed.
     */
    void showErrorDialogReportCreation(Boolean isUpdate, Report report, InnerFile innerFile);
    /**
     * Filled by MapPresenter.setUpReports from the entities request for the map centre.
     */
    void saveEntitiesList(List<Entity> entitiesList);
    List<Entity> getEntitiesList();

}
