/*
 * Downloads the module list for the game key "bdata" behind a progress dialog and passes it to
 * HomeActivity.fillModules. If the request throws, the error is printed and modulos stays null, so
 * fillModules receives null.
 */
package com.il3.ludens.bdata.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.models.Modulos;
import com.il3.ludens.bdata.ui.HomeActivity;

public class LoadModules extends AsyncTask<Void, Void, Void>{
    private ProgressDialog progress=null;
	private HomeActivity activity;
	
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
	 * the value is set before it is read.
	 */
	Modulos modulos;

	public LoadModules(HomeActivity activity) {
        this.activity=activity;
        
        progress = new ProgressDialog(activity);
	}
	
	@Override
	protected void onPreExecute() {
        progress.setTitle(activity.getString(R.string.cargando_modulos));
        progress.setMessage(activity.getString(R.string.espere));
        progress.show();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		LudensAPI  api = new LudensAPI();
		
		try {
			
			modulos = api.getModulos("bdata");
			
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
        
        // Called in every case, after the dialog is closed.
        activity.fillModules(modulos);
		
	}

}
