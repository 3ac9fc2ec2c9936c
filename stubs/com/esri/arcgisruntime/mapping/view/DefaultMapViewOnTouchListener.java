// Stand-in for ArcGIS Runtime: the map view's default touch handling (drag pans, pinch zooms, taps go to onSingleTapConfirmed).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.Viewpoint;

/**
 * Sends each touch to a pinch detector, which divides the scale by the pinch factor around the
 * same centre, then to a gesture detector, which pans by the drag and passes confirmed single taps
 * on; unlike ArcGIS Runtime, this stub has no double-tap zoom, fling or rotation.
 */
public class DefaultMapViewOnTouchListener implements View.OnTouchListener {

    protected final Context mContext;
    protected final MapView mMapView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mContext = context;
        mMapView = mapView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
                return DefaultMapViewOnTouchListener.this.onScroll(from, to, distanceX, distanceY);
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return DefaultMapViewOnTouchListener.this.onScale(detector);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Moves the centre by the dragged distance.
     */
    public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        Point center = mMapView.screenToLocation(new android.graphics.Point(
                Math.round(mMapView.getWidth() / 2f + distanceX), Math.round(mMapView.getHeight() / 2f + distanceY)));
        double scale = mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetScale();
        mMapView.setViewpoint(new Viewpoint(center, scale));
        return true;
    }

    /**
     * Spreading the fingers zooms in (a smaller scale number).
     */
    public boolean onScale(ScaleGestureDetector detector) {
        Viewpoint current = mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
        mMapView.setViewpoint(new Viewpoint((Point) current.getTargetGeometry(),
                current.getTargetScale() / detector.getScaleFactor()));
        return true;
    }
}
