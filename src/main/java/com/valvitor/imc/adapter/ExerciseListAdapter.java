/*
 * Uses the same two-kind scheme as the diet list, but over ExerciseItem. Separators and exercise
 * rows come from separate layouts, chosen through getItemViewType from isSeparator. The child
 * views are cached in a holder stored as each inflated view's tag. Rows get text only, and no icon
 * is set for either kind.
 */
package com.valvitor.imc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitor.imc.R;
import com.valvitor.imc.model.ExerciseItem;

import java.util.ArrayList;

public class ExerciseListAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	protected Context context;
	protected ArrayList<ExerciseItem> items;
	ExerciseViewHolder holder;
	
	private class ExerciseViewHolder
    {
		ImageView iconView;
	    ImageView arrowView;
        TextView nameView;
        TextView separatorNameView;
        ImageView separatorIconView;
        
    }
	
	public ExerciseListAdapter(Context context, ArrayList<ExerciseItem> items) {
		this.context = context;
		// The list is kept by reference, so the caller's later edits to it appear after
		// notifyDataSetChanged.
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(
	              Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
    public int getCount() {
      return items.size();
    }
 
    @Override
    public Object getItem(int index) {
      return items.get(index);
    }
 
    @Override
    public long getItemId(int index) {
      return items.get(index).getId();
    }
    
    @Override
    public int getViewTypeCount() {
        // Declaring two kinds means a recycled view is only handed back for rows of its own
        // layout. This keeps the tagged holder's fields non-null for that kind.
        return 2;
    }
    
    @Override
    public int getItemViewType(int pos) {
    	if (items.get(pos).isSeparator()) {
    		return 1;
    	}else {
    		return 0;
    	}
        
    }
     
    @Override
    public View getView(int index, View view, ViewGroup parent) {
    	
    	holder = new ExerciseViewHolder();
 
      if (view == null)
         {
         // The row type picks the layout to inflate and the holder fields to fill; the fields for
         // the other kind remain null.
         if (getItemViewType(index) == 0) {
        	 
        	 view = inflater.inflate(R.layout.item_listado_ejercicios, null);
        	 
        	 holder.iconView = (ImageView)view.findViewById(R.id.tipoIcono);
        	 holder.arrowView = (ImageView)view.findViewById(R.id.flecha);
        	 holder.nameView = (TextView)view.findViewById(R.id.ejercicio);
         }else {
        	 
        	 view = inflater.inflate(R.layout.item_listado_ejercicios_separador, null);
        	 
        	 holder.separatorNameView = (TextView)view.findViewById(R.id.tipoEjercicio);
        	 holder.separatorIconView = (ImageView)view.findViewById(R.id.tipoIconoSeparador);
		 }
         view.setTag(holder);
       } else
          holder = (ExerciseViewHolder) view.getTag();
      
      
      // Only exercise rows get a content description, which holds their position (for example
      // "2"); separator rows just show their type as text.
      if (getItemViewType(index) == 0) {
    	  holder.nameView.setText(items.get(index).getName());
    	  view.setContentDescription(String.valueOf(index));
      }else {
    	  holder.separatorNameView.setText(items.get(index).getType());
	  }      
      return view;
    }

}
