/*
 * Feeds a ranking list view from a Rankings collection, one row per entry. Each row shows the
 * entry's place counting from one, the player name decoded from URL form, and the points.
 */
package com.il3.ludens.bdata.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.models.Ranking;
import com.il3.ludens.bdata.models.Rankings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RankingAdapter extends BaseAdapter {
	
	private Activity activity;	
	private final Rankings ranking;
	
	
	public RankingAdapter(Activity activity, Rankings rankings) {
		super();
		this.activity=activity;

		this.ranking= rankings;
	}
	

	@Override
	public int getCount() {		
		return ranking.getRankings().size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes straight into the list, so position must be within 0..getCount()-1.
		return ranking.getRankings().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and all three text fields are overwritten below.
		View view= convertView;
		
		if(view==null){
			LayoutInflater inflator= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflator.inflate(R.layout.ranking_list_item, null);
		}
		
		Ranking actualRanking = (Ranking) getItem(position);
		

		TextView text=(TextView) view.findViewById(R.id.ranking_list_position);
		// Places count from one, so the entry at position 0 shows as 1.
		text.setText(String.valueOf(position+1));
		
		try {
			text=(TextView) view.findViewById(R.id.ranking_list_name);
			// Names are stored URL-encoded, so "a%20b" or "a+b" both decode to "a b". If UTF-8 is
			// reported as unsupported, the raw stored name is shown instead.
			text.setText( URLDecoder.decode(actualRanking.nombre, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			text=(TextView) view.findViewById(R.id.ranking_list_name);
			text.setText(actualRanking.nombre);
			e.printStackTrace();
		}
		
		text=(TextView) view.findViewById(R.id.ranking_list_points);
		// Points are shown as their decimal string.
		text.setText(String.valueOf(actualRanking.puntos));
		return view;
	}


}
