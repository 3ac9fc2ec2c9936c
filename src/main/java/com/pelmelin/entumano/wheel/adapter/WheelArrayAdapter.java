package com.pelmelin.entumano.wheel.adapter;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Items of a WheelView. Subclasses give the drawable shown for each position.
 */
public abstract class WheelArrayAdapter<T> {

    private final List<T> mItems;

    public WheelArrayAdapter(List<T> items) {
        mItems = items;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public int getCount() {
        return mItems.size();
    }

    public abstract Drawable getDrawable(int position);
}
