/*
 * Supplies the rows of a list of ArticleItem entries, either the browsing history or the
 * favorites, depending on whether listType equals R.id.broswer_information_details_history. Each
 * row is a HorizontalScrollView holding a content area and an action area with a delete button,
 * which the user reveals by swiping sideways; onTouch snaps the row fully open or fully closed
 * when the finger lifts. The adapter is the click listener for both the row body and the delete
 * button, and both carry their list position in the tag set in getView. A body click opens
 * InformationDetailsActivity, while delete removes the item from the list and from
 * InformationStore, then refreshes. The list passed in is changed in place, and userCenter is told
 * when it becomes empty.
 */
package com.pritatec.launcher.ui.informationlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.InformationDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.TextViewMultilineEllipse;
import com.pritatec.launcher.imageload.CommonAsyncImageView;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.util.AppUtils;

import java.util.List;

public class InformationListAdapter extends BaseAdapter implements OnClickListener, OnTouchListener {
	/**
	 * cache the view item
	 */
	static final class ViewHolder {
		/**
		 * Root of the inflated row; scrolling it sideways moves contentView aside and reveals
		 * actionView.
		 */
		HorizontalScrollView scrollView;
		View itemLayout;
		CommonAsyncImageView icon;
		TextView titleView;
		TextView contentText;
		ImageView deleteButton;
		View contentView;
		View actionView;
	}

	/**
	 * The caller's own list, not a copy, so deletions in onClick also change the list the caller
	 * holds.
	 */
	private List<ArticleItem> items;

	/**
	 * Any value other than the history id is treated as the favorites list, both for the delete
	 * URI and for event logging.
	 */
	private final int listType;

	/**
	 * Pixel sizes computed once in the constructor and applied to every newly inflated row.
	 */
	private int itemHeight, itemPadding, iconSize;
	private ImageDisplayOptions imageOptions;

	/**
	 * Read only in getView, so a change made through setPaused affects rows bound after it.
	 */
	boolean paused;

	/**
	 * notified when the list becomes empty
	 */
	private InformationUserCenter userCenter;

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public InformationListAdapter(Context context, List<ArticleItem> items, int type, InformationUserCenter center) {
		super();

		this.items = items;
		this.listType = type;
		this.userCenter = center;

		// Icon is 24% of the display width, for example 1080 px wide gives (int) 259.2 = 259 px,
		// and the row height equals it.
		this.iconSize = (int) (AppUtils.getDisplayWidth(context) * 0.24F);
		this.itemHeight = iconSize;
		// 10 dp converted to pixels, added below each row through the list layout params.
		this.itemPadding = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10.0F);

		this.imageOptions = new ImageDisplayOptions();
		this.imageOptions.scaleType = ScaleType.CENTER_CROP;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without a context nothing can be inflated, so the recycled view is returned unchanged,
		// which may be null.
		Context context = parent.getContext();
		if (context == null) {
			return convertView;
		}

		ViewHolder holder;
		// New rows are built and sized once here; recycled rows fetch the same holder back from
		// the root view's tag.
		if (convertView == null) {
			holder = new ViewHolder();

			// load the xml
			convertView = View.inflate(context, R.layout.broswer_informationlist_user_item, null);
			// Outer height is the item height plus padding, for example 259 + 30 = 289 px at 3x
			// density.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight + itemPadding);
			convertView.setLayoutParams(lp);
			holder.scrollView = (HorizontalScrollView) convertView;
			// onTouch later reads this holder back from the touched view, so the tag must stay on
			// the root.
			convertView.setTag(holder);

			// use for click the integrate item
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.broswer_informationlist_item_rl);
			RelativeLayout.LayoutParams parameterItem = (LayoutParams) holder.itemLayout.getLayoutParams();
			parameterItem.height = itemHeight;
			holder.itemLayout.setLayoutParams(parameterItem);
			// Clicks arrive in onClick with the position tag that each bind puts on this view.
			holder.itemLayout.setOnClickListener(this);

			// item icon
			holder.icon = (CommonAsyncImageView) convertView.findViewById(R.id.broswer_informationlist_item_icon);
			ImageDisplayOptions.setLoadFlag(holder.icon, 4, true);
			ImageDisplayOptions.setOptions(holder.icon, imageOptions);
			LayoutParams iconParams = (LayoutParams) holder.icon.getLayoutParams();
			iconParams.width = iconSize;
			iconParams.height = itemHeight;
			holder.icon.setLayoutParams(iconParams);

			// title
			holder.titleView = (TextView) convertView.findViewById(R.id.broswer_informationlist_item_title);

			// delete button
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.broswer_informationlist_item_delete);
			holder.deleteButton.setOnClickListener(this);
			LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) holder.deleteButton.getLayoutParams();
			deleteParams.height = itemHeight;
			// Delete button is 74% of the icon width, for example (int) (259 × 0.74) = 191 px.
			deleteParams.width = (int) (iconSize * 0.74F);
			holder.deleteButton.setLayoutParams(deleteParams);

			// content view
			holder.contentView = convertView.findViewById(R.id.ll_content);
			LinearLayout.LayoutParams cov = (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
			// Content area takes the full list width, so the action area starts off-screen until
			// the row is scrolled.
			cov.width = parent.getWidth();

			// action view
			holder.actionView = convertView.findViewById(R.id.ll_action);
			LinearLayout.LayoutParams avp = (LinearLayout.LayoutParams) holder.actionView.getLayoutParams();
			avp.height = itemHeight;
			holder.actionView.setLayoutParams(avp);

			// History rows only get a one-line title plus an extra two-line summary view, so
			// favorites rows keep contentText null and skip the content binding below.
			if (listType == R.id.broswer_information_details_history) {
				holder.titleView.setMaxLines(1);
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
				holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
				((RelativeLayout.LayoutParams) holder.titleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, 0);

				TextViewMultilineEllipse contentText = new TextViewMultilineEllipse(context);
				contentText.setEllipsize(TextUtils.TruncateAt.END);
				contentText.setGravity(Gravity.CENTER_VERTICAL);
				contentText.setMaxLines(2);
				contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
				contentText.setTextColor(context.getResources().getColor(R.color.broswer_informationlist_item_content));
				holder.contentText = contentText;

				// Summary sits right of the icon, left of line_v and below the title, with its
				// bottom edge lined up with the icon's.
				LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.line_v);
				imageLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.broswer_informationlist_item_icon);
				imageLayoutParams.addRule(RelativeLayout.BELOW, R.id.broswer_informationlist_item_title);
				imageLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.broswer_informationlist_item_icon);

				((ViewGroup) holder.itemLayout).addView(contentText, imageLayoutParams);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setOnTouchListener(this);
		// A recycled row may have been left swiped open, so it is scrolled back before it shows a
		// new item.
		if (holder.scrollView.getScrollX() != 0) {
			holder.scrollView.scrollTo(0, 0);
		}

		// fill content and bind listener
		holder.deleteButton.setTag(Integer.valueOf(position));
		// Position tags are set again on every bind, because a recycled view can now stand for a
		// different position.
		holder.itemLayout.setTag(Integer.valueOf(position));

		ImageDisplayOptions.setLoadFlag(holder.icon, 2, this.paused);

		ArticleItem item = items.get(position);
		holder.titleView.setText(item.title);
		// Items without an image URL show a fixed drawable instead of starting a load.
		if (item.imageUrl == null) {
			holder.icon.setImageResource(R.drawable.ic_carview_refresh);
		} else {
			ImageLoader.getInstance().load(holder.icon, item.imageUrl);
		}

		if (holder.contentText != null) {
			// History items with null content show a placeholder string rather than leftover text
			// from a recycled row.
			if (item.content == null) {
				holder.contentText.setText(R.string.broswer_informationlist_user_no_content);
			} else {
				holder.contentText.setText(item.content);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		final Integer pos = (Integer) v.getTag();
		// Only the row body id opens the details; any other clicked view, here the delete button,
		// falls to the default branch, which deletes.
		switch (v.getId()) {
		// delete the content
		default: {
			// Removed first, so the returned item supplies the URL for the store delete and the
			// empty check sees the new size.
			ArticleItem item = items.remove(pos.intValue());
			Uri uri;
			if (listType == R.id.broswer_information_details_history) {
				uri = InformationContract.historyUri;
				EventTracker.logEventRes(v.getContext(), R.string.V110_news_more_clicks_news_delete);
			} else {
				uri = InformationContract.favoriteUri;
				EventTracker.logEventRes(v.getContext(), R.string.V110_news_Mycollection_news_delete);
			}

			if (items.isEmpty()) {
				userCenter.showEmptyView();
			}

			// Deletes every stored row whose content_url equals the item's URL, in the history or
			// favorites table chosen above.
			InformationStore.getInstance().deleteItems(uri, "content_url=?", new String[] { String.valueOf(item.url) });
			// Re-binding the rows refreshes their position tags, which shift down by one after a
			// removal.
			notifyDataSetChanged();
		}
			break;

		// jump to post
		case R.id.broswer_informationlist_item_rl:
			ArticleItem item = items.get(pos.intValue());

			Intent intent = new Intent(v.getContext(), InformationDetailsActivity.class);
			// The whole item is passed under the "URL" key, so ArticleItem must fit one of
			// Intent's putExtra overloads.
			intent.putExtra("URL", item);

			// Cast needs the row to have been inflated from an Activity context.
			Activity activity = (Activity) v.getContext();
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.menu_item_in, 0);

			if (listType == R.id.broswer_information_details_history) {
				EventTracker.logEventRes(v.getContext(), R.string.V110_news_Browserecord_news_click);
			} else {
				EventTracker.logEventRes(v.getContext(), R.string.V110_news_Mycollection_news_click);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on ACTION_UP keeps the scroll view from getting the release, so the snap
		// below decides the final position; other events return false so dragging still scrolls.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			ViewHolder holder = (ViewHolder) v.getTag();
			int scroll = holder.scrollView.getScrollX();
			int btnWidth = holder.actionView.getWidth();
			// Snaps at half the action width, for example with a 200 px action area a scroll of 99
			// closes and 100 opens to 200.
			if (scroll < btnWidth / 2) {
				holder.scrollView.smoothScrollTo(0, 0);
			} else {
				holder.scrollView.smoothScrollTo(btnWidth, 0);
			}
		}
			return true;
		default:
			return false;
		}
	}
}
