/*
 * Supplies the pages of the booking-history ViewPager, creating a fresh fragment for a page when
 * asked. The page count is whatever tab count the caller passes in.
 */
package com.lansaria.plustworooms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lansaria.plustworooms.fragment.PastBookingFragment;
import com.lansaria.plustworooms.fragment.UpcomingBookingFragment;

/**
 * Pages of BookingHistoryActivity: tab 0 the upcoming bookings, tab 1 past and on-going ones.
 */
public class BookingHistoryPagerAdater extends FragmentStatePagerAdapter {

    /**
     * Comes from the caller. getItem returns PastBookingFragment for every position except 0, so
     * any page past the second is also a past-bookings page.
     */
    private int tabCount;

    public BookingHistoryPagerAdater(FragmentManager fm, int _tabCount) {
        super(fm);
        this.tabCount = _tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new UpcomingBookingFragment();
        }
        return new PastBookingFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
