/*
 * Shows an overlay that lets the user pick a workspace screen to which an app shortcut is added.
 * showInWorkspace first sets appInfo. It builds a header row with the app's icon view and a title.
 * Each workspace screen's first child is drawn, scaled down, into a bitmap thumbnail, and the
 * thumbnails go into a three-column GridPage. The panel is then added over the launcher's drag
 * layer and the source view is hidden. A thumbnail click reads the screen index from the view's
 * tag, asks the launcher to add the shortcut to that desktop screen, shows a toast if that
 * succeeds, and dismisses. dismiss restores the source view, removes the panel and drops its
 * references.
 */
package com.pritatec.launcher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatec.launcher.CellHighlightUtil;
import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.ui.components.GridPage;
import com.pritatec.launcher.ui.dragdrop.DragLayer;

public class AppToWorkspace extends LinearLayout implements View.OnClickListener {
	private Launcher launcher;
	private ShortcutInfo appInfo;
	private View sourceView;

	public AppToWorkspace(Context context) {
		this(context, null);
	}

	public AppToWorkspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppToWorkspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The hosting context must be the Launcher itself, otherwise this cast throws
		// ClassCastException.
		this.launcher = (Launcher) context;
		this.setOrientation(VERTICAL);
		this.setClickable(true);
		// Taps on the panel's own background go to the launcher, not to this class's onClick.
		this.setOnClickListener(launcher);
		this.setPadding(
				0,
				getResources().getDimensionPixelSize(
						R.dimen.workspace_top_padding), 0, 0);
	}

	@SuppressWarnings("deprecation")
	public void showInWorkspace(View sourceView, Workspace workspace,
			ShortcutInfo appInfo) {
		this.appInfo = appInfo;
		View appView = launcher.createShortcut(R.layout.application, this, appInfo);
		// Removes any click listener that createShortcut attached, so the icon in the header does
		// nothing when tapped.
		appView.setOnClickListener(null);
		
		// Measuring with UNSPECIFIED specs gives the icon a measured height before any layout
		// pass, which the grid height below needs.
		appView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		LinearLayout horizontalContainer = new LinearLayout(getContext());
		horizontalContainer.setOrientation(LinearLayout.HORIZONTAL);
		horizontalContainer.setGravity(Gravity.CENTER_VERTICAL);
		horizontalContainer.addView(appView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView label = new TextView(getContext());
		label.setText(R.string.search_app_tohome_title);
		label.setGravity(Gravity.LEFT);
		label.setTextColor(Color.WHITE);
		label.setPadding(
				getResources().getDimensionPixelSize(
						R.dimen.preview_workspace_padding), 0, 0, 0);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(
						R.dimen.app_workspace_textSize));

		horizontalContainer.addView(label, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		addView(horizontalContainer, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		
		 final int width = workspace.getWidth();
		 // The height left for the grid is the workspace height minus the header icon and the
		 // workspace's bottom padding.
		 final int height = workspace.getHeight() - appView.getMeasuredHeight() - workspace.getPaddingBottom();

		final GridPage grid = new GridPage(launcher, 3, 3);
		measurePreviewGrid(grid, width, height);

		int screenCount = workspace.getChildCount();

		int padding = getResources().getDimensionPixelSize(
				R.dimen.preview_workspace_padding);
		// The grid's horizontal padding is set in measurePreviewGrid, so it is counted here as
		// well as the two gaps between three columns. For example, a width of 720 with padding 10
		// gives (720 - 10 - 10 - 20) / 3 = 226.
		int cellWidth = (width - grid.getPaddingLeft()
				- grid.getPaddingRight() - padding * 2) / 3;
		int cellHeight = height - grid.getPaddingTop()
				- grid.getPaddingBottom();

		cellHeight = (int) (cellWidth * 1.0f);
		cellWidth = (int) (cellWidth * 1.0f);
		int p = getResources().getDimensionPixelSize(R.dimen.screen_home_padding);
		
		for (int i = 0; i < screenCount; i++) {
			ImageView thumbImage = new ImageView(getContext());
			CellLayout cell = (CellLayout) workspace.getChildAt(i);
			// The thumbnail keeps the screen's aspect ratio, so a 720x1080 screen at width 226
			// gives a height of 339. Each screen needs a nonzero laid-out size, because
			// createBitmap needs positive dimensions.
			int cellHeight_ = (int) (cell.getHeight() * 1.0f / cell.getWidth() * cellWidth);
			Bitmap bitmap = Bitmap.createBitmap(cellWidth, cellHeight_, Config.ARGB_8888);
			
			// These factors map screen pixels into the bitmap; in the example above both are about
			// 226 / 720.
			float scaleX = cellWidth * 1.0f / cell.getWidth();
			float scaleY = cellHeight_ * 1.0f / cell.getHeight();
			
			// 将屏幕内容缩放绘制成缩略图
			Canvas bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.scale(scaleX, scaleY);
			// Only the screen's first child is drawn into the thumbnail.
			cell.getChildAt(0).draw(bitmapCanvas);

			DragLayer.resetDrawingState(cell.getChildAt(0));

			CellHighlightUtil.setBackgroundCompat(thumbImage,
					getResources().getDrawable(R.drawable.preview_background));
			thumbImage.setFocusable(true);
			
			// Screens fill the grid row by row, three per row, so screen 4 goes to row 1, column
			// 1.
			int col = i % 3;
			int row = i / 3;
			GridLayout.LayoutParams cellLP = new GridLayout.LayoutParams(
					GridLayout
					.spec(row,GridLayout.LEFT), GridLayout.spec(col,
							GridLayout.TOP));
			cellLP.width = cellWidth;
			cellLP.height = cellHeight_;
			cellLP.setGravity(Gravity.TOP | Gravity.LEFT);
			// A left margin is added only between columns.
			if (col > 0) {
				cellLP.leftMargin = padding;
			}
			if (row >= 0) {
				cellLP.topMargin = padding;
			}
			
			thumbImage.setPadding(p, p, p, p);
			thumbImage.setImageBitmap(bitmap);
			thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// The screen index stored here is read back in onClick.
			thumbImage.setTag(i);
			thumbImage.setOnClickListener(this);
			grid.addView(thumbImage, cellLP);
		}

		addView(grid,  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));

		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		launcher.getDragLayer().addView(this, fl);
		
		this.sourceView = sourceView;
		// The source view stays hidden until dismiss makes it visible again.
		this.sourceView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Measures the grid with at-most bounds and minimum sizes so that it takes up the full area.
	 * Its padding is set after measuring, so showInWorkspace already reads that padding when it
	 * computes the cell width.
	 */
	private void measurePreviewGrid(final GridPage grid, int width, int height) {
		int gridWidthSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST);
		int gridHeightSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST);
		grid.setMinimumWidth(width);
		grid.setMinimumHeight(height);
		grid.measure(gridWidthSpec, gridHeightSpec);
		
		int padding = getResources().getDimensionPixelSize(R.dimen.preview_workspace_padding);
		grid.setPadding(padding, 0, padding, 0);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ImageView) {
			// The tag is the Integer screen index set when the thumbnail was built.
			int screen = (Integer) v.getTag();
			if (launcher.addToWorkspace(appInfo.launchTarget, Workspace.CONTAINER_DESKTOP, screen, -1, -1)) {
				// The screen number in the message is one-based.
				String text = String.format(getResources().getString(R.string.search_app_tohome), appInfo.title, screen + 1);
				Toast.makeText(launcher, text, Toast.LENGTH_SHORT).show();
			}
			// The panel closes whether or not the add succeeded.
			dismiss();
		}
	}

	public void dismiss() {
		// Because launcher is set to null below, any later call does nothing.
		if (launcher != null) {
			sourceView.setVisibility(View.VISIBLE);
			launcher.getDragLayer().removeView(AppToWorkspace.this);
			launcher = null;
			appInfo = null;
			sourceView = null;
			System.gc();
		}
	}
}
