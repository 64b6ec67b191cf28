/*
 * Shows the installed themes in a two-column grid and supports an edit mode for selecting and
 * deleting them. Content comes from a weakly held ThemeListHost: refresh asks it to reload, and
 * setThemes hands the result back through a posted ThemeListRunnable. The adapter over the shared
 * themes list is created on the first attach. Edit mode marks selections on ThemeInfo items, keeps
 * selectedCount in step for the select-all label, and changes the title text and its tag. The page
 * observes PluginManager, and every change notice triggers another reload through the host.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ThemeDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.edit.EditablePage;
import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.model.ThemeListResult;
import com.pritatec.launcher.theme.plugin.PluginManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LocalThemePage extends BaseThemePage implements
		View.OnAttachStateChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, EditablePage, Observer {

	XGridView gridView;
	ThemeAdapter themeAdapter;
	boolean editing;
	private WeakReference<ThemeListHost> listenerRef;
	private TextView titleView;
	private TextView selectAllView;
	/**
	 * 2 when the plugin manager reports an extra default theme, otherwise 1; enterEditMode and
	 * clearing all selections reset selectedCount to this value.
	 */
	private final int minSelectable = PluginManager.getInstance().hasExtraDefaultTheme() ? 2 : 1;
	private int selectedCount;

	public LocalThemePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocalThemePage(Context context, WeakReference<ThemeListHost> listenerRef) {
		super(context);
		this.listenerRef = listenerRef;
		initGrid();
	}

	public LocalThemePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateSelectedCount(boolean isChecked) {
		if (isChecked) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		// The first text shows when the count equals the number of themes, and the other text
		// otherwise; with 4 themes, reaching 4 switches to the first.
		if (selectedCount == this.themes.size()) {
			selectAllView.setText(2131166374);
		} else {
			selectAllView.setText(2131166368);
		}
	}

	private void initGrid() {
		ThemeListHost listener = listenerRef.get();
		if (listener != null) {
			// Only the title is taken from the host here; the select-all label is fetched on the
			// first entry into edit mode.
			titleView = (TextView) listener.findView(R.id.title);
		}
		gridView = new XGridView(getContext());
		gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		int padding = getResources().getDimensionPixelSize(2131231255);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(0);
		gridView.setSelector(new ColorDrawable(0));
		padding = getResources().getDimensionPixelSize(2131231254);
		gridView.setPadding(padding, 0, padding, 0);
		gridView.setNumColumns(2);
		gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Columns stretch to fill the width left after the side padding and the horizontal
		// spacing.
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalScrollBarEnabled(true);
		addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setPullLoadEnable(true);
		// Loading starts as soon as the grid is built; the adapter is attached later, on the first
		// attach.
		gridView.startLoadMore();
		addOnAttachStateChangeListener(this);
	}

	@Override
	public void bindData(ThemeListResult result) {
		// do nothing
	}

	public void setThemes(List<ThemeInfo> themes) {
		// Posting queues the update on the view's UI thread instead of changing the list during
		// the current call.
		this.post(new ThemeListRunnable(this, themes));
	}

	@Override
	public void exitEditMode(boolean hide) {
		if (!editing) {
			return;
		}
		ThemeListHost listener = listenerRef.get();
		if (listener != null) {
			listener.onEditFinished(hide);
		}
		editing = false;
		themeAdapter.notifyDataSetChanged();
		// The title's tag carries a Boolean edit flag: false here, true in enterEditMode.
		titleView.setTag(false);
		titleView.setText(getResources().getText(2131166365));
	}

	@Override
	public void deleteSelected() {
		ArrayList<String> ids = new ArrayList<String>();
		Iterator<ThemeInfo> iterator = this.themes.iterator();
		while (iterator.hasNext()) {
			ThemeInfo theme = iterator.next();
			// Deletes only themes that are selected, not in use and whose id is not -1, passing
			// their package names to PluginManager.
			if (theme.id != -1 && !theme.isInUse && theme.isSelected) {
				iterator.remove();
				ids.add(theme.packageName);
			}
		}
		exitEditMode(true);
		PluginManager.getInstance().deleteThemes(ids);
	}

	@Override
	public void toggleSelectAll() {
		// When every theme is selected, all are cleared and the count returns to minSelectable;
		// otherwise all are selected and the count equals the list size.
		if (selectedCount == this.themes.size()) {
			for (ThemeInfo info : this.themes) {
				 info.isSelected = false; 
			}
			selectedCount = minSelectable;
			selectAllView.setText(2131166368);
		} else {
			for (ThemeInfo info : this.themes) {
				 info.isSelected = true; 
			}
			selectedCount = this.themes.size();
			selectAllView.setText(2131166374);
		}
		themeAdapter.notifyDataSetChanged();
	}	
	
	@Override
	public void refresh() {
		ThemeListHost listener = listenerRef.get();
		// Reloading and registering as observer happen only while the host is still reachable.
		if (listener != null) {
			listener.reloadLocal();
			PluginManager.getInstance().addObserver(this);
		}
	}

	@Override
	public boolean enterEditMode() {
		// Returns true only when this call switches into edit mode; a second call leaves the
		// selections unchanged.
		if (!editing) {
			for (ThemeInfo info : this.themes) {
				 info.isSelected = false; 
			}
			selectedCount = minSelectable;
			editing = true;
			themeAdapter.notifyDataSetChanged();
			// Marks the title as being in edit mode and changes its text; exitEditMode reverses
			// both.
			titleView.setTag(true);
			titleView.setText(getResources().getText(2131166358));
			ThemeListHost listener = listenerRef.get();
			if (listener != null) {
				listener.onEditStarted();
				if (selectAllView == null) {
					ViewGroup group = (ViewGroup) listener.findView(R.id.action_group);
					selectAllView = (TextView) group.getChildAt(0);
				}
				selectAllView.setText(2131166368);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!themeAdapter.isValidPosition(position)) {
			return;
		}
		if (editing) {
			// the first entry can never be selected
			if (position == 0) {
				return;
			}
			ThemeInfo item = this.themes.get(position);
			// Themes in use cannot be selected, matching the rule in deleteSelected.
			if (item.isInUse) {
				return;
			}
			item.isSelected = !item.isSelected;
			updateSelectedCount(item.isSelected);
			// Only the tapped cell is redrawn.
			themeAdapter.updateItemView(item, view);
		} else {
			Context context = view.getContext();
			Intent intent = new Intent(context, ThemeDetailsActivity.class);
			// Outside edit mode, a tap opens the details screen for the theme at that position.
			intent.putExtra("theme_info", this.themes.get(position));
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Enters edit mode first and then preselects the pressed theme, unless it is the first
		// entry, already in use or already selected. The result is whether this press started edit
		// mode.
		boolean triggered = enterEditMode();
		if (themeAdapter.isValidPosition(position)) {
			ThemeInfo item = this.themes.get(position);
			if (position != 0 && !item.isInUse && !item.isSelected) {
				item.isSelected = true;
				updateSelectedCount(true);
			}
		}
		// The analytics event is logged on every long press, even when edit mode was already on.
		EventTracker.logEventRes(getContext(), 2131165428);
		return triggered;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// Unregistering first means the adapter is built only once for the page.
		removeOnAttachStateChangeListener(this);
		themeAdapter = new ThemeAdapter(this, this.themes);
		gridView.setAdapter(themeAdapter);
		gridView.setOnScrollListener(themeAdapter);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any PluginManager change makes the host reload local themes, whatever the data argument
		// is.
		ThemeListHost loader = listenerRef.get();
		if (loader != null) {
			loader.reloadLocal();
		}
	}
}
