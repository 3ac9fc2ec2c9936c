/*
 * Abstract base for the map screen's states. Context and view are static, so whichever state was
 * constructed or restored last binds them for all states. A state rebuilt from a Parcel sets
 * neither, and needs restoreInitialState before it touches the view. The Invoker holding the
 * map-type commands is passed by reference from state to state, so the chosen map type survives
 * transitions. By default the base loads reports when the camera moves and toggles the wheels when
 * the report button is clicked.
 */
package com.pelmelin.entumano.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.pelmelin.entumano.ui.landing.LandingActivity;
import com.pelmelin.entumano.ui.map.command.CreateOptionsMenu;
import com.pelmelin.entumano.ui.map.command.Invoker;
import com.pelmelin.entumano.ui.map.command.MapTypeCommand;
import com.pelmelin.entumano.ui.map.command.ReceivingNormalMapType;
import com.pelmelin.entumano.ui.map.command.ReceivingSatelliteMapType;
import com.pelmelin.entumano.wheel.WheelView;

import it.sephiroth.android.library.tooltip.Tooltip;

public abstract class State implements Parcelable {
    private static final String TAG = "State";

    /**
     * Shared by every State instance and overwritten by each constructor that takes a context and
     * by restoreInitialState.
     */
    private static Context mContext;
    private static MapMvpView mMvpView;

    /**
     * Map-type commands. Only the context-only constructor creates a new one; the others take it
     * from the previous state or from the Parcel.
     */
    private Invoker invoker;
    /**
     * Map location handed from state to state; it is also parceled.
     */
    private Location currentMapLocation;

    /**
     * The context must also implement MapMvpView or the cast throws. The static view is set before
     * setNormalTypeMap, because that call applies the normal map type to the view right away.
     */
    public State(Context context) {
        mContext = context;
        mMvpView = (MapMvpView) context;
        invoker = new Invoker();
        setNormalTypeMap();
    }

    /**
     * Takes over the previous state's invoker object and map location, then applies the current
     * map type again to the view.
     */
    public State(Context context, State state) {
        mContext = context;
        mMvpView = (MapMvpView) context;
        invoker = state.getInvoker();
        currentMapLocation = state.getMapLocation();
        invoker.mapType(getMvpView());
    }

    /**
     * Reads fields in the order writeToParcel writes them; subclasses read and write their own
     * fields after these.
     */
    protected State(Parcel source) {
        currentMapLocation = source.readParcelable(Location.class.getClassLoader());
        invoker = (Invoker) source.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(currentMapLocation, flags);
        dest.writeSerializable(invoker);
    }

    /**
     * Must run on a state rebuilt from a Parcel before it uses getContext or getMvpView. It binds
     * the new activity and applies the map type again.
     */
    public void restoreInitialState(Context context) {
        mContext = context;
        mMvpView = (MapMvpView) context;
        invoker.mapType(getMvpView());
    }

    public Context getContext() {
        return mContext;
    }

    public void setMapLocation(Location target) {
        currentMapLocation = target;
    }

    public Location getMapLocation() {
        return currentMapLocation;
    }

    public MapMvpView getMvpView() {
        return mMvpView;
    }

    abstract boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    abstract void onOptionsItemSelected(MenuItem item);

    abstract void onActivityResult(Intent intent);

    /**
     * Projects the camera envelope to spatial reference 4326 and asks the presenter to load
     * reports inside that area.
     */
    public void onCameraChange(Envelope targetEnvelop) {
        SpatialReference spatialRef = SpatialReference.create(4326);
        // Project the envelope to the 4326 spatial reference.
        Envelope envelope = GeometryEngine.project(targetEnvelop, spatialRef).getExtent();

        ((MapMvpView) mContext).getPresenter().setUpReports(envelope);
    }

    /**
     * No-op overload with no envelope.
     */
    public void onCameraChange() { }

    /**
     * Only the visibility of fwheelView decides the toggle, and both wheels are then set the same
     * way. Hiding them also dismisses all tooltips.
     */
    public void onClickReportButton() {
        // Toggle the wheel views.
        WheelView wheelView = mMvpView.getWheelView();
        WheelView fwheelView = mMvpView.getFwheelView();

        if (fwheelView.getVisibility() == View.VISIBLE){
            // Dismiss the Tooltip
            Tooltip.removeAll(mContext);
            wheelView.setVisibility(View.GONE);
            fwheelView.setVisibility(View.GONE);
        }
        else {
            wheelView.setVisibility(View.VISIBLE);
            fwheelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds both the map-type command and the options-menu command to a single normal receiver,
     * then applies the type at once.
     */
    public void setNormalTypeMap() {
        ReceivingNormalMapType receivingNormalType = new ReceivingNormalMapType();
        MapTypeCommand normalMapTypeCommand = new MapTypeCommand(receivingNormalType);
        CreateOptionsMenu normalMapOptions =  new CreateOptionsMenu(receivingNormalType);
        invoker.setMapTypeCommand(normalMapTypeCommand);
        invoker.setOnCreateOptionsMenuCommand(normalMapOptions);
        invoker.mapType(getMvpView());
    }

    /**
     * Same as setNormalTypeMap, but both commands are bound to a satellite receiver.
     */
    public void setSatelliteTypeMap() {
        ReceivingSatelliteMapType receivingSatelliteType = new ReceivingSatelliteMapType();
        MapTypeCommand satelliteMapTypeCommand = new MapTypeCommand(receivingSatelliteType);
        CreateOptionsMenu satelliteMapOptions =  new CreateOptionsMenu(receivingSatelliteType);
        invoker.setMapTypeCommand(satelliteMapTypeCommand);
        invoker.setOnCreateOptionsMenuCommand(satelliteMapOptions);
        invoker.mapType(getMvpView());
    }

    public void setMapType() {
        invoker.mapType(getMvpView());
    }

    public Invoker getInvoker() {
        return invoker;
    }

    public void setInvoker(Invoker invoker) {
        this.invoker = invoker;
    }

    // Start the Landing Activity.
    public void startLandingActivity(){
        Intent intent = new Intent().setClass(getContext(), LandingActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Dismisses every tooltip; subclasses that override this call it first.
     */
    public void onWheelItemClick(WheelView wheelView, int position, boolean isSimpleClick) {
        // Dismiss the Tooltip
        Tooltip.removeAll(mContext);
    }
}
