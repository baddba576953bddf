/*
 * Plainest question screen: it inflates its own layout and passes the root view to the inherited
 * createBaseView, returning whatever that gives back.
 */
package com.il3.ludens.bdata.ui.questionfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.il3.ludens.bdata.R;

/**
 * Question screen with the statement and answers alone.
 */
public class SimpleQuestionFragment extends BaseQuestionFragment
{
	/**
	 * The framework needs a public no-argument constructor to re-create the fragment; newInstance
	 * adds no arguments.
	 */
	public SimpleQuestionFragment()
	{

	}

	public static final SimpleQuestionFragment newInstance()
	{
		return new SimpleQuestionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.question_simple_fragment, container, false);
		return createBaseView(rootView);
	}
}
