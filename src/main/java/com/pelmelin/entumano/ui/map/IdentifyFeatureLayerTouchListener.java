/*
 * Turns a single tap on the map into opening the report screen for the tapped incident. The tap
 * point is passed to the MapView's asynchronous layer identify. When that future finishes, each
 * layer result whose first element is a Feature has its incident_id attribute read, and that id is
 * sent as an extra to ReportActivity. If the identify call fails, a generic error toast is shown
 * on the listener's context.
 */
package com.pelmelin.entumano.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.FacebookSdk;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.report.ReportActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

class IdentifyFeatureLayerTouchListener extends DefaultMapViewOnTouchListener {

    Context context;

    public IdentifyFeatureLayerTouchListener(Context context, MapView mapView) {
        super(context, mapView);
        this.context = context;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        final Point screenPoint = new Point((int) e.getX(), (int) e.getY());
        // The tolerance is measured in device-independent pixels around the tap. Passing false
        // asks for GeoElements as well as popups.
        final double tolerance = 20;
        final boolean returnPopupsOnly = false;
        final ListenableFuture<List<IdentifyLayerResult>> identifyLayersFuture = mMapView
                .identifyLayersAsync(screenPoint, tolerance, returnPopupsOnly);

        identifyLayersFuture.addDoneListener(()-> {
            try {
                List<IdentifyLayerResult> identifyLayerResults = identifyLayersFuture.get();
                // The loop does not stop at the first hit, so a tap over features in two layers
                // starts ReportActivity twice.
                for (IdentifyLayerResult res : identifyLayerResults) {
                    if (res.getElements().size() > 0) {
                        final GeoElement geoElement = res.getElements().get(0);

                        if (geoElement instanceof Feature) {
                            Feature feature = (Feature)geoElement;
                            Map<String, Object> attributesMap = feature.getAttributes();
                            // The attribute must hold an Integer, because a null value throws
                            // NullPointerException when it is unboxed to int.
                            int idIncident = (Integer) attributesMap.get("incident_id");
                            // The Intent is built with the SDK's application context but started
                            // from the listener's own context.
                            Intent reportActivity = new Intent(FacebookSdk.getApplicationContext(), ReportActivity.class);
                            reportActivity.putExtra("incident_id", idIncident);
                            context.startActivity(reportActivity);
                        }
                    }
                }
            } catch (InterruptedException | ExecutionException e1) {
                e1.printStackTrace();
                Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
            }
        });
        // Returns true and consumes the tap right away, before the identify result arrives.
        return true;
    }
}
