/*
 * Shows one publication and its comments in a RecyclerView. Position 0 is a header built from the
 * publication, and positions 1 to n are its comments, so comment index = position - 1.
 * getItemViewType and getItemCount set up that layout. onCreateViewHolder inflates a
 * PublicationHolder or a DetailHolder by type, and onBindViewHolder fills it, loading pictures
 * with Picasso and showing relative times. Rows are recycled, so every bind of a comment row
 * resets each optional view: badge, name colour, picture, thumbnail and PDF button. addItems
 * appends a comment to the publication's list and redraws the whole list.
 */
package com.pelmelin.entumano.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.util.Helper;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder: 0 marks
     * the header row and 1 a comment row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private static final String TAG = DetailAdapter.class.getSimpleName();
    /**
     * The publication whose header and comments are shown; addItems appends to its comment list,
     * so getItemCount grows with it.
     */
    private Publication publication;
    /**
     * Used for Picasso, resources and starting the PDF viewer. The PDF click casts it to
     * BaseActivity, so the adapter must be built with such an activity.
     */
    private Context mContext;

    public DetailAdapter(Context context, Publication publication) {
        this.publication = publication;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment, parent, false);
            return new DetailHolder(view);
        } else if (viewType == TYPE_HEADER) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_header, parent, false);
            return new PublicationHolder(v);
        }

        // Reached for any view type other than 0 or 1, such as TYPE_FOOTER, which getItemViewType
        // never returns.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Rows are told apart by holder class rather than by view type. Comment rows map adapter
        // position p to comment p - 1, e.g. position 3 shows the third comment, at index 2.
        if (holder instanceof DetailHolder) {

            // since we put the publication as the header we have to sub 1 from the position (the header is in 0)
            Comment comment = publication.getComments().get(position - 1);

            // Check if the user that create the comment is a manager
            if (comment.isManager()) {
                ((DetailHolder) holder).verified.setVisibility(View.VISIBLE);// make it visible
                ((DetailHolder) holder).userName.setTextColor(this.mContext.getResources().getColor(R.color.verifiedColor)); // change the color
            }
            else {
                // put gone since this view is recycled
                ((DetailHolder) holder).verified.setVisibility(View.GONE);
                // the color
                ((DetailHolder) holder).userName.setTextColor(Color.BLACK);
            }

            ((DetailHolder) holder).userName.setText(comment.getName());
            ((DetailHolder) holder).textDetails.setText(comment.getText());


            // Load the user picture
            // Don't load the userpic if the url is null or empty
            if ((comment.getPhoto_user() != null) && !comment.getPhoto_user().isEmpty()) {
                // Picasso loads asynchronously and sets the bitmap on the rounded view when it
                // arrives.
                Picasso.with(mContext).load(comment.getPhoto_user())
                        .into(((DetailHolder) holder).userPic);
            }
            else {
                // put the placeholder back since this view is recycled
                Picasso.with(mContext).cancelRequest(((DetailHolder) holder).userPic);
                ((DetailHolder) holder).userPic.setImageResource(R.drawable.placeholder);
            }

            // if contain image, load the ImageView
            if (comment.getInnerFile() != null) {
                // A content type such as image/png matches and fills the thumbnail; any other
                // attached type, PDFs included, hides it.
                if (comment.getInnerFile().getContentType().contains("image")) {
                    Log.d(TAG, "image url: " + comment.getInnerFile().getUrl());
                    Picasso.with(mContext).load(comment.getInnerFile().getUrl())
                            .into(((DetailHolder) holder).thumbnail);
                    ((DetailHolder) holder).thumbnail.setVisibility(View.VISIBLE);
                }
                else {
                    ((DetailHolder) holder).thumbnail.setVisibility(View.GONE);
                }

            }
            else {
                // put gone since this view is recycled
                ((DetailHolder) holder).thumbnail.setVisibility(View.GONE);
            }

            // if pdf, load the file icon
            if (comment.getInnerFile() != null && comment.getInnerFile().getContentType().contains("pdf")) {
                ((DetailHolder) holder).pdfButton.setVisibility(View.VISIBLE);
                ((DetailHolder) holder).pdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-reads the comment at position - 1 when tapped and asks the system to
                        // view its file URL, e.g. an application/pdf attachment opens in an app
                        // that handles that link.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(publication.getComments().get(position -1).getInnerFile().getUrl()));
                        // The activity is started only when the helper reports that some app can
                        // handle the intent.
                        if (Helper.intentHasResolveActivity(i, (BaseActivity) mContext))
                            mContext.startActivity(i);
                    }
                });
            } else {
                ((DetailHolder) holder).pdfButton.setVisibility(View.GONE);
            }


            // Relative label from the comment's millisecond timestamp to now. With a minimum
            // resolution of 0, a comment posted 90 seconds ago reads as 1 minute ago, and one
            // under a minute old is given in seconds.
            CharSequence creationDateString = DateUtils.getRelativeTimeSpanString(
                    comment.getTimestamp(),
                    System.currentTimeMillis(),
                    0L);
            ((DetailHolder) holder).incidentDate.setText(creationDateString.toString());
        }
        // the header must be populate with publication information
        else if (holder instanceof PublicationHolder) {
            ((PublicationHolder) holder).userName.setText(publication.getName());
            ((PublicationHolder) holder).textDetails.setText(publication.getText());

            // Don't load the userpic if the url is null or empty
            if ((publication.getPhoto_user() != null) && !publication.getPhoto_user().isEmpty()) {
                Picasso.with(mContext).load(publication.getPhoto_user())
                        .into(((PublicationHolder) holder).userPic);
            }

            // Same content-type tests as comment rows: image types fill and show the thumbnail,
            // and pdf types show the PDF button.
            if (publication.getInnerFile() != null && publication.getInnerFile().getContentType().contains("image")) {
                // load info in the correct positions
                Picasso.with(mContext).load(publication.getInnerFile().getUrl())
                        .into(((PublicationHolder) holder).thumbnail);
                ((PublicationHolder) holder).thumbnail.setVisibility(View.VISIBLE);

            }
            if (publication.getInnerFile() != null && publication.getInnerFile().getContentType().contains("pdf")) {
                ((PublicationHolder) holder).pdfButton.setVisibility(View.VISIBLE);

            }

            // The creation time is parsed as yyyy-MM-ddTHH:mm:ss in the device's default time
            // zone; if parsing succeeds, it replaces the numeric timestamp read just above.
            String stringPubTimestamp = publication.getCreateTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date creationDate;
            long pubTimestamp = publication.getTimestamp();
            try {
                creationDate = formatter.parse(stringPubTimestamp);
                pubTimestamp = creationDate.getTime();

            } catch (ParseException e) {
                // On a ParseException the trace is printed and pubTimestamp keeps the value from
                // getTimestamp, so a label is still shown.
                e.printStackTrace();
            }
            CharSequence creationDateString = DateUtils.getRelativeTimeSpanString(
                    pubTimestamp,
                    System.currentTimeMillis(),
                    0L);
            // The date line joins the relative time and the city, e.g. 2 hours ago - followed by
            // the city name.
            String dateAndAreaInfo = creationDateString + " - " + publication.getCity();
            ((PublicationHolder) holder).incidentDate.setText(dateAndAreaInfo);
        }
    }

    // +1 cause of the header
    @Override
    public int getItemCount() {
        // A publication with 3 comments yields 4 rows, with the header at 0 and comments at 1 to
        // 3; with no comments only the header shows.
        return publication.getComments().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) return TYPE_HEADER;

        return TYPE_ITEM;
    }



    /**
     * Appends the comment after the last row, at a position equal to the old comment count plus
     * one. It then writes the list back and redraws every row, header included, through
     * notifyDataSetChanged.
     */
    public void addItems(Comment comment) {
        // add to the model
        List<Comment> comments = publication.getComments();
        comments.add(comment);
        publication.setComments(comments);

        notifyDataSetChanged();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
