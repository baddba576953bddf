package com.il3.ludens.bdata.ui.questionfragments;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.models.Audio;

public class AudioQuestionFragment extends BaseQuestionFragment
{
	/**
	 * Holds at most one player, because playAudio releases any earlier one before creating the
	 * next.
	 */
	private MediaPlayer mediaPlayer;
	ImageView image;
	LudensAPI api;
	
	public AudioQuestionFragment()
	{
		
	}
	public static final AudioQuestionFragment newInstance()
	{
		return new AudioQuestionFragment();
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
		View rootView = inflater.inflate(R.layout.question_audio_fragment, container, false);
		image = (ImageView)rootView.findViewById(R.id.question_audio);
	    // Captured when the view is built, so a later tap plays the clip of the question that was
	    // current at that moment.
	    final Audio audio = game.getCurrentQuestion().audio;
		
		image.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Any failure while resolving or launching, such as no installed app able to open
	        	// audio, ends in a short error toast instead of a crash.
	        	try{
	        		// Prefers mp3 and falls back to ogg only when mp3 is null.
	        		String audioURI = audio.mp3!=null?audio.mp3:audio.ogg;
	        		audioURI = api.getURLOf(audioURI);
	        		Uri myUri = Uri.parse(audioURI);
	        		Intent intent = new Intent(Intent.ACTION_VIEW);
	        		intent.setDataAndType(myUri, "audio/*");
	        		startActivity(intent);
	        		Log.v("Audio-URI",audioURI);
	        	}
	        	catch(Exception e)
	        	{
	        		Toast.makeText(getActivity(), getString(R.string.erroraudio), Toast.LENGTH_SHORT).show();
		        	e.printStackTrace();
	        	}
	        }
	    });
		if(text!=null)
			text.invalidate();
		return createBaseView(rootView);
	}

	@Override
	public void stopFragment()
	{
		super.stopFragment();
		// Runs after the base stop so no player is left holding audio once the question is left.
		killMediaPlayer();
	}

    private void playAudio(String url) throws Exception
    {
        killMediaPlayer();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        mediaPlayer.start();
    }
    private void killMediaPlayer() {
        if(mediaPlayer!=null) {
            try {
                mediaPlayer.release();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
