/*
 * Shows the citizen leaderboard for one country at a time, with one spinner for the country and
 * one for current month versus history. onCreate wires the views and asks LeaderboardPresenter for
 * data; the presenter calls printLeaderboard, which fills the country spinner and the list for
 * country 0. Choosing a country only rebuilds the list from the stored Leaderboard, while choosing
 * a date asks the presenter again, which leads back to printLeaderboard. The presenter drives
 * showProgress around each request.
 */
package com.pelmelin.entumano.ui.leaderboard;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Leaderboard;
import com.pelmelin.entumano.data.model.LeaderboardCitizen;
import com.pelmelin.entumano.ui.base.BaseActivity;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 *
 * This activity shows the Leaderboard
 * of the citizens, country based
 *
 */

public class LeaderboardActivity extends BaseActivity implements LeaderboardMvpView {

    private static final String TAG = "LeaderboardActivity";
    /**
     * mLeaderboard and mCountryPosition are static, so they are shared by every instance of the
     * activity. setRecyclerViewAdapter reads mLeaderboard, so printLeaderboard must run first.
     */
    private ProgressBar mProgressBar;
    private static Leaderboard mLeaderboard;
    private static int mCountryPosition;

    @BindView(R.id.leaderboard_toolbar) Toolbar mToolbar;
    @BindView(R.id.table_empty_layout) LinearLayout tableEmptyLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.countries_leaderboard_spinner) Spinner leaderboardCountries;
    @BindView(R.id.dates_leaderboard_spinner) Spinner leaderboardDates;

    @Inject
    LeaderboardPresenter leaderboardPresenter;

    private DetailAdapter dController;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Injection must come before attachView below, since leaderboardPresenter is null until
        // inject runs.
        getActivityComponent().inject( this );
        setContentView( R.layout.activity_leaderboard );
        // Binding must follow setContentView so the @BindView ids exist in the inflated layout.
        ButterKnife.bind( this );
        // The view has to be attached before any presenter request, because the presenter calls
        // back into it as soon as getLeaderboard starts.
        leaderboardPresenter.attachView( this );

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mToolbar.setTitle(R.string.leaderboard);
        setSupportActionBar( mToolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // populate dates
        String monthName = (String) DateFormat.format("MMMM", Calendar.getInstance().getTime());
        // Capitalizes only the first letter of the localized month name, for example "march"
        // becomes "March" and "enero" becomes "Enero".
        String monthNameCapitalized = monthName.substring(0, 1).toUpperCase() + monthName.substring(1);
        String historyDate = getResources().getString(R.string.leaderboard_history);
        // Entry 0 is the current month and entry 1 the history; dateSpinnerListener relies on that
        // order.
        String []listDates = { monthNameCapitalized, historyDate };
        CountriesAdapter adapter = new CountriesAdapter(this, R.layout.adapter_leaderboard_countries, listDates);
        leaderboardDates.setAdapter(adapter);

        // Listener for the country spinner
        leaderboardCountries.setOnItemSelectedListener(countrySpinnerListener);
        // Listener for the date spinner
        leaderboardDates.setOnItemSelectedListener(dateSpinnerListener);

        // create the RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);

        // load the leaderboard and set the data to
        // the recyclerView
        leaderboardPresenter.getLeaderboard();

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
        leaderboardPresenter.detachView();
    }

    @Override
    public void printLeaderboard(Leaderboard leaderboard) {
        mLeaderboard = leaderboard;
        String []listCountries = mLeaderboard.getListCountries();

        CountriesAdapter adapter = new CountriesAdapter(this, R.layout.adapter_leaderboard_countries, listCountries);
        leaderboardCountries.setAdapter(adapter);
        // Resets to the first country on every new leaderboard, including a reload started from
        // the date spinner, so an earlier country choice is dropped.
        leaderboardCountries.setSelection(0);
        mCountryPosition = 0;

        setRecyclerViewAdapter();
    }

    @Override
    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
        mProgressBar.setVisibility( show ? View.VISIBLE : View.GONE );
    }

    public void setRecyclerViewAdapter() {
        // mCountryPosition indexes the same country list shown in the spinner, so both must come
        // from the same Leaderboard.
        List<LeaderboardCitizen> leaderBoardCitizen = mLeaderboard.getLeaderBoardCitizen(mCountryPosition);

        // An empty list shows the empty-state layout and takes the previous country's rows away.
        if (leaderBoardCitizen.isEmpty()) {

            tableEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(null);

        } else {

            tableEmptyLayout.setVisibility(View.GONE);
            // set the views fot the leaderboard
            dController = new DetailAdapter(getApplicationContext(), leaderBoardCitizen, mLeaderboard.getCountryName(mCountryPosition));
            mRecyclerView.setAdapter(dController);
        }
    }

    //Listeners for the spinner
    private AdapterView.OnItemSelectedListener countrySpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The country spinner only gets items in printLeaderboard, which sets mLeaderboard
            // first, so this call has data to read.
            mCountryPosition = position;
            setRecyclerViewAdapter();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    //Listeners for the date spinner
    private AdapterView.OnItemSelectedListener dateSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // first entry is the current month, the other one the history
            if(position == 0) {
                leaderboardPresenter.getLeaderboard();
            } else {
                leaderboardPresenter.getHistoryLeaderboard();

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
