/*
 * Shows a question whose media is an online video opened in an external player. The thumbnail and
 * play button work as in the video question: Picasso loads the thumbnail over a placeholder, and
 * the play button takes the image's height on the next draw whether loading succeeded or not.
 * Tapping the thumbnail reads the video URL from the game again, keeps only its v query parameter
 * and opens a vnd.youtube: URI through GameActivity.startPlayer. stopFragment destroys the WebView
 * field when it is set.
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
import android.webkit.WebView;
import android.widget.ImageView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.models.VideoEmbed;
import com.il3.ludens.bdata.ui.GameActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class WebQuestionFragment extends BaseQuestionFragment
{
	WebView web;
	int webViewHeight = 500;
	ImageView image;
	LudensAPI api;

	public WebQuestionFragment()
	{
		
	}
	
	public static final WebQuestionFragment newInstance()
	{
		return new WebQuestionFragment();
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
		View rootView = inflater.inflate(R.layout.question_web_fragment, container, false);
		
		rootView = createBaseView(rootView);
		
		image = (ImageView)rootView.findViewById(R.id.question_picture);
		final ImageView playButton = (ImageView)rootView.findViewById(R.id.playButton);

		// Used here only for the thumbnail; the click handler looks the video up again at tap
		// time.
		final VideoEmbed video = game.getCurrentQuestion().videoEmbed;
		
		String imageURL = api.getURLOf(video.miniatura);
	    image.setImageResource(R.drawable.fototest);
		Picasso.with(getActivity()).load(imageURL).error(R.drawable.errorloading).into(image,new Callback(){

			@Override
			public void onSuccess() {
				ViewTreeObserver vto = image.getViewTreeObserver(); 
				// Sizes are read on the next pre-draw pass, once layout has measured the image.
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
				    public boolean onPreDraw() {
				        // Removed first so the resize happens once, not on every frame.
				        image.getViewTreeObserver().removeOnPreDrawListener(this);
				        int finalHeight = image.getMeasuredHeight();
				        int finalWidth = image.getMeasuredWidth();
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
				// A failed load still shows the play button, sized to the error drawable.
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
	        	// Fetched at tap time, so it reflects whatever question the game holds when the
	        	// user taps.
	        	VideoEmbed video = game.getCurrentQuestion().videoEmbed;
	        	// Without a URL there is no video to open.
	        	if(video.videourl==null)
	        		return;
	        	Uri uri = Uri.parse(video.videourl);
	        	// Only the v parameter carries over: a URL with query v=abc becomes
	        	// vnd.youtube:abc, and a URL without v gives a null parameter, so the URI reads
	        	// vnd.youtube:null.
	        	uri = Uri.parse("vnd.youtube:" + uri.getQueryParameter("v"));
	        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        	GameActivity.startPlayer(getActivity(), intent, R.string.errorvideo);
	        }
	    });
		// Builds the shared views again on the same root, replacing the adapter and button handler
		// set earlier, and returns that root.
		return createBaseView(rootView);
	}

	@Override
	public void stopFragment()
	{
		super.stopFragment();
		// Guarded because the field may be unset; the base stop runs first.
		if(web!=null)
			web.destroy();
	}
}
