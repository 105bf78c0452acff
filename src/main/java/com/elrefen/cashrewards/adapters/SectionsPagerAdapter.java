/*
 * Supplies the three pages of a fragment pager, in the order offers, rewards and history, together
 * with their tab titles. Each constructor call creates the three fragments and stores them in
 * static fields, and getItem hands back those same instances rather than building a new fragment
 * on every call.
 */
package com.elrefen.cashrewards.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elrefen.cashrewards.fragments.BaseFragment;
import com.elrefen.cashrewards.fragments.OffersFragment;
import com.elrefen.cashrewards.fragments.RewardsFragment;
import com.elrefen.cashrewards.fragments.TransactionsFragment;

public class SectionsPagerAdapter  extends FragmentPagerAdapter {
    /**
     * These fields are static, so all adapter instances share them, and constructing a new adapter
     * overwrites them.
     */
    private static OffersFragment offersFragment;
    private static RewardsFragment rewardsFragment;
    private static TransactionsFragment historyFragment;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        offersFragment = new OffersFragment();
        rewardsFragment = new RewardsFragment();
        historyFragment = new TransactionsFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 leaves this null; getCount keeps the pager inside that range.
        BaseFragment fragment = null;
        switch(position) {
            case 0:
                fragment = offersFragment;
                break;
            case 1:
                fragment = rewardsFragment;
                break;
            case 2:
                fragment = historyFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles are fixed strings, and any position other than 0 to 2 returns null.
        String title = null;
        switch (position) {
            case 0:
                title = "Offers";
                break;
            case 1:
                title = "Rewards";
                break;
            case 2:
                title = "History";
                break;
        }
        return title;
    }
}
