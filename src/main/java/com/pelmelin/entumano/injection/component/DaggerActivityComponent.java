/*
 * Implements ActivityComponent by setting each screen's presenter field through that screen's
 * _MembersInjector helper. Its only state is the ApplicationComponent handed to the Builder. Every
 * presenter is built fresh from applicationComponent.dataManager() at injection time, and
 * AGSMapActivity also receives the event bus. Calls must run builder(), then
 * applicationComponent(...), then build(), and only after that inject(...) from each screen.
 * build() throws if no application component was given. Each public inject delegates to a private
 * injectX helper that returns the same instance it was given.
 */
package com.pelmelin.entumano.injection.component;

import com.pelmelin.entumano.injection.module.ActivityModule;
import com.pelmelin.entumano.ui.channelNotification.ChannelPresenter;
import com.pelmelin.entumano.ui.channelNotification.ChannelsActivity;
import com.pelmelin.entumano.ui.channelNotification.ChannelsActivity_MembersInjector;
import com.pelmelin.entumano.ui.check_email.CheckEmailActivity;
import com.pelmelin.entumano.ui.check_email.CheckEmailActivity_MembersInjector;
import com.pelmelin.entumano.ui.check_email.CheckEmailPresenter;
import com.pelmelin.entumano.ui.landing.ForgotPasswordFragment;
import com.pelmelin.entumano.ui.landing.ForgotPasswordFragment_MembersInjector;
import com.pelmelin.entumano.ui.landing.ForgotPasswordPresenter;
import com.pelmelin.entumano.ui.landing.LandingActivity;
import com.pelmelin.entumano.ui.landing.LandingActivity_MembersInjector;
import com.pelmelin.entumano.ui.landing.LandingPresenter;
import com.pelmelin.entumano.ui.landing.SignInFragment;
import com.pelmelin.entumano.ui.landing.SignInFragment_MembersInjector;
import com.pelmelin.entumano.ui.landing.SignInPresenter;
import com.pelmelin.entumano.ui.landing.SignUpFragment;
import com.pelmelin.entumano.ui.landing.SignUpFragment_MembersInjector;
import com.pelmelin.entumano.ui.landing.SignUpPresenter;
import com.pelmelin.entumano.ui.leaderboard.LeaderboardActivity;
import com.pelmelin.entumano.ui.leaderboard.LeaderboardActivity_MembersInjector;
import com.pelmelin.entumano.ui.leaderboard.LeaderboardPresenter;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity_MembersInjector;
import com.pelmelin.entumano.ui.map.MapPresenter;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity_MembersInjector;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsPresenter;
import com.pelmelin.entumano.ui.ownership.car.CarSettingsActivity;
import com.pelmelin.entumano.ui.ownership.car.CarSettingsActivity_MembersInjector;
import com.pelmelin.entumano.ui.ownership.car.CarSettingsPresenter;
import com.pelmelin.entumano.ui.ownership.house.HouseEditLocationActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseEditLocationMapFragment;
import com.pelmelin.entumano.ui.ownership.house.HouseSettingsActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseSettingsActivity_MembersInjector;
import com.pelmelin.entumano.ui.ownership.house.HouseSettingsPresenter;
import com.pelmelin.entumano.ui.ownership.services.ServicesActivity;
import com.pelmelin.entumano.ui.ownership.services.ServicesActivity_MembersInjector;
import com.pelmelin.entumano.ui.ownership.services.ServicesPresenter;
import com.pelmelin.entumano.ui.profile_settings.ProfileSettingsActivity;
import com.pelmelin.entumano.ui.profile_settings.ProfileSettingsActivity_MembersInjector;
import com.pelmelin.entumano.ui.profile_settings.ProfileSettingsPresenter;
import com.pelmelin.entumano.ui.report.ReportActivity;
import com.pelmelin.entumano.ui.report.ReportActivity_MembersInjector;
import com.pelmelin.entumano.ui.report.ReportPresenter;
import com.pelmelin.entumano.ui.report.user_report.UserReportsActivity;
import com.pelmelin.entumano.ui.report.user_report.UserReportsActivity_MembersInjector;
import com.pelmelin.entumano.ui.report.user_report.UserReportsPresenter;
import com.pelmelin.entumano.ui.report_creation.ReportCreationActivity;
import com.pelmelin.entumano.ui.report_creation.ReportCreationActivity_MembersInjector;
import com.pelmelin.entumano.ui.report_creation.ReportCreationPresenter;
import com.pelmelin.entumano.ui.report_creation.service.ReportServiceCreationActivity;
import com.pelmelin.entumano.ui.report_creation.service.ReportServiceCreationActivity_MembersInjector;
import com.pelmelin.entumano.ui.report_creation.service.ReportServiceCreationPresenter;
import com.pelmelin.entumano.ui.settings.SettingsActivity;
import com.pelmelin.entumano.ui.settings.SettingsActivity_MembersInjector;
import com.pelmelin.entumano.ui.settings.SettingsPresenter;
import com.pelmelin.entumano.ui.splash.SplashActivity;
import com.pelmelin.entumano.ui.splash.SplashActivity_MembersInjector;
import com.pelmelin.entumano.ui.splash.SplashPresenter;
import com.pelmelin.entumano.ui.welcome.WelcomeActivity;
import com.pelmelin.entumano.ui.welcome.WelcomeActivity_MembersInjector;
import com.pelmelin.entumano.ui.welcome.WelcomePresenter;

import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Holds the parent graph and is read again on every injection. It is never replaced after
   * construction, so DataManager and Bus always come from whatever this one component returns at
   * that moment.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Copies the only builder state. build() has already checked it is non-null, so this constructor
   * never sees a missing parent.
   */
  private DaggerActivityComponent(Builder builder) {
    this.applicationComponent = builder.applicationComponent;
  }

  /**
   * Returns an empty Builder. Its applicationComponent must be set before build(), otherwise
   * build() throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new SplashPresenter on each call and caches none. Injecting two SplashActivity
   * objects, or the same one twice, therefore yields two separate presenters that share the
   * DataManager the application component returns. If dataManager() returns null, checkNotNull
   * throws NullPointerException with the given message instead of passing null to the constructor.
   */
  private SplashPresenter getSplashPresenter() {
    return new SplashPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Follows the same pattern as every getter below: the sole constructor argument is the
   * DataManager, so a presenter's behaviour differs only by its class, never by extra wiring done
   * here.
   */
  private LandingPresenter getLandingPresenter() {
    return new LandingPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private LeaderboardPresenter getLeaderboardPresenter() {
    return new LeaderboardPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Only the DataManager goes in. The event bus that AGSMapActivity also needs is set on the
   * activity directly, not on this presenter.
   */
  private MapPresenter getMapPresenter() {
    return new MapPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private ReportPresenter getReportPresenter() {
    return new ReportPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingsPresenter getSettingsPresenter() {
    return new SettingsPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private ServicesPresenter getServicesPresenter() {
    return new ServicesPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private ProfileSettingsPresenter getProfileSettingsPresenter() {
    return new ProfileSettingsPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private OwnershipSettingsPresenter getOwnershipSettingsPresenter() {
    return new OwnershipSettingsPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private ReportCreationPresenter getReportCreationPresenter() {
    return new ReportCreationPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private ReportServiceCreationPresenter getReportServiceCreationPresenter() {
    return new ReportServiceCreationPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private WelcomePresenter getWelcomePresenter() {
    return new WelcomePresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private CheckEmailPresenter getCheckEmailPresenter() {
    return new CheckEmailPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * SignInPresenter, ForgotPasswordPresenter and SignUpPresenter are independent objects.
   * Fragments hosted by the same activity never share a presenter through this class.
   */
  private SignInPresenter getSignInPresenter() {
    return new SignInPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private ForgotPasswordPresenter getForgotPasswordPresenter() {
    return new ForgotPasswordPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private SignUpPresenter getSignUpPresenter() {
    return new SignUpPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private ChannelPresenter getChannelPresenter() {
    return new ChannelPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private HouseSettingsPresenter getHouseSettingsPresenter() {
    return new HouseSettingsPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private CarSettingsPresenter getCarSettingsPresenter() {
    return new CarSettingsPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Like the rest, this throws before construction when dataManager() returns null, so a presenter
   * is never created with a null DataManager by this component.
   */
  private UserReportsPresenter getUserReportsPresenter() {
    return new UserReportsPresenter(Preconditions.checkNotNull(applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SplashActivity activity) {
    // Drops the helper's return value. The presenter field is already set when this returns, so
    // the activity can use it immediately afterwards, for example later in its setup.
    injectSplashActivity(activity);
  }

  @Override
  public void inject(LandingActivity activity) {
    // A second call on the same activity overwrites the earlier presenter with a brand-new one;
    // nothing prevents repeated injection.
    injectLandingActivity(activity);
  }

  @Override
  public void inject(LeaderboardActivity activity) {
    injectLeaderboardActivity(activity);
  }

  @Override
  public void inject(AGSMapActivity activity) {
    // The one injection that sets two fields; see the helper below for the order and for the null
    // handling.
    injectAGSMapActivity(activity);
  }

  @Override
  public void inject(ReportActivity activity) {
    injectReportActivity(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {
    // Delegates like the others. The activity holds the only reference to its new presenter, so
    // the presenter lives as long as that field keeps it.
    injectSettingsActivity(activity);
  }

  @Override
  public void inject(ServicesActivity activity) {
    injectServicesActivity(activity);
  }

  @Override
  public void inject(ProfileSettingsActivity activity) {
    injectProfileSettingsActivity(activity);
  }

  @Override
  public void inject(OwnershipSettingsActivity activity) {
    injectOwnershipSettingsActivity(activity);
  }

  @Override
  public void inject(ReportCreationActivity activity) {
    // ReportCreationActivity and ReportServiceCreationActivity get separate presenter types from
    // separate getters, even though both take the same DataManager.
    injectReportCreationActivity(activity);
  }

  @Override
  public void inject(ReportServiceCreationActivity activity) {
    injectReportServiceCreationActivity(activity);
  }

  @Override
  public void inject(WelcomeActivity activity) {
    injectWelcomeActivity(activity);
  }

  @Override
  public void inject(CheckEmailActivity activity) {
    injectCheckEmailActivity(activity);
  }

  @Override
  public void inject(SignInFragment fragment) {
    // The fragment is filled with its own presenter; whatever its hosting activity holds is not
    // consulted.
    injectSignInFragment(fragment);
  }

  @Override
  public void inject(ForgotPasswordFragment fragment) {
    injectForgotPasswordFragment(fragment);
  }

  @Override
  public void inject(SignUpFragment fragment) {
    injectSignUpFragment(fragment);
  }

  @Override
  public void inject(ChannelsActivity activity) {
    injectChannelsActivity(activity);
  }

  @Override
  public void inject(HouseSettingsActivity activity) {
    injectHouseSettingsActivity(activity);
  }

  @Override
  public void inject(CarSettingsActivity activity) {
    injectCarSettingsActivity(activity);
  }

  @Override
  public void inject(UserReportsActivity activity) {
    // The last overload that does any work. Each one maps one screen type to exactly one presenter
    // getter.
    injectUserReportsActivity(activity);
  }

  @Override
  public void inject(HouseEditLocationActivity houseEditLocationActivity) {

  }

  @Override
  public void inject(HouseEditLocationMapFragment houseEditLocationMapFragment) {

  }

  /**
   * Passes the instance and a freshly built presenter to the members injector, which assigns the
   * field. The presenter is built first, so if dataManager() returns null the exception is thrown
   * and the field stays untouched.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectMSplashPresenter(instance, getSplashPresenter());
    return instance;
  }

  /**
   * Returning the instance lets a caller chain calls, although every public inject here ignores
   * the result.
   */
  private LandingActivity injectLandingActivity(LandingActivity instance) {
    LandingActivity_MembersInjector.injectMLandingPresenter(instance, getLandingPresenter());
    return instance;
  }

  private LeaderboardActivity injectLeaderboardActivity(LeaderboardActivity instance) {
    LeaderboardActivity_MembersInjector.injectLeaderboardPresenter(instance, getLeaderboardPresenter());
    return instance;
  }

  private AGSMapActivity injectAGSMapActivity(AGSMapActivity instance) {
    // The bus comes straight from the application component on every call, so each map activity
    // gets whatever Bus that component returns. A null return throws NullPointerException before
    // anything is assigned.
    AGSMapActivity_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(applicationComponent.eventBus(), "Cannot return null from a non-@Nullable component method"));
    // Runs only after the bus check has passed, so a null bus leaves both fields unset rather than
    // half-injected.
    AGSMapActivity_MembersInjector.injectMMapPresenter(instance, getMapPresenter());
    return instance;
  }

  private ReportActivity injectReportActivity(ReportActivity instance) {
    ReportActivity_MembersInjector.injectMReportPresenter(instance, getReportPresenter());
    return instance;
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectMSettingsPresenter(instance, getSettingsPresenter());
    return instance;
  }

  private ServicesActivity injectServicesActivity(ServicesActivity instance) {
    // The injector method's name differs from the presenter getter's name. The pairing that
    // matters is the field in ServicesActivity and the ServicesPresenter built here.
    ServicesActivity_MembersInjector.injectMServicesSettingsPresenter(instance, getServicesPresenter());
    return instance;
  }

  private ProfileSettingsActivity injectProfileSettingsActivity(ProfileSettingsActivity instance) {
    ProfileSettingsActivity_MembersInjector.injectMProfileSettingsPresenter(instance, getProfileSettingsPresenter());
    return instance;
  }

  private OwnershipSettingsActivity injectOwnershipSettingsActivity(OwnershipSettingsActivity instance) {
    OwnershipSettingsActivity_MembersInjector.injectOwnershipSettingsPresenter(instance, getOwnershipSettingsPresenter());
    return instance;
  }

  private ReportCreationActivity injectReportCreationActivity(ReportCreationActivity instance) {
    ReportCreationActivity_MembersInjector.injectReportCreationPresenter(instance, getReportCreationPresenter());
    return instance;
  }

  private ReportServiceCreationActivity injectReportServiceCreationActivity(
      ReportServiceCreationActivity instance) {
    // Same shape as the other helpers. The instance is mutated in place and returned unchanged.
    ReportServiceCreationActivity_MembersInjector.injectReportServiceCreationPresenter(instance, getReportServiceCreationPresenter());
    return instance;
  }

  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    WelcomeActivity_MembersInjector.injectMWelcomePresenter(instance, getWelcomePresenter());
    return instance;
  }

  private CheckEmailActivity injectCheckEmailActivity(CheckEmailActivity instance) {
    CheckEmailActivity_MembersInjector.injectCheckEmailPresenter(instance, getCheckEmailPresenter());
    return instance;
  }

  private SignInFragment injectSignInFragment(SignInFragment instance) {
    // A fragment recreated by the system needs this call again, because each call is the only
    // place its presenter field is set.
    SignInFragment_MembersInjector.injectMSignInPresenter(instance, getSignInPresenter());
    return instance;
  }

  private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment instance) {
    ForgotPasswordFragment_MembersInjector.injectMForgotPasswordPresenter(instance, getForgotPasswordPresenter());
    return instance;
  }

  private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
    SignUpFragment_MembersInjector.injectMSignUpPresenter(instance, getSignUpPresenter());
    return instance;
  }

  private ChannelsActivity injectChannelsActivity(ChannelsActivity instance) {
    // The injector method here is injectChannelPresenter, without the M prefix most other helpers
    // use. The names follow the target field in ChannelsActivity.
    ChannelsActivity_MembersInjector.injectChannelPresenter(instance, getChannelPresenter());
    return instance;
  }

  private HouseSettingsActivity injectHouseSettingsActivity(HouseSettingsActivity instance) {
    HouseSettingsActivity_MembersInjector.injectMHouseSettingsPresenter(instance, getHouseSettingsPresenter());
    return instance;
  }

  private CarSettingsActivity injectCarSettingsActivity(CarSettingsActivity instance) {
    CarSettingsActivity_MembersInjector.injectMCarSettingsPresenter(instance, getCarSettingsPresenter());
    return instance;
  }

  private UserReportsActivity injectUserReportsActivity(UserReportsActivity instance) {
    // Closes the list of helpers. Each one sets exactly one presenter field, and only the map
    // helper also sets the event bus.
    UserReportsActivity_MembersInjector.injectMUserReportsPresenter(instance, getUserReportsPresenter());
    return instance;
  }

  /**
   * Collects the one required dependency. Its field starts null, and build() rejects that state.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    /**
     * Private, so instances come only from DaggerActivityComponent.builder().
     */
    private Builder() {
    }

    /**
     * @deprecated The module is not used by this component.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The only effect is a NullPointerException for a null argument. A non-null module is
      // discarded, so nothing configured on it reaches any presenter.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null at once with NullPointerException. Calling this again replaces the earlier
      // component, so the last call wins.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ActivityComponent build() {
      // Throws IllegalStateException when applicationComponent() was never called. Each build()
      // returns a new component, and components from the same builder share one parent.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerActivityComponent(this);
    }
  }
}
