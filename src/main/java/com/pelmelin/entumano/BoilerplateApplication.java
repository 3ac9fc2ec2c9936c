package com.pelmelin.entumano;

import android.app.Application;
import android.content.Context;

import com.evderix.projectile.Projectile;
import com.evderix.projectile.ProjectileConfig;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.injection.component.ApplicationComponent;
import com.pelmelin.entumano.injection.component.DaggerApplicationComponent;
import com.pelmelin.entumano.injection.module.ApplicationModule;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Holds the application component and sets up the notification service client.
 */
public class BoilerplateApplication extends Application {

    /**
     * Base URL of the notification service, read from this system property when set.
     */
    private static final String NOTIFICATIONS_URL_PROPERTY = "entumano.notifications.url";
    private static final String DEFAULT_NOTIFICATIONS_URL = "https://notifications.reports.example";

    private static Context sContext;

    @Inject Bus mEventBus;
    @Inject DataManager mDataManager;

    private ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;

        String url = System.getProperty(NOTIFICATIONS_URL_PROPERTY, DEFAULT_NOTIFICATIONS_URL);
        ProjectileConfig config = ProjectileConfig.go()
                .initialize(this)
                .setEndPoint(url);
        Projectile.draw(config);

        // getComponent() builds the component first: injecting builds the DataManager, whose API
        // service looks the component up through get(context).getComponent().
        getComponent().inject(this);
    }

    public static BoilerplateApplication get(Context context) {
        return (BoilerplateApplication) context.getApplicationContext();
    }

    /**
     * The application context, set in onCreate; null before that.
     */
    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Built on the first call, then the same component for the life of the process.
     */
    public ApplicationComponent getComponent() {
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return mApplicationComponent;
    }
}
