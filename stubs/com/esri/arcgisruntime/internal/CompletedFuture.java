// Stand-in for ArcGIS Runtime: the already completed future the stand-in's async calls return.
package com.esri.arcgisruntime.internal;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.concurrent.TimeUnit;

public final class CompletedFuture<V> implements ListenableFuture<V> {

    private final V value;

    public CompletedFuture(V value) {
        this.value = value;
    }

    @Override
    public void addDoneListener(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() {
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) {
        return value;
    }
}
