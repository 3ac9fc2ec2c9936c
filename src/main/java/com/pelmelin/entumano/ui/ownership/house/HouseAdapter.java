/*
 * Shows the user's houses as cards in a RecyclerView and routes the actions on each card. The edit
 * button and a long press call back into the hosting OwnershipSettingsActivity to update or delete
 * that house, and a tap opens ServicesActivity with the house's id and coordinates. The adapter
 * reads the list it was given directly, so the item count and bound rows follow that list. The
 * context must be the OwnershipSettingsActivity itself, since the listeners cast it.
 */
package com.pelmelin.entumano.ui.ownership.house;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.ownership.services.ServicesActivity;

import java.util.List;

public class HouseAdapter extends RecyclerView.Adapter<HouseAdapter.HouseViewHolder> {
    private static final String TAG = "HouseAdapter";
    private List<House> houses;
    private Context context;

    public HouseAdapter(Context context, List<House> houses) {
        this.houses = houses;
        this.context = context;
    }

    @Override
    public HouseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row its layout params from
        // the RecyclerView, while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_house, viewGroup, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HouseViewHolder holder, final int position) {
        final House house = houses.get(position);
        // Every card shows the same home drawable; only the description and address come from the
        // house.
        holder.housePictureCard.setImageDrawable(context.getResources().getDrawable(R.drawable.ownership_home));
        holder.houseDescription.setText(house.getAttributes().getDescription());
        holder.houseAddress.setText(house.getAttributes().getAddress());

        // Listeners are set again on each bind because holders are recycled; each lambda captures
        // the position given to this bind.
        holder.editHouse.setOnClickListener(v -> {
            ((OwnershipSettingsActivity) context).updateHouse(houses.get(position));
        });

        holder.cardViewClickeable.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((OwnershipSettingsActivity) context).deleteOwnershipHouse(houses.get(position));
                // Returning true consumes the long press, so the card's click listener does not
                // also fire.
                return true;
            }
        });

        holder.cardViewClickeable.setOnClickListener(v -> {
            Intent intent = new Intent().setClass(FacebookSdk.getApplicationContext(), ServicesActivity.class);
            // Category id 4 is passed along with the house id and coordinates for ServicesActivity
            // to read.
            intent.putExtra("id_category", 4);
            intent.putExtra("id_ownership", houses.get(position).getId());
            intent.putExtra("latitude", houses.get(position).getLat());
            intent.putExtra("longitude", houses.get(position).getLon());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    public class HouseViewHolder extends RecyclerView.ViewHolder {

        private ImageView housePictureCard;
        private TextView houseDescription;
        private TextView houseAddress;
        private CardView cardViewClickeable;
        private FrameLayout editHouse;

        public HouseViewHolder(View view) {
            super(view);
            cardViewClickeable = view.findViewById(R.id.layout_clickeable);
            houseDescription = view.findViewById(R.id.house_description);
            houseAddress = view.findViewById(R.id.house_address);
            housePictureCard = view.findViewById(R.id.house_picture_card);
            editHouse = view.findViewById(R.id.edit_house);
        }
    }

}
