package com.pritatec.launcher.widget.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;

/** Adapter about recommended cities. */
public class CityRecommendAdapter extends BaseAdapter {

	private Context context;

	// The list of the preselected and recommended cities.
	private String[] cities;

	/**
	 * Constructor.
	 *
	 * @param context : the context.
	 * @param cities : the list of the preselected and recommended cities.
	 */
	public CityRecommendAdapter(Context context,String[] cities) {
		this.context = context;
		this.cities = cities;
	}

	/**
	 * cities must not be null, or the adapter fails on the first count.
	 */
	public int getCount() {
		return cities.length;
	}

	public String getCity(int position) {
		return cities[position];
	}

	public Object getItem(int position) {
		return getCity(position);
	}

	/**
	 * The item id is simply the position.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final String city = cities[position];

		RecommendViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			holder = new RecommendViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent, so the item root's layout params are not applied.
			convertView = inflater.inflate(R.layout.city_recommend_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.city_recommend_item);

		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		holder.titleView.setText(city);
		return convertView;
	}

	/** Holds the views of an item. */
	class RecommendViewHolder {
		TextView titleView;
	}
}
