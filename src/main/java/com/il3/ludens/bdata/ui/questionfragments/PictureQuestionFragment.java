/*
 * Shows a question illustrated by a picture. After the base class builds the shared screen, the
 * picture path of the current question is resolved by the api into a URL and loaded with Picasso,
 * with an error drawable on failure. Tapping the picture opens an untitled dialog, sized to its
 * content, that loads the same URL, and tapping the enlarged image closes it. onAttach must have
 * run first so the api and game exist.
 */
package com.il3.ludens.bdata.ui.questionfragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.squareup.picasso.Picasso;

public class PictureQuestionFragment extends BaseQuestionFragment
{
	ImageView image;
	LudensAPI api;
	
	public PictureQuestionFragment()
	{
		
	}

	public static final PictureQuestionFragment newInstance()
	{
		return new PictureQuestionFragment();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		api = new LudensAPI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.question_picture_fragment, container, false);
		
		// Shared views are filled on the same root before the picture is looked up inside it.
		rootView = createBaseView(rootView);
		
		image = (ImageView)rootView.findViewById(R.id.question_picture);
	    // Resolved once and reused by the dialog, so both images show the same address.
	    final String imageURL = api.getURLOf(game.getCurrentQuestion().foto);
	    
		Picasso.with(getActivity()).load(imageURL).error(R.drawable.errorloading).into(image);
		
		image.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	final Dialog dialog = new Dialog(getActivity()); 
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            dialog.setContentView(R.layout.image_dialog);
	            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
	            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		        // A dim amount of zero leaves the screen behind the dialog undimmed.
		        lp.dimAmount = 0.0f;
		        dialog.getWindow().setAttributes(lp);
	    		dialog.show();
	            ImageView dialogImage = (ImageView)dialog.findViewById(R.id.dialogimageview);
	            
	            // Switches the activity window to a translucent pixel format; nothing here sets it
	            // back when the dialog is dismissed.
	            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
	            
	        	Picasso.with(getActivity()).load(imageURL).error(R.drawable.errorloading).into(dialogImage);
	        	dialogImage.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v)
					{
						// Tapping the enlarged image is the dialog's own way to close.
						dialog.dismiss();
					}
		        });
	        }
	    });
		return rootView;
	}
}
