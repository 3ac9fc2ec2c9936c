/*
 * Binds the toolbar_container Toolbar of a CarSettingsActivity into its mToolbar field, and clears
 * that field again on unbind. The one-argument constructor searches the activity's window decor
 * view. Unbind may run only once; a second call throws IllegalStateException.
 */
package com.pelmelin.entumano.ui.ownership.car;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class CarSettingsActivity_ViewBinding implements Unbinder
{
    private CarSettingsActivity target;

    public CarSettingsActivity_ViewBinding(CarSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarSettingsActivity_ViewBinding(CarSettingsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        CarSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
