/*
 * Fetches the questions for each module of a Game while a progress dialog is shown, then hands
 * control back to the GameActivity. Questions are requested one module at a time using each
 * module's srcfile, and each result is stored on the game with addPreguntas. When this is done,
 * the dialog is closed and the activity learns whether the game is ready or the load failed.
 */
package com.il3.ludens.bdata.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.logica.Game;
import com.il3.ludens.bdata.models.Modulo;
import com.il3.ludens.bdata.ui.GameActivity;

public class LoadGame extends AsyncTask<Void, Void, Void> {
    private ProgressDialog progress=null;
	private GameActivity activity;
    Game game;
    private boolean failed = false;

	public LoadGame(GameActivity activity, Game game) {
        this.activity=activity;
        this.game=game;
        
        // The dialog is built along with the task so it is ready to show in onPreExecute.
        progress = new ProgressDialog(activity);
	}

	@Override
	protected void onPreExecute() {
        progress.setTitle(activity.getString(R.string.cargando_juego));
        progress.setMessage(activity.getString(R.string.espere));
        progress.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		LudensAPI  api = new LudensAPI();
		
		try {
			for (Modulo p : game.getModules().getModulosList()) {
				// Modules are requested in list order, each paired with its own question set.
				game.addPreguntas(p, api.getPreguntas("bdata", p.srcfile));
			}
			
		} catch (Exception e) {
			// A failure skips the remaining modules, and the game does not start without them.
			failed = true;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

        // The dialog is closed before either callback, so it does not stay over the next screen.
        if (progress.isShowing()) {
            progress.dismiss();
        }
     
        if (failed) {
            // As when offline: the user is told, and the game closes.
            activity.showNoInternet();
        } else {
            activity.onGameReady();
        }
	}

}
