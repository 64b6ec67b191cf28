/*
 * Binds a list of ArticleItem rows to recycled list rows that show an image, a title and a text,
 * sizing every image from the screen width. The owning list view creates it with its item list,
 * swaps that list through setItems and sets a scrolling flag from its scroll listener. getView
 * applies that flag to each image before asking the shared ImageLoader to load the item's image
 * URL.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.CommonAsyncImageView;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.util.AppUtils;

import java.util.List;

public class InformationAdapter extends BaseAdapter {
	/**
	 * Shared by reference with the caller, and must not be null because getCount reads its size.
	 * setItems only swaps the reference, so the caller must call notifyDataSetChanged afterwards,
	 * as InformationHandler does.
	 */
	private List<ArticleItem> items;
	private ImageDisplayOptions imageOptions;
	private int imageWidth;
	private int imageHeight;
	private int itemSpacing;
	/**
	 * True only while the list is flinging, and read again on every bind.
	 */
	boolean scrolling;
	final Context context;

	public void setScrolling(boolean pScrolling) {
		this.scrolling = pScrolling;
	}

	public InformationAdapter(Context context, List<ArticleItem> items) {
		this.items = items;
		this.context = context;
		// Image width is 38% of the display width and height is 78% of that. On a 1080-pixel-wide
		// display, 1080 * 0.38 = 410.4 truncates to 410, and 410 * 0.78 = 319.8 truncates to 319.
		imageWidth = (int) (AppUtils.getDisplayWidth(context) * 0.38F);
		imageHeight = (int) (imageWidth * 0.78F);
		// Extra row height below the image: 10dp converted to pixels.
		itemSpacing =  AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10f);
		this.imageOptions = new ImageDisplayOptions();
		imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
	}

	public void setItems(List<ArticleItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pPosition) {
		return items.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		// The position serves as the id, so an id refers to whatever item currently sits at that
		// position.
		return pPosition;
	}

	/** 资讯页面listview Item 的ViewHolder */
	static final class ViewHolder {
		CommonAsyncImageView icon;
		TextView title;
		TextView content;
	}

	/** 创建并填充列表项 */
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		final View view;
		final ViewHolder holder;
		if (pConvertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.broswer_informationlist_item, null);
			// Row height is the image height plus the spacing, so every row has the same height
			// whatever the text length.
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight + itemSpacing));
			view.setTag(holder);
			View rl = view.findViewById(R.id.broswer_informationlist_item_rl);
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
			rlParams.height = imageHeight;
			rl.setLayoutParams(rlParams);
			holder.icon = (CommonAsyncImageView) view.findViewById(R.id.broswer_informationlist_item_icon);
			// Set once per inflated row, while the per-bind flag below is applied on every reuse
			// as well.
			ImageDisplayOptions.setLoadFlag(holder.icon, 4, true);
			ImageDisplayOptions.setOptions(holder.icon, imageOptions);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			params.width = imageWidth ;
			params.height = imageHeight ;
			holder.icon.setLayoutParams(params);
			holder.title = (TextView) view.findViewById(R.id.broswer_informationlist_item_title);
			holder.content = (TextView) view.findViewById(R.id.broswer_informationlist_item_content);
		} else {
			// Recycled rows keep the holder stored in their tag when they were inflated, so the
			// view lookups are not repeated.
			holder = (ViewHolder) (view = pConvertView).getTag();
		}
		// Applied on every bind so that a recycled row picks up the current scrolling state. When
		// scrolling stops, the scroll listener refreshes the list, which rebinds the rows with the
		// flag cleared.
		ImageDisplayOptions.setLoadFlag(holder.icon, 2, scrolling);
		// 更新View
		ArticleItem item = items.get(pPosition);
		holder.title.setText(item.title);
		holder.content.setText(item.content);
		// 加载网络图片
		ImageLoader.getInstance().load(holder.icon, item.imageUrl);
		return view;
	}

}
