/*
 * Lists the houses of the host OwnershipSettingsActivity and offers ways to add one. onCreateView
 * binds the views and fills the RecyclerView with the activity's house data. It shows the
 * first-house prompt only when that list is empty, and both that prompt and the add button start
 * HouseSettingsActivity. The bindings are released in onDestroyView.
 */
package com.pelmelin.entumano.ui.ownership.house;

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
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class HouseListFragment extends BaseFragment {
    private static final String TAG = "HouseListFragment";
    private Context context;
    @BindView(R.id.house_recycler_view)
    RecyclerView houseRecyclerView;
    private HouseAdapter houseAdapter;
    public List<House> houses;
    @BindView(R.id.fab_new_house)
    FloatingActionButton fabNewHouse;
    @BindView(R.id.first_house)
    FrameLayout firstHouse;
    /**
     * Returned by ButterKnife.bind in onCreateView and used to clear the view fields once the view
     * is destroyed.
     */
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
        View view = inflater.inflate(R.layout.fragment_house_list, container, false);
        // Binding must come before createRecyclerView, which reads houseRecyclerView and
        // firstHouse.
        unbinder = ButterKnife.bind(this, view);
        createRecyclerView();

        firstHouse.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HouseSettingsActivity.class);
            getActivity().startActivity(intent);
        });

        fabNewHouse.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HouseSettingsActivity.class);
            getActivity().startActivity(intent);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called from onCreateView, so the list reflects the activity's data at that moment and a new
     * adapter is built each time; the host must be an OwnershipSettingsActivity for the cast to
     * work.
     */
    public void createRecyclerView(){
        houseRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<House> houseList = ((OwnershipSettingsActivity)getActivity()).obtainHouseData();
        // With zero houses firstHouse is made VISIBLE; with one or more it is set to GONE, so it
        // takes no space.
        if (houseList.isEmpty()) {
            firstHouse.setVisibility(FrameLayout.VISIBLE);
        }else{
            firstHouse.setVisibility(FrameLayout.GONE);
        }
        houseAdapter = new HouseAdapter(context, houseList);
        houseRecyclerView.setAdapter(houseAdapter);
    }
}
