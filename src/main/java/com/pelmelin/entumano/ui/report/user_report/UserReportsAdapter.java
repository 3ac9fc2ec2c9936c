/*
 * Binds each report as a card showing its title, its creation time as relative text, and a privacy
 * icon. Clicking a card forwards the report to the hosting UserReportsActivity's detailReport.
 * Both list fragments use this adapter, each with its own list.
 */
package com.pelmelin.entumano.ui.report.user_report;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Publication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class UserReportsAdapter extends RecyclerView.Adapter<UserReportsAdapter.UserReportsViewHolder> {

    private static final String TAG = "UserReportsAdapter";
    /**
     * The list is held by reference, so the item count follows whatever list the fragment passed
     * in.
     */
    private List<Publication> reports;
    /**
     * This must be a UserReportsActivity, because the click handler casts it to one.
     */
    private Context context;

    public UserReportsAdapter(Context context, List<Publication> reports){
        this.reports = reports;
        this.context = context;
    }

    public class UserReportsViewHolder extends RecyclerView.ViewHolder{

        private TextView reportTittle;
        private CardView cardViewClickeable;
        private ImageView privacyIcon;
        private TextView incidentDate;

        public UserReportsViewHolder (View view){
            super(view);
            this.reportTittle = view.findViewById(R.id.report_tittle);
            this.cardViewClickeable = view.findViewById(R.id.layout_clickeable);
            this.privacyIcon = view.findViewById(R.id.privacy_icon);
            this.incidentDate = view.findViewById(R.id.incident_date);
        }

    }

    @NonNull
    @Override
    public UserReportsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent
        // only supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_report,
                parent, false);
        return new UserReportsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserReportsViewHolder holder, int position) {
        Publication report = reports.get(position);

        holder.reportTittle.setText(report.getTitle());

        //Fecha de emision del informe mostrada como tiempo relativo
        String incidentDateString = report.getCreateTime();
        // The pattern has no zone or fraction, so the text is read in the device's default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        // getTimestamp is the fallback used when the text does not match the pattern and parse
        // throws ParseException.
        long incidentDate = report.getTimestamp();
        try {
            incidentDate = simpleDateFormat.parse(incidentDateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A minimum resolution of 0 lets differences under a minute appear in seconds rather than
        // rounding to minutes.
        CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(incidentDate,
                System.currentTimeMillis(),0);
        holder.incidentDate.setText(timeSpan);

        //Asignar imagen al reporte sebun sea privada o publica

        if(report.getPrivate()){
            // Private reports get the lock drawable; every other report gets the globe mipmap.
            holder.privacyIcon.setImageResource(R.drawable.baseline_lock_open);
        }
        else{
            holder.privacyIcon.setImageResource(R.mipmap.ic_globe);
        }

        // The listener is set on every bind, replacing the one left on a recycled holder; it uses
        // the position captured at bind time.
        holder.cardViewClickeable.setOnClickListener(view -> {
            ((UserReportsActivity)context).detailReport(reports.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

}
