/*
 * Hosts the add-car screen: it shows a CarFormFragment under a toolbar with an up arrow and, as
 * that fragment's OnSaveCarListener, forwards the saved Car to CarSettingsPresenter. onCreate must
 * inject before attachView and bind before touching the toolbar, since both fields start null.
 */
package com.pelmelin.entumano.ui.ownership.car;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.ui.base.BaseActivity;

import java.util.List;

import javax.inject.Inject;

public class CarSettingsActivity extends BaseActivity implements CarFormFragment.OnSaveCarListener, CarSettingsMvpView{

    private static final String TAG = CarSettingsActivity.class.getSimpleName();

    @Inject
    CarSettingsPresenter mCarSettingsPresenter;

    @BindView(R.id.toolbar_container)
    Toolbar mToolbar;

    private Fragment actualFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_add);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        mCarSettingsPresenter.attachView(this);
        mToolbar.setTitle(R.string.add_car_toolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        setFragmentManager(new CarFormFragment());
    }

    @Override
    public void saveCar(Car car) {
        // The screen closes right after handing the car to the presenter; this method does not
        // wait for any result.
        mCarSettingsPresenter.createCar(car);
        this.onBackPressed();
    }

    @Override
    public void printCarsInfo(List<Car> cars) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setFragmentManager(Fragment fragment) {
        // Remembers the shown fragment and swaps it into the container with a fade.
        actualFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }
}
