/*
 * Lists FoodItem rows showing energy and macronutrient values, and supports a name search over
 * them. The constructor snapshots the incoming list into allItems. filter rebuilds the shown list
 * from that snapshot and then calls notifyDataSetChanged so the list redraws. One layout serves
 * both separators and food rows, and getView switches between them by toggling the visibility of
 * two sub-layouts.
 */
package com.valvitor.imc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitor.imc.R;
import com.valvitor.imc.model.FoodItem;

import java.util.ArrayList;
import java.util.Locale;

public class FoodListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This is the caller's own list, so filter clears and refills it in place and the caller sees
	 * the filtered content as well.
	 */
	private ArrayList<FoodItem> items;
	private LayoutInflater inflater;
	/**
	 * The copy is taken once at construction. Items added to the caller's list afterwards are not
	 * in it, and the next filter call drops them.
	 */
	private ArrayList<FoodItem> allItems;
	
	private class FoodViewHolder
    {
        TextView nameView;
        TextView kcalView;
        TextView carbsView;
        TextView proteinView;
        TextView fatView;
        TextView saturatedView;
        TextView separatorView;
    }
	
	public FoodListAdapter(Context context, ArrayList<FoodItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		allItems = new ArrayList<FoodItem>();
		allItems.addAll(items);
	}
    
    /**
     * Matches substrings case-insensitively in the default locale, so "AP" becomes "ap", keeps
     * "Grape" and drops "Rice". An empty query restores the full snapshot. A non-empty query skips
     * any item whose name is null.
     */
    public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
			items.addAll(allItems);
		}else{
			for (FoodItem item : allItems) {
				if (item.getName() != null){
					if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
						items.add(item);
					}
				}
			}
		}
		notifyDataSetChanged();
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
      // Returns the position, so an item's id changes whenever filtering shifts it.
      return index;
    }
     
    @Override
    public View getView(int index, View view, ViewGroup parent) {
    	
        final FoodViewHolder holder = new FoodViewHolder();
 
      if (view == null)
         {
            // There is only one layout, so any recycled view can serve either row kind.
            view = inflater.inflate(R.layout.list_alimento_item, null);
          }
 
            // The children are looked up on every call because this holder is never stored on the
            // view.
            holder.nameView = (TextView)view.findViewById(R.id.nAlimento);
            holder.kcalView = (TextView)view.findViewById(R.id.kcal);
            holder.carbsView = (TextView)view.findViewById(R.id.textoHidratos);
            holder.proteinView = (TextView)view.findViewById(R.id.textoProteinas);
            holder.fatView = (TextView)view.findViewById(R.id.textoGrasas);
            holder.saturatedView = (TextView)view.findViewById(R.id.textoSaturadas);
            holder.separatorView = (TextView)view.findViewById(R.id.separador);
      
      	if (items.get(index).isSeparator()) {
      		// Both sub-layouts are set on every call because a recycled view may still show the
      		// other kind.
      		view.findViewById(R.id.rlSeparador).setVisibility(View.VISIBLE);
      		view.findViewById(R.id.rlAlimento).setVisibility(View.GONE);
      		holder.separatorView.setText(items.get(index).getCategory());
      	}else{
      		view.findViewById(R.id.rlSeparador).setVisibility(View.GONE);
      		view.findViewById(R.id.rlAlimento).setVisibility(View.VISIBLE);
      		holder.nameView.setText(items.get(index).getName());
            // Units are appended to the raw values, so 52 becomes "52 kcal" and 12 becomes "12 g".
            holder.kcalView.setText(items.get(index).getKcal() + " kcal");
            holder.carbsView.setText(items.get(index).getCarbs() + " g");
            holder.proteinView.setText(items.get(index).getProteins() + " g");
            holder.fatView.setText(items.get(index).getFat() + " g");
            holder.saturatedView.setText(items.get(index).getSaturated() + " g");
      	}
        return view;
    }
    
}
