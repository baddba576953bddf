/*
 * Runs one game session on screen. onCreate loads the game in the background when online,
 * otherwise shows a dialog that closes the activity. onGameReady begins the question loop:
 * showQuestion puts a fragment for the current question's media type in the container, or shows
 * the final dialog once the game is finished. response shows a non-cancelable dialog with the
 * right or wrong feedback, and its button calls showQuestion again. All game state is read through
 * the MainApp singleton, and the one live question fragment is stopped before it is replaced and
 * on pause.
 */
package com.il3.ludens.bdata.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.il3.ludens.bdata.MainApp;
import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.async.AddRanking;
import com.il3.ludens.bdata.async.LoadGame;
import com.il3.ludens.bdata.logica.Game;
import com.il3.ludens.bdata.models.Feedbacks;
import com.il3.ludens.bdata.ui.FeedbackFactory.FeedbackFactory;
import com.il3.ludens.bdata.ui.questionfragments.AudioQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.BaseQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.PictureQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.SimpleQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.VideoQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.WebQuestionFragment;

public class GameActivity extends ActionBarActivity  {

	/**
	 * Holds the MainApp singleton; every game read in this class goes through main.getGame().
	 */
	MainApp main;
	/**
	 * Null until the first question; kept so it can be stopped on pause and before a new one
	 * replaces it.
	 */
	BaseQuestionFragment actualFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main);
		main = MainApp.getInstance();
		// Offline, no load starts and the user can only leave through the dialog.
		if(main.isOnline()) {
			LoadGame load = new LoadGame(this,main.getGame());
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        // Honeycomb and later: run in parallel
				load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
		    } else {
		    	load.execute(new Void[0]);
		    }
		} else {
			showNoInternet();
		}

	}

	/**
	 * Shown when the game can't be loaded. The dialog's only button finishes the activity.
	 */
	public void showNoInternet() {
		new AlertDialog.Builder(GameActivity.this)
		.setTitle(R.string.nointernet)
		.setMessage(R.string.nointernetdetails)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				GameActivity.this.finish();
			}
		})	 
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}

	/**
	 * Hands a media intent to another app. Where no app can open it, the user is told so by the
	 * error message.
	 */
	public static void startPlayer(Activity activity, Intent intent, int error) {
		try {
			activity.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getString(error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Stops the current question fragment when the activity pauses.
	 */
	public void onPause() {
		 super.onPause();
		 if(actualFragment!=null) {
			 actualFragment.stopFragment();
		 }
		 
	 }
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Starts showing questions once the game data is ready.
	 */
	public void onGameReady() {
		showQuestion();
	}
	
	/**
	 * Builds the answer dialog: the feedback for the current question goes inside the response
	 * layout, with icon and title for a right or wrong answer.
	 */
	public void response(boolean correct) {
		final AlertDialog dialog = new AlertDialog.Builder(GameActivity.this).create();
		Feedbacks feedback = main.getGame().getCurrentFeedback();
		
		View custom = getLayoutInflater().inflate(R.layout.response_dialog, null);
		Button dialogButton = (Button) custom.findViewById(R.id.dialogButtonOK);
		LinearLayout feedbackLayout = (LinearLayout) custom.findViewById(R.id.feedbacklayout);
		// FeedbackFactory picks the feedback layout by media type and shows feedback_ok or
		// feedback_ko according to correct.
		View feedbackView = new FeedbackFactory(GameActivity.this, feedback, correct).getFeedbackView();
		feedbackLayout.addView(feedbackView);
		// Not cancelable, so the OK button is the only way on to the next step.
		dialog.setCancelable(false);
		if(correct) {
			dialog.setIcon(R.drawable.fin_ok);
			dialog.setTitle(getString(R.string.RespuestaCorrecta));
		} else {
			dialog.setIcon(R.drawable.fin_ko);
			dialog.setTitle(getString(R.string.RespuestaIncorrecta));
		}
		dialogButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the next question, or the final dialog if the game is finished, before
				// this dialog closes.
				showQuestion();
				dialog.dismiss();
			}
		});
		dialog.setView(custom);		
		dialog.show();
	}
	
	
	/**
	 * Shows the score and an optional name field; its button may send a ranking and then always
	 * closes the activity.
	 */
	public void showFinish() {
		final Game game = main.getGame();

		final AlertDialog dialog = new AlertDialog.Builder(GameActivity.this).create();
		
		View custom = getLayoutInflater().inflate(R.layout.finish_dialog, null);
		
		final TextView user = (TextView) custom.findViewById(R.id.username);
		Button dialogButton = (Button) custom.findViewById(R.id.dialogButtonOK);
		TextView puntos = (TextView) custom.findViewById(R.id.finalpuntos);
		TextView finaltext = (TextView) custom.findViewById(R.id.finaltext);
		
		dialog.setCancelable(false);
		// The lost-game title is the default; the won title replaces it below when the player is
		// not dead, and the pity text is set only when dead.
		dialog.setTitle(getString(R.string.finaltituloko));
		if(game.isDead()) {
			dialog.setIcon(R.drawable.fin_ko);
			finaltext.setText(getString(R.string.lastima));
		} else {
			dialog.setIcon(R.drawable.fin_ok);

			dialog.setTitle(getString(R.string.finaltitulook));
		}

		puntos.setText(String.valueOf(game.getScore()));
		dialogButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty name sends no ranking, but the dialog still closes and the activity
				// still finishes.
				if(user.getText().toString().length()>0) {
					// Module stays 0 unless the game has exactly one module; with one module it is
					// the current module's number.
					int module = 0;
					if(main.getGame().getModules().getModulosList().size()==1)
						module = main.getGame().getCurrentModule();
					// The name is HTML-encoded before sending, e.g. "a<b" is sent as "a&lt;b".
					AddRanking load = new AddRanking(GameActivity.this,TextUtils.htmlEncode(user.getText().toString()),main.getGame().getScore(),module);
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		                // Honeycomb and later: run in parallel
		            	load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
		            } else {
		            	load.execute(new Void[0]);
		            }
				}
				// Closes the dialog and finishes right away; the ranking task keeps running in the
				// background.
				dialog.dismiss();
				GameActivity.this.finish();
			}
		});
		dialog.setView(custom);				
		dialog.show();
	}
	/**
	 * The finished check comes first, so once the game ends no new fragment is made.
	 */
	public void showQuestion() {
		if(main.getGame().isFinished()) {
			showFinish();
		} else {
			if(actualFragment!=null) {
				actualFragment.stopFragment();
			}
			// Checks picture, audio, video and web in that order; any other question gets the
			// simple fragment.
			if(main.getGame().getCurrentQuestion().isFoto()) {
				actualFragment = PictureQuestionFragment.newInstance();
			} else if(main.getGame().getCurrentQuestion().isAudio()) {
				actualFragment = AudioQuestionFragment.newInstance();
			} else if(main.getGame().getCurrentQuestion().isVideo()) {
				actualFragment = VideoQuestionFragment.newInstance();
			} else if(main.getGame().getCurrentQuestion().isWeb()) {
				actualFragment = WebQuestionFragment.newInstance();
			} else {
				actualFragment = SimpleQuestionFragment.newInstance();
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			
			// Replacing the fragment in the container removes the earlier one, which was already
			// stopped above.
			fragmentManager.beginTransaction().replace(R.id.container, actualFragment).commit();
		}
	}
	
	
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * The instructions item opens the Instructions screen; any other item goes to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r;
	    // Handle item selection
	    if (item.getItemId() == R.id.action_instructions) {
	    	Intent intent = new Intent(this, Instructions.class);
	    	startActivity(intent);
	    	r=true;
	    } else {
	    	 r = super.onOptionsItemSelected(item);
	    }
		return r;

	}

	

}
