/*
 * Looks up the address, description and save-button views by id in the fragment's inflated view
 * and stores them in the fragment's fields; unbind nulls all three and the stored fragment. There
 * is no decor-view constructor, so a root view must always be passed.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public class HouseFormFragment_ViewBinding implements Unbinder
{
    private HouseFormFragment target;

    public HouseFormFragment_ViewBinding(HouseFormFragment target, View source) {
        this.target = target;

        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextInputEditText.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextInputEditText.class);
        target.saveHouse = Utils.findRequiredViewAsType(source, R.id.fab_save_house, "field 'saveHouse'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        HouseFormFragment target = this.target;
        // A second unbind throws instead of silently clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.address = null;
        target.description = null;
        target.saveHouse = null;
    }
}
