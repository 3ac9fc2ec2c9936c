package com.pelmelin.entumano.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelmelin.entumano.BoilerplateApplication;

import javax.inject.Inject;

/**
 * Background service that receives the shared DataManager. Nothing starts or binds it yet, and it
 * does no work of its own.
 */
public class SyncService extends Service {

    @Inject DataManager mDataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        BoilerplateApplication.get(this).getComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
