/*
 * Supplies the shared part of every question screen. onAttach takes the hosting GameActivity, the
 * app-wide game and its current question, and subclasses then call createBaseView from
 * onCreateView to fill the statement, the answer list, the validate button and the HUD. The
 * validate button starts disabled and enablePlay switches it, while the answers adapter is handed
 * this fragment. Validation asks the game for the result, costs a life when wrong, advances the
 * game and reports the outcome to the activity.
 */
package com.il3.ludens.bdata.ui.questionfragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.il3.ludens.bdata.MainApp;
import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.adapters.ResponsesAdapter;
import com.il3.ludens.bdata.logica.Game;
import com.il3.ludens.bdata.models.Pregunta;
import com.il3.ludens.bdata.ui.GameActivity;

public abstract class BaseQuestionFragment extends Fragment
{
    ListView responses;
    Game game;
    Pregunta question;
    GameActivity parent;
    ResponsesAdapter adapter;
    TextView text;
    TextView moduleText;
    TextView pointsText;
    TextView questionText;
    Button validateButton;

    public BaseQuestionFragment()
    {

    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Attaching to any activity other than GameActivity throws ClassCastException here.
        parent = (GameActivity)activity;
        game = MainApp.game;
        // Read once at attach time, so every view built later shows this question.
        question = game.getCurrentQuestion();
    }

    protected View createBaseView(View rootView)
    {
        // Paragraph tags are stripped before Html.fromHtml so the statement gains no paragraph
        // breaks; other tags still render.
        String enunciado = question.enunciado.replaceAll("<p>", "").replaceAll("</p>", "");
        text = (TextView)rootView.findViewById(R.id.flowtext);
        text.setText(Html.fromHtml(enunciado));
        // LinkMovementMethod makes links in the statement tappable.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        responses = (ListView)rootView.findViewById(R.id.responses_list);
        adapter = new ResponsesAdapter(this, question.respuestas);
        responses.setAdapter(adapter);
        validateButton = (Button)rootView.findViewById(R.id.button_validate);
        validateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                validate_response();
            }
        });
        // Stays off until enablePlay(true) is called.
        validateButton.setEnabled(false);

        fillHud(rootView);
        return rootView;
    }

    public void fillHud(View rootView)
    {
        int totalLifes = game.getTotalLifes();
        int usedLifes = game.getUsedLifes();
        moduleText = (TextView)rootView.findViewById(R.id.hud_module);
        pointsText = (TextView)rootView.findViewById(R.id.hud_points);
        questionText = (TextView)rootView.findViewById(R.id.hud_queststion);
        moduleText.setText(String.valueOf(game.getCurrentModule()));
        pointsText.setText(String.valueOf(game.getScore()));
        questionText.setText(game.getQuestionCounter() + " de " + game.getTotalQuestions());
        LinearLayout lifes = (LinearLayout)rootView.findViewById(R.id.hud_lifes);
        // Clearing first lets fillHud run again and rebuild the icons instead of appending more.
        lifes.removeAllViews();
        for(int i = 0; i < totalLifes; i++)
        {
            ImageView temp = new ImageView(rootView.getContext());
            temp.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            temp.setAdjustViewBounds(true);
            temp.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Used lives come first: with 3 total and 1 used, index 0 shows off and indexes 1 and
            // 2 show on.
            if(i >= usedLifes)
                temp.setImageResource(R.drawable.vida_on);
            else
                temp.setImageResource(R.drawable.vida_off);
            lifes.addView(temp);
        }
    }

    public void validate_response()
    {
        // The answer is checked and any life lost while the question is still current; only then
        // is it removed and the game advanced, and the activity hears the outcome last.
        boolean correct = game.validateCurrentQuestion();
        if(!correct) game.loseLife();
        game.removeCurrentQuestion();
        game.nextQuestion();
    	parent.response(correct);
    }
    public void stopFragment(){}

    public void enablePlay(boolean enable)
    {
        validateButton.setEnabled(enable);
    }
}
