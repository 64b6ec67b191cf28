/*
 * Shows hidden apps as a vertically scrolling grid of icon views in a CellLayout, with a trailing
 * add tile that opens a dialog for picking more apps. setItems fills the grid from a
 * HideFolderInfo and registers this view as its listener, so later folder changes add or remove
 * views, resize the grid and save cell positions through AppModel. The view is both drag source
 * and drop target: a long click lifts an item out of the grid, drag-over schedules a delayed
 * reorder, and the drop or its failure puts the item back. setDragController, setFolderHint and
 * setHideIndicator must be called before setItems, which uses all three.
 */
package com.pritatec.launcher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.pritatec.launcher.Alarm;
import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.OnAlarmListener;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.AppDetailsActivity;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.apps.HideAppsItemInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.components.BubbleTextView;
import com.pritatec.launcher.features.keyboard.handler.KeyListener;
import com.pritatec.launcher.model.AppModel;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DragView;
import com.pritatec.launcher.ui.dragdrop.DropController;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.IconUtils;
import com.pritatec.launcher.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FolderHideApps extends LinearLayout implements OnClickListener, OnLongClickListener,
		HideFolderListener, HideAppsSelectListener, DropTarget, DropController {

	private final LayoutInflater inflater;
	private final IconCache iconCache;
	/**
	 * Fixed column count read from resources; rows are never fixed and are recomputed from the
	 * item count in setupContentDimensions and placeNewItem.
	 */
	private int columns;
	protected CellLayout cellLayout;
	protected Launcher launcher;
	protected DragController dragController;
	/**
	 * Reused buffer returned by collectItems; each call clears it, so a list held by a caller is
	 * emptied and refilled by the next collectItems or getItemsInReadingOrder call.
	 */
	private ArrayList<View> cachedItems = new ArrayList<View>();
	/**
	 * Cell nearest the drag point, recomputed on every onDragOver; originCell holds the cell the
	 * lifted item had at long click, used by onDrop to put it back.
	 */
	int[] dragCell = new int[2];
	int[] originCell = new int[2];
	 /**
	  * Delays reordering: onDragOver re-arms it for 150 ms each time the hovered cell changes, so
	  * reordering starts only once the drag rests on one cell.
	  */
	 private Alarm reorderAnimator = new Alarm();
	 private Point screenSize = new Point(); //屏幕总尺寸
	/**
	 * Set in onDragEnter and cleared in onDropCompleted; while true, the folder callbacks and
	 * removeItem return at once so drag bookkeeping does not rebuild the grid.
	 */
	private boolean dragActive; //是否拖拽状态
	private HideAppsItemInfo draggedItem; //选中的元素项
	private View draggedView;
	public HideFolderInfo folder;
	private FolderHideIndicator hideIndicator;
	private HideAppsAddDialog addDialog;
	/**
	 * Incremented once for each non-empty batch passed to onItemsAdded or onItemsRemoved.
	 */
	public int changeCount;
	
	public FolderHideApps(Context context) {
		this(context, null);
	}

	public FolderHideApps(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	public FolderHideApps(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setAlwaysDrawnWithCacheEnabled(false);
		inflater = LayoutInflater.from(context);
		iconCache = ((LauncherApplication) context.getApplicationContext()).getModelCallbacks();
		columns = getResources().getInteger(2131427375);
		// The context must be a Launcher; any other context fails this cast.
		launcher = (Launcher) context;
		setFocusableInTouchMode(true);
		// Screen size feeds the scroll range, the drag auto-scroll edge and the hit rect.
		launcher.getWindowManager().getDefaultDisplay().getSize(screenSize);
		initScroller();
		//初始化添加元素对象
		addItem = new HideAppsItemInfo();
		addItem.title = getResources().getString(2131165648);
		addItem.setIcon(IconUtils.createIcon(PluginManager.getInstance().getDrawable(2130838137), getContext()));
		
	}
	
	/**
	 * cellLayout is only found in onFinishInflate, so a view made this way has its grid, while one
	 * built through a constructor alone leaves cellLayout null.
	 */
	public static FolderHideApps inflate(Context context) {
		return (FolderHideApps) LayoutInflater.from(context).inflate(2130903317, null);
	}

	private HideAppsItemInfo addItem;
	
	
	private View folderHint;
	/**
	 * True once a vertical move passes touchSlop; onInterceptTouchEvent returns it so the gesture
	 * is taken from the icon views.
	 */
	private boolean scrolling;
	private int touchSlop;
	private OverScroller scroller;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	/**
	 * -1 means no tracked pointer; resetTouchState sets it and the intercept MOVE branch checks
	 * for it.
	 */
	private int activePointerId;

	/******************可视相关方法*****************************/
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The grid's cells come from a first measure at the width given, each row as high as a
		// page's row, as in Folder.
		cellLayout.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(CellLayout.getLayoutHeight(getResources(),
				cellLayout.getCountY()), MeasureSpec.EXACTLY));
		// Second pass: the grid is measured again at its own desired size and this view wraps it
		// plus padding.
		int desiredWidth = getPaddingLeft() + getPaddingRight() + cellLayout.getDesiredWidth();
		int desiredHeight = getPaddingTop() + getPaddingBottom() + cellLayout.getDesiredHeight();
		int measureSpecW = MeasureSpec.makeMeasureSpec(cellLayout.getDesiredWidth(),
				MeasureSpec.EXACTLY);
		int measureSpecH = MeasureSpec.makeMeasureSpec(cellLayout.getDesiredHeight(),
				MeasureSpec.EXACTLY);
		cellLayout.measure(measureSpecW, measureSpecH);
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	/**
	 * 布局所有元素，addItem最后布局
	 */
	private void layoutItems(ArrayList<View> items,boolean update) {
		// Clears the grid, then re-adds each non-add view at the first vacant cell in list order,
		// so list order decides positions and gaps close up; the add view goes last so it follows
		// every item. Example with 4 columns after B is dropped from A,B,C,add: A stays (0,0), C
		// moves to (1,0), add to (2,0). With update true each changed cell is written to the
		// database; an add view with no free cell is left out.
		int[] cell = new int[2];
		View addView = null;
		if( items == null ){
			items = getItemsInReadingOrder();
		}
		// Removing every view first lets findVacantCell see all cells as empty; the views
		// themselves stay in the list.
		cellLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			if( item.getTag() != addItem){
				//找到一个空白的cell
				cellLayout.findVacantCell(cell, 1, 1);
				
				//更新cell
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) item.getLayoutParams();
				lp.cellX = cell[0];
				lp.cellY = cell[1];
				ItemInfo tag = (ItemInfo) item.getTag();
				if( tag.cellX != cell[0] || tag.cellY != cell[1]){
					tag.cellX = cell[0];
					tag.cellY = cell[1];
					if (update){
						AppModel.addOrMoveItemInDatabase(launcher, tag, -103, 0, tag.cellX, tag.cellY);
					}
				}
				cellLayout.addViewToCellLayout(item, -1,(int)tag.id, lp, true);
			}else {
				addView = item;
			}
		}
		if( addView != null ){
			int[] addCell = new int[2];
			if( cellLayout.findCellForSpan(addCell, 1, 1) ){
				CellLayout.LayoutParams clp = (CellLayout.LayoutParams) addView.getLayoutParams();
				clp.cellX = addCell[0];
				clp.cellY = addCell[1];
				cellLayout.addViewToCellLayout(addView, -1,(int) addItem.id, clp, true);
			}
		}
			
	}
	
	public ArrayList<View> getItemsInReadingOrder(){
		return collectItems(true);
	}
	/**
	 * Scans rows top to bottom and each row left to right; with includeAddItem true every child is
	 * returned, with false the add tile and the dragged item are skipped.
	 */
	public ArrayList<View> collectItems(boolean includeAddItem){
		cachedItems.clear();
		for( int y = 0 ; y < cellLayout.getCountY(); y++){
			for( int x = 0 ; x < cellLayout.getCountX();x++){
				View item = cellLayout.getChildAt(x, y);
				if( item != null ){
					HideAppsItemInfo info = (HideAppsItemInfo) item.getTag();
					if( ( info != addItem || includeAddItem ) &&
							( info != draggedItem || includeAddItem)){
						cachedItems.add(item);
					}
				}
			}
		}
		return cachedItems;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cellLayout = (CellLayout) findViewById(R.id.hide_apps_cell_layout);
		// Zero rows until setItems sizes the grid from the item count.
		cellLayout.setGridSize(columns, 0);
		cellLayout.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
	}

	public void setItems(ArrayList<HideAppsItemInfo> items){
		// Registers as a drop target on each call; unbind removes it, so the two should be paired.
		dragController.addDropTarget((DropTarget) this);
		
		if( folder == null ){
			folder = new HideFolderInfo(-103);
			folder.addListener(this);
		}
		folder.contents.clear();
		folder.contents.addAll(items);
		// Only HideAppsItemInfo contents are bound; the add tile is appended last so it is sorted
		// and bound with the rest.
		ArrayList<HideAppsItemInfo> itemInfos = new ArrayList<HideAppsItemInfo>();
		for( ItemInfo i : folder.contents){
			if( i instanceof HideAppsItemInfo ){
				itemInfos.add((HideAppsItemInfo) i);
			}
		}
		itemInfos.add(addItem);
		// Sized for every item plus the add tile before binding, so bindItem can find cells.
		setupContentDimensions(itemInfos.size());
		
		sortAndAssignCells(itemInfos);
		
		int metChildCount = 0;
		ArrayList<HideAppsItemInfo> itemsNotAdded = new ArrayList<HideAppsItemInfo>();
		for( int j = 0 ; j < itemInfos.size() ; j++){
			HideAppsItemInfo info = itemInfos.get(j);
			if( bindItem(info)){
				metChildCount++;
			}else {
				itemsNotAdded.add(info);
			}
		}
		// Resized again to the count actually bound; items that found no cell are dropped from the
		// folder and deleted from the database, while the add tile is never deleted.
		setupContentDimensions(metChildCount);
		for( HideAppsItemInfo i : itemsNotAdded){
			if (i != addItem) {
				folder.contents.remove(i);
				AppModel.deleteItemFromDatabase(launcher, i);
			}
		}
		
		saveItemPositions();
		// The hint shows when the add tile is the only child.
		folderHint.setVisibility((cellLayout.getCellLayoutChildCount() == 1) ? VISIBLE:GONE);
		
	}
	
	
	/**
	 * Sorts with HideAppsComparator given one more than the largest stored cellX, then reassigns
	 * cells in row-major order: with 4 columns index 5 becomes (1,1).
	 */
	private void sortAndAssignCells(ArrayList<HideAppsItemInfo> items) {
		int maxX = 0;
		int count = items.size();
		for( int j = 0 ; j < count ; j++){
			HideAppsItemInfo i = items.get(j);
			maxX = (i.cellX > maxX) ? i.cellX : maxX;
		}
		++maxX;
		Collections.sort(items, new HideAppsComparator(this, maxX));
		int countX =  cellLayout.getCountX();
		for (int j = 0; j < count; j++) {
			int x = j % countX;
			int y = j / countX;
			HideAppsItemInfo item = items.get(j);
			item.cellX = x;
			item.cellY = y;
		}
	}
	
	/**
	 * Rebinds every grid view except the add tile so each picks up its current icon and title.
	 */
	@Override
	public void onIconsChanged() {
		for( int j = 0 ; j < cellLayout.getCountY(); j++){
			for( int i = 0 ; i < cellLayout.getCountX();i++){
				View view = cellLayout.getChildAt(i, j);
				if( view != null ){
					ItemInfo item = (ItemInfo) view.getTag();
				
					//忽略添加按钮
					if( item != addItem && item instanceof HideAppsItemInfo){
						HideAppsItemInfo info = (HideAppsItemInfo)item;
						BubbleTextView textView = (BubbleTextView) view;
						textView.bindItem(info, iconCache);
					}
				}
			}
		}
	}
	/**
	 * For each hidden item, an entry with the same component refreshes its icon and title and
	 * clears the custom and fallback flags; an entry with only the same package does the same when
	 * the item targets AppDetailsActivity, first replacing its intent with a copy of the entry's.
	 * The loop ends by calling the folder's itemsChanged.
	 */
	public void updateAppEntries(ArrayList<AppEntry> appEntries){
		HideFolderInfo info = folder;
		Iterator<ItemInfo> iterator = info.contents.iterator();
		while( iterator.hasNext() ){
			ItemInfo item = iterator.next();
			if( item instanceof HideAppsItemInfo){
				HideAppsItemInfo hideItem = (HideAppsItemInfo) item;
				Intent hideItemIntent = hideItem.intent;
				int appEntrySize = appEntries.size();
				ComponentName hideItemComponent = hideItemIntent.getComponent();
				for( int j = 0 ; j < appEntrySize ; j++){
					AppEntry entry = appEntries.get(j);
					if( entry.componentName.equals(hideItemComponent)){
						//更新icon
						hideItem.updateIcon(iconCache);
						hideItem.title = entry.title.toString();
						hideItem.customIcon = false;
						hideItem.usingFallbackIcon = false;
					}else if( entry.componentName.getPackageName().equals(hideItemComponent.getPackageName())){
						if (hideItemComponent.getClassName().equals(AppDetailsActivity.class.getName())) {
							hideItem.intent = new Intent(entry.intent);
							hideItem.updateIcon(iconCache);
							hideItem.title = entry.title.toString();
							hideItem.customIcon = false;
							hideItem.usingFallbackIcon = false;
						}
					}
				}
				
			}
		}
		info.itemsChanged();
	}
	/**
	 * Unhides the batch through the launcher, refreshes the indicator and counts the change, then
	 * removes each view and resizes the grid once per item.
	 */
	@Override
	public void onItemsRemoved(ArrayList<ItemInfo> items) {
		if( dragActive){
			return;
		}
		ArrayList<HideAppsItemInfo>  infos = new ArrayList<HideAppsItemInfo>();
		for (ItemInfo i : items) {
			infos.add((HideAppsItemInfo) i);
		}
		if (!infos.isEmpty()) {
			launcher.unhideApps(infos);
			hideIndicator.refreshAsync(true);
			changeCount++;
		}
		for( HideAppsItemInfo i : infos){
			View view = findItemView(i);
			if( view != null ){
				cellLayout.removeView(view);
			}
			setupContentDimensions(getItemCount());
		}

	}
	/*************数据相关方法***************************************/
	@Override
	public void onItemsAdded(ArrayList<ItemInfo> items) {
		if( dragActive){
			return;
		}
		ArrayList<HideAppsItemInfo>  infos = new ArrayList<HideAppsItemInfo>();
		for (ItemInfo i : items) {
			infos.add((HideAppsItemInfo) i);
		}
		for( HideAppsItemInfo i : infos){
			placeNewItem(i);
		}
		if (!infos.isEmpty()) {
			launcher.hideApps(infos);
			hideIndicator.refreshAsync(true);
			changeCount++;
			EventTracker.logEventRes(getContext(), 2131165446);
		}
	}
	/**
	 * Writes the first cell with room for the item's span into the item only; the caller binds the
	 * view.
	 */
	protected boolean placeItem(HideAppsItemInfo item){
		int cell[] = new int[2];
		if( cellLayout.findCellForSpan(cell, item.spanX, item.spanY)){
			item.cellX = cell[0];
			item.cellY = cell[1];
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Inflates an icon view for the item; the add tile gets a click listener but no long click, so
	 * it cannot be dragged. If the stored cell is taken or negative the item is placed again, and
	 * false means no cell was free and no view was added.
	 */
	protected boolean bindItem(HideAppsItemInfo info){
		BubbleTextView textView = (BubbleTextView) inflater.inflate(2130903086, this,false);
		textView.bindItem(info, iconCache);
		textView.setOnClickListener(this);
		if( info == addItem ){
			addItemView = textView;
		}else {
			textView.setOnLongClickListener(this);
		}
		if (cellLayout.getChildAt(info.cellX, info.cellY) != null || info.cellX < 0 || info.cellY < 0) {
			Logger.warn("DropTarget", "Folder order not properly persisted during bind");
			if (!placeItem(info)) {
				return false;
			}
		}
		CellLayout.LayoutParams params = new CellLayout.LayoutParams(
				info.cellX, info.cellY,
				info.spanX, info.spanY);
		params.dragEnabled = false;
		textView.setOnKeyListener(keyListener );
		cellLayout.addViewToCellLayout(textView, -1, (int)info.id, params, true);
		return true;
	}
	
	@Override
	public void onAdd(ItemInfo item) {
		if( dragActive){
			return;
		}
		if( !placeItem((HideAppsItemInfo) item)){
			//放不下时扩充网格
			setupContentDimensions(getItemCount() + 1);
		}
		bindItem((HideAppsItemInfo) item);
		AppModel.addOrMoveItemInDatabase(launcher, item, -103, 0, item.cellX, item.cellY);
	}
	
	@Override
	public void onRemove(ItemInfo item) {
		if( dragActive || item == draggedItem ){
			return ;
		}
		
		View view = findItemView((HideAppsItemInfo) item);
		if( view != null ){
			cellLayout.removeView(view);
		}
		
		setupContentDimensions(getItemCount());
		AppModel.deleteItemFromDatabase(launcher, item);
	}
	
	/**
	 * Unhides the app through the launcher, removes its view and compacts the grid with update
	 * false, so new cells are not saved here.
	 */
	public void removeItem(ItemInfo item){
		if( dragActive){
			return;
		}
		ArrayList<HideAppsItemInfo>  infos = new ArrayList<HideAppsItemInfo>();
			infos.add((HideAppsItemInfo) item);
		launcher.unhideApps(infos);
		
		View view = findItemView((HideAppsItemInfo) item);
		if( view != null ){
			cellLayout.removeView(view);
		}
		setupContentDimensions(getItemCount());
		
		layoutItems(null, false);
		folderHint.setVisibility((cellLayout.getCellLayoutChildCount() > 1) ? GONE : VISIBLE);
		
		
	}
	
	@Override
	public void onItemsChanged() {
		scrollTo(0, 0);
		layoutItems(null, false);
		folderHint.setVisibility((cellLayout.getCellLayoutChildCount() > 1) ? GONE : VISIBLE);
	}
	
	@Override
	public void onTitleChanged(CharSequence title) {}
	
	public void unbind() {
		dragController.removeDropTarget((DropTarget) this);
		clearFocus();
		cellLayout.removeAllViewsInLayout();
	}
	
	/**
	 * Matches by tag identity, so a different info with equal fields is not found.
	 */
	private View findItemView(HideAppsItemInfo tag){
		for( int y = 0 ; y < cellLayout.getCountY(); y++){
			for( int x = 0 ; x < cellLayout.getCountX();x++){
				View view = cellLayout.getChildAt(x, y);
				if( view == null ){
					continue;
				}
				if( view.getTag() == tag){
					return view;
				}
			}
		}
		return null;
	}
	
	/**
	 * 按数量重设网格大小并重新布局
	 * @param count
	 */
	private void setupContentDimensions(int count){
		ArrayList<View> views = getItemsInReadingOrder();
		int countY = (count / columns) + 1;
		cellLayout.setGridSize(columns, countY);
		layoutItems(views,true);
		
	}
	
	/**
	 * Same growth as setupContentDimensions for one extra item, but the relayout does not save
	 * cells.
	 */
	private void placeNewItem(HideAppsItemInfo info){
		if( !placeItem(info)){
			int count = getItemCount() + 1;
			ArrayList<View> views = getItemsInReadingOrder();
			cellLayout.setGridSize(columns, (count / columns) + 1);
			layoutItems(views, false);
		}
		
		bindItem(info);
	}
	
	/**
	 * Counts every grid child, the add tile included.
	 */
	public int getItemCount(){
		return cellLayout.getShortcutsAndWidgets().getChildCount();
	}
	/**
	 * 减去添加按钮所占的数量
	 * @return
	 */
	public int getUnAddShorcutItemCount(){
		if( addItem != null ){
			return cellLayout.getShortcutsAndWidgets().getChildCount() - 1;
		}else {
			return cellLayout.getShortcutsAndWidgets().getChildCount();
		}
	}
	
	public void setDragController(DragController controller){
		dragController = controller;
		
	}
	
	/************* DropTarget start****************************************/

	@Override
	public void onDropCompleted(View target, DropTarget.DragObject info, boolean isFlingToDelete, boolean success) {
		// Called on this source after the drag ends; if the drop failed elsewhere, onDrop returns
		// the item here while dragActive is still true. Drag state is then cleared, cells saved
		// and the add tile hidden in onLongClick shown again.
		cellLayout.setBackground(null);
		if( !success ){
			onDrop(info);
		}
		
		draggedItem = null;
		draggedView = null;
		dragActive = false;
		
		saveItemPositions();
		if (addItemView != null ) {
			addItemView.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	private TextView addItemView;
	@Override
	public void getLocationInDragLayer(int[] onDropPosition) {
		launcher.getDragLayer().getLocationInDragLayer(this, onDropPosition);
	}

	@Override
	public void onDrop(DropTarget.DragObject info){
		HideAppsItemInfo hideApp;
		if( info.dragInfo instanceof AppEntry ){
			hideApp = ((AppEntry) info.dragInfo).makeShortcut();
			hideApp.spanX = 1;
			hideApp.spanY = 1;
		}else {
			hideApp = (HideAppsItemInfo) info.dragInfo;
		}
		if( hideApp == draggedItem ){
			HideAppsItemInfo tag = (HideAppsItemInfo) draggedView.getTag();
			
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) draggedView.getLayoutParams();
			tag.cellX = lp.cellX = originCell[0];
			tag.cellY = lp.cellY = originCell[1];
			cellLayout.addViewToCellLayout(draggedView, -1,(int) hideApp.id, lp, true);
			
			if( info.dragView.hasDrawn() ){
				launcher.getDragLayer().animateViewIntoPosition(info.dragView, draggedView);
			}else {
				info.deferDragViewCleanupPostAnimation = false;
			}
			setupContentDimensions(getItemCount());
			
		}
		
		folder.add(hideApp);
	}
	
	
	@Override
	public boolean acceptDrop(DropTarget.DragObject dragInfo, boolean fromSearchResults) {
		// Assumes the drag payload is an ItemInfo; any other payload fails this cast.
		ItemInfo item = (ItemInfo) dragInfo.dragInfo;
		int type = item.itemType;
		//只接受应用和快捷方式类型
		return type == 0 || type == 1;
	}
	  /*************************DropTarget end************************/
	
	@Override
	public void onFlingToDelete(DropTarget.DragObject dragInfo, int x, int y, PointF tmpPoint){}
	@Override
	public void onFlingToDeleteCompleted(){}
	@Override
	public void onPanelClosed(){}
	@Override
	public boolean isDropEnabled(){
		return true;
	}
	@Override
	public boolean supportsFlingToDelete(){
		return true;
	}
	@Override
	public boolean dispatchPopulateAccessibilityEvent( AccessibilityEvent event){
		return true;
	}
	
	
	/**
	 * 将空位与目标位置之间的cells依次移动以填补空位
	 */
	final void shiftCells(int[] dragCell2, int[] dragCell) {
		float free = 30;
		int delay = 0;
		if( isAfter(dragCell,dragCell2)){
			boolean hasNextInRow = dragCell2[0] < cellLayout.getCountX() - 1;
			int ccell = ( hasNextInRow ) ? dragCell2[1] : dragCell2[1] + 1;
				for( int i = ccell ; i <= dragCell[1] ; i++){
					int maxX = 0;
					int countX = cellLayout.getCountX();
					maxX = ( i < dragCell[1]) ? countX - 1 : dragCell[0];
					int startX = ( i == dragCell2[1] ) ? dragCell2[0] + 1 : 0; 
					for( int x = startX ; x<= maxX ; x++){
						View view = cellLayout.getChildAt(x, i);
						if( view != null && view.getTag() == addItem ){
							continue;
						}
						if( cellLayout.animateChildToPosition(view, dragCell2[0], dragCell2[1], 230, delay, true, true)){
							dragCell2[0] = x;
							dragCell2[1] = i;
							delay += free;
							free = (float) (free * 0.9);
						}
						
					}
				}
		}else {
			// Target before the empty cell: the mirror scan runs backwards from the cell before
			// the empty one to the target.
			int ccell = ( dragCell2[0] == 0) ? dragCell2[1] - 1: dragCell2[1];
				for( int i = ccell ; i >= dragCell[1] ; i--){
					int countX = cellLayout.getCountX() - 1;
					int sX = ( i == dragCell2[1] ) ? dragCell2[0] - 1 : countX;
					int eX = ( i > dragCell[1]) ? 0 : dragCell[0];
					for( int x = sX ; x >= eX ; x--){
						View view = cellLayout.getChildAt(x, i);
						if( view != null && view.getTag() == addItem ){
							continue;
						}
						if( cellLayout.animateChildToPosition(view, dragCell2[0], dragCell2[1], 230, delay, true, true)){
							dragCell2[0] = x;
							dragCell2[1] = i;
							delay += free;
							free = (float) (free * 0.9);
						}
						
					}
				}
		}
	}
	
	/**
	 * Reading order: a is after b when on a lower row, or on the same row further right; (0,1) is
	 * after (3,0).
	 */
	boolean isAfter( int[] a , int[] b ){
		
		return a[1] > b[1] || ( a[1] == b[1]) && a[0] > b[0];
	}
	
	@Override
	 public DropTarget getDropTargetDelegate(DropTarget.DragObject info) {
        return null;
    }

	/**
	 * Writes each item's stored cellX and cellY, not its layout params, for every grid view except
	 * the add tile.
	 */
	private void saveItemPositions(){
		ArrayList<View> views = getItemsInReadingOrder();
		for(int i = 0 ; i < views.size(); i++){
			View view = views.get(i);
			HideAppsItemInfo appsItemInfo = (HideAppsItemInfo) view.getTag();
			if( appsItemInfo != addItem ){
				int cellX = appsItemInfo.cellX;
				int cellY = appsItemInfo.cellY;
				AppModel.moveItemInDatabase(launcher, appsItemInfo, -103, 0, cellX, cellY);
			}
		}
	}

	
	@Override
	public void onDragExit(DropTarget.DragObject info){
		// Cancelling keeps a pending reorder from firing after the drag leaves.
		reorderAnimator.cancelAlarm();
	}
	public OnAlarmListener reorderListener = new ReorderAlarmListener(this);
	
	@Override
	public void onDragEnter(DropTarget.DragObject info){
		dragActive = true;
		// -1 cannot match a real cell, so the first onDragOver always arms the reorder alarm.
		lastDragCell[0] = -1;
		lastDragCell[1] = -1;
	}
	
	private int[] lastDragCell = new int[2];
	
	@Override
	public void onDragOver(DropTarget.DragObject info){
		float[] coordinates = computeDragOffset(info.x, info.y, info.xOffset, info.yOffset, 
				info.dragView, null);
		// Scroll offset is added so the drag point maps to a cell in the scrolled content.
		dragCell = cellLayout.findNearestArea((int)coordinates[0], (int)coordinates[1] + getScrollY(),
				1, 1, dragCell);
		int[] location = new int[2];
		info.dragView.getLocationOnScreen(location);
		int top = location[1];
		int delta = 0;
		// Auto-scrolls 10 px per drag event while the drag view's top is above this view's top or
		// its bottom reaches the screen bottom, clamped to 0 and getScrollRangeY.
		if( top < getTop()){
			delta = -10;
		}else if( (top + info.dragView.getHeight()) >= screenSize.y ){
			delta = 10;
		}
		int value = getScrollY() + delta;
		if( value < 0 ){
			scrollTo(0, 0);
		}else {
			int scrollY = getScrollRangeY();
			if( value > scrollY){
				scrollTo(0, scrollY);
			}else {
				scrollTo(0, getScrollY() + delta);
			}
		
		}
		//重排cells
		if( dragCell[0] != lastDragCell[0]  ||
				dragCell[1] != lastDragCell[1] ){
			reorderAnimator.cancelAlarm();
			reorderAnimator.setOnAlarmListener(reorderListener);
			reorderAnimator.setAlarm(150);
			lastDragCell[0] = dragCell[0];
			lastDragCell[1] = dragCell[1];
			
			
		}
	}
	
	/**
	 * Point at the centre of the drag region: x = 500 with offset 40 and region width 100 gives
	 * 500 - 40 + 50 = 510; y is treated the same with the y offset and height.
	 */
	private float[] computeDragOffset(int x, int y, int rawDragViewWidth, 
			int rawDragViewHeight, DragView dragRegionProvider, float[] recycle){
		if( recycle == null ){
			 recycle = new float[2];
		}
		y -= rawDragViewHeight;
		recycle[0] = x - rawDragViewWidth + (dragRegionProvider.getDragRegion().width()/2);
		recycle[1] = y + (dragRegionProvider.getDragRegion().height() / 2);
		
		return recycle;
	}
	
	@Override
	public void onPanelOpened(){
		
	}

    
	/**************滑动相关****************************/

	private void initScroller(){
		scroller = new OverScroller(getContext());
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		// Paging slop is used as the threshold for starting a vertical scroll.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		setOverScrollMode( OVER_SCROLL_ALWAYS);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once scrolling, moves go to onTouchEvent without passing through the switch.
		if( action == MotionEvent.ACTION_MOVE && scrolling ){
			return true;
		}
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:{
			scroller.abortAnimation();
			lastMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			obtainVelocityTracker();
			velocityTracker.addMovement(ev);
			scrolling = !scroller.isFinished();
			break;
		}
		case MotionEvent.ACTION_MOVE:{

			final int activePointerId = this.activePointerId;
			if( activePointerId == -1 ){
				break;
			}
			
			final int index = ev.findPointerIndex(activePointerId);
			final float y = ev.getY(index);
			final int delta = (int) Math.abs( y - lastMotionY );
			if( delta > touchSlop){
				scrolling = true;
				lastMotionY = y;
				velocityTracker.addMovement(ev);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			resetTouchState();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
			break;
		default:
			break;
		}
		
		return scrolling;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		obtainVelocityTracker();
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final int scrollY = getScrollY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:{
			scrolling = getChildCount() != 0;
			if( !scrolling ){
				return false;
			}
			lastMotionY = (int) ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_UP:{
			if( scrolling ){
				final VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityY = (int) tracker.getYVelocity(activePointerId);
				if( getChildCount() > 0 ){
					if( Math.abs(velocityY) > minFlingVelocity ){
						// The fling velocity is negated because scroll offset grows opposite to
						// finger motion; up to 50 px overscroll at either end is allowed.
						scroller.fling(getScrollX(), getScrollY(), 0, -velocityY, 0, 0, 0, getScrollRangeY(), 0, 50);
						invalidate();
					}else if( scroller.springBack(getScrollX(), scrollY, 0, 0, 0, getScrollRangeY()) ){
						postInvalidate();
					}
				}
			}
			resetTouchState();
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			final float y = ev.getY(ev.findPointerIndex(activePointerId));
			final int deltaY = (int) (lastMotionY - y);
			if( !scrolling && Math.abs(deltaY) > touchSlop ){
				scrolling = true;
			}
			if( scrolling ){
				lastMotionY = y;
				// 超出边界时减缓滚动
				scrollBy(0, ( scrollY <= 0 || scrollY >= getScrollRangeY() ) ? (int) (deltaY * 0.25F) : deltaY);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
			break;
		default:
			break;
		}
		return true;
	}
	
	private void handlePointerUp(MotionEvent ev){
		 // Holds the lifted pointer's index; if it was the tracked pointer, tracking moves to the
		 // other of the first two pointers and lastMotionY resets so the scroll does not jump.
		 int pointerId = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> 
		            MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		 if( ev.getPointerId(pointerId) == activePointerId){
			 int newIndex = (pointerId == 0) ? 1 : 0;
			 lastMotionY = ev.getY(newIndex);
			 activePointerId = ev.getPointerId(newIndex);
		 }
	}
	
	private float lastMotionY;
	
	private void recycleVelocityTracker(){
		if( velocityTracker != null ){
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	private void obtainVelocityTracker(){
		if( velocityTracker == null ){
			velocityTracker = VelocityTracker.obtain();
		}
	}
	/**
	 * Ends any scroll and frees the velocity tracker; the next touch obtains a new one.
	 */
	private void resetTouchState(){
		scrolling = false;
		activePointerId = -1;
		recycleVelocityTracker();
	}
	@Override
	public void computeScroll(){
		// Steps a running fling or spring-back one frame at a time until the scroller finishes.
		if( scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}
	
	@Override
	public void onClick(View v){
		Object info = v.getTag();
		BubbleTextView bubbleTextView = null;
		if (v instanceof BubbleTextView) {
			bubbleTextView = (BubbleTextView) v;
			if (!bubbleTextView.getSelectedMode()) {
				bubbleTextView.setSelectedMode(true);
				AppUtils.playFadeAnimation(v, 1f, true);
				return;
			}
		}
		if( info == addItem ){
			// 更新pressed状态
			if( bubbleTextView != null ){
				bubbleTextView = (BubbleTextView) v;
				bubbleTextView.setSelectedMode(false);
				launcher.setSelectedAppView(bubbleTextView);
			}
			addDialog = new HideAppsAddDialog(launcher, folder);
			addDialog.setListener(this);
			addDialog.show();
			
			EventTracker.logEventRes(getContext(), 2131165445);
		}else if( info instanceof HideAppsItemInfo ){
			HideAppsItemInfo hideAppsItemInfo = (HideAppsItemInfo) info;
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			hideAppsItemInfo.intent.setSourceBounds(new Rect(location[0], 
					location[1], location[0] + v.getWidth(), location[1]
							+ v.getHeight()));
			// 更新pressed状态
			if( bubbleTextView != null ){
				bubbleTextView = (BubbleTextView) v;
				bubbleTextView.setSelectedMode(true);
				launcher.setSelectedAppView(bubbleTextView);
			}
			if (!launcher.startActivitySafely(v, hideAppsItemInfo.intent,
					hideAppsItemInfo)) {
				
				launcher.onAppLaunchFailed();
			}
		}
	}
	
	
	/**
	 * One key listener instance is shared by every bound view.
	 */
	private KeyListener keyListener = new KeyListener();
	@Override
	public boolean onLongClick(final View v) {
		// Returning true consumes the long click even when dragging is not allowed.
		if( !launcher.canDragItems() ){
			return true;
		}
		
		Object info = v.getTag();
		if( info instanceof HideAppsItemInfo ){
			final HideAppsItemInfo item = (HideAppsItemInfo) info;
			if( !v.isInTouchMode() ){
				return false;
			}
			v.setPressed(false);
            v.refreshDrawableState();
            launcher.getWorkspace().onDragStartedWithItem(v);
            
            launcher.getWorkspace().beginDragShared(v, this);
            
            // draggedItem is set before folder.remove so onRemove, if invoked for this item,
            // returns early and keeps its database row.
            draggedItem = item;
            draggedView = v;
            
            originCell[0] = item.cellX;
            originCell[1] = item.cellY;
            
            cellLayout.removeView(draggedView);
            
            folder.remove(draggedItem);
            if(addItemView != null ){
            	addItemView.setVisibility(View.INVISIBLE);
            }
            // The drag background stays until onDropCompleted clears it.
            cellLayout.setBackgroundResource(2130837878); 
		}
		return true;
	}
	    public void setFolderHint(View hint) {
		        this.folderHint = hint;
		    }
	    
	    public void setHideIndicator(FolderHideIndicator hideIndicator){
	    	this.hideIndicator = hideIndicator;
	    }
	    
	    private int getScrollRangeY(){
	    	// Scroll range is view height minus screen height plus top, at least 0: height 2400,
	    	// screen 1920 and top 200 give 680.
	    	return (getChildCount() > 0) ? Math.max(0,
	    			getHeight() - screenSize.y + getTop()) : 0;
	    }
	    
	    @Override
	    public void getHitRect(Rect outRect){
	    	// 使用整个屏幕区域
	       outRect.set( 0 , 0 , screenSize.x, screenSize.y);
	    }


}
