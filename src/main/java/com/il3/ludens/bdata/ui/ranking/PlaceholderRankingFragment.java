/*
 * Page of the ranking pager. newInstance stores a section number from 1 in the arguments, and
 * onCreateView turns it into an index into the hosting RankingActivity's rankings list, which a
 * RankingAdapter shows. The list is read straight from the activity, so the page needs a
 * RankingActivity whose onRankingsReady has already run.
 */
package com.il3.ludens.bdata.ui.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.adapters.RankingAdapter;

/**
 * One ranking page: section n lists the activity's ranking n-1.
 */
public class PlaceholderRankingFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static PlaceholderRankingFragment newInstance(int sectionNumber) {
        PlaceholderRankingFragment fragment = new PlaceholderRankingFragment();
        // Kept in the arguments bundle, which the framework restores when it re-creates the
        // fragment.
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.ranking_fragment, container, false);
        RankingActivity activity = (RankingActivity) getActivity();
        // For section 3 the index is 2, the third ranking; a section of 0, or one past the list
        // size, would be out of range.
        list.setAdapter(new RankingAdapter(activity, activity.rankings.get(getArguments().getInt(ARG_SECTION_NUMBER) - 1)));
        return list;
    }
}
