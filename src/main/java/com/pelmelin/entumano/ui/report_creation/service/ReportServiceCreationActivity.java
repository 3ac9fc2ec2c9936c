/*
 * Runs the screen where a report about a car or a house is completed for one incident type, with
 * an optional photo, and then handed to the map screen. onCreate restores or reads the Report and
 * asks the presenter for the profile and for either houses or cars. Each list callback stores its
 * list and then fills the icon, title, text, image preview and spinner through printIncidentData.
 * The report button builds the final report with updateReportData and starts the map activity,
 * while back starts the map activity with a cancel action. The picker result and the remove button
 * keep the preview and the report's attached image in step.
 */
package com.pelmelin.entumano.ui.report_creation.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.util.BitmapUtil;
import com.pelmelin.entumano.util.ComboSeekBar.ComboSeekBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ReportServiceCreationActivity extends BaseActivity implements ReportServiceCreationMvpView {

    private static final String TAG = ReportServiceCreationActivity.class.getSimpleName();

    /**
     * The static fields are shared by every instance of this activity and keep their values after
     * an instance is destroyed. The report belongs to this instance: it comes from the saved state
     * or, failing that, from the launching intent.
     */
    private Context mContext;
    private static IncidentType mIncidentType;
    private Report mReport;
    private static boolean isHouseService = false;

    @Inject
    ReportServiceCreationPresenter reportServiceCreationPresenter;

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
    @BindView(R.id.incident_service_spinner)
    Spinner sIncidentService;
    @BindView(R.id.remove_image_attached)
    ImageView ivRemoveImageAttached;
    @BindView(R.id.ComboSeekBar)
    ComboSeekBar importanceSeekBar;
    @BindView(R.id.top_root)
    View activityRootView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.choose_ownership)
    LinearLayout chooseOwnership;

    //Pick
    private FilePickerApiClient filePickerApiClient;

    /**
     * Filled by printCars or printHouses when the presenter's load succeeds and null until then;
     * each onCreate requests only one of the two, chosen by isHouseService.
     */
    private List<Car> cars;
    private List<House> houses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A report saved by onSaveInstanceState takes priority over the intent's report, so edits
        // such as an attached image survive recreation; obtainIncidentData reads the intent only
        // when mReport is still null here.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("report")){
                mReport = (Report) savedInstanceState.getSerializable("report");
            }
        }

        super.onCreate(savedInstanceState);

        // Injection has to come before attachView, because the presenter field is null until then.
        getActivityComponent().inject(this);

        // The view is attached before getProfileData and obtainIncidentData, since the presenter
        // calls straight back into its view without null checks.
        reportServiceCreationPresenter.attachView(this);

        mContext = this;

        // Layout and binding come before the presenter calls below, because printProfileData
        // writes to tvProfileName immediately and the list callbacks fill the bound views.
        setContentView(R.layout.activity_service_report_creation);
        ButterKnife.bind(this);

        // The title starts empty; printIncidentData later sets it to the report's incident type
        // name.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Pick
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The picker offers camera photos and gallery images; attachFiles launches it, and the
        // chosen file comes back through onActivityResult.
        FilePickerOptions filePickerOptions = new FilePickerOptions().enableCameraPhotos().enableGalleryImages();

        //ChoosePic
        filePickerApiClient = new FilePickerApiClient(this, filePickerOptions);

        // The profile is read synchronously, so the name is shown before either list has loaded.
        reportServiceCreationPresenter.getProfileData();

        obtainIncidentData();

        //Clicks
        pbTakePicture.setOnClickListener(attachButtonListener);
        pbReportButton.setOnClickListener(reportButtonListener);
        ivRemoveImageAttached.setOnClickListener(removeImageAttachedButtonListener);

        // Keeps the soft keyboard hidden when the screen opens, even though it has a text field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs on every layout pass and hides the seek bar when the root is much taller than this
        // view; e.g. 1920 minus 1100 gives 820, above 100, so it is hidden, while equal heights
        // give 0 and show it.
        activityRootView .getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            if (heightDiff > 100) { // Value should be less than keyboard's height
                importanceSeekBar.setVisibility(View.GONE);
            }
            else {
                importanceSeekBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saving the report, including any attached image path, lets onCreate restore it instead
        // of rereading the launching intent.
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
        // Detaching first stops pending house or car loads from calling back into this activity
        // after it is gone.
        reportServiceCreationPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void printProfileData(Citizen citizen){
        tvProfileName.setText(citizen.getName());
        // Without a photo URL the layout's default image stays in place.
        if(citizen.getPhoto_url() != null){
            Picasso.with(ReportServiceCreationActivity.this).load(citizen.getPhoto_url()).into(ivProfilePhoto);
        }
    }

    @Override
    public void printCars(List<Car> cars){
        // The list must be stored before printIncidentData runs, because it builds the spinner
        // adapter from that field.
        setCars(cars);
        printIncidentData();
    }

    @Override
    public void printHouses(List<House> houses){
        setHouses(houses);
        printIncidentData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and every other result code is handed to the picker.
        if (resultCode != RESULT_CANCELED) {
            PickerFile file = filePickerApiClient.getFileFromResult(requestCode, data);
            if (file != null) {
                try {
                    // The preview and the remove button show the pick, and the report keeps the
                    // content type and file path so printIncidentData can reload the image after
                    // recreation.
                    ivReportImageAttached.setImageURI(Uri.fromFile(file.getFile()));
                    ivRemoveImageAttached.setVisibility(View.VISIBLE);
                    mReport.setImageAttached(new InnerFile(file.getContentType(),file.getFile().getPath()));
                } catch (Error error){
                    error.printStackTrace();
                }
            }
        }
    }

    private View.OnClickListener removeImageAttachedButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Undoes all three effects of a pick: the preview, the report's attachment and the
            // remove button.
            ivReportImageAttached.setImageDrawable(null);
            mReport.removeImageAttached();
            ivRemoveImageAttached.setVisibility(View.GONE);
        }
    };


    private View.OnClickListener reportButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the finished report to the map activity with the created action and a finish
            // flag; this activity does not finish itself here.
            Intent intent = new Intent(getApplicationContext(), AGSMapActivity.class);
            intent.putExtra("report", updateReportData());
            intent.putExtra("finish", true);
            intent.setAction("REPORT_CREATED_INTENT_CALLED");
            // Stores the current time through the data manager as the marker refresh time before
            // leaving.
            reportServiceCreationPresenter.updateTimeToRefreshMarkerSet();

            startActivity(intent);
        }
    };

    private View.OnClickListener attachButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            filePickerApiClient.attachFiles();
        }
    };


    /**
     * Builds the outgoing report. It is always private and never anonymous. The description
     * becomes "[label]", or "[label] - text" when text was typed, e.g. label "D - A" and text "T"
     * give "[D - A] - T". With no selected spinner item the description is the text alone.
     */
    public Report updateReportData(){
        mReport.setPrivate(true);
        mReport.setAnonymous(false);

        // For houses, the report takes the lon and lat of the house whose description and address
        // joined by " - " equal the selected item's text, e.g. "Home" and "Main 1" match "Home -
        // Main 1"; with several matches the last one wins, and cars leave the location unchanged.
        if(isHouseService){
            if(houses != null) {
                for (House house : houses) {
                    if (sIncidentService.getSelectedItem().toString().equals((house.getAttributes().getDescription() + " - " + house.getAttributes().getAddress()))){
                        mReport.setLocation_x(house.getLon());
                        mReport.setLocation_y(house.getLat());
                    }
                }
            }
        }

        // With no item selected (no houses or cars, or the list not loaded yet) only the typed
        // text is kept.
        if(sIncidentService.getSelectedItem() == null){
            mReport.setDescription(etReportText.getText().toString());
            return mReport;
        }
        mReport.setDescription("[" + sIncidentService.getSelectedItem().toString() + "]");
        if(!etReportText.getText().toString().isEmpty()){
            mReport.setDescription(mReport.getDescription() + " - " + etReportText.getText().toString());
        }
        return mReport;
    }



    /**
     * The launching intent must carry extras with a "report", which is taken unless one was
     * restored from the saved state. When "ownership_type" is absent, the
     * static flag keeps its previous value, initially false, meaning cars.
     */
    public void obtainIncidentData(){
        Intent intent = getIntent();
        if(mReport == null){
            mReport = (Report) intent.getExtras().getSerializable("report");
        }
        if(intent.getExtras().containsKey("ownership_type")){
            isHouseService = intent.getExtras().getBoolean("ownership_type");
        }
        // Only one list is requested, and its result arrives later on the main thread through
        // printHouses or printCars.
        if(isHouseService){
            reportServiceCreationPresenter.getHousesByIncident(mReport.getIncident_type());
        } else {
            reportServiceCreationPresenter.getCarsByIncident(mReport.getIncident_type());
        }
        mIncidentType = (IncidentType) intent.getExtras().getSerializable("incident_type");
    }

    public void printIncidentData(){
        // The icon is found in two steps: a string resource named "icon_" plus the incident type,
        // e.g. icon_4 for type 4, holds a drawable name, which is then resolved to a drawable id;
        // that string must exist, or getIdentifier gives 0 and getString throws.
        String resString = "icon_" + mReport.getIncident_type();
        String drawableResName =  getString(getResources().getIdentifier(resString, "string", getPackageName()));
        Integer resID = getResources().getIdentifier(drawableResName , "drawable", getPackageName());
        ivIncidentIcon.setImageResource(resID);
        toolbar.setTitle(mReport.getIncidentTypeName());
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.accent));
        // The toolbar's up arrow goes through onBackPressed, so it behaves exactly like the back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The text box starts with the report's current description.
        etReportText.setText(mReport.getDescription());

        // Reloads an attached image from its stored path, as happens after a restored report.
        if(mReport.getImageAttached() != null){
            Bitmap bitmap = BitmapUtil.readBitmap(Uri.fromFile(new File(mReport.getImageAttached().getUrl())), this);
            ivReportImageAttached.setImageBitmap(bitmap);
            ivRemoveImageAttached.setVisibility(View.VISIBLE);
        }

        // Tapping the ownership row opens the spinner's dropdown.
        chooseOwnership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sIncidentService.performClick();
            }
        });

        // The adapter shows each item's toString, and updateReportData matches houses against that
        // same text.
        if(isHouseService){
            ArrayAdapter<House> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, houses);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            sIncidentService.setAdapter(adapter);
        } else {
            ArrayAdapter<Car> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, cars);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            sIncidentService.setAdapter(adapter);
        }
    }

    public void setCars(List<Car> carList){
        this.cars = carList;
    }

    public void setHouses(List<House> houseList){
        this.houses = houseList;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly; it starts the map
        // activity with the cancel action instead.
        Intent intent = new Intent(getApplicationContext(), AGSMapActivity.class);
        intent.setAction("REPORT_CANCELED_INTENT_CALLED");

        startActivity(intent);
    }

    @Override
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
