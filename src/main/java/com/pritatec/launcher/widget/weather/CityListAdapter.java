/*
 * Backs a list of city search results. setCities swaps in the caller's list, and the BaseAdapter
 * overrides report its size and entries. getView renders each entry through bindView into a reused
 * or newly inflated city_search_item row. Each row keeps its child views in a ViewHolder tag, so
 * reusing a row skips findViewById.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.CityEntry;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    
    private ArrayList<CityEntry> cities;
    
    public CityListAdapter(Context context) {
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.cities = new ArrayList<CityEntry>();
    }

    /**
     * Keeps the caller's list itself, not a copy. When the new list is non-null, the previous list
     * is emptied first, so anyone still holding it sees it empty. notifyDataSetChanged is not
     * called here.
     */
    public void setCities(ArrayList<CityEntry> cities) {
        if (cities != null) {
            this.cities.clear();
        }
        this.cities = cities;
    }
    
    public synchronized ArrayList<CityEntry> getCities() {
        return this.cities;
    }
    
    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only identifies a city while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        View rowView;
        CityEntry app = cities.get(position);
        ViewHolder holder;
        
        // A recycled row without a ViewHolder tag is treated like no row, and a fresh one is
        // inflated.
        if (convertView == null || (ViewHolder)convertView.getTag() == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.city_search_item, null);
            holder.nameView = (TextView)rowView.findViewById(R.id.city_name);
            holder.dividerView = rowView.findViewById(R.id.city_item_divider);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            rowView = convertView;
        }
        
        holder.dividerView.setVisibility(View.VISIBLE);
        // The text is the display name followed by the region in parentheses: "A" and "B" give "A
        // (B)".
        holder.nameView.setText(app.getDisplayName()+ " ("+app.getRegion()+")");
        
        return rowView;
    }

    static class ViewHolder {
        TextView nameView;
        View dividerView;
    }

}
