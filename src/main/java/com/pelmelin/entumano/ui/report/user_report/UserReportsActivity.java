/*
 * Shows the reports from DataManager in two tabs, private and public. onResume asks the presenter
 * for the list. The presenter then calls organiceReports, which splits the list and builds the
 * ViewPager with one fragment per group. Each fragment reads its list back through
 * obtainPrivateReports or obtainPublicReports when it creates its view. Tapping a card reaches
 * detailReport, the presenter fetches that report, and printUserReportData opens ReportActivity
 * for its incident id.
 */
package com.pelmelin.entumano.ui.report.user_report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.report.ReportActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UserReportsActivity extends BaseActivity implements UserReportsMvpView,
        UserReportsPublicListFragment.OnDetailReportListener,
        UserReportsPrivateListFragment.OnDetailReportListener {

    private static final String TAG = "UserReportsActivity";

    @Inject
    UserReportsPresenter mUserReportsPresenter;

    @BindView(R.id.toolbar_container)
    Toolbar mToolbar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.user_reports_tab_layout)
    TabLayout userReportsTabLayout;

    @BindView(R.id.user_reports_view_pager)
    ViewPager userReportsViewPager;

    private UserReportsViewPagerAdapter userReportsViewPagerAdapter;
    private Fragment actualFragment;
    private List<Publication> privateReports;
    private List<Publication> publicReports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, because the presenter field is null until then.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_my_reports);
        ButterKnife.bind(this);
        // The view is attached here so that getUserReports in onResume can already call
        // showProgress on it.
        mUserReportsPresenter.attachView(this);

        mToolbar.setTitle(R.string.my_reports);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));

        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null at this point because setSupportActionBar ran just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports are fetched on every resume, so returning from ReportActivity reloads both tabs.
        mUserReportsPresenter.getUserReports();
    }

    @Override
    protected void onDestroy() {
        // The presenter drops its view reference before the activity itself is torn down.
        mUserReportsPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null until organiceReports has run; the list fragments read it while building their
     * views.
     */
    public List<Publication> obtainPrivateReports(){
        return privateReports;
    }

    public List<Publication> obtainPublicReports(){
        return publicReports;
    }

    public void loadFragments() {

        // A new adapter is created on each call, so every reload replaces both tabs with fresh
        // fragments.
        userReportsViewPagerAdapter = new UserReportsViewPagerAdapter(getSupportFragmentManager());

        UserReportsPrivateListFragment privateFragment = new UserReportsPrivateListFragment();
        UserReportsPublicListFragment publicFragment = new UserReportsPublicListFragment();

        // The insertion order fixes the tab positions: private is page 0 and public is page 1.
        userReportsViewPagerAdapter.addFragments(privateFragment, getString(R.string.private_reports));
        userReportsViewPagerAdapter.addFragments(publicFragment, getString(R.string.public_reports));

        userReportsViewPager.setAdapter(userReportsViewPagerAdapter);
        // Creates one tab per adapter page, using the titles passed to addFragments.
        userReportsTabLayout.setupWithViewPager(userReportsViewPager);
    }

    @Override
    public void organiceReports(List<Publication> reports) {
        // Fresh lists on each call keep a reload from appending the same reports twice.
        publicReports = new ArrayList<>();
        privateReports = new ArrayList<>();

        for(Publication report : reports){
            // Example: three reports whose getPrivate values are true, false, true give a private
            // list of 2 and a public list of 1.
            if(report.getPrivate()){
                privateReports.add(report);
                continue;
            }
            publicReports.add(report);
        }

        // The fragments are built only after both lists are filled, because they read them during
        // view creation.
        loadFragments();
    }

    @Override
    public void printUserReportData(Publication report) {
        Intent intent = new Intent(UserReportsActivity.this, ReportActivity.class);
        // Only the incident id is passed, under the key "incident_id".
        intent.putExtra("incident_id", report.getId_incident());
        startActivity(intent);
    }

    @Override
    public void showProgress(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void detailReport(Publication report) {
        // The presenter fetches the full report, and the result comes back through
        // printUserReportData.
        mUserReportsPresenter.getUserReportData(report.getId_incident());
    }
}
