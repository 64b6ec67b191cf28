/*
 * Builds the form for uploading a new wallpaper or editing an existing one, with fields for name,
 * description, category, tags, an optional price and a cover image. One constructor takes the path
 * of a picked image. The other takes an existing WallpaperInfo, whose tags, category and price
 * must be copied into fields before initViews runs, because initViews reads them. initViews
 * inflates the layout, wires the clicks, installs input filters, builds the tag chips, binds the
 * category and loads the cover. The save click copies the form into a new WallpaperInfo and shows
 * an UploadProgressView in the activity's page container. selectedTags is the shared state: tag
 * selection changes it and save sends it.
 */
package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.UploadWallpaperActivity;
import com.pritatec.launcher.activity.UserApplyActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.filter.InputCharFilter;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperCover;
import com.pritatec.launcher.theme.model.CategoryInfo;
import com.pritatec.launcher.theme.model.CategoryRepository;
import com.pritatec.launcher.ui.dialog.ActionSheetDialog;
import com.pritatec.launcher.ui.dialog.AlertDialogBuilder;
import com.pritatec.launcher.ui.dialog.ListDialog;
import com.pritatec.launcher.ui.popupwindow.PopupCallback;
import com.pritatec.launcher.ui.view.FlowLayout;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ThemeBootstrap;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DiscoverUploadPage extends BaseWallpaperPage implements
		View.OnClickListener, FragmentPage, PopupCallback {
	private EditText descInput;
	private EditText nameInput;
	private WallpaperCover coverImage;
	private TextView categoryText;
	private View pickPhotoView;

	FlowLayout tagLayout;
	/**
	 * Texts of the tag views currently marked as selected. Save hands this same list object to the
	 * new WallpaperInfo as its tag list.
	 */
	List<String> selectedTags = new ArrayList<String>();
	private List<CategoryInfo> categories;
	private CategoryInfo selectedCategory;
	/**
	 * -1 means no category was given, in which case bindSelectedCategory falls back to the first
	 * category in the repository.
	 */
	private int categoryId = -1;
	private String picturePath;
	/**
	 * Tags of the wallpaper being edited. loadTags lists them first and pre-selects them; for a
	 * new upload the list stays empty.
	 */
	private List<String> tags = new ArrayList<String>();

	public DiscoverUploadPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View priceButton;
	TextView priceText;
	UploadWallpaperActivity activity;
	WallpaperInfo wallpaperInfo;
	ActionSheetDialog dialog;
	String[] mItems;
	String priceStr = "米票/人";
	/**
	 * Defaults to 1 and is replaced by the edited wallpaper's price. Save only sends it while the
	 * price button is visible.
	 */
	int price = 1;

	public DiscoverUploadPage(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DiscoverUploadPage(UploadWallpaperActivity activity,
			WallpaperInfo info) {
		super(activity.getApplicationContext());
		this.activity = activity;
		wallpaperInfo = info;
		// These three assignments must come before initViews: loadTags reads tags,
		// bindSelectedCategory reads categoryId, and priceText is filled from price.
		tags = wallpaperInfo.tag;
		categoryId = wallpaperInfo.category_id;
		this.price = wallpaperInfo.price;
		initViews();

		if (!TextUtils.isEmpty(wallpaperInfo.name)) {
			nameInput.setText(wallpaperInfo.name);
			// Puts the cursor after the existing name so typing appends to it.
			nameInput.setSelection(nameInput.length());
		}
		descInput.setText(wallpaperInfo.desc);

		// An edited wallpaper keeps its uploaded image, which loadCoverImage fetches from
		// image_url, so the option to pick a new photo is hidden.
		pickPhotoView.setVisibility(View.GONE);
	}

	public DiscoverUploadPage(UploadWallpaperActivity baseActivity,
			String imagePath) {
		super(baseActivity.getApplicationContext());
		this.activity = baseActivity;

		// wallpaperInfo stays null on this path, so loadCoverImage decodes this file and save
		// sends no id, making the upload a new one.
		this.picturePath = imagePath;
		initViews();
	}

	private TextView createTagView(String tagStr) {
		TextView tagView = new TextView(getContext());
		tagView.setText(tagStr);
		tagView.setBackgroundResource(2130837733);
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.dpToPx(14f));
		tagView.setGravity(Gravity.CENTER);
		tagView.setTextColor(Color.parseColor("#545454"));
		// The view's tag holds a Boolean selection flag that starts as false; setTagSelected keeps
		// this flag in step with selectedTags.
		tagView.setTag(false);
		tagView.setOnClickListener(tagClickListener);

		return tagView;
	}

	private FlowLayout.LayoutParams createTagParams(TextView tagView, String tagStr) {
		int horizontalPadding = DisplayUtil.dpToPx(11f);
		tagView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		// Estimates the chip width as the measured text plus the padding on both sides. For
		// example, text 30px wide at 2x density gives 30+44=74px, which is below 72dp (144px), so
		// the chip gets a fixed 72dp width. Wider text uses wrap_content. The height is always
		// 32dp.
		int tagWidth = (int) tagView.getPaint().measureText(tagStr)
				+ horizontalPadding * 2;
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(32f));
		if (tagWidth < DisplayUtil.dpToPx(72f)) {
			params = new FlowLayout.LayoutParams(DisplayUtil.dpToPx(72f),
					DisplayUtil.dpToPx(32f));
		}
		params.rightMargin = DisplayUtil.dpToPx(11f);
		params.bottomMargin = DisplayUtil.dpToPx(10f);
		return params;
	}

	/**
	 * Switches a chip's flag, background and text colour together, and adds its text to
	 * selectedTags or removes it, so that the visuals and the saved list agree.
	 */
	final void setTagSelected(TextView tagView, boolean selected) {
		if (selected) {
			tagView.setTag(true);
			tagView.setBackgroundResource(2130837734);
			tagView.setTextColor(Color.parseColor("#0e86ff"));

			selectedTags.add(tagView.getText().toString());
		} else {
			tagView.setTag(false);
			tagView.setBackgroundResource(2130837733);
			tagView.setTextColor(Color.parseColor("#545454"));

			try {
				String tagStr = tagView.getText().toString();
				if (selectedTags.contains(tagStr)) {
					// remove(Object) drops only the first equal entry.
					selectedTags.remove(tagStr);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A scratch buffer reused by isPointInView, so each touch reads screen coordinates without
	 * allocating a new array.
	 */
	final int[] location = new int[2];

	/**
	 * Compares raw screen coordinates against the view's on-screen bounds, taken from its position
	 * plus its measured size. The right and bottom edges are exclusive.
	 */
	private boolean isPointInView(View view, int x, int y) {
		view.getLocationOnScreen(location);
		final int left = location[0];
		final int right = left + view.getMeasuredWidth();
		final int top = location[1];
		final int bottom = top + view.getMeasuredHeight();
		return x >= left && x < right && y >= top && y < bottom;
	}

	private View.OnClickListener addTagListener = new AddTagListener(this);
	private View.OnClickListener tagClickListener = new TagClickListener(this);

	// inserts the tag before the trailing "+" button
	final TextView addTag(String tagStr) {
		TextView tagView = createTagView(tagStr);
		FlowLayout.LayoutParams params = createTagParams(tagView, tagStr);
		// Relies on loadTags having appended the "+" view as the last child, so that
		// getChildCount()-1 is its index.
		tagLayout.addView(tagView, tagLayout.getChildCount() - 1, params);
		return tagView;
	}

	private void setupInputFilters() {
		InputFilter[] filters = new InputFilter[2];
		// The name field gets a NameLengthFilter constructed with 10 plus the character filter,
		// and is limited to one line. The description field gets only the character filter.
		filters[0] = new NameLengthFilter(this, 10);
		filters[1] = new InputCharFilter();
		nameInput.setFilters(filters);
		nameInput.setSingleLine();
		filters = new InputFilter[1];
		filters[0] = new InputCharFilter();
		descInput.setFilters(filters);
	}

	/**
	 * Finds the index whose id matches categoryId. For example, ids [3,7,9] with categoryId 7
	 * select index 1. If there is no match, or categoryId is -1, index 0 is used. If the list is
	 * null or empty, selectedCategory and the label are left unchanged.
	 */
	final void bindSelectedCategory() {
		categories = CategoryRepository.getCategories();
		int current = 0;
		if (categories != null && categories.size() > 0) {
			if (categoryId != -1) {
				for (int i = 0; i < categories.size(); i++) {
					if (categories.get(i).id == categoryId) {
						current = i;
						break;
					}
				}
			}
			selectedCategory = categories.get(current);
			categoryText.setText(selectedCategory.name);
		}
	}

	/**
	 * Merges the chip texts in order: first the wallpaper's own non-empty tags, then the
	 * repository tags not yet present. For example, tags ["a",""] and repository tags {b,a} give
	 * [a,b], and a is pre-selected. The "+" chip is appended last, and only when the merged list
	 * is non-empty.
	 */
	final void loadTags() {
		List<String> mergedTags = new ArrayList<String>();
		if (!tags.isEmpty()) {
			for (String tag : tags) {
				if (!TextUtils.isEmpty(tag)) {
					mergedTags.add(tag);
				}
			}
		}

		Set<String> totalTags = CategoryRepository.getTags();
		if (totalTags != null) {
			Iterator<String> iterator = totalTags.iterator();
			while (iterator.hasNext()) {
				String tag = iterator.next();
				if (!mergedTags.contains(tag)) {
					mergedTags.add(tag);
				}
			}
		}

		if (!mergedTags.isEmpty()) {
			for (String tag : mergedTags) {
				TextView tagView = createTagView(tag);
				FlowLayout.LayoutParams params = createTagParams(tagView, tag);
				tagLayout.addView(tagView, params);

				if (!tags.isEmpty()) {
					if (tags.contains(tag)) {
						setTagSelected(tagView, true);
					}
				}
			}
			TextView tagView = new TextView(getContext());
			tagView.setBackgroundResource(2130837734);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DisplayUtil.dpToPx(18f));
			tagView.setGravity(Gravity.CENTER);
			tagView.setTextColor(Color.parseColor("#0e86ff"));
			tagView.setText("+");
			tagView.setOnClickListener(addTagListener);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
					DisplayUtil.dpToPx(72f),
					DisplayUtil.dpToPx(32f));
			tagLayout.addView(tagView, params);
		}
	}

	final boolean isTagCountValid() {
		// True only when three or more tags are selected.
		return selectedTags.size() > 2;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the photo path from the "intent_data_photo" extra; an empty path keeps the
		// previous picturePath. The cover is reloaded in both cases.
		String photoPath = data.getStringExtra("intent_data_photo");
		if (!TextUtils.isEmpty(photoPath)) {
			this.picturePath = photoPath;
		}
		loadCoverImage();
	}

	private void loadCoverImage() {

		if (coverImage != null) {
			if (wallpaperInfo != null) {
				Log.e("tag", "url:" + wallpaperInfo.image_url);
				Log.e("tag", "mTempInfo.offset:" + wallpaperInfo.offset);
				// A non-zero offset attaches center-crop display options carrying that offset to
				// the view before loading, so the stored crop position is reproduced.
				if (wallpaperInfo.offset != 0) {
					ImageDisplayOptions options = new ImageDisplayOptions();
					options.offset = wallpaperInfo.offset;
					options.scaleType = ImageView.ScaleType.CENTER_CROP;
					ImageDisplayOptions.setLoadFlag(coverImage, 20, true);
					ImageDisplayOptions.setOptions(coverImage, options);
				}
				ImageLoader.getInstance().load(coverImage,
						wallpaperInfo.image_url);
			} else {
				Bitmap pic = DisplayUtil.decodeBitmap(this.picturePath);
				coverImage.setImageBitmap(pic);
			}

		}
	}

	@Override
	public boolean handleBackPressed() {
		// Returning false leaves back-press handling to the caller.
		return false;
	}

	@Override
	public void onDestroy() {
	}

	public void initViews() {
		// Inflated without a parent and then added with MATCH_PARENT, so the root view's size
		// comes from these parameters rather than from the layout file.
		View rootView = LayoutInflater.from(getContext()).inflate(
				2130903135, null);
		addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		rootView.findViewById(R.id.save).setOnClickListener(this);

		CommonTitleBar titleBar = (CommonTitleBar) rootView
				.findViewById(R.id.title);
		titleBar.getLeftView().setOnClickListener(this);
		titleBar.getRightView().setOnClickListener(this);
		// Hidden by default; the price-mode switch below makes it visible again in modes 0 and -1.
		titleBar.getRightView().setVisibility(View.GONE);

		descInput = (EditText) rootView.findViewById(R.id.desc_input);
		nameInput = (EditText) rootView.findViewById(R.id.name_input);
		coverImage = (WallpaperCover) rootView.findViewById(R.id.cover);

		categoryText = (TextView) rootView.findViewById(R.id.category);
		// These lookups search this page rather than rootView; they still find the views because
		// rootView has just been added as a child.
		findViewById(R.id.category_layout).setOnClickListener(this);
		findViewById(R.id.price).setOnClickListener(this);
		pickPhotoView = rootView.findViewById(R.id.pick_photo);
		pickPhotoView.setOnClickListener(this);

		tagLayout = (FlowLayout) rootView.findViewById(R.id.tag_layout);

		priceButton = findViewById(R.id.price);
		priceText = (TextView) rootView.findViewById(R.id.priceText);
		priceText.setText(price + priceStr);
		// modes 0 and -1 show the right title button, mode 1 the price option
		switch (AppConfig.getPriceMode()) {
		case 0:
		case -1:
			titleBar.getRightView().setVisibility(View.VISIBLE);
			break;
		case 1:
			// In mode 1 the price option is shown for new uploads and for edited wallpapers with a
			// non-zero price. An edited free wallpaper keeps it hidden, so save leaves info.price
			// unset.
			if (wallpaperInfo == null || wallpaperInfo.price != 0) {
				priceButton.setVisibility(View.VISIBLE);
				findViewById(R.id.priceIcon).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;

		}

		setupInputFilters();
		loadTags();
		bindSelectedCategory();
		// categories is only assigned by bindSelectedCategory, so this check must follow that
		// call.
		if (categories == null) {
			// the community's categories were never loaded (its tab not shown yet): asked for now
			ThemeBootstrap.start(new CategoriesLoadedTask(this));
		}
		loadCoverImage();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every touch-down outside both text fields, the soft keyboard is hidden. The event is
		// still dispatched normally in every case.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			if (isPointInView(nameInput, x, y)
					|| isPointInView(descInput, x, y)) {

			} else {
				hideKeyboard();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void showEmptyState() {
	}

	@Override
	public void bindData(WallpaperListResult wallpapers) {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Save needs a non-empty name and a selected category; if either is missing, it shows a
		// toast and returns without building anything.
		case R.id.save: {
			Editable nameText = nameInput.getText();
			if (TextUtils.isEmpty(nameText)) {
				ToastUtil.makeText(2131165685).show();
				return;
			}

			if (selectedCategory == null) {
				ToastUtil.makeText(2131165697).show();
				return;
			}
			WallpaperInfo info = new WallpaperInfo();

			info.name = nameText.toString();
			info.category_id = selectedCategory.id;
			info.picPath = picturePath;
			if (descInput.getText() != null) {
				info.desc = descInput.getText().toString();
			}

			// Shares the live selectedTags list rather than a snapshot.
			info.tag = selectedTags;
			if (priceButton.getVisibility() == View.VISIBLE) {
				info.price = price;
			}

			boolean isEdit = false;
			// Carrying over the existing id and setting isEdit tells the progress view that this
			// is an update rather than a new upload.
			if (wallpaperInfo != null) {
				info.id = wallpaperInfo.id;
				isEdit = true;
			}
			EventTracker.logEventRes(v.getContext(), 2131165565);
			showUploadDialog(info, isEdit);
		}
			break;
		case R.id.common_title_left:
			if (activity instanceof Activity) {
				((Activity) activity).finish();
			}
			break;
		case R.id.common_title_right:
			EventTracker.logEventRes(v.getContext(), 2131165564);
			if (activity instanceof Activity) {
				Intent intent = new Intent(activity, UserApplyActivity.class);
				((Activity) activity).startActivity(intent);
			}
			break;
		case R.id.pick_photo:
			// Request code 1002; the chosen photo comes back through onActivityResult.
			activity.pickPhotoForRequest(1002);
			break;

		case R.id.category_layout:
			// Until the categories are loaded, taps on the category row do nothing.
			if (categories == null) {
				break;
			}
			// Builds the picker items from the category names, and stores in categoryText's tag
			// the index of the name currently shown, so the picker opens with it checked. If no
			// name matches, index 0 is checked.
			mItems = new String[categories.size()];
			for (int i = 0; i < categories.size(); i++) {
				mItems[i] = categories.get(i).name.toString();
				if (mItems[i].equals(categoryText.getText())) {
					categoryText.setTag(i);
				}
			}
			AlertDialogBuilder.newBuilder()
					.setPicker(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, mItems))
					.setCallback(new CategoryClickListener(this))
					.setOnDismissListener(new CategoryDismissListener(this)).setTitle("选择分类")
					.setCheckedItem((categoryText.getTag() != null) ? (Integer) categoryText
							.getTag() : 0).build(activity).show();
			break;

		case R.id.price:
			showPricePicker();
			break;
		default:
			break;
		}
	}

	public void showUploadDialog(WallpaperInfo info, boolean isEdit) {
		// The progress view is added full-size to the activity's page container and then shown
		// with DisplayUtil.showPage.
		UploadProgressView uploadDialog = new UploadProgressView(activity,
				info, isEdit);
		activity.getPageContainer().addView(uploadDialog, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		DisplayUtil.showPage(uploadDialog, null);
	}

	public void hideKeyboard() {
		if (activity instanceof Activity) {
			InputMethodManager method = (InputMethodManager) ((Activity) activity)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusView = ((Activity) activity).getCurrentFocus();
			if (focusView != null) {
				method.hideSoftInputFromWindow(focusView.getWindowToken(), 2);
			}

		}
	}

	@Override
	public int getFragmentID() {
		return 536870930;
	}

	@Override
	public void attach(ViewGroup root) {

	}

	public void removeFromParent() {
		// Detaches this page from whatever ViewGroup holds it; a page with no parent is left as
		// is.
		ViewParent parent = getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(this);
		}
	}

	private void showPricePicker() {
		ListDialog listDialog = new ListDialog(activity,
				2131296450);
		listDialog
				.setListener(new PricePickerCallback(this, listDialog));
		listDialog
				.setContent(2131623944,
						1, getResources()
								.getStringArray(2131492893));
		listDialog.setTitle(2131166306);
		listDialog.setIcon(2130837572);

		// Field 0 of the dialog accepts digits only. Its filters, a PriceLengthFilter built with 3
		// and the character filter, are installed after show and focus.
		listDialog.setInputType(0, InputType.TYPE_CLASS_NUMBER);
		listDialog.show();
		listDialog.requestInputFocus(0);
		InputFilter[] inputFilters = new InputFilter[2];
		inputFilters[0] = new PriceLengthFilter(this, 3);
		inputFilters[1] = new InputCharFilter();
		listDialog.setInputFilters(0, inputFilters);
	}

	@Override
	public void onMenuClick(int which) {
		// which must be a valid index into categories. Storing it in the label's tag makes the
		// next picker open on this choice.
		selectedCategory = categories.get(which);
		categoryText.setText(selectedCategory.name);
		categoryText.setTag(which);
	}

}
