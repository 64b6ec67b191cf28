/*
 * Lets the user pick a city for the weather widget, either from a grid of recommended names or
 * from search results for text typed into a field. SearchTextWatcher handles the typing and reads
 * and writes the package-visible fields here to swap the grid for the result list. A click on
 * either list saves the choice in MessagePreferences, broadcasts a locate intent and closes the
 * activity. The clear button instead wipes every saved city and asks for tips.
 */
package com.pritatec.launcher.widget.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.model.CityEntry;
import com.pritatec.launcher.prefs.MessagePreferences;

import java.util.ArrayList;

/** Activity for choosing a city manually. */
public class SearchCityActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private View pageView;

	EditText searchEditText;

	private View cancelView;

	LinearLayout recommendLayout;

	private View searchContainer;

	private View clearButton;

	ListView searchResultList;

	private GridView recommendGrid;

	CityListAdapter resultAdapter;

	private CityRecommendAdapter recommendAdapter;

	View emptyView;

	private Activity activity;

	/**
	 * The last non-blank search text, trimmed, as set by SearchTextWatcher.
	 */
	String keyword;

	/**
	 * Each search reassigns this to the list the DAO returned; it is not refilled in place.
	 */
	ArrayList<CityEntry> cityResults = new ArrayList<CityEntry>();

	private String[] recommendCities = null;

	private Handler handler = new SearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		initView(activity);

		// Stretches the window from the top-left corner over the whole screen, overriding the size
		// the theme gives it.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);
	}

	private void initView(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Recommended names come from a string array resource; the grid shows them, and grid
		// clicks index into this same array.
		recommendCities = activity.getResources().getStringArray(R.array.city_recommend_array);
		pageView = inflater.inflate(R.layout.city_search_page, null);
		searchContainer = pageView.findViewById(R.id.search_relativelayout1);
		cancelView = pageView.findViewById(R.id.search_relativelayout2);
		searchEditText = (EditText) pageView.findViewById(R.id.search_edit_text);
		clearButton = pageView.findViewById(R.id.search_image_clear);
		searchResultList = (ListView) pageView.findViewById(R.id.search_list_view);
		emptyView = pageView.findViewById(R.id.serachListEmpty);

		recommendLayout = (LinearLayout) pageView.findViewById(R.id.search_recommend_linearlayout);
		recommendGrid = (GridView) pageView.findViewById(R.id.search_gridview);

		resultAdapter = new CityListAdapter(activity);
		recommendAdapter = new CityRecommendAdapter(activity, recommendCities);
		recommendGrid.setAdapter(recommendAdapter);
		// Starts in recommendation mode. onItemClick tells the two lists apart only by these
		// visibilities, so they have to match the ones SearchTextWatcher sets.
		emptyView.setVisibility(View.GONE);
		searchResultList.setVisibility(View.GONE);
		recommendLayout.setVisibility(View.VISIBLE);
		searchResultList.setOnItemClickListener(this);
		recommendGrid.setOnItemClickListener(this);
		clearButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		searchEditText.addTextChangedListener(new SearchTextWatcher(SearchCityActivity.this));
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(pageView, mLayoutParams);
	}

	/**
	 * True only for one or more ASCII letters: "Beijing" gives true, while "bei jing", digits,
	 * accented letters and the empty string give false.
	 */
	final boolean isAlphabetic(String text) {
		return text.matches("^[a-zA-Z]+$");
	}

	private void toggleInputMethod(boolean show) {
		// The keyboard change runs 100 ms later, through a Handler bound to the calling thread's
		// looper.
		new Handler().postDelayed(new InputMethodToggler(this, show), 100);
	}

	@Override
	protected void onStart() {
		super.onStart();
		searchEditText.setFocusable(true);
		searchEditText.requestFocus();
	}

	@Override
	protected void onStop() {
		toggleInputMethod(false);
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int id, long index) {
		// The visible list tells which adapter was clicked, and id is the clicked position in that
		// list. If neither combination of visibilities holds, the click is ignored.
		if (recommendLayout.getVisibility() == View.VISIBLE && searchResultList.getVisibility() == View.GONE) {
			if (recommendCities != null) {
				// A recommended name serves both as the stored choice and as the shown name.
				MessagePreferences.getPreferences().setChoosenCity(recommendCities[id]);
				MessagePreferences.getPreferences().setShowCityName(recommendCities[id]);
				Intent intent = new Intent("com.pritatec.launcher.locate");
				intent.putExtra("city", recommendCities[id]);
				activity.sendBroadcast(intent);
			}
			finish();
		}else if (searchResultList.getVisibility() == View.VISIBLE && recommendLayout.getVisibility() == View.GONE) {
			// Reads from resultAdapter's list, which SearchTextWatcher set to the latest search
			// results.
			CityEntry city = resultAdapter.getCities().get(id);
			if(city == null || activity == null){
				return;
			}
			// When several cities share this name, the stored choice must tell them apart, so
			// city.getDistrict() is stored rather than the name.
			ArrayList<CityEntry> cities = CityDao.getInstance().findByExactName(city.getName());
			// A single match, or none, falls through to storing the plain name.
			if (cities != null && cities.size() > 1) {
				// For the chaoyang name, a fixed string chosen by city.getDistrict() is stored instead.
				if(city.getName().equals(getString(R.string.chaoyang))){
					// If the district matches neither string, no chosen city is written, but the
					// shown name and the broadcast below are still sent.
					if(city.getDistrict().equals(getString(R.string.beijing))){
						MessagePreferences.getPreferences().setChoosenCity("116.43,39.92");
					}else if(city.getDistrict().equals(getString(R.string.chaoyang))){
						MessagePreferences.getPreferences().setChoosenCity("120.45,41.57");
					}
				} else {
					MessagePreferences.getPreferences().setChoosenCity(city.getDistrict());
				}
			} else {
				MessagePreferences.getPreferences().setChoosenCity(city.getName());
			}
			// In this branch the plain name is what is shown and broadcast, whichever key was
			// stored.
			MessagePreferences.getPreferences().setShowCityName(city.getName());
			Intent intent = new Intent("com.pritatec.launcher.locate");
			intent.putExtra("city", city.getName());
			activity.sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_image_clear:
			// Clearing wipes the chosen, located and shown city, and the broadcast carries
			// isShowTips instead of a city.
			MessagePreferences.getPreferences().setChoosenCity("");
			MessagePreferences.getPreferences().setLocateCity("");
			MessagePreferences.getPreferences().setShowCityName("");
			Intent intent = new Intent("com.pritatec.launcher.locate");
			intent.putExtra("isShowTips", true);
			activity.sendBroadcast(intent);
			finish();
			break;
		case R.id.search_relativelayout2:
			finish();
			break;
		}
	}

}
