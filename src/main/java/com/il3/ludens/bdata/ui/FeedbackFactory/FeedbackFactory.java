/*
 * Builds the view shown as feedback after a question is answered, one layout per media type:
 * picture, audio, video, web video, or plain text. The constructor stores the activity, the
 * feedback data and whether the answer was right; getFeedbackView then inflates the layout, fills
 * the HTML text for the right or wrong case, and calls customizeView to wire the media. The
 * rootView field is shared state: getCustomFeedbackView sets it and both later steps look up child
 * views in it. Media opens in other apps through GameActivity.startPlayer.
 */
package com.il3.ludens.bdata.ui.FeedbackFactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.models.Audio;
import com.il3.ludens.bdata.models.Feedbacks;
import com.il3.ludens.bdata.models.Video;
import com.il3.ludens.bdata.models.VideoEmbed;
import com.il3.ludens.bdata.ui.GameActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class FeedbackFactory {

	private LayoutInflater mInflater;
	private Feedbacks feedback;
	private boolean correct;
	private Activity activity;
	/**
	 * Set only by getCustomFeedbackView, so customizeView needs that call first or its lookups
	 * have no view to search.
	 */
	View rootView;
	
	public FeedbackFactory(Activity activity, Feedbacks feedback, boolean correct) {
		mInflater = activity.getLayoutInflater();
		this.activity = activity;
		this.feedback = feedback;
		this.correct = correct;
	}
	
	private TextView text;
	/**
	 * Calls getCustomFeedbackView, then fills the text, then customizeView; the order matters
	 * because both later steps read rootView.
	 */
	public View getFeedbackView() {
		
		getCustomFeedbackView();
		
		text = (TextView) rootView.findViewById(R.id.flowtext);
		// A right answer shows feedback_ok and a wrong one feedback_ko; with no feedback or no
		// text for that case the view is hidden but still takes its space, since INVISIBLE is not
		// GONE.
		if(correct) {
			if(feedback != null && feedback.feedback_ok!=null) {
				text.setText(Html.fromHtml(feedback.feedback_ok));
				// Links in the HTML text can be tapped only with this movement method set.
				text.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				text.setVisibility(View.INVISIBLE);
			}
		} else {
			if(feedback != null && feedback.feedback_ko!=null) {
				text.setText(Html.fromHtml(feedback.feedback_ko));
				text.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				text.setVisibility(View.INVISIBLE);
			}
		}
		

		customizeView();
		return rootView;

	}
	
	/**
	 * Checks picture, audio, video and web in that order, so a feedback matching several types
	 * gets the first; anything else, or null feedback, gets the simple layout.
	 */
	public View getCustomFeedbackView() {

		if(feedback!=null && feedback.isFoto()) {
			Log.d("LUDENSGAME","Type: Picture");
			rootView = mInflater.inflate(R.layout.feedback_picture, null);
		} else if(feedback!=null && feedback.isAudio()) {
			Log.d("LUDENSGAME","Type: Audio");
			rootView = mInflater.inflate(R.layout.feedback_audio, null);
		} else if(feedback!=null && feedback.isVideo()) {
			Log.d("LUDENSGAME","Type: Video");
			rootView = mInflater.inflate(R.layout.feedback_video, null);
		} else if(feedback!=null && feedback.isWeb()) {
			Log.d("LUDENSGAME","Type: Web");
			rootView = mInflater.inflate(R.layout.feedback_web, null);
		} else {
			Log.d("LUDENSGAME","Type: Other");
			rootView = mInflater.inflate(R.layout.feedback_simple, null);
		}
		return rootView;

	}
	
	/**
	 * Runs its checks in the same order as getCustomFeedbackView so each branch finds the child
	 * views of the layout inflated for it. The simple layout has no branch and is returned
	 * unchanged.
	 */
	public View customizeView() {
		if(feedback!=null && feedback.isFoto()) {
			final ImageView image = ((ImageView) rootView.findViewById(R.id.view_picture));
			LudensAPI api = new LudensAPI();
			final String imageURL = api.getURLOf(feedback.foto);
			// The test image shows until the download ends; a failed download then shows the error
			// image.
			image.setImageResource(R.drawable.fototest);

			Picasso.with(activity).load(imageURL).error(R.drawable.errorloading).into(image);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the thumbnail opens a title-less dialog with the same image loaded
					// again at full width; tapping that image closes it.
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.image_dialog);

					
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// A dim amount of zero leaves the screen behind the dialog undimmed.
					lp.dimAmount=0.0f;
					dialog.getWindow().setAttributes(lp);
					dialog.show();
					final ImageView dialogImage = (ImageView) dialog.findViewById(R.id.dialogimageview);
					activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
					Picasso.with(activity).load(imageURL).error(R.drawable.errorloading).into(dialogImage);
					dialogImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
				}
			});
		} else if(feedback!=null && feedback.isAudio()) {
			ImageView image = ((ImageView) rootView.findViewById(R.id.view_picture));
			image.setImageResource(R.drawable.audio);
			Audio audio = feedback.audio;
			LudensAPI api = new LudensAPI();
			String audioURI;
			// MP3 is used when present, otherwise OGG.
			if(audio.mp3!=null)
				audioURI= audio.mp3;
			else 
				audioURI= audio.ogg;
			final String audioURIclick = api.getURLOf(audioURI);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri myUri = Uri.parse(audioURIclick);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(myUri, "audio/*");
					GameActivity.startPlayer(activity, intent, R.string.erroraudio);
				}
			});
		} else if(feedback!=null && feedback.isVideo()) {
			final ImageView image = ((ImageView) rootView.findViewById(R.id.view_picture));
			final ImageView playButton = (ImageView) rootView.findViewById(R.id.playButton);
			LudensAPI api = new LudensAPI();
			Video video = feedback.video;
			String videoURI;
			// Formats are tried as MP4, then WebM, then OGG; the type on the next lines follows
			// the same order, so with mp4 null and webm set the intent gets the WebM URL and
			// "video/webm".
			if(video.mp4!=null)
				videoURI= video.mp4;
			else if(video.webm!=null)
				videoURI = video.webm;
			else
				videoURI= video.ogg;
			final String videoURIclick = api.getURLOf(videoURI);
			final String videoType = video.mp4!=null?"video/mp4":(video.webm!=null?"video/webm":"video/ogg");
			image.setImageResource(R.drawable.fototest);	

			// The play button appears once loading ends, whether the thumbnail arrived or not.
			Picasso.with(activity).load(api.getURLOf(video.miniatura)).error(R.drawable.errorloading).into(image,new Callback()  {

				@Override
				public void onSuccess() {
					playButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError() {
					playButton.setVisibility(View.VISIBLE);
				}
				
			});
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(videoURIclick));
					// The same URI is set again together with the chosen format's type.
					intent.setDataAndType(Uri.parse(videoURIclick), videoType); 
					GameActivity.startPlayer(activity, intent, R.string.errorvideo);
				}
			});
			
			
		} else if(feedback!=null && feedback.isWeb()) {
			final ImageView image = ((ImageView) rootView.findViewById(R.id.view_picture));
			final ImageView playButton = (ImageView) rootView.findViewById(R.id.playButton);
			VideoEmbed video = feedback.videoEmbed;
			LudensAPI api = new LudensAPI();
			// The URL may be absent; the thumbnail then opens nothing.
			Uri videoURI = video.videourl==null ? null : Uri.parse(video.videourl);
			// Only the "v" query value is kept: a URL whose query is v=abc becomes
			// vnd.youtube:abc.
			final Uri videoURIclick = videoURI==null ? null : Uri.parse("vnd.youtube:" + videoURI.getQueryParameter("v"));
			image.setImageResource(R.drawable.fototest);	

			Picasso.with(activity).load(api.getURLOf(video.miniatura)).error(R.drawable.errorloading).into(image,new Callback()  {

				@Override
				public void onSuccess() {
					playButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError() {
					playButton.setVisibility(View.VISIBLE);
				}
				
			});
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(videoURIclick==null)
						return;
					Intent intent = new Intent(Intent.ACTION_VIEW, videoURIclick);
					// With no app for the vnd.youtube scheme, startPlayer shows the video error
					// message instead.
					GameActivity.startPlayer(activity, intent, R.string.errorvideo);
				}
			});
			
		}
		return rootView;
		
		
	}
	
}
