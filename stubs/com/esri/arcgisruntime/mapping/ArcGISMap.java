// Stand-in for ArcGIS Runtime: a map from a portal item; loading succeeds locally without reaching the portal.
package com.esri.arcgisruntime.mapping;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal item's own content is not known here: the map has no basemap, no layers until the app
 * adds operational layers, and no initial viewpoint unless one is set.
 */
public class ArcGISMap {

    private final PortalItem portalItem;
    private final LayerList operationalLayers = new LayerList();
    private final List<Runnable> doneLoadingListeners = new ArrayList<>();
    private Viewpoint initialViewpoint;
    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;

    public ArcGISMap(PortalItem portalItem) {
        this.portalItem = portalItem;
    }

    public void setInitialViewpoint(Viewpoint viewpoint) {
        this.initialViewpoint = viewpoint;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    /**
     * Loading finishes on the main looper, which then runs the done-loading listeners.
     */
    public void loadAsync() {
        if (loadStatus != LoadStatus.NOT_LOADED) {
            return;
        }
        loadStatus = LoadStatus.LOADING;
        new Handler(Looper.getMainLooper()).post(() -> {
            loadStatus = LoadStatus.LOADED;
            List<Runnable> listeners = new ArrayList<>(doneLoadingListeners);
            doneLoadingListeners.clear();
            for (Runnable listener : listeners) {
                listener.run();
            }
        });
    }

    /**
     * On a loaded map the listener is posted to the main looper at once.
     */
    public void addDoneLoadingListener(Runnable listener) {
        if (loadStatus == LoadStatus.LOADED) {
            new Handler(Looper.getMainLooper()).post(listener);
        } else {
            doneLoadingListeners.add(listener);
        }
    }
}
