/*
 * Supplies search results as list rows. filterApps clears items and refills them through addItems.
 * Each row shows the highlighted name, the spelling span, the icon and a menu button whose tags
 * feed ItemMenuOpener. notifyDataSetChanged also closes the item popup when its row now holds a
 * different app. After release the adapter must not be used.
 */
package com.pritatec.launcher.search;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.ui.components.PagedViewIcon;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {
	ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	Launcher launcher;
	SearchViewLayout searchLayout;
	private View.OnClickListener itemMenuListener = new ItemMenuOpener(this);
	private View parentView;
	public SearchResultAdapter(Context context, SearchViewLayout layout) {
		super();
		searchLayout = layout;
		launcher = (Launcher) layout.getContext();
		
	}

	public ArrayList<AppInfo> getItems() {
		return items;
	}
	/**
	 * Appends rather than replaces, so callers clear items first, as filterApps does. The empty
	 * view is shown only when the list is still empty after appending.
	 */
	public void addItems(ArrayList<AppInfo> resultItems) {
		items.addAll(resultItems);
		if (items.size() <= 0) {
			searchLayout.emptyView.setVisibility(View.VISIBLE);
		}else{
			searchLayout.emptyView.setVisibility(View.GONE);
		}
	}
	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return items.size();
	}

	/** {@inheritDoc} */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position,convertView,parent);
	}

	private View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (parentView == null) {
			parentView = parent;
		}
		// A PagedViewIcon carries no ViewHolder tag, so it is never reused; a fresh search row is
		// inflated instead.
		if (convertView == null || (convertView instanceof PagedViewIcon)) {
			convertView = LayoutInflater.from(launcher).inflate(R.layout.search_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = ((TextView) convertView.findViewById(R.id.app_name));
			holder.pinyinView = ((TextView) convertView.findViewById(R.id.app_pinyin));
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.menuView = (ImageView) convertView.findViewById(R.id.app_menu);
			holder.rootView = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppInfo info = items.get(position);
		if (info != null) {
			if (info.highlight != null) {
				String t = info.highlight.getText();
				SpannableString s = info.highlight.getSpannable();
				// An empty or missing highlight text falls back to the plain title. The text is
				// parsed as HTML so that highlight markup renders as styling.
				if (t == null || (t != null && t.equals(""))) {
					t = info.title.toString();
				}
				holder.nameView.setText(Html.fromHtml(t));
				holder.pinyinView.setText(s);
			}
			holder.iconView.setImageBitmap(info.icon);
			holder.menuView.setOnClickListener(itemMenuListener);
			holder.menuView.setTag(holder);
			// ItemMenuOpener reads this position tag to learn which row's menu was tapped.
			holder.menuView.setTag(R.id.item_position, position);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView pinyinView;
		ImageView iconView;
		ImageView menuView;
		View rootView;
	}

	/** {@inheritDoc} */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// For example, the popup was opened on position 2 for app hash X. After a new search,
		// position 2 holds an app with hash Y, or the list has only 2 rows so getAppHash returns
		// -1. Either value differs from X, so the popup is closed with its exit animation turned
		// off.
		if (searchLayout.menuItemId != -1 && getAppHash(searchLayout.menuPosition) != searchLayout.menuItemId && searchLayout.menuPopup != null
				&& searchLayout.menuPopup.isShowing()) {
			searchLayout.menuPopup.setAnimationStyle(0);
			searchLayout.menuPopup.dismiss();
		}
	}

	/**
	 * Uses the package name's hash as the identity of the app at a position, and -1 past the end
	 * of the list.
	 */
	public int getAppHash(int position) {
		return position < items.size() ? items.get(position).getPackageName().hashCode() : -1;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			AppInfo info = (AppInfo) v.getTag();
			try {
				launcher.startActivity(info.intent);
			} catch (Exception e) {
				Intent i = launcher.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
				if (i != null) {
					launcher.startActivity(i);
				}
			}
		}
	}

	/**
	 * Clears and nulls the items list, so no other adapter method may be called afterwards.
	 */
	protected void release() {
		launcher = null;
		searchLayout = null;
		items.clear();
		items = null;
	}
}
