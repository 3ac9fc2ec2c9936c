/*
 * Collects the address and description of a new house and hands the house to the host activity.
 * Both fields must be non-empty; FormValidator checks this through the NotEmpty annotations and
 * shows a popup on failure. The address field is prefilled and the coordinates are taken from the
 * host HouseSettingsActivity, so the fragment works only inside that activity, which must also
 * implement OnSaveHouseListener. On a valid save the house is passed to the listener, and then the
 * activity's back action runs.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.data.model.ownership.HouseAttributes;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

public class HouseFormFragment extends BaseFragment {
    private static final String TAG = "HouseFormFragment";

    @NotEmpty(messageId = R.string.validate_obligatory)
    @BindView(R.id.address)
    TextInputEditText address;

    @NotEmpty(messageId = R.string.validate_obligatory)
    @BindView(R.id.description)
    TextInputEditText description;

    @BindView(R.id.fab_save_house)
    FloatingActionButton saveHouse;

    private Context context;
    private OnSaveHouseListener onSaveHouseListener;

    public interface OnSaveHouseListener {
        void saveHouse(House house);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // This uses getActivity rather than the passed context; a host that does not implement
            // the interface fails here with a ClassCastException naming the requirement.
            onSaveHouseListener = (OnSaveHouseListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString()
                    + " must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_form, container, false);
        ButterKnife.bind(this, view);
        // ButterKnife.bind must come before this, since address and saveHouse are only set by the
        // bind.
        address.setText(((HouseSettingsActivity) context).getAddress());
        saveHouse.setOnClickListener(v -> {
            if (formIsValid()) {
                House house = new House();
                HouseAttributes houseAttributes = new HouseAttributes();
                houseAttributes.setDescription(description.getText().toString());
                houseAttributes.setAddress(address.getText().toString());
                // Every house built here gets type id 2, and its lat and lon come from the
                // activity's current location, not from the form.
                house.setIdType(2);
                house.setLat(((HouseSettingsActivity) context).getLocation().latitude);
                house.setLon(((HouseSettingsActivity) context).getLocation().longitude);
                house.setAttributes(houseAttributes);
                onSaveHouseListener.saveHouse(house);
                ((HouseSettingsActivity) context).onBackPressed();
            }
        });
        return view;
    }

    public boolean formIsValid() {
        // FormValidator checks the annotated fields of this fragment and reports errors through
        // popups using context; the result is false when any check fails.
        return FormValidator.validate(this, new SimpleErrorPopupCallback(context));
    }
}
