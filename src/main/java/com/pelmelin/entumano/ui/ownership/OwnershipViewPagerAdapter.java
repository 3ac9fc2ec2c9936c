package com.pelmelin.entumano.ui.ownership;

import androidx.fragment.app.FragmentManager;

import com.pelmelin.entumano.ui.report.user_report.UserReportsViewPagerAdapter;

/**
 * Pages for the house and car lists: the same titled pages as the user's report tabs.
 */
public class OwnershipViewPagerAdapter extends UserReportsViewPagerAdapter {

    public OwnershipViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
