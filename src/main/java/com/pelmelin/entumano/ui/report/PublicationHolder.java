/*
 * Caches the header row's views, each found once by id in the constructor, for DetailAdapter to
 * fill from the publication.
 */
package com.pelmelin.entumano.ui.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.style.PaperButton;

/**
 * This is the viewHolder for the header. It is used to populate the header using the
 * publication.
 */
public class PublicationHolder extends RecyclerView.ViewHolder {
    /**
     * Shown only when the publication's file has an image content type.
     */
    protected ImageView thumbnail; // image
    protected MLRoundedImageView userPic;
    protected TextView userName;
    protected TextView textDetails;
    /**
     * Receives the relative creation time joined with the city.
     */
    protected TextView incidentDate;

    /**
     * Made visible by the adapter when the publication's file has a pdf content type.
     */
    protected PaperButton pdfButton;

    public PublicationHolder(View v) {
        super(v);
        thumbnail = v.findViewById(R.id.thumbnail);
        userPic = v.findViewById(R.id.userpic);
        userName = v.findViewById(R.id.username);
        textDetails = v.findViewById(R.id.detail_text);
        incidentDate = v.findViewById(R.id.date);
        pdfButton = v.findViewById(R.id.pdf_button);
    }
}
