/*
 * Lists modules in a HomeActivity list view and lets the user tick them. Each row shows a module's
 * title and a check mark that follows the module's checked flag. Tapping a row toggles that flag,
 * then tells the activity whether any module is ticked, so play can be enabled or disabled.
 * getCheckedModules gathers the ticked modules and reset clears every flag.
 */
package com.il3.ludens.bdata.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.il3.ludens.bdata.R;
import com.il3.ludens.bdata.models.Modulo;
import com.il3.ludens.bdata.models.Modulos;
import com.il3.ludens.bdata.ui.HomeActivity;

public class ModuleAdapter extends BaseAdapter {
	
	private HomeActivity activity;	
	private final Modulos modulos;
	
	
	/**
	 * The Modulos passed in is the live backing list, and its modules' checked flags are read and
	 * changed in place.
	 */
	public ModuleAdapter(HomeActivity activity, Modulos modulos) {
		this.activity=activity;
		this.modulos= modulos;
	}
	
	@Override
	public int getCount() {		
		return modulos.getModulosList().size();
	}

	@Override
	public Object getItem(int position) {
		return modulos.getModule(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused view arrives here still showing the last module bound to
		// it.
		View view= convertView;
		if(view==null){
			LayoutInflater inflator= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflator.inflate(R.layout.module_list_item, null);
		}
		final Modulo actualModule = modulos.getModule(position);
		
		assert view != null;
		// The listener is set again on each bind so its position matches the module now shown in
		// this row, not the one shown before recycling.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clickModule returns the new checked state, and that state decides whether the
				// check mark is shown.
				if(modulos.getModule(position).clickModule()){
					ImageView c= (ImageView) v.findViewById(R.id.module_check);
					c.setVisibility(View.VISIBLE);
				}
				else{
					ImageView c= (ImageView) v.findViewById(R.id.module_check);
					c.setVisibility(View.INVISIBLE);
				}
				
				activity.enablePlay(getCheckedModules().haveModules());
			}
		});
		
		// Both branches are needed because a recycled row would otherwise keep the previous
		// module's check mark.
		if(actualModule.isChecked()){
			ImageView c= (ImageView) view.findViewById(R.id.module_check);
			c.setVisibility(View.VISIBLE);
		}
		else{
			ImageView c= (ImageView) view.findViewById(R.id.module_check);
			c.setVisibility(View.INVISIBLE);
		}
		
		TextView text=(TextView) view.findViewById(R.id.modules_list_text);
		text.setText(actualModule.titulo);
		return view;
	}
	
	/**
	 * Returns a new Modulos holding the checked modules in list order. It is empty when none are
	 * ticked, which is the case where haveModules disables play.
	 */
	public Modulos getCheckedModules(){
		Modulos toplay= new Modulos();
		for (Modulo m : modulos.getModulosList()) {
			if(m.isChecked()){
				toplay.addModule(m);
			}
		}
		return toplay;
	}
	
	/**
	 * Only the flags change here; rows already on screen update the next time they are bound.
	 */
	public void reset(){
		for (Modulo m : modulos.getModulosList()) {
			m.isChecked=false;
		}
	}
}
