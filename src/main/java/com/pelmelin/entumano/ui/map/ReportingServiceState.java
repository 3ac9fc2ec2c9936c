/*
 * Map state for reporting a service incident, entered from another State with a chosen
 * IncidentType. On entry it builds a Report and hides the report button, both wheels and the
 * navigation icon. Category 4 incidents then open ReportServiceCreationActivity as soon as the
 * options menu is built. Any other category shows a pin marker and an OK/cancel bar, and OK takes
 * the map center as the location. onActivityResult handles the creation activity's returned
 * intent, and the exits shown here all pass through changeToAuthenticateState, which restores the
 * map before an AuthenticateState replaces this one.
 */
package com.pelmelin.entumano.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.style.TypeWriteButton;
import com.pelmelin.entumano.ui.report_creation.service.ReportServiceCreationActivity;
import com.pelmelin.entumano.util.MixpanelUtil;
import com.pelmelin.entumano.wheel.WheelView;

public class ReportingServiceState extends State {
    private static final String TAG = "ReportingServiceState";

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){
        @Override
        public ReportingServiceState createFromParcel(Parcel source) {
            return new ReportingServiceState(source);
        }

        @Override
        public ReportingServiceState[] newArray(int size) {
            return new ReportingServiceState[size];
        }
    };

    /**
     * Chosen incident type. Its id names the pin resource, its description labels the toolbar bar,
     * and it is sent to the creation activity.
     */
    private IncidentType incidentType;
    /**
     * Report being built here. OK fills in its location, and an unfinished result from the
     * creation activity replaces it with the returned copy.
     */
    private Report report;
    /**
     * Icon saved when the navigation icon is hidden, so it can be put back. It is not written to
     * the Parcel; restoreInitialState saves it again through cleanActivity.
     */
    private Drawable mNavigationIcon;
    /**
     * This state's own context, used by onCreateOptionsMenu to open the creation activity for
     * house incidents.
     */
    private Context context;

    /**
     * Set by the incident-type constructor and carried through the Parcel.
     */
    private Boolean isHouseIncident;

    @Override
    public void restoreInitialState(Context context) {
        // The base restore rebinds the shared context and view before cleanActivity uses them. The
        // Parcel does not carry this state's own context, so it is rebound here too.
        super.restoreInitialState(context);
        this.context = context;
        cleanActivity();
    }

    public ReportingServiceState(Context context, IncidentType incidentType, State state) {
        super(context, state);

        this.context = context;

        // Records a started report with the analytics helper before any view work.
        MixpanelUtil.createReportTentativeTrack(getContext());

        report = new Report();
        report.setIncident_type(incidentType.getId());
        report.setIncidentTypeName(incidentType.getDescription());
        this.incidentType = incidentType;
        // Runs before the category check, so the browsing controls are hidden on both paths.
        cleanActivity();

        // Only category 4 takes the house path; every other category goes through the map marker.
        if (incidentType.getCategory() == 4) isHouseIncident = true;
        else isHouseIncident = false;

        // If is normal incident
        if (!isHouseIncident) {
            try {
                // A missing pin resource throws here. The catch then shows the error toast and
                // leaves for AuthenticateState right away, so the locate toast is never shown.
                putNewIncidentAtMap();

                Toast.makeText(context, context.getResources().getString(R.string.locate_report), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                changeToAuthenticateState(e);
            }
        }
    }

    /**
     * Reads the three fields after the base fields, in the same order writeToParcel writes them.
     */
    public ReportingServiceState(Parcel source) {
        super(source);
        this.incidentType = (IncidentType) source.readSerializable();
        this.report = (Report) source.readSerializable();
        this.isHouseIncident = (Boolean) source.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(incidentType);
        dest.writeSerializable(report);
        dest.writeSerializable(isHouseIncident);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If is normal incident
        if (!isHouseIncident) {
            // A new bar is inflated on every call of this method.
            LayoutInflater actionInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = actionInflater.inflate(R.layout.reporting_action_bar, null);
            // Inserted at toolbar index 1. cleanMapAfter removes what sits at that index for a
            // normal incident, so the two must stay paired.
            getMvpView().getToolbar().addView(view, 1, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            LinearLayout toolbarLayout = (LinearLayout) view;
            TypeWriteButton actionCancel = (TypeWriteButton) toolbarLayout.findViewById(R.id.action_cancel);
            actionCancel.setOnClickListener(onCancelReportClick);
            TypeWriteButton actionOk = (TypeWriteButton) toolbarLayout.findViewById(R.id.action_ok);
            actionOk.setOnClickListener(onOkReportClick);
            TextView typeTV = (TextView) toolbarLayout.findViewById(R.id.report_type_text);
            typeTV.setText(incidentType.getDescription());
        }
        // else is home incident
        else {
            // House incidents have no map step: building the menu opens the creation activity
            // directly, and each call here opens it again.
            onServiceIncident(context);
        }

        return true;
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
    }

    /**
     * Sends isHouseIncident under ownership_type along with the Report and IncidentType, then
     * starts the activity for a result with request code 5000. The context must be an
     * AGSMapActivity or the cast throws.
     */
    private void onServiceIncident(Context context) {
        Intent intent = new Intent(context, ReportServiceCreationActivity.class);
        intent.putExtra("ownership_type", this.isHouseIncident);
        intent.putExtra("report", report);
        intent.putExtra("incident_type", incidentType);
        ((AGSMapActivity) context).startActivityForResult(intent, 5000);
    }

    /**
     * Empty so camera moves do not reload reports the way the base State does while this state is
     * active.
     */
    @Override
    public void onCameraChange(Envelope targetEnvelop) {
    }

    /**
     * Empty so the wheels cannot be toggled while reporting.
     */
    @Override
    public void onClickReportButton() {
    }

    @Override
    public void onWheelItemClick(WheelView wheelView, int position, boolean isSimpleClick) {
        super.onWheelItemClick(wheelView, position, isSimpleClick);
    }

    /**
     * Finds the pin in two steps: the string resource named pin_ plus the type id holds a drawable
     * name, which is then looked up as a drawable. For type id 7 the string pin_7 is read. If that
     * string does not exist, getIdentifier returns 0 and getString throws, and the callers catch
     * it.
     */
    public void putNewIncidentAtMap() throws Exception {
        // Get context
        Context context = getContext();

        // Build the pin drawable name
        StringBuilder stringBuilderIdentifierMarker = new StringBuilder();
        stringBuilderIdentifierMarker.append("pin_").append(incidentType.getId());

        // Get the pin drawable name
        String nameDrawable = context.getString(context.getResources().getIdentifier(stringBuilderIdentifierMarker.toString(), "string", context.getPackageName()));

        // Get the pin drawable resource id
        Integer resourceId = context.getResources().getIdentifier(nameDrawable, "drawable", context.getPackageName());

        // Get the image view
        ImageView markerImage = getMvpView().getMarkerImage();

        // Set the data to the image view
        markerImage.setImageResource(resourceId);

        // SHOW THE INDICATOR
        markerImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(Intent intent) {
        // Only the action REPORT_CREATED_INTENT_CALLED is handled. Any other or missing action
        // returns to AuthenticateState, and so does a matching action with no extras.
        String extras_action = intent.getAction();
        Bundle extras = intent.getExtras();

        // Validate that the action is from report created
        if (!(extras_action == null) && extras_action.equals("REPORT_CREATED_INTENT_CALLED")) {
            if (!(extras == null)) {
                if (extras != null) {
                    Report report = (Report) extras.getSerializable("report");

                    boolean finish = intent.getBooleanExtra("finish", false);

                    // With finish true, the presenter creates the report with its attached image
                    // and the state is left. With false, the returned report replaces the current
                    // one, so a later OK sends the edited copy.
                    if (finish) {
                        MapMvpView mapMvpView = getMvpView();
                        // Collect the image passed by the extra
                        InnerFile imageAttached = report.getImageAttached();
                        // Create the report and the image
                        mapMvpView.getPresenter().createReport(report, imageAttached);
                        changeToAuthenticateState();
                    } else {
                        this.report = report;
                    }
                }
            } else changeToAuthenticateState();
        } else changeToAuthenticateState();
    }

    /**
     * Cleans up the map first, then installs an AuthenticateState built from this state, which
     * takes over its invoker and map location.
     */
    public void changeToAuthenticateState() {
        cleanMapAfter();
        getMvpView().setActivityState(new AuthenticateState(getContext(), this));
    }

    /**
     * Logs the stack trace and shows the generic error toast, then leaves the same way as the
     * plain version.
     */
    public void changeToAuthenticateState(Exception e) {
        e.printStackTrace();
        Context context = getContext();
        Toast.makeText(context, context.getResources().getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
        changeToAuthenticateState();
    }

    /**
     * Hides the browsing controls and saves and clears the navigation icon. The constructor and
     * restoreInitialState both call it, so a restored state hides them again.
     */
    public void cleanActivity() {
        MapMvpView mapMvpView = getMvpView();

        mapMvpView.getReportButton().setVisibility(View.GONE);
        WheelView wheelView = mapMvpView.getWheelView();
        WheelView fwheelView = mapMvpView.getFwheelView();
        wheelView.setVisibility(View.GONE);
        fwheelView.setVisibility(View.GONE);

        setNavigationIconVisible(false);
    }

    /**
     * Undoes cleanActivity and putNewIncidentAtMap: it hides the marker, shows the report button
     * again and restores the saved navigation icon.
     */
    public void cleanMapAfter() {
        MapMvpView mapMvpView = getMvpView();
        ImageView markerImage = mapMvpView.getMarkerImage();
        markerImage.setVisibility(View.GONE);
        mapMvpView.getReportButton().setVisibility(View.VISIBLE);
        final Toolbar toolbar = mapMvpView.getToolbar();

        try{
            // Removes the view at index 1, where onCreateOptionsMenu inserts the action bar for a
            // normal incident only. A failure is only logged.
            if (!isHouseIncident) toolbar.removeViewAt(1);
        }catch (Exception e){
            e.printStackTrace();
        }

        setNavigationIconVisible(true);
    }

    /**
     * Hiding saves the current icon before clearing it, and showing puts back the saved one. A
     * show in an object that never hid the icon therefore sets it to null. The toolbar is looked
     * up on the activity by R.id.toolbar on each call.
     */
    public void setNavigationIconVisible(boolean visible) {
        AGSMapActivity activity = (AGSMapActivity) getContext();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (visible == true) {
            toolbar.setNavigationIcon(mNavigationIcon);
        } else {
            mNavigationIcon = toolbar.getNavigationIcon();
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Cancel drops the report under construction and returns to AuthenticateState.
     */
    private View.OnClickListener onCancelReportClick = view -> {
        changeToAuthenticateState();
    };

    /**
     * Turns the center of the visible map area into the report location, then opens the same
     * creation activity as the house path.
     */
    private View.OnClickListener onOkReportClick = view -> {
        MixpanelUtil.ubicateReportTrack(getContext());
        Context context = getContext();
        MapView map = getMvpView().getMap();
        SpatialReference spatialRef = SpatialReference.create(4326);
        // Project the visible extent to the 4326 spatial reference.
        Envelope envelope = GeometryEngine.project(map.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).getTargetGeometry().getExtent(), spatialRef).getExtent();

        // Get the Center from the envelope
        com.esri.arcgisruntime.geometry.Point centerPoint = envelope.getCenter();

        // The x and y are in spatial reference 4326, because the extent was projected before its
        // center was taken.
        report.setLocation_x(centerPoint.getX());
        report.setLocation_y(centerPoint.getY());

        onServiceIncident(context);
    };
}
