/*
 * Shows the locally installed fonts in a two-column grid where a tap opens a font and an edit mode
 * deletes several at once. A long press or enterEditMode turns edit mode on. Item clicks then
 * toggle each font's isSelected flag and keep selectedCount in step with the select-all label.
 * deleteSelected removes the chosen entries from the shared fonts list and hands them to
 * ThemeManager. The host behind ownerRef supplies the action and select-all views and reloads the
 * list, including when ThemeManager notifies update. The adapter exists only after the first
 * attach, so the click and edit paths depend on it.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.TypeFaceDetailsActivity;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.ThemeManager;
import com.pritatec.launcher.theme.edit.EditablePage;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.model.TypeFacePackage;
import com.pritatec.launcher.theme.plugin.PluginManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LocalTypeFacePage extends BaseTypeFacePage implements View.OnAttachStateChangeListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, EditablePage, Observer {
	XGridView gridView;
	boolean editMode;
	LocalTypeFaceAdapter adapter;
	private WeakReference<ThemeListHost> ownerRef;
	private TextView actionText;
	// 全选文本
	private TextView selectAllText;
	// 选中的数量
	private int selectedCount;
	/**
	 * The count that selection resets to when edit mode starts or select-all is cleared: 2 when
	 * the plugin is enabled, otherwise 1.
	 */
	private final int baseSelectedCount = PluginManager.getInstance().isPluginEnabled() ? 2 : 1;

	public LocalTypeFacePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocalTypeFacePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor builds the grid and keeps the host; the XML constructors leave
	 * gridView and ownerRef unset.
	 */
	public LocalTypeFacePage(Context context,
			WeakReference<ThemeListHost> ownerRef) {
		super(context);
		this.ownerRef = ownerRef;
		initView();
	}

	/**
	 * Adjusts the counter for one toggle and switches the label once it equals fonts.size(); e.g.
	 * with base 1 and three fonts, two selections go from 1 to 3 and show allselect_reverse.
	 * selectAllText must already be set, which enterEditMode does while the host is alive.
	 */
	private void updateSelectedCount(boolean isSelect) {
		if (isSelect) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		if (selectedCount == fonts.size()) {
			selectAllText.setText(R.string.allselect_reverse);
		} else {
			selectAllText.setText(R.string.allselect);
		}
	}

	private void initView() {
		ThemeListHost host = ownerRef.get();
		if (host != null) {
			actionText = (TextView) host.findView(R.id.btn_right);
		}
		gridView = new XGridView(getContext());
		gridView.setDescendantFocusability(XGridView.FOCUS_BLOCK_DESCENDANTS);
		int horizontalSpaceing = getResources().getDimensionPixelSize(
				R.dimen.theme_margin_horizontal);
		gridView.setHorizontalSpacing(horizontalSpaceing);
		gridView.setVerticalSpacing(0);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		int padding = getResources().getDimensionPixelSize(
				R.dimen.theme_paddingLeft);
		gridView.setPadding(padding, 0, padding, 0);
		gridView.setNumColumns(2);
		gridView.setScrollBarStyle(XGridView.SCROLLBARS_OUTSIDE_OVERLAY);
		gridView.setStretchMode(XGridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalScrollBarEnabled(true);
		addView(gridView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setPullLoadEnable(true);
		gridView.hideFooter();
		addOnAttachStateChangeListener(this);
	}

	@Override
	public void showPackage(TypeFacePackage tfp) {
	}

	public void setItems(List<TypeFaceInfo> list) {
		// Queued with post so the list is applied later on the view's message queue, not inside
		// the caller's call.
		post(new SetItemsTask(this, list));
	}

	@Override
	public void exitEditMode(boolean animate) {
		// Does nothing unless editing: the host is told first, then the grid redraws without
		// selection marks and the action button gets back its false tag and delete_tips label.
		if (editMode) {
			ThemeListHost host = ownerRef.get();
			if (host != null) {
				host.onEditFinished(animate);
			}
			editMode = false;
			adapter.notifyDataSetChanged();
			actionText.setTag(Boolean.valueOf(false));
			actionText.setText(getResources().getText(R.string.delete_tips));
		}
	}

	@Override
	public void deleteSelected() {
		ArrayList<TypeFaceInfo> list = new ArrayList<TypeFaceInfo>();
		// An explicit iterator lets entries be removed from fonts while walking it; entries with
		// id "-1" or marked default are kept even when flagged as selected.
		for (Iterator<TypeFaceInfo> iter = fonts.iterator(); iter.hasNext();) {
			TypeFaceInfo info = iter.next();
			if (info.id.equals("-1") || info.isDefault) {
				continue;
			}
			// 判断是否为选中项
			if (!info.isSelected) {
				continue;
			}
			iter.remove();
			list.add(info);
		}
		// Edit mode ends and the grid redraws from the already shortened list before ThemeManager
		// is asked to delete the collected fonts.
		exitEditMode(true);
		ThemeManager.getInstance().deleteTypeFaces(list);
	}

	public void registerObserver() {
		ThemeListHost host = ownerRef.get();
		// Without a live host, neither the reload nor the observer registration happens, so later
		// ThemeManager changes never reach update.
		if (host != null) {
			host.reloadLocal();
			ThemeManager.getInstance().addObserver(this);
		}
	}

	@Override
	public void toggleSelectAll() {
		// A full selection is cleared back to baseSelectedCount; any other count selects every
		// font, including position 0 and default entries.
		if (selectedCount == fonts.size()) {
			for (TypeFaceInfo type : fonts) {
				type.isSelected = false;
			}
			selectedCount = baseSelectedCount;
			selectAllText.setText(R.string.allselect);
		} else {
			for (TypeFaceInfo type : fonts) {
				type.isSelected = true;
			}
			selectedCount = fonts.size();
			selectAllText.setText(R.string.allselect_reverse);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean enterEditMode() {
		// Returns false when already editing, which lets onItemLongClick report whether this press
		// started edit mode.
		if (!editMode) {
			for (TypeFaceInfo type : fonts) {
				type.isSelected = false;
			}
			selectedCount = baseSelectedCount;
			editMode = true;
			adapter.notifyDataSetChanged();
			actionText.setTag(Boolean.valueOf(true));
			actionText.setText(getResources()
					.getText(R.string.delete_action));
			ThemeListHost host = ownerRef.get();
			if (host != null) {
				host.onEditStarted();
				// The select-all label is the first child of R.id.action_group; it is looked up once
				// and cached.
				if (selectAllText == null) {
					selectAllText = (TextView) ((ViewGroup) host
							.findView(R.id.action_group)).getChildAt(0);
				}
				selectAllText.setText(R.string.allselect);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter.isValidPosition(position)) {
			if (editMode) {
				// Position 0 and default fonts cannot be toggled; only the touched cell is rebound
				// instead of the whole grid.
				if (position != 0) {
					TypeFaceInfo type = fonts.get(position);
					if (type.isDefault) {
						return;
					}
					type.isSelected = !type.isSelected;
					updateSelectedCount(type.isSelected);
					adapter.updateItemView(type, view);
				}
			} else {
				Context context = view.getContext();
				Intent intent = new Intent(context,
						TypeFaceDetailsActivity.class);
				intent.putExtra("typeface_info", fonts.get(position));
				context.startActivity(intent);
				EventTracker
						.logEventRes(LauncherApplication.getInstance(), R.string.stat_font);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Edit mode is entered before the pressed item is preselected, so its reset of all flags
		// does not undo that selection.
		boolean ret = enterEditMode();
		if (adapter.isValidPosition(position)) {
			final TypeFaceInfo info = fonts.get(position);
			if (position != 0 && !info.isDefault && !info.isSelected) {
				info.isSelected = true;
				updateSelectedCount(true);
			}
		}
		return ret;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// The listener removes itself so the adapter is built only on the first attach; it wraps
		// the same fonts list this page changes.
		removeOnAttachStateChangeListener(this);
		adapter = new LocalTypeFaceAdapter(this, fonts);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(adapter);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
	}

	@Override
	public void update(Observable observable, Object data) {
		ThemeListHost host = ownerRef.get();
		if (host != null) {
			host.reloadLocal();
		}
	}

}
