/*
 * Runs a numeric-keypad app search panel. Digit and delete keys edit the query buffer and show its
 * visible tail in editText. Each text change posts a search message, and the handler calls
 * filterApps, which matches the query against the app list and fills the adapter. Tapping a result
 * launches it; a long press or the row menu opens a popup for adding a shortcut or uninstalling.
 * setBackgroundBitmap performs all view binding and must run before the other methods, and
 * release(parent) tears everything down.
 */
package com.pritatec.launcher.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.highlight.SpellUtil;
import com.pritatec.launcher.features.anim.AlphaAnimator;
import com.pritatec.launcher.screen.AppToWorkspace;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.switcher.SwitcherFloatView;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;

public class SearchViewLayout extends FrameLayout implements TextWatcher, View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnTouchListener {
	LinearLayout keyboardEditView;
	TextView emptyView;
	private TextView tipsText;
	TextView editText;
	private View keyboardView;
	private View editCursor;

	private LinearLayout resultContainer;
	private ListView resultList;

	Launcher launcher = null;

	/**
	 * Holds the full query; editText only shows the part that fits on screen.
	 */
	StringBuffer query = new StringBuffer();
	/**
	 * Holds the full app list that searches run against; setApps replaces its contents.
	 */
	private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

	private final int messageSearch = 1;
	private final int messageDismiss = 11;
	private final int messageNone = 0;

	private ImageView deleteButton;
	AppToWorkspace appToWorkspace;
	
	
	private Bitmap background;
	private SearchResultAdapter adapter;
	private Paint paint = new Paint();
	private Rect bounds = new Rect();
	/**
	 * menuItemId and menuPosition record the app hash and row the popup was opened for, and the
	 * adapter compares them after each data change.
	 */
	public PopupWindow menuPopup;
	public long menuItemId;
	public int menuPosition;
	
	/**
	 * The number of digits that fit in the edit field, recomputed on every key or delete tap.
	 */
	int visibleCharCount;

	Handler handler = new SearchHandler(this);

	private View.OnClickListener keyClickListener = new KeyboardClickListener(this);

	public SearchViewLayout(Context context) {
		this(context, null, 0);
	}

	public SearchViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		launcher = (Launcher) context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bounds are taken from the first draw at which the view has a size, and are reused
		// afterwards.
		if (bounds.isEmpty()) {
			bounds.set(0, 0, getWidth(), getHeight());
		}
		if (background != null) {
			canvas.drawBitmap(background, null, bounds, paint);
		}
	}

	public void setBackgroundBitmap(Bitmap b) {
		// The order matters: bindViews creates the adapter and empty view, and bindKeyboard finds
		// editText. refresh and clearQuery use both, so refresh must run last.
		bindViews(this);
		bindKeyboard(this);
		createMenuPopup();
		refresh();
		background = b;
	}

	/** {@inheritDoc} */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that no child takes, so touches don't reach views behind the panel.
		return true;
	}

	private void bindViews(View parent) {
		resultContainer = (LinearLayout) findViewById(R.id.linear_layout);
		// Adds the status bar height to the top padding so the results start below the status bar.
		int homePaddingTop = resultContainer.getPaddingTop() + DisplayUtil.getStatusBarHeight();
		resultContainer.setPadding(resultContainer.getPaddingLeft(), homePaddingTop, resultContainer.getPaddingRight(), resultContainer.getPaddingBottom());

		emptyView = (TextView) parent.findViewById(R.id.txt_empty);
		emptyView.setOnClickListener(this);

		resultList = (ListView) parent.findViewById(R.id.list);
		resultList.setOnItemClickListener(this);
		resultList.setOnItemLongClickListener(this);
		resultList.setOnTouchListener(this);

		adapter = new SearchResultAdapter(launcher, this);
		adapter.getItems().clear();
		resultList.setAdapter(adapter);

		keyboardEditView = (LinearLayout) parent.findViewById(R.id.keyboard_edit);
		keyboardEditView.setOnClickListener(this);
		editCursor = parent.findViewById(R.id.edit_cursor);

		View back = findViewById(R.id.back_arrow);
		back.setOnClickListener(this);
	}

	private void bindKeyboard(View parent) {
		View view;
		/* KEYBUTTONS */
		view = parent.findViewById(R.id.keybtn_0or1);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_2);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_3);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_4);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_5);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_6);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_7);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_8);
		view.setOnClickListener(keyClickListener);

		view = parent.findViewById(R.id.keybtn_9);
		view.setOnClickListener(keyClickListener);

		deleteButton = (ImageView) parent.findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnLongClickListener(this);

		editText = (TextView) parent.findViewById(R.id.keyboard_editText);
		editText.addTextChangedListener(this);

		tipsText = (TextView) parent.findViewById(R.id.tips);
		keyboardView = parent.findViewById(R.id.keyboard);
	}

	private void createMenuPopup() {
		LayoutInflater li = launcher.getLayoutInflater();
		View itemView = li.inflate(R.layout.search_menu_childitem, null);
		menuPopup = new PopupWindow(getContext());
		menuPopup.setContentView(itemView);
		menuPopup.setAnimationStyle(R.style.Animation_ItemMenu);
		// Measuring with unspecified specs gives the menu's natural width, which is also used for
		// the right-aligned offsets when it is shown.
		itemView.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemView.getMeasuredWidth();
		menuPopup.setWidth(width);
		menuPopup.setHeight(getResources().getDimensionPixelSize(R.dimen.search_item_size));
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// Together with outside-touchable, this lets MenuTouchListener dismiss the popup on a
		// touch outside it.
		menuPopup.setTouchInterceptor(new MenuTouchListener(this));
	}

	public void refresh() {
		// Only an empty query clears the results here; the query is then cleared in every case,
		// which posts a search for the empty string.
		if (query.length() == 0) {
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.search_empty);
		}
		clearQuery();
	}

	private void clearQuery() {
		query.delete(0, query.length());
		editText.setText(query);
		Message msg = handler.obtainMessage(messageSearch, query.toString());
		// 清除查询时不延迟
		msg.sendToTarget();
	}

	public void setApps(ArrayList<AppInfo> apps) {
		// Skipped after release, which nulls apps.
		if (this.apps != null) {
			this.apps.clear();
			this.apps.addAll(apps);
			resultContainer.setVisibility(View.VISIBLE);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_empty:
			launcher.closeSearch();
			break;
		case R.id.keyboard_edit:
			if (keyboardView.getVisibility() == View.GONE) {
				keyboardView.setVisibility(View.VISIBLE);
				editCursor.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_delete:
			if (query.length() < 1)
			{
				break;
			}
			query.deleteCharAt(query.length() - 1);
			// Uses the same width calculation as KeyboardClickListener. The setText calls below
			// fire the text watcher, which re-runs the search for the shortened query.
			visibleCharCount = (int) ((keyboardEditView.getWidth() - editText.getLeft() - 2) / editText.getPaint().measureText("8"));
			if (query.length() <= visibleCharCount) {
				editText.setText(substringOf(0, query, query.length()));
			} else {
				editText.setText(substringOf(Math.max(0, query.length() - visibleCharCount), query, query.length()));
			}

			break;
		case R.id.back_arrow:
			launcher.closeSearch();
			break;
		}

	}

	/** {@inheritDoc} */
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with no app or no intent are consumed without opening a menu.
		AppInfo info = adapter.getItems().get(position);
		if (info == null || info.intent == null) {
			return true;
		}
		// The popup anchors to the row's menu button, so it appears at the same place as when that
		// button is tapped.
		View anchor = view.findViewById(R.id.app_menu);
		menuItemId = adapter.getAppHash(position);
		menuPosition = position;
		showItemMenu(launcher, info, position);
		menuPopup.showAsDropDown(anchor, anchor.getWidth() - menuPopup.getWidth(), -anchor.getHeight());
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfo info = adapter.getItems().get(position);

		if (info == null || info.intent == null) {
			return;
		}

		// The app is reported as recent before launching, and the panel then fades out.
		SwitcherFloatView.broadcastRecentIntent(launcher, info.intent);
		launcher.startActivity(info.intent);
		hideSearch();
	}

	/** {@inheritDoc} */
	@Override
	public void afterTextChanged(Editable s) {
		// Posts the buffered query, not the shown text, which may be only its tail.
		Message msg = handler.obtainMessage(messageSearch, query.toString());
		msg.sendToTarget();
	}

	/** {@inheritDoc} */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/** {@inheritDoc} */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// setText replaces the whole text, so count is the new length: the tip shows and the
		// delete key is disabled only when the field becomes empty.
		if (count > 0) {
			if (tipsText.getVisibility() != View.GONE) {
				tipsText.setVisibility(View.GONE);
				deleteButton.setEnabled(true);
			}
		} else {
			if (tipsText.getVisibility() != View.VISIBLE) {
				tipsText.setVisibility(View.VISIBLE);
				deleteButton.setEnabled(false);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void updateApps(final ArrayList<AppInfo> result) {
		// The handler is null after release, so late app-list updates are ignored.
		if (handler != null) {
			setApps(result);
			Message msg = handler.obtainMessage(messageSearch, query.toString());
			msg.sendToTarget();
		}
	}

	public void showItemMenu(Context context, AppInfo appInfo, int positon) {
		if (menuPopup != null) {
			// Restores the animation that notifyDataSetChanged may have set to 0. New listeners
			// are bound to the chosen app on every opening.
			menuPopup.setAnimationStyle(R.style.Animation_ItemMenu);
			View vContent = menuPopup.getContentView();
			vContent.findViewById(R.id.shorcut).setOnClickListener(new ShortcutClickListener(this, appInfo));

			vContent.findViewById(R.id.uninstall).setOnClickListener(new UninstallClickListener(this, appInfo));
		}
	}

	void filterApps(String query) {
		if (adapter != null) {
			adapter.getItems().clear();
			// An empty query shows the prompt with no results. Otherwise a search with no matches
			// shows the no-result text, and addItems hides the empty view whenever there are
			// matches.
			if (TextUtils.isEmpty(this.query.toString()) || this.query.length() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(R.string.search_empty);
			} else {
				ArrayList<AppInfo> result = SpellUtil.search(apps, this.query.toString());
				if (result.size() <= 0) {
					emptyView.setText(R.string.search_result_empty);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(R.string.search_empty);
				}
				adapter.addItems(result);
			}
			adapter.notifyDataSetChanged();
		}
	}
	String substringOf(int begin, StringBuffer source, int position) {
		// Returns "" for a missing or empty source and clamps the end to its length; for example,
		// "12345" from 2 with position 10 gives "345".
		return source == null || source.length() == 0 ? "" : source.substring(begin, Math.min(source.length(), position));
	}
	public boolean hideSearch() {
		boolean bRelease = true;
		// An open add-to-workspace overlay is closed first and the panel stays, returning false.
		// Otherwise the panel fades from alpha 1 to 0 and true is returned.
		if (appToWorkspace != null && appToWorkspace.getParent() != null) {
			appToWorkspace.dismiss();
			appToWorkspace=null;
			bRelease = false;
		} else {
			if (getParent() != null) {
				final ViewGroup parent = (ViewGroup) getParent();
				try {
					int duration = getResources().getInteger(R.integer.config_alpha_to);
					ObjectAnimator animator = AlphaAnimator.ofAlpha(this, 1.0f, 0).setDuration((long) duration);
					// The listener receives the parent so that it can act on the panel once the
					// fade ends.
					animator.addListener(new SearchAnimationListener(this, parent));
					animator.setInterpolator(new DecelerateInterpolator(1.5f));
					animator.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bRelease;
	}

	void release(ViewGroup parent) {
		// The adapter is nulled at the end, so a second call does nothing.
		if (parent != null && adapter != null) {
			parent.removeView(this);
			if (background != null && !background.isRecycled()) {
				background.recycle();
			}
			background = null;
			// refresh runs before adapter.release because it clears the adapter's items and resets
			// editText through the watcher.
			refresh();
			adapter.release();
			apps.clear();

			// Pending searches are removed so that filterApps is not called after the adapter is
			// gone.
			handler.removeMessages(messageSearch);
			handler.removeMessages(messageDismiss);

			deleteButton.setOnClickListener(null);
			deleteButton.setOnLongClickListener(null);
			deleteButton.setImageDrawable(null);
			editText.removeTextChangedListener(this);
			resultList.setOnItemClickListener(null);
			resultList.setOnItemLongClickListener(null);
			resultList.setOnLongClickListener(null);

			resultList.setOnTouchListener(null);
			resultList.setAdapter(null);

			emptyView.setOnClickListener(null);
			keyboardEditView.setOnClickListener(null);
			View back = findViewById(R.id.back_arrow);
			back.setOnClickListener(null);

			View key;
			key = findViewById(R.id.keybtn_0or1);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_2);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_3);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_4);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_5);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_6);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_7);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_8);
			key.setOnClickListener(null);

			key = findViewById(R.id.keybtn_9);
			key.setOnClickListener(null);

			if (menuPopup != null) {
				View vContent = menuPopup.getContentView();
				vContent.findViewById(R.id.shorcut).setOnClickListener(null);
				vContent.findViewById(R.id.uninstall).setOnClickListener(null);
			}
			
			DragLayer.releaseCache(this);
			handler = null;
			menuPopup = null;
			keyClickListener = null;
			apps = null;
			adapter = null;
			launcher = null;
			appToWorkspace = null;
			deleteButton = null;
			removeAllViews();
			System.gc();
		}
	}

}
