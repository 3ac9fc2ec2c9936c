/*
 * Hosts a two-step flow: the map fragment first, then the form fragment once a location is saved.
 * The map fragment's point travels through the presenter, which calls back setLocation here to
 * store it, and its address is stored directly. A finished house from the form goes to the
 * presenter for creation. The getters expose the stored point and address.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

public class HouseSettingsActivity extends BaseActivity implements
        HouseMapFragment.OnSaveLocationListener,
        HouseFormFragment.OnSaveHouseListener,
        HouseSettingsMvpView {

    private static final String TAG = "HouseSettingsActivity";

    @Inject
    HouseSettingsPresenter mHouseSettingsPresenter;

    @BindView(R.id.toolbar_container)
    Toolbar mToolbar;

    private Fragment actualFragment;

    private LatLng position;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView because the presenter field is null until then,
        // and ButterKnife.bind must follow setContentView so the toolbar exists.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_house_add);
        ButterKnife.bind(this);

        mHouseSettingsPresenter.attachView(this);

        mToolbar.setTitle(R.string.to_locale_ownership_toolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        setFragmentManager(new HouseMapFragment());
    }

    @Override
    public void saveHouse(House house) {
        mHouseSettingsPresenter.createHouse(house);
    }

    @Override
    public void saveLocation(LatLng latLng) {
        // The presenter calls back setLocation on this activity, so position is stored before the
        // form fragment replaces the map.
        mHouseSettingsPresenter.setLocation(latLng);
        setFragmentManager(new HouseFormFragment());
        mToolbar.setTitle(R.string.save_ownership_toolbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setFragmentManager(Fragment fragment) {
        // Records the last fragment passed here; replace drops whatever the container held, and
        // commit only schedules the swap on the main thread.
        actualFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void setLocation(LatLng latLng) {
        position = latLng;
    }

    public LatLng getLocation() {
        return position;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }
}
