/*
 * Ranking screen: onCreate starts LoadRankings with the current game. When LoadRankings reports
 * back through onRankingsReady, the list is kept in the rankings field and the ViewPager gets a
 * SectionsPagerAdapter over it. The pager has no adapter until then, so no page can read rankings
 * before the field is set.
 */
package com.il3.ludens.bdata.ui.ranking;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.il3.ludens.bdata.MainApp;
import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.async.LoadRankings;
import com.il3.ludens.bdata.models.Rankings;

import java.util.List;

/**
 * One page per ranking: all modules first, then each module.
 */
public class RankingActivity extends ActionBarActivity {

    /**
     * Read by each page's PlaceholderRankingFragment.
     */
    List<Rankings> rankings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_main);
        new LoadRankings(this, MainApp.getInstance().getGame()).execute();
    }

    public void onRankingsReady(List<Rankings> rankings) {
        // Set before the pager adapter because the pages it makes index into this field.
        this.rankings = rankings;
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), rankings));
    }
}
