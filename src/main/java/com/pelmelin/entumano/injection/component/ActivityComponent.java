/*
 * Declares the activity-scoped injection graph. It is marked @PerActivity, takes
 * ApplicationComponent as a dependency for application-wide objects such as DataManager, and lists
 * ActivityModule as its module. Each inject method fills the @Inject members of one screen, either
 * an activity or a fragment, and must be called with a live instance before those members are
 * read. DaggerActivityComponent in this package implements it and is built from an
 * ApplicationComponent.
 */
package com.pelmelin.entumano.injection.component;

import com.pelmelin.entumano.injection.PerActivity;
import com.pelmelin.entumano.injection.module.ActivityModule;
import com.pelmelin.entumano.ui.channelNotification.ChannelsActivity;
import com.pelmelin.entumano.ui.check_email.CheckEmailActivity;
import com.pelmelin.entumano.ui.landing.ForgotPasswordFragment;
import com.pelmelin.entumano.ui.landing.LandingActivity;
import com.pelmelin.entumano.ui.landing.SignInFragment;
import com.pelmelin.entumano.ui.landing.SignUpFragment;
import com.pelmelin.entumano.ui.leaderboard.LeaderboardActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.ownership.car.CarSettingsActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseEditLocationActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseEditLocationMapFragment;
import com.pelmelin.entumano.ui.ownership.house.HouseSettingsActivity;
import com.pelmelin.entumano.ui.ownership.services.ServicesActivity;
import com.pelmelin.entumano.ui.profile_settings.ProfileSettingsActivity;
import com.pelmelin.entumano.ui.report.ReportActivity;
import com.pelmelin.entumano.ui.report.user_report.UserReportsActivity;
import com.pelmelin.entumano.ui.report_creation.ReportCreationActivity;
import com.pelmelin.entumano.ui.report_creation.service.ReportServiceCreationActivity;
import com.pelmelin.entumano.ui.settings.SettingsActivity;
import com.pelmelin.entumano.ui.splash.SplashActivity;
import com.pelmelin.entumano.ui.welcome.WelcomeActivity;

import dagger.Component;

/**
 * A dependency injection component describing the activity scope graph of objects in the app.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * The overload is chosen at compile time from the argument's declared type, so calling inject
     * with a type not listed here does not compile.
     */
    void inject(ChannelsActivity channelsActivity);

    void inject(CheckEmailActivity checkEmailActivity);

    /**
     * Fragments go through the same component as their host activity. In DaggerActivityComponent
     * each call gives the fragment its own presenter, separate from any presenter held by the
     * hosting LandingActivity.
     */
    void inject(ForgotPasswordFragment forgotPasswordFragment);

    void inject(LandingActivity landingActivity);

    void inject(SignInFragment signInFragment);

    void inject(SignUpFragment signUpFragment);

    void inject(LeaderboardActivity leaderboardActivity);

    /**
     * Because overloads resolve on the static type, a subclass of AGSMapActivity passed here
     * receives only the members declared for AGSMapActivity.
     */
    void inject(AGSMapActivity mapActivity);

    void inject(OwnershipSettingsActivity activity);

    void inject(CarSettingsActivity carSettingsActivity);

    void inject(HouseEditLocationActivity houseEditLocationActivity);

    void inject(HouseEditLocationMapFragment houseEditLocationMapFragment);

    void inject(HouseSettingsActivity houseSettingsActivity);

    void inject(ServicesActivity servicesActivity);

    void inject(ProfileSettingsActivity profileSettingsActivity);

    void inject(ReportActivity reportActivity);

    void inject(UserReportsActivity userReportsActivity);

    void inject(ReportCreationActivity reportCreationActivity);

    void inject(ReportServiceCreationActivity reportServiceCreationActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(SplashActivity splashActivity);

    void inject(WelcomeActivity welcomeActivity);
}
