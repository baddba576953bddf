/*
 * Static help screen that only inflates the instructions layout, with no state or input of its
 * own.
 */
package com.il3.ludens.bdata.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.il3.ludens.bdata.R;

/**
 * Shows how to play.
 */
public class Instructions extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
	}
}
