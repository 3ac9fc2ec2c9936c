/*
 * Binds the toolbar_container Toolbar into the mToolbar field of a HouseEditLocationActivity,
 * searching the window decor view when no root is passed. unbind clears the field and the stored
 * activity, and throws IllegalStateException if called twice.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class HouseEditLocationActivity_ViewBinding implements Unbinder
{
    private HouseEditLocationActivity target;

    public HouseEditLocationActivity_ViewBinding(HouseEditLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HouseEditLocationActivity_ViewBinding(HouseEditLocationActivity target, View source) {
        this.target = target;

        // This throws when the view is missing or is not a Toolbar, so the layout must provide
        // one.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        HouseEditLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
