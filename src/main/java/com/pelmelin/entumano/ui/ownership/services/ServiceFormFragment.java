/*
 * Collects a new service's description, contract and provider, then hands the result to the
 * hosting activity. onAttach requires the host to implement OnSaveServiceListener, and
 * onCreateView fills the provider spinner from ServicesActivity.obtainServiceProvidersData. When
 * save is pressed, the @NotEmpty annotations are checked, and the chosen spinner entry is matched
 * back to a ServiceProvider by its displayed text. The built Service then goes to saveService, and
 * back navigation returns to the list.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.app.Activity;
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
import com.pelmelin.entumano.data.model.Service;
import com.pelmelin.entumano.data.model.ServiceProvider;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.List;

public class ServiceFormFragment extends BaseFragment {

    private static final String TAG = "ServiceFormFragment";
    /**
     * The host activity, captured in onCreate. It is used for error popups, the spinner adapter,
     * and the casts to ServicesActivity and Activity.
     */
    private Context context;

    /**
     * FormValidator reads this annotation; an empty description fails validation and shows the
     * validate_obligatory message.
     */
    @BindView(R.id.service_description)
    @NotEmpty(messageId = R.string.validate_obligatory)
    TextView description;

    @BindView(R.id.service_contract)
    TextView contract;

    @BindView(R.id.service_provider_spinner)
    Spinner serviceProviderSpinner;

    @BindView(R.id.fab_save_service)
    FloatingActionButton saveService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a descriptive ClassCastException when the host cannot receive saved
            // services.
            onSaveServiceListener = (ServiceFormFragment.OnSaveServiceListener)getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString() + " must implement Listener");
        }
    }

    public boolean formIsValid() {
        // Returns false when an annotated field fails; the callback shows the error popup on that
        // field.
        return FormValidator.validate(this, new SimpleErrorPopupCallback(context));
    }

    public interface OnSaveServiceListener {
        void saveService(Service service);
    }

    private ServiceFormFragment.OnSaveServiceListener onSaveServiceListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_form, container, false);
        ButterKnife.bind(this, view);
        // This may be an empty list, in which case the activity shows a no_services toast and the
        // spinner has no entries.
        final List<ServiceProvider> providers = ((ServicesActivity)context).obtainServiceProvidersData();
        // ArrayAdapter labels each provider with its toString text.
        ArrayAdapter<ServiceProvider> spinnerArrayAdapter = new ArrayAdapter<ServiceProvider>
                (context, R.layout.support_simple_spinner_dropdown_item, providers);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        serviceProviderSpinner.setAdapter(spinnerArrayAdapter);
        saveService.setOnClickListener(view1 -> {
            if (formIsValid()) {
                Service service = new Service();
                service.setDescription(description.getText().toString());
                service.setContract(contract.getText().toString());
                // A provider matches when its "entityName - incidentTypeName" text, for example
                // "Water Co - Leak", equals the selected entry's toString. If several providers
                // match, the last one wins. If none match, the department-type-zone id stays
                // unset.
                for (ServiceProvider provider : providers) {
                    if (serviceProviderSpinner.getSelectedItem().toString().equals(provider.getEntityName()
                            +" - "+provider.getIncidentTypeName())) {
                        service.setDepartmentTypeZoneId(provider.getDepartmentTypeZoneId());
                    }

                }
                // The activity adds the ownership id and sends the service on. onBackPressed then
                // swaps the list fragment back in.
                onSaveServiceListener.saveService(service);
                ((Activity)context).onBackPressed();
            }
        });
        return view;
    }
}
