/*
 * Declares a smaller RxJava2 Retrofit interface for authentication and report creation. Its nested
 * factory builds a new client on each call, without the shared interceptor, headers or long
 * timeouts of APIService.
 */
package com.pelmelin.entumano.data.remote;

import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.data.model.Status;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface APIServiceRx {

    String URL_ENTUMANO = "https://web.reports.example";

    @POST("/auth")
    Observable<Response<Status>> authenticateUser(@Body Citizen citizen);

    @PUT("/api/report")
    Observable<Report> createIncident(@Body Report report);

    class Creator {
        public static APIServiceRx newAPIServiceRx(){

            // The quoted Z is matched as literal text rather than parsed as a zone, so dates are
            // read in the device's default time zone.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(URL_ENTUMANO)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            return retrofit.create(APIServiceRx.class);
        }
    }
}
