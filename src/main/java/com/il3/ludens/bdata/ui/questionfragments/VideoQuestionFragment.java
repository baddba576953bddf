/*
 * Shows a question illustrated by a video. A thumbnail is loaded with Picasso over a placeholder
 * drawable, and when loading ends, whether it succeeds or fails, the play button is set to the
 * image's measured height and made visible on the next draw. Tapping the image picks the first
 * source present in the order mp4, webm, ogg, sets the matching MIME type and hands the intent to
 * GameActivity.startPlayer along with an error string. The api from onAttach and the game from the
 * base class must exist before the view is built.
 */
package com.il3.ludens.bdata.ui.questionfragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.models.Video;
import com.il3.ludens.bdata.ui.GameActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class VideoQuestionFragment extends BaseQuestionFragment
{
	ImageView image;
	LudensAPI api;

	public VideoQuestionFragment()
	{
		
	}
	
	public static final VideoQuestionFragment newInstance()
	{
		return new VideoQuestionFragment();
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
		View rootView = inflater.inflate(R.layout.question_video_fragment, container, false);
		rootView = createBaseView(rootView);
		image = (ImageView)rootView.findViewById(R.id.question_picture);
		final ImageView playButton = (ImageView)rootView.findViewById(R.id.playButton);
	    final Video video = game.getCurrentQuestion().video;
	    String imageURL = api.getURLOf(video.miniatura);
	    // The placeholder shows until Picasso finishes loading the thumbnail.
	    image.setImageResource(R.drawable.fototest);
		Picasso.with(getActivity()).load(imageURL).error(R.drawable.errorloading).into(image,new Callback(){

			@Override
			public void onSuccess() {
				ViewTreeObserver vto = image.getViewTreeObserver(); 
				// Measured sizes are only valid after layout, so the resize waits for the next
				// pre-draw pass instead of reading them now.
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
				    public boolean onPreDraw() {
				        // Removed first so the resize runs once, not on every frame.
				        image.getViewTreeObserver().removeOnPreDrawListener(this);
				        int finalHeight = image.getMeasuredHeight();
				        int finalWidth = image.getMeasuredWidth();
				        // Only the height is copied, so the play button matches the thumbnail's
				        // height; the width is just logged.
				        playButton.getLayoutParams().height = image.getMeasuredHeight();
				        Log.d("LUDENSGAME","Reescale play button -> Height: " + finalHeight + " Width: " + finalWidth);
				        playButton.setVisibility(View.VISIBLE);
				        // Returning true lets the pending draw go ahead.
				        return true; 
				    } 
				});
			}

			@Override
			public void onError() {
				// The error drawable is treated like a loaded thumbnail, so the play button still
				// appears.
				ViewTreeObserver vto = image.getViewTreeObserver(); 
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
				    public boolean onPreDraw() {
				        image.getViewTreeObserver().removeOnPreDrawListener(this);
				        int finalHeight = image.getMeasuredHeight();
				        int finalWidth = image.getMeasuredWidth();
				        playButton.getLayoutParams().height = image.getMeasuredHeight();
				        Log.d("IL3","eReescale play button -> Height: " + finalHeight + " Width: " + finalWidth);
				        playButton.setVisibility(View.VISIBLE);
				        return true; 
				    } 
				});
			}
			
		});
		
		
	    image.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Both choices follow the same order, so source and type always agree: with mp4
	        	// null and webm set, the URI is webm and the type video/webm.
	        	String videoURI = video.mp4!=null?video.mp4:(video.webm!=null?video.webm:video.ogg);
	        	String videoType = video.mp4!=null?"video/mp4":(video.webm!=null?"video/webm":"video/ogg");
	        	videoURI = api.getURLOf(videoURI);
	        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURI));
	        	intent.setDataAndType(Uri.parse(videoURI), videoType);
	        	GameActivity.startPlayer(getActivity(), intent, R.string.errorvideo);
	        }
	    });
		
		// Builds the shared views again on the same root, replacing the adapter and button handler
		// set earlier, and returns that root.
		return createBaseView(rootView);
	}

}
