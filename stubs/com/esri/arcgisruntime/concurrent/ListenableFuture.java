// Stand-in for ArcGIS Runtime: a future whose done listeners run once it completes.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

    /**
     * The listener runs on the main looper once the future is done.
     */
    void addDoneListener(Runnable listener);
}
