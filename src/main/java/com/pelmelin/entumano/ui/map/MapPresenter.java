/*
 * Drives the map screen. It loads incident types, entities and reports for the visible area,
 * creates reports with an optional image, requests the police quadrant and signs out. It also
 * registers some users with a separate users service and FCM. RxJava results arrive on the main
 * thread and go to the view held in mMvpView between attachView and detachView. A stored refresh
 * timestamp throttles area loading: setUpReports loads only after 5 seconds have passed since that
 * time, and an unreadable time counts as due.
 */
package com.pelmelin.entumano.ui.map;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.esri.arcgisruntime.geometry.Envelope;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.fcm.helpers.FCMRegistrationHelper;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.Coordinate;
import com.pelmelin.entumano.data.model.Entity;
import com.pelmelin.entumano.data.model.IdIncident;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.MapConfig;
import com.pelmelin.entumano.data.model.MapReport;
import com.pelmelin.entumano.data.model.RegID;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.data.model.Status;
import com.pelmelin.entumano.ui.base.BasePresenter;
import com.pelmelin.entumano.util.MixpanelUtil;
import com.google.common.collect.ImmutableMap;
import com.evderix.projectile.Projectile;
import com.evderix.projectile.enums.Method;
import com.evderix.projectile.observer.ResponseListener;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MapPresenter extends BasePresenter<MapMvpView> {
    private static final String TAG = MapPresenter.class.getSimpleName();

    /**
     * Set in attachView and cleared in detachView. Most asynchronous callbacks check it for null
     * or wrap its use in a try.
     */
    private MapMvpView mMvpView;
    private final DataManager mDataManager;

    @Inject
    public MapPresenter(final DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;
    }

    /**
     * Both attach and detach delete the stored refresh time that currentTimeLessIdealTimeToRefresh
     * reads. There, a null or unparseable stored value counts as due.
     */
    @Override
    public void attachView(MapMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
        /* Quitar el preference refreshMarker que es cada que se destruye el mapa */
        mDataManager.deleteRefreshMarkerPreference();
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
        /* Quitar el preference refreshMarker que es cada que se destruye el mapa */
        mDataManager.deleteRefreshMarkerPreference();
    }

    /**
     * The order is: clear stored user data, clear all preferences, then swap the view to a
     * NotAuthenticateState built from the current state. The view must be attached and must be a
     * Context.
     */
    public void signOut () {
        mDataManager.signOut(); //delete all user in db
        PreferencesStore.getInstance().clear();//delete all preferences
        mMvpView.setActivityState(new NotAuthenticateState((Context) mMvpView, mMvpView.getActivityState()));
    }

    /**
     * Shows the step only when the data manager reports that it has not been shown yet.
     */
    public void checkTourStepWasShowed(int step) {
        boolean state = mDataManager.checkStepWasShowed(step);
        if (!state) {
            mMvpView.showTourStep(step);
        }
    }
    /**
     * Calls cleanToStep(2) and then shows step 2, whether or not it was seen before.
     */
    public void showTour() {
        mDataManager.cleanToStep(2);
        mMvpView.showTourStep(2);
    }

    public void setUpReports(Envelope envelope) {
        // Envelope x and y are sent unchanged as lon and lat, so the envelope must already use
        // longitude/latitude. For x -74.1..-74.0 and y 4.6..4.7, boundsParams is sw_lon=-74.1,
        // sw_lat=4.6, ne_lon=-74.0, ne_lat=4.7.
        final ImmutableMap<String, String> centerParams = ImmutableMap.of(
                "lat", String.valueOf(envelope.getCenter().getY()),
                "lon", String.valueOf(envelope.getCenter().getX()),
                "retina","true"
        );
        final ImmutableMap<String, String> boundsParams = ImmutableMap.of(
                "sw_lon", String.valueOf(envelope.getXMin()),
                "sw_lat", String.valueOf(envelope.getYMin()),
                "ne_lon", String.valueOf(envelope.getXMax()),
                "ne_lat", String.valueOf(envelope.getYMax()),
                "retina","true"
        );

        // A 5-second threshold. If the last refresh was 10:00:00, a call at 10:00:03 gives -2000
        // ms and loads nothing, while a call at 10:00:06 gives 1000 ms and loads.
        long millisSinceRefreshDue = currentTimeLessIdealTimeToRefresh(5);

        if(millisSinceRefreshDue >= 0){
            // The time is stamped before the requests start, so a second call within 5 seconds is
            // skipped even if the first requests are still pending or later fail.
            mDataManager.putCurrentTimeToRefreshMarkerSet();

            /* Get facet from server*/
            mDataManager.getIncidentTypesByLocation(centerParams)
                    .zipWith(mDataManager.getServiceIncidents(), Pair::create)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<Pair<MapConfig, List<IncidentType>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                        // Runs only when both the location incident types and the service incident
                        // types arrive, because zipWith pairs them. An error in either goes to
                        // onError, which does nothing, so the wheels are not refilled.
                        @Override
                        public void onSuccess(Pair<MapConfig, List<IncidentType>> both) {
                            List<IncidentType> incidentTypes = both.first.getIncident_types();
                            List<IncidentType> incidentServiceTypes;
                        // An empty service list is replaced by a single placeholder type with id
                        // 0, so the list passed to the wheel is never empty.
                        if(both.second.size() == 0) {
                            incidentServiceTypes = new ArrayList<>();

                            IncidentType placeholderType = new IncidentType();
                            placeholderType.setDescription("Fist Service Incident");
                            placeholderType.setId(0);
                            incidentServiceTypes.add(placeholderType);
                        } else {
                            incidentServiceTypes = both.second;
                        }
                            // The try also covers the case where mMvpView became null after
                            // detach, and any exception just skips the wheel update.
                            try{
                                mMvpView.printIncidentTypesInWheel(incidentTypes, incidentServiceTypes);
                            } catch(Exception err) {}
                        }
                        @Override
                        public void onError(Throwable e) {

                        }
                    });

            // Uses the same centre parameters. Each emitted MapConfig replaces the view's cached
            // entity list.
            mDataManager.getEntitesByLocation(centerParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<MapConfig>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(MapConfig facetResponse) {
                            List<Entity> entitiesResponse = facetResponse.getEntities();
                            try{
                                mMvpView.saveEntitiesList(entitiesResponse);
                            } catch(Exception err) {}
                        }
                        @Override
                        public void onComplete() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                    });

            /* Get map reports from server*/
            mDataManager.getReportsByLocation(boundsParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<MapConfig>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        // Draws the returned reports first, then passes the same set to
                        // eraseOldIncidentsInMap.
                        @Override
                        public void onNext(MapConfig mapConfig) {
                            Set<MapReport> mapReports = mapConfig.getData();
                            try {
                                mMvpView.printIncidentsInMap(mapReports);
                                mMvpView.eraseOldIncidentsInMap(mapReports);
                            } catch(Exception err){}
                        }
                        @Override
                        public void onComplete() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * Returns the current time minus (stored refresh time plus the given seconds), in
     * milliseconds. Zero or more means a refresh is due. The stored string must match the pattern
     * yyyy-MM-dd HH:mm:ss.
     */
    public long currentTimeLessIdealTimeToRefresh(Integer secondsToRefreshAreaAndPois){
        Log.d(TAG, "currentTimeLessIdealTimeToRefresh seconds: " + secondsToRefreshAreaAndPois);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timeToRefreshMarker;
        Date currentTime;
        Date idealTimeToRefreshArea;
        Date lastTimeRefreshMarkerSet;
        long currentTimeLessIdealTimeToRefresh;

        /* Saca la hora actual y la hora de la ultima consulta al servidor mas los segundos configurados;
         * la resta de las dos indica si ya se debe volver a consultar el mapa al servidor.
         */

        Calendar calendar = Calendar.getInstance();
        currentTime = calendar.getTime();

        timeToRefreshMarker = mDataManager.getTimeToRefreshMarkerSet();
        try{
            lastTimeRefreshMarkerSet = sdf.parse(timeToRefreshMarker); //Get time when the map was refreshed from de server
        } catch(ParseException | NullPointerException err) {
            // Returning 0 for a null or unparseable stored time makes the caller's >= 0 test treat
            // the area as due.
            return 0;
        }
        // The calendar can be reused here because currentTime already holds its own Date snapshot
        // taken earlier.
        calendar.setTime(lastTimeRefreshMarkerSet); //Set time to calendar with this time
        calendar.add(Calendar.SECOND, secondsToRefreshAreaAndPois); //add the seconds menu ideal to refresh the markers, in that way we can compare
        //with the current time to know if this resta is pos or neg
        idealTimeToRefreshArea = calendar.getTime(); //Get the time result, with the last update time plus the seconds to refresh all the markers
        // For example, stored 10:00:00 plus 5 s gives 10:00:05. At 10:00:04 the result is -1000,
        // and at 10:00:05 it is 0, which is due.
        currentTimeLessIdealTimeToRefresh = currentTime.getTime() - idealTimeToRefreshArea.getTime();

        return currentTimeLessIdealTimeToRefresh;
    }

    /**
     * Consumes the first-register flag: it is deleted only if present.
     */
    public void checkIsFirstRegister () {
        if(mDataManager.hasFirstRegister()){
            mDataManager.deleteFirstRegister();
        }
    }

    /**
     * Shows progress, then creates the incident. The returned id is written into the report. With
     * no file the creation finishes at once; with a file, updateReport uploads the image and
     * finishes afterwards. On failure the view gets a toast and the error dialog with isUpdate
     * false.
     */
    public void createReport(final Report report, final InnerFile innerFile) {
        mMvpView.showProgress(true);

        mDataManager.createReport(report)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<IdIncident>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (mMvpView != null) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(e.getLocalizedMessage());
                        mMvpView.showErrorDialogReportCreation(false, report, innerFile);
                    }
                }

                @Override
                public void onNext(IdIncident idIncident) {
                    if (mMvpView != null) {
                        // finishReportCreation and updateReport both read this id from the report.
                        report.setId_incident(idIncident.getId_incident());

                        if (innerFile == null) {
                            mMvpView.showProgress(false);
                            finishReportCreation(report);
                        } else {
                            updateReport(report, innerFile);
                        }
                    }
                    // Tracks success for each emitted id. This call sits outside the view null
                    // check.
                    MixpanelUtil.createReportSuccessfulTrack(((Context)mMvpView));
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                }
        });
    }

    /**
     * The report must already carry its incident id. The image upload finishes the report on
     * completion; on error it opens the dialog with isUpdate true, which separates this case from
     * a failed creation.
     */
    public void updateReport(Report report, InnerFile innerFile) {
        mMvpView.showProgress(true);

        mDataManager.updateReportImage(report.getId_incident(), innerFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Status>() {
                    @Override
                    public void onComplete() {
                        if (mMvpView != null) {
                            mMvpView.showProgress(false);
                            // Finishing waits for onComplete, because onNext ignores the emitted
                            // Status.
                            finishReportCreation(report);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mMvpView != null) {
                            mMvpView.showProgress(false);
                            mMvpView.showErrorDialogReportCreation(true, report, innerFile);
                        }
                    }

                    @Override
                    public void onNext(Status status) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                });
    }

    /**
     * The map keys "lat" and "lon" are set by name. Progress is hidden on completion or error, and
     * the emitted Status is ignored.
     */
    public void callPoliceQuadrant(String longitud, String latitud) {
        mMvpView.showProgress(true);

        mDataManager.getPoliceQuadrant(ImmutableMap.of("lat", latitud, "lon", longitud))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Status>() {
                    @Override
                    public void onComplete() {
                        if (mMvpView != null) {
                            mMvpView.showProgress(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showProgress(false);
                            mMvpView.showToastMessage(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(Status status) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * A private report only shows a toast and draws no marker. A public report draws a single
     * marker locally instead of reloading the area.
     */
    public void finishReportCreation (Report report) {
        if (report.isPrivate()) {
            mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.report_created_private));
        } else {
            // Stamping the current time holds off setUpReports server loads for 5 seconds after a
            // public report.
            mDataManager.putCurrentTimeToRefreshMarkerSet();

            mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.report_created));
            Integer idIncident = report.getId_incident();
            Integer indicentType = report.getIncident_type();

            Coordinate reportCoordinates = new Coordinate();
            // location_y is the latitude and location_x the longitude.
            reportCoordinates.setLat(report.getLocation_y());
            reportCoordinates.setLon(report.getLocation_x());

            String description = report.getIncidentTypeName();
            // The other string fields of this MapReport are left as empty strings.
            MapReport mapReport = new MapReport(
                    "",
                    reportCoordinates,
                    idIncident,
                    indicentType,
                    "",
                    "",
                    description
            );

            Set<MapReport> mapReports = new HashSet<>();
            mapReports.add(mapReport);
            mMvpView.printIncidentsInMap(mapReports);
        }
    }

    /**
     * Needs a stored profile that has an email. contains is a plain substring test, so the domain
     * text can match anywhere in the address.
     */
    public boolean emailDomainIsNationalUniversity () {
        Citizen userProfile = mDataManager.getUserProfile();
        String userMail = userProfile.getEmail();
        return userMail.contains("@unal.edu.co");
    }

    /**
     * Only for profiles whose email contains the domain text. The email is stored in preferences,
     * then a GET to /users/ looks it up by userIdAppReference. Responses go to unalUserResponse,
     * and errors are ignored.
     */
    public void getUnalUserFromServer (){
        Citizen userProfile = mDataManager.getUserProfile();

        if(userProfile != null){
            String userMail = userProfile.getEmail();

            if(userMail.contains("@unal.edu.co")) {
                String userEmail = userProfile.getEmail();
                PreferencesStore.getInstance().setEmail(userEmail);
                if(!userEmail.isEmpty()){
                    Projectile.start()
                        .method(Method.GET)
                        .target("/users/")
                        .query("userIdAppReference", userEmail)
                        .response(new ResponseListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                unalUserResponse(response, userEmail);
                            }
                            @Override
                            public void onError(JSONObject errorResponse) {
                            }
                        }).fire();
                }
            }
        }
    }

    /**
     * An empty data array leads to registration through a POST. Otherwise the first entry's id is
     * stored as the user's own id and the FCM token is sent if it has not been sent yet. If data
     * is missing or not an array, neither branch runs.
     */
    private void unalUserResponse(JSONObject response, String userEmail) {
        try {
            if(response.getJSONArray("data").length() == 0) {
                registerUserInMicroservice(userEmail);
            } else {
                try{
                    String id = response.getJSONArray("data").getJSONObject(0).getString("id");
                    PreferencesStore.getInstance().setMyId(id);
                } catch (JSONException e) {}
                FCMRegistrationHelper.getInstance().onSendTokenIfNotSentYet();
            }
        } catch (JSONException e) {}
    }

    private void registerUserInMicroservice(String userEmail) {
        // Returns early when the preference says no registration is needed or when the email is
        // empty.
        if (!PreferencesStore.getInstance().getNeedRegisterInMicroservices() || userEmail.isEmpty()) {
            return;
        }
        Projectile.start()
            .method(Method.POST)
            .target("/users/")
            .body("userIdAppReference", userEmail)
            .response(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // This POST response carries data as an object, while the GET response in
                        // unalUserResponse carries it as an array.
                        String id = response.getJSONObject("data").getString("id");
                        PreferencesStore.getInstance().setMyId(id);
                    } catch (JSONException e) {}
                    FCMRegistrationHelper.getInstance().onSendTokenIfNotSentYet();
                }
                @Override
                public void onError(JSONObject errorResponse) {
                }
            }).fire();
    }

    /**
     * Sends the FCM registration id. The sent flag becomes true only on onComplete and false on
     * error, while onNext only logs.
     */
    public void sendRegistrationToServer(String registrationID) {
        mDataManager.updateFcm(new RegID(registrationID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Status>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Status status) {
                        Log.v("GCM","Ready");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("GCM","Error");
                        mDataManager.putSentTokenServer(false);
                    }

                    @Override
                    public void onComplete() {
                        mDataManager.putSentTokenServer(true);
                    }
                });
    }

}
