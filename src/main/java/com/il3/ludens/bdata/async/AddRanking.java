/*
 * Sends one score to the ranking service, tagged with the game key "bdata", the player name and
 * the module number. Nothing is reported back: failures are only printed, and both callbacks are
 * empty.
 */
package com.il3.ludens.bdata.async;

import android.os.AsyncTask;

import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.ui.GameActivity;

public class AddRanking extends AsyncTask<Void, Void, Void> {
	
    private String player="empty";
    private int score=0;
    private int module=0;

	private GameActivity activity;

	public AddRanking(GameActivity activity, String player, int score, int module) {
        this.activity=activity;
        this.player= player;
        this.score=score;
        this.module=module;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs off the main thread, as doInBackground always does for AsyncTask.
		LudensAPI  api = new LudensAPI();
		
		try {
			api.addRankings("bdata", player, score, module);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
	}

}
