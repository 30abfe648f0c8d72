/*
 * Shows each SocialLink as a row with its name and an icon resolved by resource name. A row view
 * is reused when the list passes a convertView, and its child views are looked up again on every
 * call.
 */
package com.valvitor.imc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitor.imc.R;
import com.valvitor.imc.model.SocialLink;

import java.util.ArrayList;

public class SocialNetworkAdapter extends BaseAdapter{
	
	protected Activity activity;
    protected ArrayList<SocialLink> items;
    
    public SocialNetworkAdapter(Activity activity, ArrayList<SocialLink> items) {
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public int getCount() {
      return items.size();
    }
 
    @Override
    public Object getItem(int position) {
      // Returns the link's name rather than the SocialLink itself, so getItem callers receive a
      // string.
      return items.get(position).getName();
    }
 
    @Override
    public long getItemId(int position) {
      return items.get(position).getId();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
 
      if(convertView==null){
 
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi = inflater.inflate(R.layout.item_red_social, null);
      } 
  
      SocialLink item = items.get(position);
  
      TextView network = (TextView)vi.findViewById(R.id.red);
      network.setText(item.getName());
  
      ImageView icon = (ImageView)vi.findViewById(R.id.icono);
      // Because the resource type is null, getIcon() must carry the type inside the name, as in
      // "drawable/name" or "package:drawable/name".
      int idImagen = activity.getResources().getIdentifier(item.getIcon(), null, activity.getPackageName());
      icon.setImageDrawable(activity.getResources().getDrawable(idImagen));
  
      return vi;
    }

}
