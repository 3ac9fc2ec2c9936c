/*
 * Shows the add-car form and turns a valid entry into a Car that is passed to the host activity.
 * onAttach binds the host as OnSaveCarListener and onCreate keeps the activity as context.
 * onCreateView then binds the views, fills the country spinner and installs the save handler, so
 * the listener and context are set before any tap. On save, the annotated fields are validated,
 * the text fields become CarAttributes, the chosen country sets the coordinates, and the finished
 * Car goes to saveCar.
 */
package com.pelmelin.entumano.ui.ownership.car;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.CarAttributes;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

public class CarFormFragment extends BaseFragment{

    private static final String TAG = CarFormFragment.class.getSimpleName();

    private OnSaveCarListener onSaveCarListener;

    @BindView(R.id.fab_save_car)
    FloatingActionButton saveCar;
    @BindView(R.id.country_spinner)
    Spinner countrySpinner;
    /**
     * Plate and brand must not be empty for formIsValid to pass; the model may be left
     * empty.
     */
    @BindView(R.id.car_plate)
    @NotEmpty(messageId = R.string.validate_obligatory)
    TextView carPlate;
    @BindView(R.id.car_brand)
    @NotEmpty(messageId = R.string.validate_obligatory)
    TextView carBrand;
    @BindView(R.id.car_model)
    TextView carModel;

    /**
     * Activity captured in onCreate, used for the spinner adapter and for the validator's error
     * popup.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_form, container, false);
        ButterKnife.bind(this, view);

        // The same simple dropdown layout serves for both the closed item and the drop-down rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.countries_array, R.layout.support_simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);

        saveCar.setOnClickListener(view1 -> {
            // Nothing is built or sent while a required field is empty; the validator shows its
            // error popup instead.
            if(formIsValid()){

                Car car = new Car();
                CarAttributes carAttributes = new CarAttributes();

                carAttributes.setBrand(carBrand.getText().toString());
                carAttributes.setModel(carModel.getText().toString());
                carAttributes.setPlate(carPlate.getText().toString());
                // Matches the exact label text from the countries array. A label that matches none
                // of the three cases leaves the car's coordinates at whatever Car holds by
                // default.
                switch (countrySpinner.getSelectedItem().toString()){
                    case "(MEX) Mexico":
                        car.setLat(19.3910038); car.setLon(-99.2836974);
                        break;
                    case "(COL) Colombia":
                        car.setLat(6.251263); car.setLon(-75.596394);
                        break;
                    case "(PER) Peru":
                        car.setLat(-12.051722); car.setLon(-77.031232);
                        break;
                }
                // Every car built here gets type id 1.
                car.setIdType(1);
                car.setAttributes(carAttributes);
                onSaveCarListener.saveCar(car);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // A host that does not implement OnSaveCarListener fails at attach time, with the
            // original cast error text at the start of the new message.
            onSaveCarListener = (OnSaveCarListener) getActivity();
        }catch(ClassCastException e){
            throw new ClassCastException( e.toString() + " must implement Listener" );
        }
    }

    public boolean formIsValid(){
        // FormValidator checks this fragment's @NotEmpty fields and reports failures through a
        // popup built on context.
        return FormValidator.validate(this, new SimpleErrorPopupCallback(context));
    }

    public interface OnSaveCarListener{
        void saveCar(Car car);
    }
}
