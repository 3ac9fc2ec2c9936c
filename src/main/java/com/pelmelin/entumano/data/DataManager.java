/*
 * Acts as the single entry point between the app and the REST interface: each method turns an app
 * action into a call on mRestAPI and keeps session state in PreferencesHelper. Most network
 * methods first read the stored cookie and pass it along, so they depend on an earlier
 * registration, sign-in, OAuth login or email verification. Each of those flows saves the cookie
 * from the response, sets a first-session or first-register flag, then fetches and caches the user
 * before passing the response on. Map refresh time, tour steps and flags are plain reads and
 * writes on the preferences.
 */
package com.pelmelin.entumano.data;

import android.util.Log;

import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.model.CheckEmail;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.IdIncident;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Leaderboard;
import com.pelmelin.entumano.data.model.MapConfig;
import com.pelmelin.entumano.data.model.RegID;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.data.model.Root;
import com.pelmelin.entumano.data.model.Service;
import com.pelmelin.entumano.data.model.ServiceProvider;
import com.pelmelin.entumano.data.model.Status;
import com.pelmelin.entumano.data.model.Token;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.data.remote.APIService;
import com.pelmelin.entumano.data.remote.APIServiceRx;
import com.pelmelin.entumano.util.EventPosterHelper;
import com.pelmelin.entumano.util.HttpUtil;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Scoped as a singleton, so within its component every caller shares one instance and the same
 * preferences-backed session.
 */
@Singleton
public class DataManager {

    private final APIServiceRx mAPIServiceRx;
    private final PreferencesHelper mPreferencesHelper;
    private final EventPosterHelper mEventPoster;
    /**
     * Endpoint interface behind every network method here; the Observable or Single it returns
     * goes back to the caller without being subscribed, and only a few methods add a map step for
     * session handling.
     */
    private final APIService.RestAPI mRestAPI;

    /**
     * Called by the injector; the arguments are only stored and no work happens at construction.
     */
    @Inject
    public DataManager(APIServiceRx mAPIServiceRx,
            PreferencesHelper mPreferencesHelper,
            EventPosterHelper mEventPosterHelper,
                       APIService.RestAPI mRestAPI) {
        this.mAPIServiceRx = mAPIServiceRx;
        this.mPreferencesHelper = mPreferencesHelper;
        this.mEventPoster = mEventPosterHelper;
        this.mRestAPI = mRestAPI;
    }

    public PreferencesHelper getPreferencesHelper() {
        return mPreferencesHelper;
    }

    /**
     * Clears the stored session data; the log line carries no session detail.
     */
    public void signOut() {
        Log.v("logout", "logout");
        mPreferencesHelper.deleteSessionData();
    }

    /**
     * The map step runs only when the caller subscribes and the response arrives. It keeps the
     * cookie taken from the response, sets the first-register flag, then loads the user
     * synchronously.
     */
    public Observable<Response> createUser(Citizen citizen) {
        return mRestAPI.createUser(citizen).map(response -> {
            String cookieString = HttpUtil.getCookieString(response);
            mPreferencesHelper.saveCookie(cookieString);
            mPreferencesHelper.putFirstRegister();
            // Must come after saveCookie, because getSingleUser reads the cookie that was just
            // stored.
            getSingleUser();
            return response;
        });
    }

    public Observable<Response<Status>> updateGcm(RegID regID) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.updateGcm(cookie,regID);
    }

    public Observable<Status> updateFcm(RegID regID) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.updateFcm(cookie,regID);
    }

    /**
     * Same steps as createUser, except that it sets the first-session flag instead of the
     * first-register flag.
     */
    public Observable<Response> signIn(Citizen citizen) {
        return mRestAPI.authenticateUser(citizen).map(response -> {
            String cookieString = HttpUtil.getCookieString(response);
            mPreferencesHelper.saveCookie(cookieString);
            mPreferencesHelper.putFirstSession();
            getSingleUser();
            return response;
        });
    }

    /**
     * Same steps as signIn; the token and provider name go to the OAuth endpoint.
     */
    public Observable<Response> oAuthAuthenticateUser(Token token, String provider) {
        return mRestAPI.oAuthAuthenticateUser(token, provider).map(response -> {
            String cookieString = HttpUtil.getCookieString(response);
            mPreferencesHelper.saveCookie(cookieString);
            mPreferencesHelper.putFirstSession();
            getSingleUser();
            return response;
        });
    }

    public Observable<IdIncident> createReport(Report report) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.createReport(cookie, report);
    }

    public Observable<Root> getReportData(Integer incidentId) {
        // Check if cookie exist cause if was public that cookie will not be.
        if (mPreferencesHelper.cookieExist()) {
            String cookie = mPreferencesHelper.getCookie();
            return mRestAPI.getReportData(cookie, incidentId);
        }
        // Reached only when no cookie is stored, so this request carries no session.
        return mRestAPI.getReportPublicData(incidentId);
    }

    public Single<Root> getUserReportData(Integer reportId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getUserReportData(cookie, reportId);
    }

    /**
     * file.getUrl() is used as a local file path, and the file's content-type string becomes the
     * part's media type; the part name is CommentAttachment, the same as in
     * uploadPictureInComment.
     */
    public Observable<Status> updateReportImage(Integer incidentId, InnerFile file) {
        String cookie = mPreferencesHelper.getCookie();
        File realFile = new File(file.getUrl());
        RequestBody requestFile = RequestBody.create(MediaType.parse(file.getContentType()), realFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("CommentAttachment", realFile.getName(), requestFile);
        return mRestAPI.updateReportImage(cookie, incidentId, body);
    }

    public boolean isAuthenticated() {
        return mPreferencesHelper.cookieExist();
    }

    public boolean hasFirstSession() {
        return mPreferencesHelper.hasFirstSession();
    }

    public boolean hasFirstRegister() {
        return mPreferencesHelper.hasFirstRegister();
    }

    public void deleteFirstRegister() {
        mPreferencesHelper.deleteFirstRegister();
    }

    /**
     * Reads the Citizen cached by getUser or by a sign-in flow, so one of those must have run
     * first.
     */
    public int getUserSequence() {
        return mPreferencesHelper.getUser().getSequence();
    }

    /**
     * Returns whether the step was already shown; when it was not, it also records a tour step
     * through addTourStep, so the check itself changes stored state.
     */
    public boolean checkStepWasShowed(int step) {
        boolean wasShowed = mPreferencesHelper.checkStepWasShowed(step);
        if(!wasShowed){
            mPreferencesHelper.addTourStep();
        }
        return wasShowed;
    }

    public void cleanToStep(int step) {
        mPreferencesHelper.cleanToStep(step);
    }

    /**
     * A refresh timestamp is stored only when none exists yet, so the first map load sets it and
     * later loads leave it unchanged.
     */
    public Observable<MapConfig> getReportsByLocation(Map<String, String> options) {
        if(!mPreferencesHelper.timeExist()){
            mPreferencesHelper.putCurrentTimeToRefreshMarkerSet();
        }
        return mRestAPI.getReportsByLocation(options);
    }

    public Single<MapConfig> getIncidentTypesByLocation(Map<String, String> options) {
        return mRestAPI.getIncidentTypesByLocation(options);
    }

    public Observable<MapConfig> getEntitesByLocation(Map<String, String> options) {
        return mRestAPI.getEntitesByLocation(options);
    }

    public String getTimeToRefreshMarkerSet() {
        return mPreferencesHelper.getTimeToRefreshMarkerSet();
    }

    public void putCurrentTimeToRefreshMarkerSet() {
        mPreferencesHelper.putCurrentTimeToRefreshMarkerSet();
    }

    /**
     * Writes null as the refresh time rather than calling a remove method.
     */
    public void deleteRefreshMarkerPreference() {
        mPreferencesHelper.putTimeToRefreshMarkerSet(null);
    }

    public void putSentTokenServer(boolean b) {
        mPreferencesHelper.putSentTokenServer(b);
    }

    /**
     * Each emitted Citizen is cached in preferences before it is passed on, so getUserProfile and
     * getUserSequence see the latest fetch.
     */
    public Observable<Citizen> getUser() {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getUser(cookie).map(citizen -> {
            mPreferencesHelper.saveUser(citizen);
            return citizen;
        });
    }

    /**
     * Blocks the calling thread with blockingGet until the user arrives, then caches it. It runs
     * inside the map steps of the login flows, so those emit only after the user is stored. A
     * failed fetch throws there and ends that stream with an error.
     */
    private void getSingleUser() {
        String cookie = mPreferencesHelper.getCookie();
        Citizen citizen = mRestAPI.getSingleUser(cookie).blockingGet();
        mPreferencesHelper.saveUser(citizen);
    }

    /**
     * The picture upload runs only after the profile update succeeds, and it blocks inside the
     * map. The Single therefore emits the profile update's Status, not the upload's, and an upload
     * error fails the whole Single.
     */
    public Single<Status> updateUser(Citizen citizen, File profileImage) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.updateUser(cookie, citizen).map(status -> {
            // If user want to update the user image.
            if(profileImage != null){
                updateUserPicture(profileImage).blockingGet();
            }
            return status;
        });
    }

    /**
     * A successful verification also logs the user in, with the same cookie, first-session and
     * user-caching steps as signIn.
     */
    public Observable<Response> verifyEmail(CheckEmail checkEmail) {
        return mRestAPI.verifyEmail(checkEmail).map(response -> {
            String cookieString = HttpUtil.getCookieString(response);
            mPreferencesHelper.saveCookie(cookieString);
            mPreferencesHelper.putFirstSession();
            getSingleUser();
            return response;
        });
    }

    public Single<Root> getUserReports() {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getUserReports(cookie);
    }

    public Observable<Comment> createComment(Comment comment) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.createComment(cookie, comment);
    }

    public Observable<Comment> getComment(Integer commentId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getOneComment(cookie, commentId);
    }

    /**
     * Always sends the file as image/jpeg under the part name userPicture, whatever the file's
     * actual format.
     */
    public Single<Status> updateUserPicture(File file) {
        String cookie = mPreferencesHelper.getCookie();
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("userPicture", file.getName(), requestFile);
        return mRestAPI.updateUserPicture(cookie, body);
    }

    /**
     * Works like updateReportImage but targets a comment by its id; the file's own content type is
     * used here.
     */
    public Single<Status> uploadPictureInComment(InnerFile file, Integer commentId) {
        String cookie = mPreferencesHelper.getCookie();
        // create RequestBody instance from file
        File realFile = new File(file.getUrl());
        RequestBody requestFile = RequestBody.create(MediaType.parse(file.getContentType()), realFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("CommentAttachment", realFile.getName(), requestFile);
        return mRestAPI.uploadPictureInComment(cookie, commentId, body);
    }

    public Observable<Status> joinIncident(Integer incidentId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.joinIncident(cookie, incidentId);
    }

    public Observable<Status> deleteIncident(Integer incidentId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.deleteIncident(cookie, incidentId);
    }

    public Observable<Status> closeIncident(Integer incidentId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.closeIncident(cookie, incidentId);
    }

    public Observable<Status> getPoliceQuadrant(Map<String, String> options) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getPoliceQuadrant(cookie, options);
    }

    public Observable<Status> incidentShared(Integer incidentId) {
        String cookie = mPreferencesHelper.getCookie();
        // The share channel is fixed to the string General.
        return mRestAPI.incidentShared(cookie, incidentId, "General");
    }

    /**
     * Leaderboards need no session: no cookie is sent with either leaderboard call.
     */
    public Observable<Leaderboard> getLeaderboard(Integer councilId) {
        return mRestAPI.getLeaderboard(councilId);
    }

    public Observable<Leaderboard> getHistoryLeaderboard() {
        return mRestAPI.getHistoryLeaderboard();
    }

    public Single<List<House>> getHouses() {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getHouses(cookie);
    }

    public Observable<House> createHouse(House house) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.createHouse(cookie, house);
    }

    public Observable<Status> deleteOwnership(Integer ownershipId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.deleteOwnership(cookie, ownershipId);
    }

    public Observable<Car> createCar(Car car) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.createCar(cookie, car);
    }

    public Single<List<Car>> getCars() {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getCars(cookie);
    }

    public Observable<Car> updateCar(Car car) {
        String cookie = mPreferencesHelper.getCookie();
        // The path id comes from the car itself, so the car must carry its server id; the whole
        // object is also sent as the body.
        return mRestAPI.updateCar(cookie, car.getId(), car);
    }

    public Observable<House> updateHouse(House house) {
        String cookie = mPreferencesHelper.getCookie();
        // Like updateCar: the path id comes from house.getId().
        return mRestAPI.updateHouse(cookie, house.getId(), house);
    }

    public Single<List<Service>> getServices(Integer incidentId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getServices(cookie, incidentId);
    }

    public Single<Status> deleteService(Integer serviceId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.deleteService(cookie, serviceId);
    }

    public Single<Status> updateService(Service service) {
        String cookie = mPreferencesHelper.getCookie();
        // The service's own id picks the record, and the response is a Status rather than the
        // updated Service.
        return mRestAPI.updateService(cookie, service.getId(), service);
    }

    public Single<Service> createService(Service service) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.createService(cookie, service);
    }

    public Single<List<ServiceProvider>> getServiceProviders(Double latitude, Double longitude, Integer categoryId) {
        String cookie = mPreferencesHelper.getCookie();
        // Coordinates and category are passed unchanged as request arguments, with the session
        // cookie.
        return mRestAPI.getServiceProviders(cookie, latitude, longitude, categoryId);
    }

    public Single<ServiceProvider> getSingleServiceProvider(Integer serviceProviderId) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getSingleServiceProvider(cookie, serviceProviderId);
    }

    public Single<List<IncidentType>> getServiceIncidents() {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getServiceIncidents(cookie);
    }

    public Single<List<Car>> getCarsByIncident(Integer idIncidentType) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getCarsByIncident(cookie, idIncidentType);
    }

    public Single<List<House>> getHousesByIncident(Integer idIncidentType) {
        String cookie = mPreferencesHelper.getCookie();
        return mRestAPI.getHousesByIncident(cookie, idIncidentType);
    }

    /**
     * Returns the cached user without any network call, so it can be stale until getUser runs
     * again.
     */
    public Citizen getUserProfile() {
        return mPreferencesHelper.getUser();
    }


}
