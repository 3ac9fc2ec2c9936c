/*
 * Wheel adapter that pairs incident types with icons. The item list goes to WheelArrayAdapter, and
 * getDrawable returns the drawable at the same index.
 */
package com.pelmelin.entumano.ui.map;

import android.graphics.drawable.Drawable;

import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.wheel.adapter.WheelArrayAdapter;

import java.util.List;

public class DialAdapter extends WheelArrayAdapter<IncidentType> {

    /**
     * Must be at least as long as the item list, or getDrawable throws
     * ArrayIndexOutOfBoundsException.
     */
    Drawable[] drawables;

    public DialAdapter(List<IncidentType> items, Drawable[] drawables) {
        super(items);
        this.drawables = drawables;
    }

    @Override
    public Drawable getDrawable(int index) {
        return this.drawables[index];
    }
}
