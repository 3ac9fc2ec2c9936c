/*
 * Hosts the services screen for one ownership and acts as the view for ServicesPresenter. It swaps
 * ServicesListFragment and ServiceFormFragment in fragment_container. Intent extras supply the
 * ownership id used to load services, and the location and category used to load providers.
 * onResume and swipe-to-refresh request services, and printServices stores them and shows a fresh
 * list. Adding a service requests providers, and printServiceProviders shows the form. Editing
 * stores the service and requests its provider, and setServiceProvider then opens the edit dialog.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Service;
import com.pelmelin.entumano.data.model.ServiceProvider;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseFormFragment;
import com.pelmelin.entumano.ui.ownership.house.HouseMapFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ServicesActivity extends BaseActivity implements ServicesMvpView,
        ServicesListFragment.OnAddServiceListener, ServiceFormFragment.OnSaveServiceListener {

    private static final String TAG = "ServicesActivity";
    //Dagger
    @Inject
    ServicesPresenter mServicesSettingsPresenter;

    //Others
    private List<ServiceProvider> mServiceProviders;
    /**
     * The provider loaded for the service being edited; showEditServiceDialog writes it into that
     * service.
     */
    private ServiceProvider mServiceProvider;
    private List<Service> mServices;
    /**
     * The service being edited. It is the same object as the list entry, so editing it also
     * changes the displayed list's object.
     */
    private Service mService;
    /**
     * The fragment last placed in the container; onBackPressed branches on its type. It is null
     * until the first list or form is shown.
     */
    private Fragment actualFragment;
    /**
     * These stay null when the intent has no extras. getInt returns 0 for a key missing from
     * extras that are present.
     */
    private Integer mIdOwnership;
    private Integer mCategoryId;
    /**
     * getDouble returns 0.0 for a key missing from extras that are present.
     */
    private Double mLatitude;
    private Double mLongitude;

    //Views
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar_container)
    Toolbar mToolbar;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            mCategoryId = getIntent().getExtras().getInt("id_category");
            mIdOwnership = getIntent().getExtras().getInt("id_ownership");
            mLatitude = getIntent().getExtras().getDouble("latitude");
            mLongitude = getIntent().getExtras().getDouble("longitude");
        }

        // Injection fills the presenter field, so it must come before attachView below.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_services_settings);
        ButterKnife.bind(this);

        // Empty lists let obtainServiceData and obtainServiceProvidersData return an empty list
        // rather than null before the first answer.
        mServices = new ArrayList<>();
        mServiceProviders = new ArrayList<>();

        // Paired with detachView in onDestroy.
        mServicesSettingsPresenter.attachView(this);

        mToolbar.setTitle(R.string.services_toolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshServices();
        });

    }

    @Override
    public void refreshServices() {
        swipeRefreshLayout.setRefreshing(true);
        getServices();
        swipeRefreshLayout.setRefreshing(false);
    }

    //--------------------------------
    //MVPViews
    //--------------------------------
    @Override
    public void printServiceProviders(List<ServiceProvider> mServiceProviders) {
        // Providers arrive only after addService, so the form is shown now. The fragment
        // transaction runs later on the main thread, so the form's onCreateView reads
        // mServiceProviders after the next line has stored them.
        setFragmentManager(new ServiceFormFragment());
        mToolbar.setTitle(R.string.new_service);
        this.mServiceProviders = mServiceProviders;
    }

    public void showEditServiceDialog () {
        MaterialDialog dialog = new MaterialDialog.Builder(ServicesActivity.this)
                .customView(R.layout.dialog_edit_service, true)
                .build();

        dialog.show();

        EditText description = (EditText) dialog.findViewById(R.id.service_description);
        TextView provider = (TextView) dialog.findViewById(R.id.service_provider);
        EditText contract = (EditText) dialog.findViewById(R.id.service_contract);

        description.setText(mService.getDescription());

        contract.setText(mService.getContract());
        // The provider shown comes from the service itself, while the update saves
        // mServiceProvider, the one loaded by id.
        provider.setText(mService.getProviderName());

        PaperButton updateServiceButton = (PaperButton) dialog.findViewById(R.id.updateServiceButton);
        PaperButton cancelButton = (PaperButton) dialog.findViewById(R.id.cancelButton);

        // The edited text and provider are written into mService in place before it is sent to the
        // presenter.
        updateServiceButton.setOnClickListener(view -> {
            mService.setContract(contract.getText().toString());
            mService.setDescription(description.getText().toString());
            mService.setServiceProvider(mServiceProvider);

            mServicesSettingsPresenter.updateService(mService);

            dialog.dismiss();
        });

        cancelButton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Replaces whatever sits in the container and records it in actualFragment. onBackPressed uses
     * that to decide where back goes. An answer may arrive after the screen has stopped, so the
     * change may be left out of the saved state; onResume loads the list again.
     */
    private void setFragmentManager(Fragment fragment) {
        actualFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Asks for confirmation with the service's description as the title. Only the id is sent to
     * the presenter, and the local list is left as it is.
     */
    public void deleteService(Service service) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_delete_service, true)
                .build();

        dialog.show();

        TextView serviceDescription = (TextView) dialog.findViewById(R.id.dialog_title);
        PaperButton deleteServiceButton = (PaperButton) dialog.findViewById(R.id.deleteServiceButton);
        PaperButton cancelButton = (PaperButton) dialog.findViewById(R.id.cancelButton);

        serviceDescription.setText(service.getDescription());

        deleteServiceButton.setOnClickListener(view -> {
            mServicesSettingsPresenter.deleteService(service.getId());
            dialog.dismiss();
        });

        cancelButton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the services, and their arrival replaces the
        // container with a fresh list fragment.
        getServices();
    }

    @Override
    protected void onDestroy() {
        mServicesSettingsPresenter.detachView();
        super.onDestroy();
    }

    private void getServices() {
        // mIdOwnership is null if the activity was started without extras.
        mServicesSettingsPresenter.getServices(mIdOwnership);
    }

    private void getServiceProviders () {
        mServicesSettingsPresenter.getServiceProviders(mLatitude, mLongitude, mCategoryId);
    }

    //--------------------------------
    //Interfaces actioning ServicesListFragment
    //--------------------------------
    @Override
    public void addService() {
        // The form is not opened here; it appears once the providers come back in
        // printServiceProviders.
        getServiceProviders();
    }

    @Override
    public void printServices(List<Service> services) {
        // Stored before loadServices so the new list fragment reads this list through
        // obtainServiceData when it builds its view.
        mServices = services;
        loadServices();
    }

    @Override
    public void setServiceProvider (ServiceProvider serviceProvider) {
        mServiceProvider = serviceProvider;
        showEditServiceDialog();
    }

    public void getServiceProvider (Integer id) {
        mServicesSettingsPresenter.getSingleServiceProvider(id);
    }

    @Override
    public void setUpdateService (Service service) {
        mService = service;
    }

    private void loadServices() {
        // A new fragment each time means the list and adapter are rebuilt rather than notified of
        // changes.
        setFragmentManager(new ServicesListFragment());
    }

    @Override
    public void saveService(Service service) {
        // The form does not know the ownership, so its id is attached here before creating.
        service.setOwnershipId(mIdOwnership);
        mServicesSettingsPresenter.createService(service);
    }

    //--------------------------------
    //Change from different views
    //--------------------------------
    @Override
    public void onBackPressed() {
        // Back moves from the form to the list, from the house form to the house map, and from the
        // list out of the activity. Any other case, including no fragment yet, uses the default
        // behaviour.
        if (actualFragment != null) {
            if (actualFragment instanceof ServiceFormFragment) {
                setFragmentManager(new ServicesListFragment());
                mToolbar.setTitle(R.string.services_toolbar);
            } else if (actualFragment instanceof HouseFormFragment) {
                setFragmentManager(new HouseMapFragment());
                mToolbar.setTitle(R.string.to_locale_ownership_toolbar);
            } else if (actualFragment instanceof ServicesListFragment) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    //--------------------------------
    //Commons views
    //--------------------------------
    @Override
    public void showProgress(boolean show){
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //--------------------------------
    //Getters and Setters
    //--------------------------------
    public List<ServiceProvider> obtainServiceProvidersData () {
        // The toast only warns; the empty list is still returned and used.
        if (mServiceProviders.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.no_services), Toast.LENGTH_SHORT).show();
        }
        return mServiceProviders;
    }

    public List<Service> obtainServiceData () {
        // Returns the stored list itself, which the list fragment hands to its adapter.
        return mServices;
    }
}
