/*
 * Shows the host activity's cars in a list, with a placeholder when there are none. onCreateView
 * binds the views and builds the list from the cars that OwnershipSettingsActivity supplies. Both
 * the placeholder and the add button open CarSettingsActivity. The Unbinder from ButterKnife is
 * kept so that onDestroyView can release the view references.
 */
package com.pelmelin.entumano.ui.ownership.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import javax.inject.Inject;

public class CarListFragment extends BaseFragment {

    private static final String TAG = CarListFragment.class.getSimpleName();

    @Inject
    CarSettingsPresenter mCarSettingsPresenter;

    @BindView(R.id.fab_new_car)
    FloatingActionButton fabNewCar;
    @BindView(R.id.first_car)
    FrameLayout firstCar;
    @BindView(R.id.car_recycler_view)
    RecyclerView carRecyclerView;

    private CarAdapter carAdapter;
    private Context context;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_list, container, false);
        // Binding must come before createRecyclerView, which reads carRecyclerView and firstCar.
        unbinder = ButterKnife.bind(this, view);
        createRecyclerView();

        firstCar.setOnClickListener(ignored -> {
            Intent intent = new Intent(getActivity(), CarSettingsActivity.class);
            getActivity().startActivity(intent);
        });
        fabNewCar.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CarSettingsActivity.class);
            getActivity().startActivity(intent);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so nothing may touch them after this point.
        unbinder.unbind();
    }

    /**
     * Reads the car list once per view creation, and a host that is not an
     * OwnershipSettingsActivity throws ClassCastException here. An empty list shows the firstCar
     * placeholder, otherwise the placeholder is hidden, and the list itself goes to the adapter.
     */
    public void createRecyclerView(){
        carRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<Car> cars = ((OwnershipSettingsActivity)getActivity()).obtainCarData();

        if(cars.isEmpty()) firstCar.setVisibility(View.VISIBLE);
        else firstCar.setVisibility(View.GONE);

        carAdapter = new CarAdapter(context, cars);
        carRecyclerView.setAdapter(carAdapter);
    }
}
