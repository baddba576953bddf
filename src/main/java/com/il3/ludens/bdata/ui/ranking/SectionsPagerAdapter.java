package com.il3.ludens.bdata.ui.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.il3.ludens.bdata.models.Rankings;

import java.util.List;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must not be null, because getCount reads its size for the page count.
     */
    List<Rankings> rankingsList;
    public SectionsPagerAdapter(FragmentManager fm, List<Rankings> rankingsList) {
        super(fm);
        this.rankingsList = rankingsList;
    }

    /**
     * Fragment numbers are 1-based: position 0 creates instance 1.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return PlaceholderRankingFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // One page per ranking.
        return rankingsList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Todos" : "Módulo " + position;
    }
}
