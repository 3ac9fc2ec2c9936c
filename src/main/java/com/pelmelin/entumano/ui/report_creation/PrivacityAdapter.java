/*
 * Spinner adapter that shows each privacy option as a row with a text label and a left icon. The
 * same row layout is used for both the closed spinner and its drop-down list.
 */
package com.pelmelin.entumano.ui.report_creation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelin.entumano.R;

public class PrivacityAdapter extends ArrayAdapter<String> {

    private String[] privacityList;
    /**
     * Drawable ids matched by index to privacyList, so it must be at least as long as privacyList
     * or a row throws ArrayIndexOutOfBoundsException.
     */
    private Integer[] imageList;

    public PrivacityAdapter(Context ctx, int resource, String[] privacityList, Integer[] imageList) {
        super(ctx, resource, privacityList);
        this.privacityList = privacityList;
        this.imageList = imageList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    /**
     * convertView is not reused: every call inflates a new row, then fills it with the label and
     * icon at the same position.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) 
    {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_incident_privacity, parent, false);
        TextView main_text = row.findViewById(R.id.element_privacity);
        main_text.setText(privacityList[position]);
        ImageView left_icon = row.findViewById(R.id.icon_privacity);
        left_icon.setImageResource(imageList[position]);
        return row;
    }
}
