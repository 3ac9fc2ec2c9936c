/*
 * Registers the device's current Firebase token with the backend through DataManager.updateFcm. It
 * records through putSentTokenServer whether the call completed or failed. The service is started
 * from MyFirebaseInstanceIDService.onNewToken, and each start runs onHandleIntent on the
 * IntentService worker thread.
 */
package com.pelmelin.entumano.data.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.RegID;
import com.pelmelin.entumano.data.model.Status;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    @Inject
    DataManager mDataManager;

    public RegistrationIntentService() {
        super(TAG);
        // The system creates the service with this no-argument constructor, so DataManager is
        // injected here from the application component rather than passed in.
        BoilerplateApplication.get(BoilerplateApplication.getAppContext()).getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // The request runs on the io scheduler and the callbacks are delivered on the main thread.
        mDataManager.updateFcm(new RegID(token))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Status>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Status status) {
                        // A Status value only produces a log line; the sent flag is set in
                        // onComplete.
                        Log.v("GCM","Ready");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.v("GCM","Error");
                        // An error stores false, so a later check can tell the token still has to
                        // be sent.
                        mDataManager.putSentTokenServer(false);
                    }

                    @Override
                    public void onComplete() {
                        // Completion without an error is the only path that stores true.
                        mDataManager.putSentTokenServer(true);
                    }
                });

    }
}
