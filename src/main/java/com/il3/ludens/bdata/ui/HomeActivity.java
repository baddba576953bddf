/*
 * Launcher screen that starts LoadModules when created and, once the result comes back through
 * fillModules, shows the modules in a ModuleAdapter list. The Play handler builds the shared
 * MainApp.game from the checked modules, then clears the checks, disables Play and opens
 * GameActivity. Play starts disabled and is switched only through the public enablePlay. When
 * loading fails, no adapter is ever set and an alert is shown instead.
 */
package com.il3.ludens.bdata.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.il3.ludens.bdata.MainApp;
import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.adapters.ModuleAdapter;
import com.il3.ludens.bdata.async.LoadModules;
import com.il3.ludens.bdata.logica.Game;
import com.il3.ludens.bdata.models.Modulos;
import com.il3.ludens.bdata.ui.ranking.RankingActivity;

/**
 * Launcher: lists the modules to choose from, starts a game of the checked ones and opens the
 * rankings.
 */
public class HomeActivity extends ActionBarActivity {

	MainApp main;
	ModuleAdapter adapter;
	Button playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		main = MainApp.getInstance();
		playButton = (Button) findViewById(R.id.button_play);
		// Disabled from the start because the Play click handler reads adapter, which exists only
		// after fillModules has received modules.
		enablePlay(false);
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in the static field that MainApp.getGame returns, which is where
				// RankingActivity picks the game up; it is read before the reset below.
				MainApp.game = new Game(adapter.getCheckedModules());
				// The list is fresh when the player comes back from the game.
				adapter.reset();
				adapter.notifyDataSetChanged();
				enablePlay(false);
				startActivity(new Intent(HomeActivity.this, GameActivity.class));
			}
		});
		findViewById(R.id.button_ranking).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, RankingActivity.class));
			}
		});
		// Runs in the background once the buttons are wired; its outcome arrives later through
		// fillModules.
		new LoadModules(this).execute();
	}

	/**
	 * Called by LoadModules with the server's modules, or with null when they could not be loaded.
	 */
	public void fillModules(Modulos modulos) {
		// With null the user only gets the alert: adapter stays unset and Play stays disabled.
		if(modulos == null) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.nointernet)
			.setMessage(R.string.nointernetdetails)
			.setPositiveButton(android.R.string.yes, null)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
			return;
		}
		main.setModules(modulos);
		adapter = new ModuleAdapter(this, modulos);
		((ListView) findViewById(R.id.modules_list)).setAdapter(adapter);
	}

	public void enablePlay(boolean enable) {
		playButton.setEnabled(enable);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the instructions item is handled here; any other item goes to the base class.
		if (item.getItemId() == R.id.action_instructions) {
			startActivity(new Intent(this, Instructions.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
