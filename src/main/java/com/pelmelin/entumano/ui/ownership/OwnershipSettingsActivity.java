/*
 * Settings screen that lists the user's houses and cars in two tabs and opens edit and delete
 * dialogs for them. The injected presenter reloads ownerships on every resume and hands them back
 * through printOwnerships, which stores both lists and rebuilds the pager; the tab fragments can
 * read the lists through obtainHouseData and obtainCarData. House editing can start a location
 * picker for a result, and its coordinates are held in fields until the edit dialog's update
 * button copies them into the house. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.pelmelin.entumano.ui.ownership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.ownership.car.CarListFragment;
import com.pelmelin.entumano.ui.ownership.house.HouseEditLocationActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseListFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OwnershipSettingsActivity extends BaseActivity implements OwnershipSettingsMvpView {

    private static final String TAG = "OwnershipSettingsActivity";

    /**
     * Request code passed to startActivityForResult when the house location picker is opened from
     * the edit dialog.
     */
    private final int REQUEST_CODE = 1001;

    @BindView(R.id.toolbar_container) Toolbar mToolbar;
    @BindView(R.id.ownership_tab_layout) TabLayout ownershipTabLayout;
    @BindView(R.id.ownership_view_pager) ViewPager ownershipViewPager;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    private List<House> mHouses;
    private List<Car> mCars;

    private Fragment actualFragment;
    private OwnershipViewPagerAdapter ownershipViewPagerAdapter;

    @Inject public OwnershipSettingsPresenter ownershipSettingsPresenter;

    private MaterialDialog editHouseDialog;
    private MaterialDialog mapRelocateHouse;

    /**
     * Set by a successful relocation result and reset when a house's edit dialog opens, so only
     * that house's update takes lat and lon.
     */
    private boolean relocated;
    /**
     * Last coordinates returned by the location picker; they are copied into a house only while
     * relocated is true.
     */
    private Double lat;
    private Double lon;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before attachView, because the presenter field is null until the
        // activity component fills it.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_ownership_settings);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        ownershipSettingsPresenter.attachView(this);

        // Both lists start empty, so obtainHouseData and obtainCarData return empty lists rather
        // than null before the first load.
        mHouses = new ArrayList<>();
        mCars = new ArrayList<>();
        relocated = false;

        mToolbar.setTitle(R.string.ownerships_settings_toolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar arrow goes through onBackPressed, which here only defers to the default
        // behaviour.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // A pull gesture calls refreshOwnerships, which reloads through the presenter.
        swipeRefreshLayout.setOnRefreshListener(this::refreshOwnerships);

        // The house dialog is built once and shown again on each updateHouse call, so each call
        // looks up its views again and replaces the button listeners.
        editHouseDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_edit_house, true)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the lists when the user comes back from the location
        // picker or any other screen.
        getOwnerships();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate.
        ownershipSettingsPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is OK and has extras counts as a relocation. getDouble returns 0.0 when
        // a key is missing. The coordinates are only stored here; they reach a house when update
        // is pressed.
        if(resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            lat = data.getExtras().getDouble("lat");
            lon = data.getExtras().getDouble("lon");
            // address is overwritten only when the result includes it, so an earlier value
            // survives a result without one.
            if (data.hasExtra("address")) {
                address = data.getExtras().getString("address");
            }
            relocated = true;
        }
    }

    public List<House> obtainHouseData() {
        return mHouses;
    }

    public List<Car> obtainCarData() {
        return mCars;
    }

    /**
     * Each call builds a new adapter with new house and car fragments, so every load replaces the
     * pager's pages; the tab order is houses, then cars.
     */
    public void loadFragments() {

        ownershipViewPagerAdapter =
                new OwnershipViewPagerAdapter(getSupportFragmentManager());
        HouseListFragment houseListFragment = new HouseListFragment();
        CarListFragment carListFragment = new CarListFragment();

        ownershipViewPagerAdapter.addFragments(houseListFragment, getString(R.string.houses));
        ownershipViewPagerAdapter.addFragments(carListFragment, getString(R.string.cars));

        ownershipViewPager.setAdapter(ownershipViewPagerAdapter);
        ownershipTabLayout.setupWithViewPager(ownershipViewPager);

    }

    @Override
    public void printOwnerships(Pair<List<House>, List<Car>> ownerships) {
        // The lists are stored before loadFragments, so the fragments created next read the new
        // data through the getters.
        mHouses = ownerships.first;
        mCars = ownerships.second;
        loadFragments();
    }

    @Override
    public void refreshOwnerships() {
        swipeRefreshLayout.setRefreshing(true);
        getOwnerships();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateHouse(House house) {
        relocated = false;
        editHouseDialog.show();

        EditText editTextDescription = (EditText) editHouseDialog.findViewById(R.id.description);
        EditText editTextAddress = (EditText) editHouseDialog.findViewById(R.id.address);
        FloatingActionButton floatingActionButton = (FloatingActionButton) editHouseDialog.findViewById(R.id.fab_relocate_house);

        // The fields are filled from the house; edits reach the house only when update is pressed.
        editTextDescription.setText(house.getAttributes().getDescription());
        editTextAddress.setText(house.getAttributes().getAddress());

        PaperButton updateHouse = (PaperButton) editHouseDialog.findViewById(R.id.updateHouseButton);
        PaperButton cancelButton = (PaperButton) editHouseDialog.findViewById(R.id.cancelButton);

        // Update writes both text fields into the house, plus the picker's coordinates if a
        // relocation result has arrived since this dialog opened, and then hands the house to the
        // presenter; the dialog is closed through dismissDialog, not here.
        updateHouse.setOnClickListener(view -> {
            house.getAttributes().setDescription(editTextDescription.getText().toString());
            house.getAttributes().setAddress(editTextAddress.getText().toString());
            if (relocated) {
                house.setLat(lat);
                house.setLon(lon);
            }
            ownershipSettingsPresenter.updateHouse(house);
        });

        cancelButton.setOnClickListener(view -> editHouseDialog.dismiss());

        // The picker starts from the house's current coordinates; its result comes back through
        // onActivityResult.
        floatingActionButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), HouseEditLocationActivity.class);
            intent.putExtra("latitude", house.getLat());
            intent.putExtra("longitude", house.getLon());
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    @Override
    public void updateCar(Car car) {
        // Unlike the house dialog, a new car dialog is built on every call, so no listeners carry
        // over from one car to the next.
        MaterialDialog editCarDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_edit_car, true)
                .build();

        editCarDialog.show();

        EditText editTextPlate = (EditText) editCarDialog.findViewById(R.id.car_plate);
        EditText editTextBrand = (EditText) editCarDialog.findViewById(R.id.car_brand);
        EditText editTextModel = (EditText) editCarDialog.findViewById(R.id.car_model);

        // The spinner is preset to the car's country, so saving keeps its coordinates unless the
        // user picks another country.
        Spinner countriesSpinner = (Spinner) editCarDialog.findViewById(R.id.country_spinner);
        ArrayAdapter<CharSequence> countryAdapter = ArrayAdapter.createFromResource(this,
                R.array.countries_array, R.layout.support_simple_spinner_dropdown_item);
        countryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        countriesSpinner.setAdapter(countryAdapter);
        // Only the Colombia and Mexico latitudes are matched, and only by exact equality with the
        // values the switch below writes; any other latitude leaves the spinner at position 0.
        if (car.getLat() == 6.251263) {
            countriesSpinner.setSelection(countryAdapter.getPosition("(COL) Colombia"));
        } else if (car.getLat() == 19.3910038) {
            countriesSpinner.setSelection(countryAdapter.getPosition("(MEX) Mexico"));
        }

        editTextPlate.setText(car.getAttributes().getPlate());
        editTextBrand.setText(car.getAttributes().getBrand());
        editTextModel.setText(car.getAttributes().getModel());

        PaperButton updateCar = (PaperButton) editCarDialog.findViewById(R.id.updateCarButton);
        PaperButton cancelButton = (PaperButton) editCarDialog.findViewById(R.id.cancelButton);

        // The text fields are copied into the car, then the selected country label picks a fixed
        // lat/lon pair; a label with no case keeps the car's current coordinates.
        updateCar.setOnClickListener(view -> {
            car.getAttributes().setPlate(editTextPlate.getText().toString());
            car.getAttributes().setModel(editTextModel.getText().toString());
            car.getAttributes().setBrand(editTextBrand.getText().toString());
            String country = countriesSpinner.getSelectedItem().toString();
            switch (country) {
                case "(PER) Peru":
                    car.setLat(-12.051722);
                    car.setLon(-77.031232);
                    break;
                case "(COL) Colombia":
                    car.setLat(6.251263);
                    car.setLon(-75.596394);
                    break;
                case "(MEX) Mexico":
                    car.setLat(19.3910038);
                    car.setLon(-99.2836974);
                    break;
                default:
                    break;
            }
            // After the car goes to the presenter, the dialog closes and the lists reload at once
            // through refreshOwnerships.
            ownershipSettingsPresenter.updateCar(car);
            editCarDialog.dismiss();
            refreshOwnerships();
        });

        cancelButton.setOnClickListener(view -> editCarDialog.dismiss());
    }

    public void getOwnerships() {
        ownershipSettingsPresenter.getOwnerships();
    }

    /**
     * The confirmation dialog is titled with the car's plate, and deletion reaches the presenter
     * with the car's id only.
     */
    public void deleteOwnershipCar(Car car) {
        MaterialDialog deleteCarDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_delete_car, true)
                .build();
        deleteCarDialog.show();
        TextView text = (TextView) deleteCarDialog.findViewById(R.id.dialog_title);
        text.setText(car.getAttributes().getPlate());

        PaperButton delete = (PaperButton) deleteCarDialog.findViewById(R.id.deleteCarButton);
        PaperButton cancel = (PaperButton) deleteCarDialog.findViewById(R.id.cancelButton);

        delete.setOnClickListener(view -> {
            ownershipSettingsPresenter.deleteOwnership(car.getId());
            deleteCarDialog.dismiss();
        });

        cancel.setOnClickListener(view -> deleteCarDialog.dismiss());
    }

    /**
     * Same flow as car deletion, but titled with the house description; it deletes by id through
     * the same presenter method.
     */
    public void deleteOwnershipHouse(House house) {
        MaterialDialog deleteHouseDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_delete_house, true)
                .build();
        deleteHouseDialog.show();

        TextView text = (TextView) deleteHouseDialog.findViewById(R.id.dialog_title);
        text.setText(house.getAttributes().getDescription());

        PaperButton delete = (PaperButton) deleteHouseDialog.findViewById(R.id.deleteHouseButton);
        PaperButton cancel = (PaperButton) deleteHouseDialog.findViewById(R.id.cancelButton);

        delete.setOnClickListener(view -> {
            ownershipSettingsPresenter.deleteOwnership(house.getId());
            deleteHouseDialog.dismiss();
        });

        cancel.setOnClickListener(view -> deleteHouseDialog.dismiss());
    }

    @Override
    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        mProgressBar.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    @Override
    public void dismissDialog() {
        // Only the shared house dialog is closed here; each car dialog is closed by its own button
        // listeners.
        editHouseDialog.dismiss();
    }
}
