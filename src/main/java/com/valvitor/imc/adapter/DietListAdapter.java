/*
 * Feeds a ListView from a caller-owned list of DietItem and draws each entry as either a regular
 * diet row or a section separator. getItemViewType picks the row kind from isSeparator.
 * getViewTypeCount declares two kinds, so a recycled view always comes from the same layout.
 * getView inflates or reuses that layout and caches its child views in a holder stored as the
 * view's tag. Both kinds show an icon whose drawable name is the item's type in lower case.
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
import com.valvitor.imc.model.DietItem;

import java.util.ArrayList;

public class DietListAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	protected Context context;
	/**
	 * The list is held by reference, so edits the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<DietItem> items;
	DietViewHolder holder;
	
	private class DietViewHolder
    {
		ImageView iconView;
	    ImageView arrowView;
        TextView nameView;
        TextView separatorNameView;
        ImageView separatorIconView;
        
    }
	
	/**
	 * The context is kept for the resource lookups in getView, and the inflater is fetched from it
	 * once here.
	 */
	public DietListAdapter(Context context, ArrayList<DietItem> items) {
		this.context = context;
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
      // Uses the item's own id, so an id stays tied to its item rather than to its position.
      return items.get(index).getId();
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public int getItemViewType(int pos) {
    	// Separators map to type 1 and every other item to type 0, which keeps the values inside
    	// 0..getViewTypeCount()-1 as the list requires.
    	if (items.get(pos).isSeparator()) {
    		return 1;
    	}else {
    		return 0;
    	}
        
    }
     
    @Override
    public View getView(int index, View view, ViewGroup parent) {
    	
    	holder = new DietViewHolder();
 
      if (view == null)
         {
         // Runs only for a fresh view; the type chosen here decides which holder fields get
         // filled, and the fields for the other kind stay null.
         if (getItemViewType(index) == 0) {
        	 
        	 view = inflater.inflate(R.layout.item_listado_dietas, null);
        	 
        	 holder.iconView = (ImageView)view.findViewById(R.id.tipoIcono);
        	 holder.arrowView = (ImageView)view.findViewById(R.id.flecha);
        	 holder.nameView = (TextView)view.findViewById(R.id.dieta);
         }else {
        	 
        	 view = inflater.inflate(R.layout.item_listado_dietas_separador, null);
        	 
        	 holder.separatorNameView = (TextView)view.findViewById(R.id.tipoDieta);
        	 holder.separatorIconView = (ImageView)view.findViewById(R.id.tipoIconoSeparador);
		 }
         view.setTag(holder);
       } else
          holder = (DietViewHolder) view.getTag();
      
      if (getItemViewType(index) == 0) {
    	  // Looks up the drawable by name, so type "Keto" resolves R.drawable.keto; getIdentifier
    	  // returns 0 when no drawable has that name.
    	  int idImagen = context.getResources().getIdentifier(items.get(index).getType().toLowerCase(), "drawable", context.getPackageName());
    	  holder.iconView.setImageResource(idImagen);
    	  holder.nameView.setText(items.get(index).getName());
    	  // Regular rows carry their position as content description, for example "4".
    	  view.setContentDescription(String.valueOf(index));
      }else {
    	  int idImagen = context.getResources().getIdentifier(items.get(index).getType().toLowerCase(), "drawable", context.getPackageName());
    	  holder.separatorIconView.setImageResource(idImagen);
    	  holder.separatorNameView.setText(items.get(index).getType());
    	  // Separators carry their type and position joined by '#', for example "Keto#0".
    	  view.setContentDescription(items.get(index).getType() + "#" + String.valueOf(index));
	  }
      
      return view;
    }

}
