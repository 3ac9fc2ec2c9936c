/*
 * Renders a string array as spinner rows, using the same adapter_leaderboard_countries row for
 * both the closed spinner and its drop-down list; LeaderboardActivity uses it for the country list
 * and for the month or history choice.
 */
package com.pelmelin.entumano.ui.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmelin.entumano.R;

public class CountriesAdapter extends ArrayAdapter<String>{

    /**
     * Same array handed to the superclass, and getCustomView indexes it directly, so positions
     * match the superclass items.
     */
    private String[] countriesList;

    public CountriesAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.countriesList = objects;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not read, so rows are never
        // reused.
        View row =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leaderboard_countries, parent, false);

        TextView main_text =(TextView) row .findViewById(R.id.element_country);
        main_text.setText(countriesList[position]);

        return row;
    }

}
