/*
 * Screen where a user finishes a report before it goes back to the map. The report comes as a
 * serialized extra from saved state or the launching intent, and printIncidentData shows its icon,
 * place name, description, image and privacy. The presenter supplies the profile name and photo
 * through printProfileData. printIncidentData sets privacyMode from the incident type, and
 * updateReportData reads it to turn the spinner position into private and anonymous flags, so it
 * needs printIncidentData to have run first. The report button and the toolbar navigation both
 * send the updated report to AGSMapActivity; the system back key sends none.
 */
package com.pelmelin.entumano.ui.report_creation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.filepicker.FilePickerApiClient;
import com.example.filepicker.FilePickerOptions;
import com.example.filepicker.util.PickerFile;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.util.BitmapUtil;
import com.pelmelin.entumano.util.ComboSeekBar.ComboSeekBar;
import com.pelmelin.entumano.util.Helper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ReportCreationActivity extends BaseActivity implements ReportCreationMvpView{

    private static final String TAG = "ReportCreationActivity";

    /**
     * Built in onCreate for camera and gallery images; attachFiles starts a pick and
     * onActivityResult reads the chosen file back from it.
     */
    private FilePickerApiClient filePickerApiClient;
    @Inject
    ReportCreationPresenter reportCreationPresenter;

    @BindView(R.id.create_report_toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_incident_icon)
    MLRoundedImageView ivIncidentIcon;
    @BindView(R.id.iv_profile_photo)
    MLRoundedImageView ivProfilePhoto;
    @BindView(R.id.tv_profile_name)
    TextView tvProfileName;
    @BindView(R.id.tv_report_ubication)
    TextView tvReportUbication;
    @BindView(R.id.et_report_text)
    EditText etReportText;
    @BindView(R.id.takepicture_button)
    PaperButton pbTakePicture;
    @BindView(R.id.reportButton)
    PaperButton pbReportButton;
    @BindView(R.id.report_add_image)
    ImageView ivReportImageAttached;
    @BindView(R.id.incident_privacity_spinner)
    Spinner sIncidentPrivacity;
    @BindView(R.id.remove_image_attached)
    ImageView ivRemoveImageAttached;
    @BindView(R.id.ComboSeekBar)
    ComboSeekBar importanceSeekBar;
    @BindView(R.id.top_root)
    View activityRootView;

    /**
     * The report belongs to this instance: it comes from the saved state or, failing that, from
     * the launching intent. The type is static, so every instance of this activity shares it.
     */
    private Report mReport;
    private Context mContext;
    private static IncidentType mIncidentType;
    /**
     * 1 when the incident type allows private and anonymous, 2 when it allows only private, 3
     * otherwise. Set by printIncidentData and read by updateReportData and the initial spinner
     * selection; being static, it holds the value from the latest printIncidentData call.
     */
    private static Integer privacyMode;

    @Override
    protected void onCreate(Bundle bundle) {
        // Saved state is read before super.onCreate. printIncidentData takes mReport from the
        // launching intent only when none was restored.
        if(bundle != null) {
            if(bundle.containsKey("report")) {
                mReport = (Report)bundle.getSerializable("report");
            }
        }
        super.onCreate(bundle);
        // Injection must come first, since reportCreationPresenter is null until then.
        getActivityComponent().inject(this);
        // The view is attached before getProfileData runs, because that call hands the profile
        // straight to the attached view.
        reportCreationPresenter.attachView(this);
        mContext = this;
        setContentView(R.layout.activity_report_creation);
        // Binding must follow setContentView; until then every @BindView field is null and the
        // lookups would fail.
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty builder has no checks enabled, so this replaces the process-wide VM policy with
        // one that detects and penalises nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        FilePickerOptions filePickerOptions = new FilePickerOptions()
                .enableCameraPhotos() // Enable camera images
                .enableGalleryImages(); // Enable gallery images
        filePickerApiClient = new FilePickerApiClient(this, filePickerOptions);

        // printIncidentData comes after the profile request and needs mReport, which it takes from
        // the intent if saved state gave none.
        reportCreationPresenter.getProfileData();
        printIncidentData();

        pbTakePicture.setOnClickListener(attachButtonListener);
        pbReportButton.setOnClickListener(reportButtonListener);
        ivRemoveImageAttached.setOnClickListener(removeImageAttachedButtonListener);

        // The soft keyboard starts hidden, so the importance bar is visible on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Runs on every layout pass. Example: root view 1920 px and activity root 1200 px give
            // 720, so the importance bar is hidden; equal heights give 0 and it is shown.
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            if (heightDiff > 100) { // a large height difference is taken as the soft keyboard being shown
                importanceSeekBar.setVisibility(View.GONE);
            } else {
                importanceSeekBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores mReport as it stands. Image and importance changes are written into it at once,
        // but description and privacy reach it only through updateReportData.
        savedInstanceState.putSerializable("report", mReport);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void printProfileData(Citizen citizen) {
        tvProfileName.setText(citizen.getName());
        // The name is always set; the photo is loaded only when the profile has a URL.
        if(citizen.getPhoto_url() != null) Picasso.with(this).load(citizen.getPhoto_url()).into(ivProfilePhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-cancelled result is passed to the picker client, which returns null when it has
        // no file for this request, leaving the image unchanged.
        if(resultCode != RESULT_CANCELED) {
            PickerFile file = filePickerApiClient.getFileFromResult(requestCode, data);
            if (file != null) {
                try {
                    ivReportImageAttached.setImageURI(Uri.fromFile(file.getFile()));
                    ivRemoveImageAttached.setVisibility(View.VISIBLE);
                    // The content type and local path are kept in the report, so the image
                    // survives in saved state and printIncidentData can reload it from the path.
                    mReport.setImageAttached(new InnerFile(file.getContentType(), file.getFile().getPath()));
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rows depend on privacyMode: mode 1 is public, private, anonymous; mode 2 is public, private;
     * mode 3 is public, anonymous. Position 1 is private except in mode 3. Example: mode 3,
     * position 1 gives private false, anonymous true. With no selection (-1) the flags are left
     * unchanged. Then the description is copied in and the same mReport instance is returned.
     */
    public Report updateReportData() {
        int position = sIncidentPrivacity.getSelectedItemPosition();
        switch(position) {
            case 0:
                mReport.setPrivate(false);
                mReport.setAnonymous(false);
                break;
            case 1:
                if(privacyMode == 3) {
                    mReport.setPrivate(false);
                    mReport.setAnonymous(true);
                } else {
                    mReport.setPrivate(true);
                    mReport.setAnonymous(false);
                }
                break;
            case 2:
                mReport.setPrivate(false);
                mReport.setAnonymous(true);
                break;
        }

        mReport.setDescription(etReportText.getText().toString());
        return mReport;
    }

    public void printIncidentData() {
        Intent intent = getIntent();
        if(mReport == null) {
            mReport = (Report) intent.getExtras().getSerializable("report");
        }
        // The incident type always comes from the launching intent, even when mReport came from
        // saved state.
        IncidentType incidentType = (IncidentType) intent.getExtras().getSerializable("incident_type");

        // Two-step icon lookup: "icon_" plus the incident type names a string resource whose value
        // is a drawable name. Example: type 5 reads the string icon_5. If that string is missing,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        String icon_type_name = "icon_"+mReport.getIncident_type();
        String icon_icon_name = getString(getResources().getIdentifier(icon_type_name, "string", getPackageName()));
        Integer icon_id = getResources().getIdentifier(icon_icon_name, "drawable", getPackageName());
        ivIncidentIcon.setImageResource(icon_id);

        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // Geocoder takes latitude then longitude, so location_y is the latitude and location_x
            // the longitude; at most one result is asked for.
            List<Address> addressList = geocoder.getFromLocation(mReport.getLocation_y(), mReport.getLocation_x(), 1);
            if(!addressList.isEmpty() && addressList.size() > 0) {
                // Builds "locality, admin area". Example: "Town" and "Region" give "Town, Region";
                // no locality gives ", Region"; no admin area gives "Town".
                String address = "";
                if (addressList.get(0).getLocality() != null && !addressList.get(0).getLocality().isEmpty())
                    address = addressList.get(0).getLocality();

                if (addressList.get(0).getAdminArea() != null && !addressList.get(0).getAdminArea().isEmpty())
                    address = address + ", " + addressList.get(0).getAdminArea();

                tvReportUbication.setText(address);
            }
        } catch (IOException e) {
        }

        toolbar.setTitle(mReport.getIncidentTypeName());
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.accent));
        toolbar.setNavigationOnClickListener(backPressedListener);
        etReportText.setText(mReport.getDescription());

        // Restores an image attached earlier, for example one carried through saved state, by
        // decoding it from its stored path.
        if(mReport.getImageAttached() != null) {
            Uri mImageUri = Uri.fromFile(new File(mReport.getImageAttached().getUrl()));
            Bitmap bitmap = BitmapUtil.readBitmap(mImageUri, this);
            ivReportImageAttached.setImageBitmap(bitmap);
            ivRemoveImageAttached.setVisibility(View.VISIBLE);
        }

        // Three labels at positions 0 to 2; the seek bar listener turns them into importance 3, 6
        // and 9.
        ArrayList<String> importanceLabels = new ArrayList<>();
        importanceLabels.add(getString(R.string.report_importance_slight));
        importanceLabels.add(getString(R.string.report_importance_moderate));
        importanceLabels.add(getString(R.string.report_importance_dangerous));

        importanceSeekBar.setAdapter(importanceLabels);
        importanceSeekBar.setVerticalTextOffset(-20);
        importanceSeekBar.setOnItemClickListener(clickImportanceSeekBarListener);

        String[] privacity;
        Integer[] iconsPrivacity;

        // The type's flags choose the mode and the rows: private and anonymous gives three rows,
        // private only gives two, and anything else gives public and anonymous.
        if(incidentType.isPrivate() && incidentType.isAnonymous()) {

            privacyMode = 1;
            privacity = new String[] {
                    getString(R.string.public_privacity),
                    getString(R.string.private_privacity),
                    getString(R.string.anonymous_privacity) };
            iconsPrivacity = new Integer[]{
                    R.mipmap.ic_globe,
                    R.mipmap.ic_parliament,
                    R.mipmap.ic_fraud };

        } else if(incidentType.isPrivate()) {

        privacyMode = 2;

        privacity = new String[] {
                    getString(R.string.public_privacity),
                    getString(R.string.private_privacity) };
            iconsPrivacity = new Integer[]{
                    R.mipmap.ic_globe,
                    R.mipmap.ic_parliament };

            sIncidentPrivacity.setAdapter(new PrivacityAdapter(this
              , R.layout.adapter_incident_privacity
              , privacity, iconsPrivacity));
        } else {
            privacyMode = 3;

            privacity = new String[] {
                    getString(R.string.public_privacity),
                    getString(R.string.anonymous_privacity) };
            iconsPrivacity = new Integer[]{
                    R.mipmap.ic_globe,
                    R.mipmap.ic_fraud };
        }

        // The label and icon arrays built in each branch have the same length, which
        // PrivacityAdapter relies on.
        sIncidentPrivacity.setAdapter(new PrivacityAdapter(this
                , R.layout.adapter_incident_privacity
                , privacity, iconsPrivacity));

        // Private is checked first, so a report flagged as both private and anonymous shows
        // position 1. A flag whose row the type does not offer shows public.
        if(mReport.isPrivate() && privacyMode != 3) {
            sIncidentPrivacity.setSelection(1);
        } else if(mReport.isAnonymous() && privacyMode != 2) {
            // In mode 3 the anonymous row is position 1 (see updateReportData).
            sIncidentPrivacity.setSelection(privacyMode == 3 ? 1 : 2);
        } else {
            sIncidentPrivacity.setSelection(0);
        }
    }

    /**
     * Importance is set only when the user taps a level, otherwise the report keeps its value.
     * Example: position 1 gives (1 + 1) * 3.0 = 6.0 and a yellow circle; position 0 gives 3.0 and
     * grey, position 2 gives 9.0 and red.
     */
    private AdapterView.OnItemClickListener clickImportanceSeekBarListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mReport.setImportance((float) ((position + 1) * 3.0));
            switch (position) {
                case 0:
                    importanceSeekBar.setCircleColor(Helper.getColor(getApplicationContext(), R.color.grey_700));
                    break;
                case 1:
                    importanceSeekBar.setCircleColor(Helper.getColor(getApplicationContext(), R.color.yellow_500));
                    break;
                case 2:
                    importanceSeekBar.setCircleColor(Helper.getColor(getApplicationContext(), R.color.red_500));
                    break;
            }
        }
    };

    /**
     * Clears the preview and the report's image together, then hides the remove control until a
     * new file is picked.
     */
    private View.OnClickListener removeImageAttachedButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            ivReportImageAttached.setImageDrawable(null);
            mReport.removeImageAttached();
            ivRemoveImageAttached.setVisibility(View.GONE);
        }
    };

    /**
     * updateReportData runs here, so the typed description and privacy choice reach the intent.
     * The stored refresh time is updated before the map starts; the finish flag and the action are
     * read by AGSMapActivity.
     */
    private View.OnClickListener reportButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), AGSMapActivity.class);
            intent.putExtra("report", updateReportData());
            // QUE SE ABRA ESE MAPA
            intent.putExtra("finish", true);
            // Asignamos la acción al intent
            intent.setAction("REPORT_CREATED_INTENT_CALLED");
            // Actualizamos el momento de refresco de los puntos
            reportCreationPresenter.updateTimeToRefreshMarkerSet();
            startActivity(intent);
        }
    };

    /**
     * Same as the report button, except there is no finish extra and the refresh time is not
     * updated.
     */
    private View.OnClickListener backPressedListener = view -> {
        Intent intent = new Intent(getApplicationContext(), AGSMapActivity.class);
        intent.putExtra("report", updateReportData());
        // Asignamos la acción al intent
        intent.setAction("REPORT_CREATED_INTENT_CALLED");
        // Se vuelve a abrir el mapa
        startActivity(intent);
    };

    @Override
    public void onBackPressed() {
        // Starts the map with no report extra or action; super.onBackPressed is not called.
        startActivity(new Intent(getApplicationContext(), AGSMapActivity.class));
    }

    private View.OnClickListener attachButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The chosen file comes back through onActivityResult.
            filePickerApiClient.attachFiles();
        }
    };

}
