/*
 * Shows an ArcGIS map of incident reports around the area in view and lets the user start new
 * reports from two icon wheels. Anything that depends on login is handed to a State object, either
 * AuthenticateState or NotAuthenticateState. That state receives map envelopes, wheel clicks, menu
 * creation and report-button taps, and the activity replaces it on creation, on restore and in
 * checkStateIntegrity. MapPresenter fetches the data and calls back into the MapMvpView methods
 * here to fill the wheels, draw or trim incidents, store user entities and show tour hints.
 * Incidents are point features in an in-memory table that is created on first use, with markerList
 * and featureList kept in step by incident id. The last map centre is kept in the "LOCATION"
 * preferences file and becomes the starting viewpoint on the next launch.
 */
package com.pelmelin.entumano.ui.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.fcm.RegistrationIntentService;
import com.pelmelin.entumano.data.model.Entity;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.MapReport;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.util.CurrentLocationUtil;
import com.pelmelin.entumano.util.Helper;
import com.pelmelin.entumano.util.MixpanelUtil;
import com.pelmelin.entumano.util.PlayServicesUtil;
import com.pelmelin.entumano.wheel.WheelView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.collect.Maps;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Bus;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Serves as the view for MapPresenter and listens both to the location display's data-source
 * status and to every viewpoint change of the MapView.
 */
public class AGSMapActivity extends BaseActivity implements
        MapMvpView,
        LocationDisplay.DataSourceStatusChangedListener, ViewpointChangedListener {

    private static final String TAG = "AGSMapActivity";

    /**
     * Assigned only when currentLocation runs with GPS enabled, so onDestroy checks it for null
     * before stopping it.
     */
    private LocationDisplay mLocationDisplay;
    /**
     * Every user action and map move is delegated to this object, so it must be set before any
     * listener that uses it can fire; onCreate sets it before registering the viewpoint listener.
     */
    private State activityState;
    private Toolbar toolbar;
    private WheelView wheelView;
    private WheelView fWheelView;
    private ProgressBar mProgressBar;
    private FloatingActionButton fabCurrentLocation;
    private ImageButton reportButton;
    private ImageView markerImage;
    private View mMapOverlay;
    RelativeLayout splashUnal;
    private Marker currentMarker;
    ImageView unalSign;
    private LatLng latLng;
    private Button tourRectangleButton;
    private Button tourTriangleButton;
    private Button tourRectangleButtonTwo;
    private Button tourTriangleButtonTwo;
    private Button tourTriangleButtonService;
    private Button tourRectangleButtonService;
    /**
     * Incident ids already drawn, used to skip duplicates in printIncidentsInMap and to decide
     * when eraseOldIncidentsInMap trims.
     */
    private HashMap<Integer, MapReport> markerList = new HashMap<>();
    /**
     * Feature objects added to incidentsTable, keyed by the same id as markerList so each one can
     * later be deleted from the table.
     */
    private HashMap<Integer, Feature> featureList = new HashMap<>();
    /**
     * Created on the first printIncidentsInMap call; featureList only gains entries after that, so
     * eraseIncidentInMapById reaches it only once it exists.
     */
    private FeatureCollectionTable incidentsTable;
    /**
     * Set only when a saved centre exists in preferences; on a first run it stays null and no
     * initial envelope is sent to the state.
     */
    private Viewpoint viewpoint;
    private boolean firstTimeActivity;
    private Spinner mSpinner;

    @Inject MapPresenter mMapPresenter;
    @Inject Bus mEventBus;
    /**
     * Static, so the list outlives this instance and saveEntitiesList compares against whatever a
     * previous instance stored.
     */
    private  static List<Entity> mEntities; // user entities received from the server
    /**
     * Holds the activity itself for anonymous listeners that need an Activity context, such as
     * Tooltip and the intent check.
     */
    private   BaseActivity mapActivity;
    private   static boolean mTrackingActive;
    private MaterialDialog mGpsDialog;
    private ArcGISMap mMap;
    private MapView mapView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * A tap on a big-wheel icon logs the event, lets the current state start the report, then
     * fires the step-3 hint button so those hints close.
     */
    private WheelView.OnWheelItemClickListener onBigWheelItemClick = new WheelView.OnWheelItemClickListener() {
        @Override
        public void onWheelItemClick(WheelView parent, int position, boolean isSelected) {
            MixpanelUtil.createReportWithBigWheel(getApplicationContext());
            activityState.onWheelItemClick(parent, position, isSelected);
            tourRectangleButtonTwo.performClick();
        }
    };

    /**
     * Selecting an icon shows its description in a tooltip pinned near the top-right corner of the
     * screen.
     */
    private WheelView.OnWheelItemSelectListener onWheelItemSelectListener = new WheelView.OnWheelItemSelectListener() {

        @Override
        public void onWheelItemSelected(WheelView parent, int position) {
            // Relies on the wheel's adapter being the DialAdapter installed in
            // printIncidentTypesInWheel.
            DialAdapter adapt = (DialAdapter)parent.getAdapter();
            IncidentType incidentType = adapt.getItem(position);

            int pixelBorderX = getResources().getDimensionPixelSize(R.dimen.wheelview_border_x);
            int pixelBorderY = getResources().getDimensionPixelSize(R.dimen.wheelview_border_y);

            // Get Screen Dimensions
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            Point pAnchor = new Point();
            // Example: with a width of 1080 px and borders of 100 px and 200 px, the anchor is
            // (980, 200) and the text is capped at 930 px so it fits left of the anchor.
            pAnchor.set(width-pixelBorderX, pixelBorderY);
            // Clearing first keeps only one tooltip on screen as the selection moves; all of them
            // share builder id 101.
            Tooltip.removeAll(mapActivity);
            Tooltip.make(mapActivity,
                    new Tooltip.Builder(101)
                            .anchor(pAnchor, Tooltip.Gravity.LEFT)
                            .text(incidentType.getDescription())
                            .maxWidth(pAnchor.x - 50)
                            .showDelay(300)
                            .withArrow(true)
                            .build()
            ).show();

        }
    };

    /**
     * The service wheel follows the same flow as the big wheel, differing only in which event is
     * logged.
     */
    private WheelView.OnWheelItemClickListener onLittleWheelItemClick = new WheelView.OnWheelItemClickListener() {
        @Override
        public void onWheelItemClick(WheelView parent, int position, boolean isSelected) {
            MixpanelUtil.createReportWithLittleWheel(getApplicationContext());
            activityState.onWheelItemClick(parent, position, isSelected);
            tourRectangleButtonTwo.performClick();
        }
    };

    /**
     * Hides the step-2 hint pair; onClickReportButton also fires it so the hint disappears once
     * the user opens the wheel.
     */
    private View.OnClickListener onTourRectangleButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tourRectangleButton.setVisibility(View.GONE);
            tourTriangleButton.setVisibility(View.GONE);

        }
    };

    /**
     * Hides the four step-3 hints for both wheels; wheel clicks and the report button trigger it
     * through performClick.
     */
    private View.OnClickListener onTourRectangleButtonClickTwo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tourRectangleButtonTwo.setVisibility(View.GONE);
            tourTriangleButtonTwo.setVisibility(View.GONE);
            tourRectangleButtonService.setVisibility(View.GONE);
            tourTriangleButtonService.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener openConfigListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mGpsDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            if (Helper.intentHasResolveActivity(intent, mapActivity)) {
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime license is set before any ArcGIS object is built.
        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_RUNTIME_LICENSE");
        mapActivity = this;
        // Injection has to come before attachView and every other presenter use, because
        // mMapPresenter is null until then.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        mMapPresenter.attachView(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        fabCurrentLocation = (FloatingActionButton) findViewById(R.id.fab_currentLocation);
        mMapOverlay = findViewById(R.id.mapOverlay);
        firstTimeActivity = true;

        Portal mPortal = new Portal("http://www.arcgis.com");
        PortalItem mPortalItem = new PortalItem(mPortal, "ea18c8ca564d40db8f4eb1b4885d32d2");
        // The map's layers come from a portal item; they load asynchronously once the map is
        // handed to the MapView.
        mMap = new ArcGISMap(mPortalItem);
        mapView = (MapView) findViewById(R.id.map);

        // "lat" and "lon" are stored as strings by saveOnPreference.
        preferences = getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
        // The "no hay" default marks that nothing was saved yet; in that case the portal item's
        // own initial viewpoint is used.
        if (!preferences.getString("lat","no hay").equals("no hay")){
            Double lat = Double.valueOf(preferences.getString("lat", "6.238042481648614"));
            Double lon = Double.valueOf(preferences.getString("lon", "-75.56184999999999"));
            // Opens centred on the saved point at a scale of 300000.
            Viewpoint viewpoint = new Viewpoint(lat, lon, 300000d);
            mMap.setInitialViewpoint(viewpoint);
            this.viewpoint = viewpoint;
        }

        mapView.setMap(mMap);

        // Asks for fine location, with request code 1, only when neither fine nor coarse
        // permission has been granted.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_background);
        setSupportActionBar(toolbar);
        splashUnal = (RelativeLayout) findViewById(R.id.container_logo_unal);
        unalSign = (ImageView) findViewById(R.id.sign_unal);
        reportButton      = (ImageButton) findViewById(R.id.report_menu_button);
        markerImage = (ImageView) findViewById(R.id.marker);
        wheelView   = (WheelView) findViewById(R.id.wheelview);
        fWheelView = (WheelView) findViewById(R.id.service_wheelView);
        tourTriangleButton   = (Button) findViewById(R.id.tourTriangleButton);
        tourRectangleButton   = (Button) findViewById(R.id.tourRectangleButton);
        tourTriangleButtonTwo   = (Button) findViewById(R.id.tourTriangleButtonTwo);
        tourRectangleButtonTwo   = (Button) findViewById(R.id.tourRectangleButtonTwo);
        tourTriangleButtonService   = (Button) findViewById(R.id.tourTriangleButtonService);
        tourRectangleButtonService   = (Button) findViewById(R.id.tourRectangleButtonService);
        wheelView.setOnWheelItemClickListener(onBigWheelItemClick);
        wheelView.setOnWheelItemSelectedListener(onWheelItemSelectListener);
        fWheelView.setOnWheelItemClickListener(onLittleWheelItemClick);

        tourRectangleButton.setOnClickListener(onTourRectangleButtonClick);
        tourRectangleButtonTwo.setOnClickListener(onTourRectangleButtonClickTwo);



        // After recreation the parcelled state is rebound to this new activity through
        // restoreInitialState before it becomes current.
        if (savedInstanceState != null && savedInstanceState.containsKey("activity_state")){
            State state = savedInstanceState.getParcelable("activity_state");
            state.restoreInitialState(this);
            setActivityState(state);

        } else {
            // On a fresh start the starting state depends on whether the presenter reports an
            // authenticated user.
            mMapPresenter.checkIsFirstRegister();
            if (mMapPresenter.isAuthenticate()) {
                setActivityState(new AuthenticateState(this));
            } else {
                setActivityState(new NotAuthenticateState(this));
            }

        }

        // update envelope on load the activity
        if (viewpoint!=null) {
            Geometry viewGeometry = viewpoint.getTargetGeometry();
            Envelope envelope = viewGeometry.getExtent();
            activityState.onCameraChange(envelope);
        }

        // Registered after activityState exists, because viewpointChanged calls into it.
        mapView.addViewpointChangedListener(this);

        // identify the features touched on the map
        mapView.setOnTouchListener(new IdentifyFeatureLayerTouchListener(this, mapView));

        // The location button re-centres on the device location, or opens the GPS dialog when GPS
        // is off.
        fabCurrentLocation.setOnClickListener(view -> {
            currentLocation(mapView);
        });
    }

    /**
     * Projects the current visible extent to WGS84 and returns the centre of its envelope.
     */
    public LatLng getCenterOfMap(){
        // WGS84 (EPSG:4326)
        SpatialReference spatialReference = SpatialReference.create(4326);
        Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);
        Geometry viewGeometry = viewpoint.getTargetGeometry();
        // Project the extent to WGS84
        Geometry projectedExtent = GeometryEngine.project(viewGeometry.getExtent(),spatialReference);
        Envelope env = projectedExtent.getExtent();
        com.esri.arcgisruntime.geometry.Point inPt = env.getCenter();
        // LatLng takes latitude first, so Y comes before X.
        return new LatLng(inPt.getY(), inPt.getX());
    }

    /**
     * Only the GPS provider is checked, so a device with network location alone counts as
     * disabled.
     */
    public boolean gpsIsEnable(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            return false; // GPS disable
        }
        return true; // GPS enable
    }

    public void currentLocation(MapView mapView){

        if (gpsIsEnable()){
            mLocationDisplay = mapView.getLocationDisplay();
            // Removing the listener before adding it keeps repeated taps from registering it
            // twice.
            mLocationDisplay.removeDataSourceStatusChangedListener(this);
            mLocationDisplay.addDataSourceStatusChangedListener(this);
            // RECENTER makes the map follow the location fixes once the data source starts.
            mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.RECENTER);
            mLocationDisplay.startAsync();
        } else{
            showGpsDialog();
        }

        // Runs in both branches right after startAsync returns, so it stores the centre shown at
        // that moment.
        saveOnPreference();
    }

    /**
     * Writes the current map centre with apply, which commits asynchronously; getCenterOfMap is
     * computed once for the check and once for each coordinate.
     */
    private void saveOnPreference(){
        if (getCenterOfMap() != null) {
            editor = preferences.edit();
            editor.putString("lat", String.valueOf(this.getCenterOfMap().latitude));
            editor.putString("lon", String.valueOf(this.getCenterOfMap().longitude));
            editor.apply();

        }
    }

    /**
     * autoDismiss is off, so only Cancel closes the dialog; the settings button leaves it open
     * while the system settings screen is shown.
     */
    public void showGpsDialog(){

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_gps_view, true)
                .autoDismiss(false)
                .dismissListener(dialog1 -> {})
                .build();

        dialog.show();
        PaperButton configButton = (PaperButton) dialog.findViewById(R.id.configButton);
        PaperButton cancelButton = (PaperButton) dialog.findViewById(R.id.cancelButton);

        configButton.setOnClickListener(view -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        });
        cancelButton.setOnClickListener(view -> dialog.dismiss());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The state is parcelled under "activity_state", the key onCreate looks for on restore.
        outState.putParcelable("activity_state", activityState);
        super.onSaveInstanceState(outState);
        // Also saves the map centre, so the next launch opens where the user left off.
        saveOnPreference();
    }

    /**
     * Starts the registration service only when Play services are available on the device.
     */
    private void launchRegistrationIntent() {
         if (PlayServicesUtil.checkPlayServices(this)) {
             Intent intent = new Intent(this, RegistrationIntentService.class);
             startService(intent);
         }
    }

    /**
     * Reads the current Firebase token and passes it to the presenter to send to the server, again
     * only when Play services are available.
     */
    private void launchFCMRegistration(){
        if (PlayServicesUtil.checkPlayServices(this)) {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "Refreshed token for ctzen");
            mMapPresenter.sendRegistrationToServer (refreshedToken);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapPresenter.detachView();
        // Stops location updates if they were ever started; the MapView is then disposed to
        // release its resources.
        if (mLocationDisplay != null) mLocationDisplay.stop();
        mapView.dispose();
    }

    @Override
    protected void onPause() {
        // The MapView is paused and resumed together with the activity.
        mapView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.resume();
        // Each resume refreshes the user from the server and checks the state again, so a login or
        // logout done on another screen takes effect here.
        mMapPresenter.getUnalUserFromServer();
        CurrentLocationUtil.startLocationListener(this);
        checkStateIntegrity();

        if (firstTimeActivity) {
            firstTimeActivity = false;
        }
    }

    /**
     * Check the integrity between the activityState and the authentication of the user
     */
    public void checkStateIntegrity() {
        if (!mMapPresenter.isAuthenticate() && !(activityState instanceof NotAuthenticateState)) {
            setActivityState(new NotAuthenticateState(this));
        } else if (mMapPresenter.isAuthenticate() &&
                activityState instanceof NotAuthenticateState) {
            launchRegistrationIntent();
            launchFCMRegistration();
            setActivityState(new AuthenticateState(this, activityState));
        } else if (mMapPresenter.isAuthenticate()) {
            launchRegistrationIntent();
            launchFCMRegistration();
        }
    }

    @Override
    public void onStatusChanged(LocationDisplay.DataSourceStatusChangedEvent dataSourceStatusChangedEvent) {

        // Any error on the location data source ends in a generic error toast.
        Throwable error = dataSourceStatusChangedEvent.getSource().getLocationDataSource().getError();
        if (error != null) showToastMessage(getString(R.string.error_unknown));
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setActivityState(State state) {
        activityState = state;
        // A state without a map location gets the current device location before it is used.
        if (activityState.getMapLocation() == null) {
            activityState.setMapLocation(CurrentLocationUtil.getCurrentLocation(this));
        }
        // The menu is rebuilt so the new state can inflate its own items.
        invalidateOptionsMenu();
    }

    /**
     * The options menu is delegated to the current activity state (State Pattern).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        return activityState.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Action bar item clicks are passed to the current activity state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The state handles the item first; the framework's default result is still returned.
        activityState.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialog offering to retry sending a report (or its image) that couldn't be sent to the server
     */
    @Override
    public void showErrorDialogReportCreation(Boolean withImage, Report report, InnerFile file) {
        int reportContent;
        if(withImage) reportContent = R.string.retry_report_image_content;
        else reportContent = R.string.retry_report_content;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_retry_view, true)
                .build();

        dialog.show();

        PaperButton retryButton = (PaperButton) dialog.findViewById(R.id.retryButton);
        PaperButton cancelButton = (PaperButton) dialog.findViewById(R.id.cancelButton);
        TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
        dialogContent.setText(getResources().getString(reportContent));

        View.OnClickListener clickListenerRetryTrue = view -> {
            dialog.dismiss();
            mMapPresenter.updateReport(report, file);
        };
        View.OnClickListener clickListenerRetryFalse = view -> {
            dialog.dismiss();
            mMapPresenter.createReport(report, file);
        };

        retryButton.setOnClickListener( withImage ? clickListenerRetryTrue : clickListenerRetryFalse );
        // Cancelling after an image failure still finishes the report without its image;
        // cancelling a failed creation only closes the dialog.
        cancelButton.setOnClickListener( view -> {
            dialog.dismiss();
            if (withImage) mMapPresenter.finishReportCreation(report);
        });
    }

    @Override
    public void showProgress(boolean enable) {
        mProgressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void printIncidentTypesInWheel(List<IncidentType> incidentTypeList, List<IncidentType> incidentTypeListService) {
        // Print the list of icons when data is retrieved from db
        List<IncidentType> dataArrayList = incidentTypeList;
        List<IncidentType> dataArrayService = incidentTypeListService;

        final int dataSize = dataArrayList.size();
        final int serviceSize = dataArrayService.size();
        final int count = 9;
        int countService = 0;
        if (serviceSize < count){
            countService = serviceSize;
        } else {
            countService = count;
        }

        // Each icon array has one slot per type, and a slot stays null when its icon cannot be
        // resolved.
        Drawable imageAr[] = getDrawableListWithIncidents(dataSize, dataArrayList);

        Drawable imageArService[] = getDrawableListWithIncidents(serviceSize, dataArrayService);


        // The sublist and the copied icon range use the same bound, so items and icons stay
        // aligned by index.
        DialAdapter serviceWheelAdapter = new DialAdapter(dataArrayService.subList(0, countService), Arrays.copyOfRange(imageArService, 0, countService));
        fWheelView.setWheelItemCount(countService);
        fWheelView.setAdapter(serviceWheelAdapter);
        fWheelView.forceLayout();

        DialAdapter wheelAdapter = new DialAdapter(dataArrayList, imageAr);
        // the number of incidents may have changed since the wheel was filled
        if(wheelView.getItemCount() != 0 && dataSize != wheelView.getItemCount()) {
            boolean showWheel = false;
            if(wheelView.getVisibility() == View.VISIBLE) {
                wheelView.setVisibility(View.GONE);
                fWheelView.setVisibility(View.GONE);
                showWheel = true;
            }
            wheelView.setWheelItemCount(dataSize);
            wheelView.setAdapter(wheelAdapter);
            wheelView.forceLayout();
            if(showWheel) {
                wheelView.setVisibility(View.VISIBLE);
                fWheelView.setVisibility(View.VISIBLE);
            }
        // first loading, or the activity is resumed
        } else {
            wheelView.setWheelItemCount(dataSize);
            wheelView.setAdapter(wheelAdapter);
            wheelView.forceLayout();
        }
        // Attaching this listener is what lets onClickReportButton act, since it checks
        // hasOnClickListeners.
        reportButton.setOnClickListener(view -> onClickReportButton());

        // Check the readed tips of the application
        mMapPresenter.checkTourStepWasShowed(2);
    }

    @Override
    public void showTourStep(int tourStep) {

        switch (tourStep) {

            case 3:
                tourRectangleButtonTwo.setVisibility(View.VISIBLE);
                tourTriangleButtonTwo.setVisibility(View.VISIBLE);
                tourRectangleButtonService.setVisibility(View.VISIBLE);
                tourTriangleButtonService.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (wheelView.getVisibility() == View.VISIBLE) {
                    mMapPresenter.checkTourStepWasShowed(3);
                }else {
                    tourRectangleButton.setVisibility(View.VISIBLE);
                    tourTriangleButton.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Save the data request from the server ( the user entities )
     */
    @Override
    public void saveEntitiesList(List<Entity> entities) {
        boolean isVisible = false;
        if(this.mEntities != null ) isVisible = existNationalUniversiy(this.mEntities);
        this.mEntities = entities;
        boolean isNowVisible = existNationalUniversiy(this.mEntities);
        if(!isVisible && isNowVisible) {
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(1000);

            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    splashUnal.setVisibility(View.VISIBLE);

                    Runnable runnable = () -> {
                        AlphaAnimation alpha1 = new AlphaAnimation(1.0f, 0.0f);

                        alpha1.setDuration(1000);

                        alpha1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}

                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                splashUnal.setVisibility(View.GONE);
                            }
                        });
                        unalSign.setVisibility(View.VISIBLE);
                        splashUnal.startAnimation(alpha1);
                    };
                    // The fade-out starts 1000 ms after the fade-in ends, on a Handler tied to the
                    // calling thread's looper.
                    new Handler().postDelayed(runnable,1000);
                }
            });

            splashUnal.startAnimation(alpha);
        }else if (!isNowVisible) unalSign.setVisibility(View.GONE);
    }

    /**
     * Linear scan for an entity whose id is 21; an empty list gives false.
     */
    public boolean existNationalUniversiy(List<Entity> entities) {
        for(Entity entity : entities) if(entity.getId() == 21) return true;
        return false;
    }

    @Override
    public void printIncidentsInMap(Set<MapReport> reports) {
        // The table has a single integer field, "incident_id", and holds WGS84 points; its
        // FeatureLayer is added to the map once, when the table is created.
        if (incidentsTable == null) {
            incidentsTable = new FeatureCollectionTable(Arrays.asList(Field.createInteger("incident_id", "incident_id")), GeometryType.POINT, SpatialReferences.getWgs84());
            mMap.getOperationalLayers().add(new FeatureLayer(incidentsTable));
        }
        for (MapReport report : reports) {
            // Ids already drawn are skipped, so repeated calls with overlapping sets add only new
            // incidents.
            if (markerList.containsKey(report.getId_incident())) continue;
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("incident_id", report.getId_incident());
            // An ArcGIS point takes x then y, so longitude comes before latitude.
            Feature feature = incidentsTable.createFeature(attributes, new com.esri.arcgisruntime.geometry.Point(report.getCoord().getLon(), report.getCoord().getLat(), SpatialReferences.getWgs84()));
            // The add is not awaited; both id maps are updated immediately, whatever the outcome.
            incidentsTable.addFeatureAsync(feature);
            markerList.put(report.getId_incident(), report);
            featureList.put(report.getId_incident(), feature);
        }
    }

    /***
     * Erase the incidents that are not in the given set once too many are kept
     * @param envelope set with the reports to keep
     */
    @Override
    public void eraseOldIncidentsInMap(Set<MapReport> envelope) {
        // Trimming starts only when more than 200 incidents are kept. Example: 250 kept and an
        // envelope set holding 80 of them erases the other 170.
        if(markerList.size()>200) {
            Iterator<MapReport> it = envelope.iterator();
            HashMap<Integer, MapReport> newMarkerList = new HashMap<>();
            while(it.hasNext()) {
                MapReport mapReport = it.next();
                MapReport old_mapReport = markerList.get(mapReport.getId_incident());
                newMarkerList.put(mapReport.getId_incident(), old_mapReport);
            }
            // entriesOnlyOnLeft yields the ids drawn but absent from the set; ids present only in
            // the set are ignored. Guava computes the difference into its own maps, so erasing
            // from markerList in the loop does not disturb the iteration.
            Set<Map.Entry<Integer, MapReport>> mapEntries = Maps.difference(markerList, newMarkerList).entriesOnlyOnLeft().entrySet();
            for (Map.Entry<Integer, MapReport> entry : mapEntries) eraseIncidentInMapById(entry.getKey());
        }
    }

    @Override
    public void eraseIncidentInMapById(Integer id) {
        // Removes the id from both maps; the removed Feature is what gets deleted from the table.
        markerList.remove(id);
        if (featureList.containsKey(id)) incidentsTable.deleteFeatureAsync(featureList.remove(id));
    }

    /**
     * Obtain from the inciden type list the icon that corresponds to each one by looking up resources by name.
     * @param count is the number of incidents
     * @param dataArrayList is the list of incidents
     * @return the list of drawables
     */
    public Drawable[] getDrawableListWithIncidents(int count, List<IncidentType> dataArrayList){
        Drawable lista[] = new Drawable[count];
        String idIcon;
        ListIterator<IncidentType> listIterator = dataArrayList.listIterator();
        while(listIterator.hasNext()) {
            IncidentType incidentType = listIterator.next();
                idIcon = "icon_"+incidentType.getId();

            try {

                int idString = getResources().getIdentifier(idIcon, "string", getPackageName());
                String drawableName =  getString(idString);
                idString = getResources().getIdentifier(drawableName, "drawable", getPackageName());

                // previousIndex is the position of the item next just returned, so each icon lands
                // at its type's index.
                lista[listIterator.previousIndex()] = ContextCompat.getDrawable(this, idString);
            } catch (Exception e){
            }
        }
        return lista;
    }

    /**
     * Show the wheel
     */
    public void onClickReportButton() {
        // This acts only once the button has a click listener, which this activity attaches in
        // printIncidentTypesInWheel after the wheels are filled.
        if(reportButton.hasOnClickListeners()){
            activityState.onClickReportButton();
            tourRectangleButton.performClick();
            tourRectangleButtonTwo.performClick();

            mMapPresenter.checkTourStepWasShowed(3);
        }
    }

    /**
     * These getters let the states and the presenter reach the map, wheels, report button and
     * marker image through MapMvpView.
     */
    @Override
    public MapView getMap() {
        return mapView;
    }

    @Override
    public State getActivityState() {
        return activityState;
    }

    @Override
    public MapPresenter getPresenter() {
        return mMapPresenter;
    }

    @Override
    public WheelView getWheelView() {
        return wheelView;
    }

    @Override
    public List<Entity> getEntitiesList() {
        return mEntities;
    }

    @Override
    public WheelView getFwheelView() {
        return fWheelView;
    }

    @Override
    public ImageButton getReportButton() {
        return reportButton;
    }

    @Override
    public ImageView getMarkerImage() {
        return markerImage;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == 6 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    @Override
    public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
        // Events are ignored while the MapView's attribution text is empty; otherwise the visible
        // bounding extent goes to the state.
        if(!viewpointChangedEvent.getSource().getAttributionText().isEmpty()) {
            Viewpoint viewPoint = viewpointChangedEvent.getSource().getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);
            Geometry viewGeometry = viewPoint.getTargetGeometry();
            Envelope envelope = viewGeometry.getExtent();
            activityState.onCameraChange(envelope);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Every new intent delivered to the activity goes to the current state's onActivityResult.
        activityState.onActivityResult(intent);
    }
}
