/*
 * Lists the user's cars in a RecyclerView, with each row inflated from adapter_car and filled from
 * one Car's attributes. Row gestures route back to the host: the edit button and a long press call
 * into OwnershipSettingsActivity, and a plain tap opens ServicesActivity for that car. The context
 * given to the constructor must therefore be that activity, or the edit and delete gestures throw
 * ClassCastException.
 */
package com.pelmelin.entumano.ui.ownership.car;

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

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.ownership.services.ServicesActivity;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {

    private static final String TAG = CarAdapter.class.getSimpleName();

    /**
     * Used as given; getItemCount and every bind read this same list directly.
     */
    private List<Car> cars;
    private Context context;

    public CarAdapter(Context context, List<Car> cars){
        this.cars = cars;
        this.context = context;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_car, viewGroup, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarViewHolder viewHolder, int i) {
        Car car = cars.get(i);
        viewHolder.carPictureCard.setImageDrawable(context.getResources().getDrawable(R.drawable.user_car));
        viewHolder.carPlate.setText(car.getAttributes().getPlate());
        viewHolder.carBrand.setText(car.getAttributes().getBrand());
        viewHolder.carModel.setText(car.getAttributes().getModel());
        // The separator is hidden when the model is an empty string, so a row with no model shows
        // the brand alone. The model must be non-null, or isEmpty throws.
        if(car.getAttributes().getModel().isEmpty()) viewHolder.separator.setVisibility(View.GONE);
        else viewHolder.separator.setVisibility(View.VISIBLE);
        // Each listener captures the bind position i and looks the car up only when the gesture
        // happens.
        viewHolder.editCar.setOnClickListener(v -> ((OwnershipSettingsActivity) context).updateCar(cars.get(i)));
        viewHolder.cardViewClickeable.setOnLongClickListener(v -> {
            ((OwnershipSettingsActivity) context).deleteOwnershipCar(cars.get(i));
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            return true;
        });
        viewHolder.cardViewClickeable.setOnClickListener(v -> {
            Intent intent = new Intent().setClass(context, ServicesActivity.class);
            // The extras carry category id 3, the car's ownership id and its coordinates for
            // ServicesActivity to read.
            intent.putExtra("id_category", 3);
            intent.putExtra("id_ownership", cars.get(i).getId());
            intent.putExtra("latitude", cars.get(i).getLat());
            intent.putExtra("longitude", cars.get(i).getLon());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {

        private CardView cardViewClickeable;
        private ImageView carPictureCard;
        private TextView carPlate;
        private TextView carBrand;
        private TextView carModel;
        private TextView separator;
        private FrameLayout editCar;

        public CarViewHolder(View view) {
            super(view);

            cardViewClickeable = view.findViewById(R.id.layout_clickeable);
            carPictureCard = view.findViewById(R.id.car_picture_card);
            carPlate = view.findViewById(R.id.car_plate);
            carBrand = view.findViewById(R.id.car_brand);
            carModel = view.findViewById(R.id.car_model);
            separator = view.findViewById(R.id.separator);
            editCar = view.findViewById(R.id.edit_car);

        }
    }
}
