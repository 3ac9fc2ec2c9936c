/*
 * Map state for placing a new report, entered from another State with a chosen IncidentType. On
 * entry it builds a Report, hides the report button, both wheels and the navigation icon, and
 * shows a pin marker. Building the options menu then adds an OK/cancel bar to the toolbar. OK
 * stores the map center as the report location and opens ReportCreationActivity, and
 * onActivityResult either submits the finished report or keeps an edited one. Cancel, a finished
 * submission and a setup error return through changeToAuthenticateState, which restores the map
 * before an AuthenticateState takes over.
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
import com.pelmelin.entumano.data.model.Entity;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.style.TypeWriteButton;
import com.pelmelin.entumano.ui.report_creation.ReportCreationActivity;
import com.pelmelin.entumano.util.MixpanelUtil;
import com.pelmelin.entumano.wheel.WheelView;

import java.util.List;

public class ReportingState extends State {
    private static final String TAG = "ReportingState";

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){
        @Override
        public ReportingState createFromParcel(Parcel source) {
            return new ReportingState(source);
        }

        @Override
        public ReportingState[] newArray(int size) {
            return new ReportingState[size];
        }
    };

    /**
     * Chosen incident type. Its id names the pin resource, its description labels the bar, and it
     * is sent to the creation activity.
     */
    private IncidentType incidentType;
    /**
     * Report being built here. OK fills in its location, and an unfinished result replaces it with
     * the returned copy.
     */
    private Report report;
    /**
     * Icon saved when the navigation icon is hidden. It is not written to the Parcel;
     * restoreInitialState saves it again through cleanActivity.
     */
    private Drawable mNavigationIcon;

    /**
     * After a restore, rebinds the shared context and view, then hides the browsing controls and
     * places the marker again on the new views. A missing pin resource leaves for
     * AuthenticateState.
     */
    @Override
    public void restoreInitialState(Context context) {
        super.restoreInitialState(context);
        cleanActivity();
        try {
            putNewIncidentAtMap();
        } catch (Exception e) {
            changeToAuthenticateState(e);
        }
    }

    public ReportingState(Context context, IncidentType incidentType, State state) {
        super(context, state);

        MixpanelUtil.createReportTentativeTrack(getContext());

        report = new Report();
        report.setIncident_type(incidentType.getId());
        report.setIncidentTypeName(incidentType.getDescription());
        this.incidentType = incidentType;
        cleanActivity();

        MapMvpView mapMvpView = getMvpView();
        List<Entity> entities = mapMvpView.getEntitiesList();

        // Shows one invalid_domain toast for each entity with id 21 when the presenter's
        // emailDomainIsNationalUniversity returns false. Reporting continues either way.
        for (Entity entity : entities) {
            MapPresenter mapPresenter = mapMvpView.getPresenter();
            if (entity.getId() == 21 && !mapPresenter.emailDomainIsNationalUniversity()) {
                Toast.makeText(context, context.getResources().getString(R.string.invalid_domain), Toast.LENGTH_LONG).show();
            }
        }
        // A missing pin resource throws here, so the state leaves with the error toast and skips
        // the locate toast.
        try {
            putNewIncidentAtMap();

            Toast.makeText(context, context.getResources().getString(R.string.locate_report), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            changeToAuthenticateState(e);
        }
    }

    /**
     * Reads the two fields after the base fields, in the same order writeToParcel writes them.
     */
    public ReportingState(Parcel source) {
        super(source);
        this.incidentType = (IncidentType) source.readSerializable();
        this.report = (Report) source.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(incidentType);
        dest.writeSerializable(report);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A new bar is inflated and added on every call of this method.
        LayoutInflater actionInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = actionInflater.inflate(R.layout.reporting_action_bar, null);
        // Inserted at toolbar index 1; cleanMapAfter removes whatever sits at that index, so the
        // two must stay paired.
        getMvpView().getToolbar().addView(view, 1, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout toolbarLayout = (LinearLayout) view;
        TypeWriteButton actionCancel = (TypeWriteButton) toolbarLayout.findViewById(R.id.action_cancel);
        actionCancel.setOnClickListener(onCancelReportClick);
        TypeWriteButton actionOk = (TypeWriteButton) toolbarLayout.findViewById(R.id.action_ok);
        actionOk.setOnClickListener(onOkReportClick);
        TextView typeTV = (TextView) toolbarLayout.findViewById(R.id.report_type_text);
        typeTV.setText(incidentType.getDescription());
        return true;
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
    }

    /**
     * Empty so camera moves do not reload reports while a location is being picked.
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
        // Only the action REPORT_CREATED_INTENT_CALLED with extras is handled. Any other intent is
        // ignored and the state stays active, with the marker and bar still shown.
        String extras_action = intent.getAction();
        Bundle extras = intent.getExtras();

        // Validate that the action is from report created
        if (!(extras_action == null) && extras_action.equals("REPORT_CREATED_INTENT_CALLED")) {
            if (!(extras == null)) {
                if(extras != null) {
                    Report report = (Report) extras.getSerializable("report");

                    boolean finish = intent.getBooleanExtra("finish", false);

                    // With finish true, the presenter creates the report with its attached image
                    // and the state is left. With false, the returned report replaces the current
                    // one for the next OK.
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
            }
        }
    }

    /**
     * Cleans up the map first, then hands the invoker and map location to a new AuthenticateState.
     */
    public void changeToAuthenticateState() {
        cleanMapAfter();
        getMvpView().setActivityState(new AuthenticateState(getContext(), this));
    }

    /**
     * Shows the generic error toast without logging the exception, then leaves normally.
     */
    public void changeToAuthenticateState(Exception e) {
        Context context = getContext();
        Toast.makeText(context, context.getResources().getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
        changeToAuthenticateState();
    }

    /**
     * Hides the browsing controls and saves and clears the navigation icon. It is called from both
     * the constructor and restoreInitialState.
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
     * Undoes the entry setup: it hides the marker, shows the report button, drops the bar and
     * restores the navigation icon.
     */
    public void cleanMapAfter() {
        MapMvpView mapMvpView = getMvpView();
        ImageView markerImage = mapMvpView.getMarkerImage();
        markerImage.setVisibility(View.GONE);
        mapMvpView.getReportButton().setVisibility(View.VISIBLE);
        final Toolbar toolbar = mapMvpView.getToolbar();

        // A failure to remove the view at index 1 is only logged, so the icon is still restored.
        try{
            toolbar.removeViewAt(1);
        }catch (Exception e){
            e.printStackTrace();
        }

        setNavigationIconVisible(true);
    }

    /**
     * Hiding saves the current icon before clearing it, and showing puts back the saved one, so
     * show only restores correctly after a hide in the same object.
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
     * Projects the visible extent to spatial reference 4326 and stores its center's x and y as the
     * report location before the creation activity is opened.
     */
    private View.OnClickListener onOkReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MixpanelUtil.ubicateReportTrack(getContext());
            Context context = getContext();
            MapView map = getMvpView().getMap();
            SpatialReference spatialRef = SpatialReference.create(4326);
            // Project the visible extent to the 4326 spatial reference.
            Envelope envelope = GeometryEngine.project(map.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).getTargetGeometry().getExtent(), spatialRef).getExtent();

            // Get the Center from the envelope
            com.esri.arcgisruntime.geometry.Point centerPoint = envelope.getCenter();

            report.setLocation_x(centerPoint.getX());
            report.setLocation_y(centerPoint.getY());

            // Sends the located report and the incident type, and starts the activity for a result
            // with request code 5000. The context must be an AGSMapActivity.
            Intent intent = new Intent(context, ReportCreationActivity.class);
            intent.putExtra("report", report);
            intent.putExtra("incident_type", incidentType);
            ((AGSMapActivity) context).startActivityForResult(intent, 5000);
        }
    };
}
