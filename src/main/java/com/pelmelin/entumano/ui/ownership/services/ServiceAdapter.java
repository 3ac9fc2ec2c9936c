/*
 * Shows a list of Service objects as cards in a RecyclerView. onCreateViewHolder inflates
 * adapter_service, ServiceViewHolder looks up the card's child views once, and onBindViewHolder
 * fills in the description, the provider name and a fixed icon. The edit button and a long press
 * call back into the hosting screen by casting the stored context to ServicesActivity, so the
 * adapter only works inside that activity. The constructor keeps the caller's list by reference,
 * so getItemCount and binding always read that same list.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Service;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>{

    private static final String TAG = "ServiceAdapter";
    /**
     * The list is held as given; ServicesListFragment passes the activity's own list from
     * obtainServiceData.
     */
    private List<Service> services;
    /**
     * Used to load the icon drawable and as the target of the click callbacks; casting it to
     * ServicesActivity throws ClassCastException for any other context.
     */
    private Context context;

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout editService;
        private ImageView serviceIcon;
        private CardView cardViewClickeable;
        private TextView serviceName, serviceProvider;

        public ServiceViewHolder(View view) {
            super(view);
            serviceIcon = view.findViewById(R.id.service_icon);
            cardViewClickeable = view.findViewById(R.id.layout_clickeable);
            serviceName = view.findViewById(R.id.service_name);
            serviceProvider = view.findViewById(R.id.service_provider);
            editService = view.findViewById(R.id.edit_service);
        }
    }

    public ServiceAdapter(Context context, List<Service> services) {
        this.services = services;
        this.context = context;
    }

    @Override
    public ServiceAdapter.ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_service, parent, false);

        return new ServiceAdapter.ServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ServiceAdapter.ServiceViewHolder holder, final int position) {

        Service service = services.get(position);

        holder.serviceName.setText(service.getDescription());
        holder.serviceProvider.setText(service.getProviderName());
        holder.serviceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wb_incandescent_black_36dp));
        // The edit button first stores the service through setUpdateService and then asks for its
        // provider by department-type-zone id. The activity opens the edit dialog only when that
        // provider arrives in setServiceProvider, so mService must already be set when it does.
        holder.editService.setOnClickListener(view -> {
            ((ServicesActivity)context).setUpdateService(services.get(position));
            ((ServicesActivity)context).getServiceProvider(services.get(position).getDepartmentTypeZoneId());
        });

        // A long press opens the delete confirmation dialog. Returning true marks the long click
        // as consumed.
        holder.cardViewClickeable.setOnLongClickListener(view -> {
            ((ServicesActivity)context).deleteService(services.get(position));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }
}
