/*
 * Shows the user's profile in an editable form and sends edits back through
 * ProfileSettingsPresenter. onCreate injects the presenter, binds the views, attaches itself and
 * asks for the data. The presenter answers through printUserDataInForm, which stores the Citizen
 * in mCitizen and fills the fields. The send button, built in onCreateOptionsMenu, validates the
 * form, copies the fields into mCitizen and calls updateUserData with the flag from
 * checkNewFieldAdded. A picked photo is shown at once and passed to updateUserPicture, and a birth
 * date comes from DateDialog, which writes through the static mMetBirthDate.
 */
package com.pelmelin.entumano.ui.profile_settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.filepicker.FilePickerApiClient;
import com.example.filepicker.FilePickerOptions;
import com.example.filepicker.util.PickerFile;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.util.BitmapUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

/**
 * ProfileSettingsActivity: Muestra la información del usuario actual y permite editarla.
 */

public class ProfileSettingsActivity extends BaseActivity implements ProfileSettingsMvpView {
    private static final String TAG = "ProfileSettingsActivity";

    /**
     * This field must stay reachable within the package, because the members injector assigns it
     * directly.
     */
    @Inject
    ProfileSettingsPresenter mProfileSettingsPresenter;

    //Progress bar
    private ProgressBar mProgressBar;

    @BindView(R.id.userpic)
    MLRoundedImageView mUserPic;

    @NotEmpty(messageId = R.string.validate_obligatory)
    @BindView(R.id.name_text)
    TextInputEditText mUserName;

    @BindView(R.id.twitter_text)
    TextInputEditText mTwitter;

    @BindView(R.id.idnumber_text)
    TextInputEditText mIdenftification;

    @BindView(R.id.home_address_text)
    TextInputEditText mHomeAddress;

    @BindView(R.id.cellnumber_text)
    TextInputEditText mCellNumber;

    @BindView(R.id.home_number_text)
    TextInputEditText mHomeNumber;

    @BindView(R.id.met_city)
    TextInputEditText city;

    /**
     * The field is static so the static DateDialog can write into it. The pattern accepts an empty
     * string or yyyy-MM-dd with month 01 to 12 and day 01 to 31. For example, 2001-12-09 matches,
     * while 2001-13-09 and 2001-12-9 do not.
     */
    @RegExp(value = "(^$|([0-9]{4})-(1[0-2]|0[1-9])-(3[01]|0[1-9]|[12][0-9]))", messageId = R.string.validate_date)
    private static TextInputEditText mMetBirthDate;

    @BindView(R.id.type_identification_spinner)
    Spinner identificationTypeSpinner;

    @BindView(R.id.gender_spinner)
    Spinner genderSpinner;

    @BindView(R.id.ctzen_points)
    TextView twtCtzenPoints;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Set by printUserDataInForm or restored from saved state, and null until then; the send
     * handler does nothing while it is null.
     */
    private Citizen mCitizen;
    private FilePickerApiClient filePickerApiClient;
    private String filepath;
    private Context mContext = this;

    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the menu has been created.
     */
    PaperButton mSendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection comes first so the presenter exists before attachView and loadUserData below.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_profile_settings);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // A Citizen kept by onSaveInstanceState is restored under the same "citizen" key;
        // loadUserData below still runs.
        if (savedInstanceState != null && savedInstanceState.containsKey("citizen")) {
            mCitizen = (Citizen) savedInstanceState.getSerializable("citizen");
        }

        mProgressBar = findViewById(R.id.progress_bar);

        // The activity attaches before loadUserData so the presenter has a view to call back into.
        mProfileSettingsPresenter.attachView(this);
        //Set up file picker
        FilePickerOptions options = new FilePickerOptions().enableCameraPhotos().enableGalleryImages();
        filePickerApiClient = new FilePickerApiClient(this, options);

        //Set up birth date text input
        mMetBirthDate = findViewById(R.id.et_birth_date);
        // Both listeners open the date dialog. Focus covers the first tap into the field, and
        // click covers later taps while it already has focus.
        mMetBirthDate.setOnFocusChangeListener(focusBirthDateEditText);
        mMetBirthDate.setOnClickListener(onClickBirthDateEditText);

        //Spinner Gender
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.gender_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Spinner positions, not labels, are what gets saved: setGender and setType_id receive
        // getSelectedItemPosition, so the order of gender_array and type_identification_array
        // defines the stored codes.
        genderSpinner.setAdapter(adapter);

        //Spinner Type id
        ArrayAdapter<CharSequence> adapterTypeId = ArrayAdapter.createFromResource(this,
                R.array.type_identification_array, android.R.layout.simple_spinner_item);
        adapterTypeId.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        identificationTypeSpinner.setAdapter(adapterTypeId);

        //Toolbar
        mToolbar.setTitle(R.string.profile_edit);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Se inicia el cliente de file picker con el click.
        mUserPic.setOnClickListener(OnUserPictureClick);
        // The form is filled once the presenter calls printUserDataInForm.
        mProfileSettingsPresenter.loadUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProfileSettingsPresenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putSerializable needs Citizen to be Serializable; onCreate reads it back from the same
        // key.
        outState.putSerializable("citizen", mCitizen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.perfil_menu, menu);
        MenuItem updateItem = menu.findItem(R.id.update);
        // Because the update item shows a custom layout, taps reach the PaperButton inside it
        // rather than onOptionsItemSelected.
        MenuItemCompat.setActionView(updateItem, R.layout.update_button_action_bar);
        RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(updateItem);
        mSendButton = relativeLayout.findViewById(R.id.action_update);
        mSendButton.setOnClickListener(OnSendButtonClick);

        return true;
    }

    private View.OnClickListener OnSendButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Check form values; nothing is sent while no profile has been loaded
            if (formIsValid() && mCitizen != null) {
                // This must run before the setters below, because it compares the loaded values in
                // mCitizen with the form. After copying, both sides would match and it would
                // always return false.
                boolean newValues = checkNewFieldAdded();
                //Se toman todos los datos de los campos de texto para actualizar al modelo citizen
                mCitizen.setName(mUserName.getText().toString());
                mCitizen.setTwitter(mTwitter.getText().toString());
                mCitizen.setUser_id(mIdenftification.getText().toString());
                mCitizen.setAddress(mHomeAddress.getText().toString());
                mCitizen.setCellphone(mCellNumber.getText().toString());
                mCitizen.setTelephone(mHomeNumber.getText().toString());
                mCitizen.setCity(city.getText().toString());
                mCitizen.setGender(genderSpinner.getSelectedItemPosition());
                mCitizen.setType_id(identificationTypeSpinner.getSelectedItemPosition());
                String fechaNac = mMetBirthDate.getText().toString();
                // Blank or whitespace-only input is stored as null rather than as an empty string.
                // For example, "  " becomes null, while "1990-05-03" is kept as typed.
                fechaNac = fechaNac.trim().isEmpty() ? null : fechaNac;
                mCitizen.setBirthdate(fechaNac);
                // The whole Citizen is sent, including fields the user did not touch.
                mProfileSettingsPresenter.updateUserData(mCitizen, null, newValues);
            }
        }
    };

    /**
     * Verifica que el formulario tenga los valores requeridos
     */
    public boolean formIsValid() {
        // Runs the @NotEmpty and @RegExp rules declared on this activity's fields and returns
        // false if any rule fails; SimpleErrorPopupCallback shows the failures as popups.
        return FormValidator.validate(this, new SimpleErrorPopupCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result except a cancel goes to the file picker; a null PickerFile is ignored.
        if (resultCode != Activity.RESULT_CANCELED) {
            PickerFile pickerFile = filePickerApiClient
                    .getFileFromResult(requestCode, data);
            if (pickerFile != null) {
                Uri uri = Uri.fromFile(pickerFile.getFile());
                // The picture view shows the local file right away, whatever updateUserPicture
                // then does with it.
                Bitmap bitmap = BitmapUtil.readBitmap(uri, this);
                mUserPic.setImageBitmap(bitmap);
                mProfileSettingsPresenter.updateUserPicture(pickerFile.getFile());
            }
        }
    }

    /**
     * Progress bar
     */
    @Override
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the picker with the camera and gallery options set in onCreate; the chosen file
     * returns through onActivityResult.
     */
    private View.OnClickListener OnUserPictureClick = v -> {
        filePickerApiClient.attachFiles();
    };

    @Override
    public void printUserDataInForm(Citizen citizen) {
        // Stored first so the send button and checkNewFieldAdded compare against this copy.
        mCitizen = citizen;

        String user_id = citizen.getUser_id();
        String name = citizen.getName();
        String address = citizen.getAddress();
        String cell = citizen.getCellphone();
        String home_number = citizen.getTelephone();
        String twitter = citizen.getTwitter();
        Integer ctzen_points = citizen.getCtzenPoints();
        String city = citizen.getCity();
        Integer gender = citizen.getGender();
        Integer type_id = citizen.getType_id();
        String birthdate = citizen.getBirthdate();

        String imageUrl = citizen.getPhoto_url();

        //Load the image
        if (imageUrl != null) {
            Picasso.with(getApplicationContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(mUserPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            showProgress(false);
                        }

                        @Override
                        public void onError() {
                            showProgress(false);
                        }
                    });
        } else showProgress(false);

        //Display info in the form
        mUserName.setText(name);
        mTwitter.setText(twitter);
        mIdenftification.setText(user_id);
        mHomeAddress.setText(address);
        mHomeNumber.setText(home_number);
        this.city.setText(city);
        mMetBirthDate.setText(birthdate);
        mCellNumber.setText(cell);
        twtCtzenPoints.setText(ctzen_points.toString());
        // A null gender selects position 0, the first entry of gender_array.
        genderSpinner.setSelection(gender != null ? gender : 0);
        identificationTypeSpinner.setSelection(type_id);
    }

    @Override
    public void updateCtzenPoints(Citizen citizen) {
        // Refreshes only the points label; mCitizen and the form fields are left as they are.
        Integer ctzen_points = citizen.getCtzenPoints();
        twtCtzenPoints.setText(ctzen_points.toString());
    }

    /**
     * A static nested fragment holds no reference to the activity, so it hands back its result
     * through the static mMetBirthDate.
     */
    public static class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Write the chosen date into the birth date field
            Calendar calendar = Calendar.getInstance();
            // DatePicker months are zero-based, as Calendar expects, and yyyy-MM-dd prints them
            // one-based. For example, year 1990, month 4, day 3 becomes "1990-05-03", which passes
            // the field's @RegExp.
            calendar.set(year, month, day);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String birthDate = simpleDateFormat.format(calendar.getTime());
            mMetBirthDate.setText(birthDate);
        }
    }

    private View.OnFocusChangeListener focusBirthDateEditText = (v, hasFocus) -> {
        if (hasFocus) {
            // Every time the field gains focus, a new dialog is shown under the tag "DatePicker".
            new DateDialog().show(getSupportFragmentManager(), "DatePicker");
        }
    };

    private View.OnClickListener onClickBirthDateEditText = v -> {
        new DateDialog().show(getSupportFragmentManager(), "DatePicker");
    };

    private boolean checkNewFieldAdded() {
        String userId = mCitizen.getUser_id();
        String address = mCitizen.getAddress();
        String cellphone = mCitizen.getCellphone();
        String homeNumber = mCitizen.getTelephone();
        String twitter = mCitizen.getTwitter();
        String city = mCitizen.getCity();
        String birthdate = mCitizen.getBirthdate();
        Integer gender = mCitizen.getGender();
        Integer type_id = mCitizen.getType_id();

        if (((twitter == null || twitter.isEmpty()) && !mTwitter.getText().toString().isEmpty())
                || ((userId == null || userId.isEmpty()) && !mIdenftification.getText().toString().isEmpty())
                || ((address == null || address.isEmpty()) && !mHomeAddress.getText().toString().isEmpty())
                || ((cellphone == null || cellphone.isEmpty()) && !mCellNumber.getText().toString().isEmpty())
                || ((homeNumber == null || homeNumber.isEmpty()) && !mHomeNumber.getText().toString().isEmpty())
                || ((city == null || city.isEmpty()) && !this.city.getText().toString().isEmpty())) return true;

        //Comprobar campos seleccionables y fecha de nacimiento
        if (gender == null && (genderSpinner.getSelectedItemPosition() != 0))
            return true;
        // For type_id, the value 0 means unset, whereas for gender the check is for null.
        if (type_id == 0 && (identificationTypeSpinner.getSelectedItemPosition() != 0))
            return true;
        else if ((birthdate == null) && !mMetBirthDate.getText().toString().isEmpty())
            return true;

        return false;
    }


}
