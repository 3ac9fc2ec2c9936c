/*
 * Holds the views of one comment row inflated from adapter_comment, looked up once in the
 * constructor so DetailAdapter can refill them on every bind.
 */
package com.pelmelin.entumano.ui.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.style.PaperButton;

public class DetailHolder extends RecyclerView.ViewHolder {

    protected ImageView thumbnail; // image
    protected MLRoundedImageView userPic;
    protected TextView userName;
    protected TextView textDetails;
    protected TextView incidentDate;
    /**
     * These package-visible fields are written directly by DetailAdapter; verified and pdfButton
     * are switched between visible and gone for each comment.
     */
    protected ImageView verified;
    protected PaperButton pdfButton;

    public DetailHolder(View v) {
        super(v);
        thumbnail = v.findViewById(R.id.cThumbnail);
        userPic = v.findViewById(R.id.cUserpic);
        userName = v.findViewById(R.id.cUsername);
        textDetails = v.findViewById(R.id.cDetail_text);
        incidentDate = v.findViewById(R.id.cDate);
        verified = v.findViewById(R.id.cVerified);
        pdfButton = v.findViewById(R.id.pdf_button);
    }
}
