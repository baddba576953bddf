/*
 * Shows a question's possible answers in a list for a BaseQuestionFragment and lets the user tick
 * them. Each row renders the answer text as HTML, with a check mark that mirrors the answer's
 * checked flag. Tapping a row toggles the flag and reports to the fragment whether any answer is
 * now ticked, so its play control can follow. getResponses hands back the same Respuestas, so the
 * fragment can read the choices.
 */
package com.il3.ludens.bdata.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.models.Respuesta;
import com.il3.ludens.bdata.models.Respuestas;
import com.il3.ludens.bdata.ui.questionfragments.BaseQuestionFragment;

public class ResponsesAdapter extends BaseAdapter {

	private BaseQuestionFragment fragment;
	private final Respuestas responses;
	

	public ResponsesAdapter(BaseQuestionFragment baseQuestionFragment, Respuestas responses) {
		this.fragment=baseQuestionFragment;
		this.responses= responses;
	}
	
	
	@Override
	public int getCount() {
		return responses.getList().size();
	}
	

	@Override
	public Object getItem(int position) {
		return responses.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view= convertView;
		if(view==null){
			// Inflation goes through the fragment's activity, so the fragment must be attached
			// while the list is drawn.
			LayoutInflater inflator= (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflator.inflate(R.layout.response_list_item, null);
		}
		
		final Respuesta actualResponse = responses.getList().get(position);
		
		assert view != null;
		// The listener is set on every bind so a recycled row acts on the answer now at this
		// position.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clickResponse returns the flag after toggling. The check mark is looked up by
				// the module_check id inside the response row.
				if(responses.getList().get(position).clickResponse()){
					ImageView c= (ImageView) v.findViewById(R.id.module_check);
					c.setVisibility(View.VISIBLE);
				}
				else{
					ImageView c= (ImageView) v.findViewById(R.id.module_check);
					c.setVisibility(View.INVISIBLE);
				}
				fragment.enablePlay(checkResponses());
			}
		});
		
		// Both states are set explicitly because a recycled row keeps the previous answer's
		// visibility.
		if(actualResponse.isChecked()){
			ImageView c= (ImageView) view.findViewById(R.id.module_check);
			c.setVisibility(View.VISIBLE);
		}
		else{
			ImageView c= (ImageView) view.findViewById(R.id.module_check);
			c.setVisibility(View.INVISIBLE);
		}
		
		TextView text=(TextView) view.findViewById(R.id.response_list_text);
		// Answer text may carry HTML markup, which is rendered rather than shown literally.
		text.setText(Html.fromHtml(actualResponse.getText()));

		return view;
	}

	
	public Respuestas getResponses(){
		return this.responses;		
	}
	
	/**
	 * Stops at the first checked answer and returns false for an empty list or when none are
	 * ticked. For example, flags false, true, false give true after two checks.
	 */
	public boolean checkResponses(){
		boolean have = false;
		for (int i = 0; i < responses.getList().size(); i++) {
			if(responses.getList().get(i).isChecked()){
				have=true;
				break;
			}
		}
		return have;
	}
}
