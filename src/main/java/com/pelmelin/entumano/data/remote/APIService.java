/*
 * Builds one shared Retrofit client for the app's REST backend and declares its endpoints.
 * getService lazily builds an OkHttp client whose interceptor adds a fixed AUTH_HEADER value and
 * the device language to every outgoing request. It then binds RestAPI to that client with Gson
 * and RxJava2 adapters. The result is cached in a static field, so all callers share it and later
 * calls skip the build. Most endpoints also take a per-user token sent under the same header name,
 * and constructing APIService only injects the event bus without touching the client.
 */
package com.pelmelin.entumano.data.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.data.model.CheckEmail;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.IdIncident;
import com.pelmelin.entumano.data.model.IncidentType;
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
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class APIService {

    /**
     * Used as the base URL unless the system property entumano.api.url is set; every endpoint path
     * is resolved against it.
     */
    private static final String URL_ENTUMANO = "https://app.reports.example";
    /**
     * Header name shared by the interceptor and by the token parameters of RestAPI, so both values
     * travel under one name.
     */
    private static final String AUTH_HEADER = "X-JCHG";

    /**
     * Null until the first getService call builds it; after that the same instance is returned to
     * every caller.
     */
    private static RestAPI service;
    @Inject Bus mEventBus;

    /**
     * Only fills mEventBus through the injection component reached via BoilerplateApplication.get,
     * so the context must belong to that application.
     */
    public APIService(Context context) {
        BoilerplateApplication.get(context).getComponent().inject(this);
    }

    public static RestAPI getService() {
        if (service == null) {
            // Each of connecting, reading and writing may stall for up to 120 seconds before the
            // call fails.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request originalRequest = chain.request();

                        // addHeader appends rather than replaces, so endpoints that also pass a
                        // token via @Header send two AUTH_HEADER values: the token and the fixed
                        // one. The language tag is read on each request, so a locale change
                        // applies from the next call.
                        Request request = originalRequest.newBuilder()
                                .addHeader(AUTH_HEADER, "Secret-Key")
                                .addHeader("Accept-Language", Locale.getDefault().toLanguageTag())
                                .build();
                        return chain.proceed(request);
                    })
                    .build();

            // my retrofit init
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("entumano.api.url", URL_ENTUMANO))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // Call.enqueue callbacks on the main thread, as Retrofit gives them on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();

            // Retrofit parses each method's annotations on its first invocation, so a malformed
            // endpoint fails when first called, not here.
            service = retrofit.create(RestAPI.class);
        }
        return service;
    }

    /**
     * The RxJava2 factory is created without a scheduler, so reactive methods run the HTTP call on
     * the subscribing thread and callers pick threads with subscribeOn. Types wrapped in Response
     * deliver non-2xx replies as ordinary values, while bare types emit an HttpException error for
     * them.
     */
    public interface RestAPI {

        @POST("/api/user")
        Single<Status> updateUser(@Header(AUTH_HEADER) String token, @Body Citizen citizen);

        @POST("/auth")
        Observable<Response<Status>> authenticateUser(@Body Citizen citizen);

        @POST("/authenticateMobile/{provider}")
        Observable<Response<Status>> oAuthAuthenticateUser(@Body Token token, @Path("provider") String provider);

        @POST("/api/user/gcm")
        Observable<Response<Status>> updateGcm(@Header(AUTH_HEADER) String token, @Body RegID regID);

        @POST("/api/user/fcm")
        Observable<Status> updateFcm(@Header(AUTH_HEADER) String token, @Body RegID regID);

        @GET("/api/user")
        Observable<Citizen> getUser(@Header(AUTH_HEADER) String token);

        /**
         * Same endpoint as getUser; only the reactive type differs.
         */
        @GET("/api/user")
        Single<Citizen> getSingleUser(@Header(AUTH_HEADER) String token);

        @POST("/verify")
        Observable<Response<Status>> verifyEmail(@Body CheckEmail checkEmail);

        @PUT("/api/user")
        Observable<Response<Status>> createUser(@Body Citizen citizen);

        @PUT("/api/report")
        Observable<IdIncident> createReport(@Header(AUTH_HEADER) String token, @Body Report report);

        @GET("/api/publications/{id_incident}")
        Observable<Root> getReportData(@Header(AUTH_HEADER) String token, @Path("id_incident") int id_incident);

        /**
         * Same endpoint as getReportData, returned as a Single instead of an Observable.
         */
        @GET("/api/publications/{id_incident}")
        Single<Root> getUserReportData(@Header(AUTH_HEADER) String token, @Path("id_incident") int id_incident);

        /**
         * Public variant of the publication lookup under /p/, sent without a user token.
         */
        @GET("/api/publications/p/{id_incident}")
        Observable<Root> getReportPublicData(@Path("id_incident") int id_incident);

        /**
         * Map entries become query parameters; Retrofit rejects a null map, a null key or a null
         * value with an exception.
         */
        @GET("/api/v2/map/reports/p")
        Observable<MapConfig> getReportsByLocation(@QueryMap Map<String, String> params);

        @GET("/api/map/entities")
        Observable<MapConfig> getEntitesByLocation(@QueryMap Map<String, String> params);

        @GET("/api/map/types")
        Single<MapConfig> getIncidentTypesByLocation(@QueryMap Map<String, String> params);

        @GET("/api/v2/map/services")
        Single<List<IncidentType>> getServiceIncidents(@Header(AUTH_HEADER) String token);

        @GET("/api/map/service/provider/{dtzId}")
        Single<ServiceProvider> getSingleServiceProvider(@Header(AUTH_HEADER) String token, @Path("dtzId") Integer dtzId);

        @GET("/api/user/services/{id_ownership}")
        Single<List<Service>> getServices(@Header(AUTH_HEADER) String token, @Path("id_ownership") int ownership);

        @PUT("/api/user/service")
        Single<Service> createService(@Header(AUTH_HEADER) String token, @Body Service service);

        @POST("/api/user/service/{id_service}")
        Single<Status> updateService(@Header(AUTH_HEADER) String token, @Path("id_service") int service_id, @Body Service service);

        @DELETE("/api/user/service/{id_service}")
        Single<Status> deleteService(@Header(AUTH_HEADER) String token, @Path("id_service") int service_id);

        /**
         * The doubles are written with String.valueOf, so lat 19.4326 is sent as lat=19.4326.
         */
        @GET("/api/map/service/providers")
        Single<List<ServiceProvider>> getServiceProviders(@Header(AUTH_HEADER) String token,
                                                                @Query("lat") double lat,
                                                                @Query("lon") double lon,
                                                                @Query("categoryId") int subcategory);

        @GET("/api/plugins/cuadrantes/v1")
        Observable<Status> getPoliceQuadrant(@Header(AUTH_HEADER) String token, @QueryMap Map<String, String> params);

        @Multipart
        @POST("/api/incident/img/{id_incident}")
        Observable<Status> updateReportImage(@Header(AUTH_HEADER) String token, @Path("id_incident") int id_incident, @Part MultipartBody.Part file);

        /**
         * updateCar and updateHouse hit the same URL and differ only in the body and in the type
         * Gson builds from the reply; createCar and createHouse share a URL in the same way.
         */
        @POST("/api/user/ownership/{id_ownership}")
        Observable<Car> updateCar(@Header(AUTH_HEADER) String token, @Path("id_ownership") int id_ownership, @Body Car car);

        @PUT("/api/user/ownership")
        Observable<Car> createCar(@Header(AUTH_HEADER) String token, @Body Car car);

        /**
         * The list is chosen by the fixed last path segment, which differs from getHouses, and the
         * reply is parsed as Car.
         */
        @GET("/api/user/ownerships/1")
        Single<List<Car>> getCars(@Header(AUTH_HEADER) String token);

        /**
         * Same URL as getHousesByIncident; only the element type decides how Gson maps the list.
         */
        @GET("/api/user/ownerships/incidentType/{leIncType}")
        Single<List<Car>> getCarsByIncident(@Header(AUTH_HEADER) String token, @Path("leIncType") Integer subcategory);

        /**
         * With the default base URL this resolves like a leading slash would. Under an overridden
         * base URL that has a path, this path is appended to it, while slashed paths replace it.
         */
        @DELETE("api/user/ownership/{id_ownership}")
        Observable<Status> deleteOwnership(@Header(AUTH_HEADER) String token, @Path("id_ownership") int id_ownership);

        @POST("/api/user/ownership/{id_ownership}")
        Observable<House> updateHouse(@Header(AUTH_HEADER) String token, @Path("id_ownership") int id_ownership, @Body House house);

        @PUT("/api/user/ownership")
        Observable<House> createHouse(@Header(AUTH_HEADER) String token, @Body House house);

        @GET("/api/user/ownerships/2")
        Single<List<House>> getHouses(@Header(AUTH_HEADER) String token);

        @GET("/api/user/ownerships/incidentType/{leIncType}")
        Single<List<House>> getHousesByIncident(@Header(AUTH_HEADER) String token, @Path("leIncType") Integer subcategory);

        @Multipart
        @POST("/api/user/updatepicture")
        Single<Status> updateUserPicture(@Header(AUTH_HEADER) String token, @Part MultipartBody.Part file);

        /**
         * The only endpoint returning a plain Call, so its enqueue callback arrives through the
         * main-thread executor set above. The address fills a path segment and is percent-encoded
         * by Retrofit as needed.
         */
        @GET("/api/reset/{email}")
        Call<String> resetPassword(@Path("email") String name);

        @GET("/api/incident/follow/{id_incident}")
        Observable<Status> joinIncident(@Header(AUTH_HEADER) String token, @Path("id_incident") int id_incident);

        @DELETE("/api/report/{id_incident}")
        Observable<Status> deleteIncident(@Header(AUTH_HEADER) String token, @Path("id_incident") int id_incident);

        @DELETE("/api/incident/{id_incident}")
        Observable<Status> closeIncident(@Header(AUTH_HEADER) String token, @Path("id_incident") int id_incident);

        /**
         * A null year is left out of the query, so getLeaderboard(null) sends the same request as
         * getHistoryLeaderboard.
         */
        @GET("/api/leaderboard")
        Observable<Leaderboard> getLeaderboard(@Query("year") Integer year);

        @GET("/api/leaderboard")
        Observable<Leaderboard> getHistoryLeaderboard();

        @GET("/api/comment/{comment_id}")
        Observable<Comment> getOneComment(@Header(AUTH_HEADER) String token, @Path("comment_id") int comment_id);

        @PUT("/api/v2/comment")
        Observable<Comment> createComment(@Header(AUTH_HEADER) String token, @Body Comment comment);

        /**
         * Relative path like deleteOwnership, so it resolves differently only when the base URL
         * carries a path.
         */
        @GET("api/publications/u")
        Single<Root> getUserReports(@Header(AUTH_HEADER) String token);

        @Multipart
        @POST("/api/comment/att/{comment_id}")
        Single<Status> uploadPictureInComment(@Header(AUTH_HEADER) String token, @Path("comment_id") int comment_id, @Part MultipartBody.Part file);

        /**
         * Both values fill path segments: id 42 with provider sms gives
         * /api/incident/share/42/sms.
         */
        @GET("/api/incident/share/{id_incident}/{provider}")
        Observable<Status> incidentShared(@Header(AUTH_HEADER) String token, @Path("id_incident") int id_incident, @Path("provider") String provider);

    }

}
