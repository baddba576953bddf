/*
 * Fetches ranking tables behind a progress dialog and passes them to
 * RankingActivity.onRankingsReady. The first request uses module number 0, followed by one request
 * per module held by MainApp, numbered from 1. The table list is built in doInBackground and read
 * in onPostExecute.
 */
package com.il3.ludens.bdata.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.il3.ludens.bdata.MainApp;
import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.logica.Game;
import com.il3.ludens.bdata.models.Rankings;
import com.il3.ludens.bdata.ui.ranking.RankingActivity;

import java.util.ArrayList;
import java.util.List;

public class LoadRankings extends AsyncTask<Void, Void, Void>{

    private ProgressDialog progress=null;
	private RankingActivity activity;
	
	/**
	 * Entry 0 holds module number 0, and entry i+1 holds module i+1. With three modules there are
	 * four requests, for 0, 1, 2 and 3.
	 */
	private List<Rankings> rankings;

    Game game;
	
	public LoadRankings(RankingActivity activity, Game game) {
        this.activity=activity;
        this.game=game;
        
        progress = new ProgressDialog(activity);
	}
	
	@Override
	protected void onPreExecute() {
        progress.setTitle(activity.getString(R.string.cargando_rankings));
        progress.setMessage(activity.getString(R.string.espere));
        progress.show();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		LudensAPI  api = new LudensAPI();
		MainApp mainapp = MainApp.getInstance();
		// A new list is made on each run. If a request throws, the list keeps the tables fetched
		// before it and the rest are skipped.
		rankings=new ArrayList<Rankings>();
		try {
			
			rankings.add(  api.getRankings("bdata",  0));
			for (int i  = 0; i < mainapp.getModules().getModulosList().size(); i++) {
				
				rankings.add(api.getRankings("bdata", i+1));
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {

        if (progress.isShowing()) {
            progress.dismiss();
        }
        
        activity.onRankingsReady(rankings);
		
	}
}
