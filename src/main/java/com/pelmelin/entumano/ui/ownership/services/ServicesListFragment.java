/*
 * Shows an ownership's services in a RecyclerView, with a first_service prompt when there are
 * none. onCreateView binds the views and builds the list from the hosting ServicesActivity through
 * createRecyclerView. Both the prompt and the add button call addService on the host, which
 * onAttach requires to implement OnAddServiceListener.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Service;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ServicesListFragment extends BaseFragment {

    private static final String TAG = "ServicesListFragment";
    /**
     * The host activity, captured in onCreate and used for the layout managers and the adapter.
     */
    private Context context;
    /**
     * This view is looked up directly in onCreateView because it has no binding.
     */
    private FloatingActionButton fabAddService;
    private ServiceAdapter serviceAdapter;

    @BindView(R.id.service_recycler_view)
    RecyclerView serviceRecyclerView;

    @BindView(R.id.first_service)
    FrameLayout firstService;

    public interface OnAddServiceListener {
        void addService();
    }

    private OnAddServiceListener onAddServiceListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a descriptive ClassCastException when the host cannot handle add
            // requests.
            onAddServiceListener = (OnAddServiceListener)getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString() + " must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services_list, container, false);
        ButterKnife.bind(this, view);

        // Must come after ButterKnife.bind, because it uses the bound recycler view and prompt.
        createRecyclerView();

        firstService.setOnClickListener(view1 -> {
            onAddServiceListener.addService();
        });

        fabAddService = view.findViewById(R.id.fab_add_service);
        fabAddService.setOnClickListener(view1 -> {
            onAddServiceListener.addService();
        });

        // This replaces the layout manager createRecyclerView already set with an equivalent new
        // one.
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    public void createRecyclerView () {
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        final List<Service> services = ((ServicesActivity)getActivity()).obtainServiceData();
        // With no services the prompt is shown; with one or more it is hidden and the cards take
        // its place.
        if (services.isEmpty()) {
            firstService.setVisibility(View.VISIBLE);
        } else {
            firstService.setVisibility(View.GONE);
        }
        // The adapter receives the activity's list itself; new data arrives as a fresh fragment
        // with a fresh adapter.
        serviceAdapter = new ServiceAdapter(context, services);
        serviceRecyclerView.setAdapter(serviceAdapter);
    }
}
