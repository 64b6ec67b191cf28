/*
 * A download button for a theme details screen that shows a state label, fills by download
 * progress, and recolors the screen's title bar and status bar to match. setState picks the label
 * from moc_state_desc by the state's ordinal. setProgress stores a value that draw turns into a
 * filled width against maxProgress. draw chooses colors per state before TextView paints the text.
 * The title bar is looked up on first attach, so drawing relies on attachment and on a state
 * having been set, and the context must be an Activity because init casts it.
 */
package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.util.StatusBarTint;

import java.text.DecimalFormat;

public class ThemeDownProgressBar extends TextView implements View.OnAttachStateChangeListener {

    private Paint paint;
    private CommonTitleBar titleBar;
    private String[] stateDescs;
    private int downloadColor;
    private int finishColor;
    private int usedColor;
    private float progress;
    /**
     * Defaults to 100, so progress acts as a percentage until setTotalSize replaces it.
     */
    private float maxProgress = 100;
    private DownloadState state;

    private String sizeText;
    private boolean isDefault;
    private StatusBarTint statusBarTinter;

    public ThemeDownProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public ThemeDownProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ThemeDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeDownProgressBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        statusBarTinter = new StatusBarTint((Activity) getContext());
        statusBarTinter.setStatusBarTintEnabled(true);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        Resources res = getResources();
        setpStateDescs(res.getStringArray(R.array.moc_state_desc));
        setColor_download(res.getColor(R.color.download_start));
        finishColor = res.getColor(R.color.download_finish);
        usedColor = res.getColor(R.color.download_used);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(finishColor);

        addOnAttachStateChangeListener(this);
    }

    public void setPackageSize(long packageSize) {
        // Converts bytes to megabytes with one decimal; e.g. 5,242,880 bytes gives "5.0". Call it
        // before setState(P_DownLoad), which appends this text.
        DecimalFormat df = new DecimalFormat("0.0");
        double size = (double) packageSize / 1024;
        size = size / 1024;
        sizeText = df.format(size);
    }

    public void setTotalSize(int totalSize) {
        this.maxProgress = totalSize;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        // Repeating the current state changes nothing; the label array needs one entry per
        // DownloadState constant, in declaration order.
        if (!state.equals(this.state)) {
            this.state = state;
            String str = stateDescs[state.ordinal()];
            if (state.equals(DownloadState.P_DownLoad)) {
                str += "(" + sizeText + "MB)";
            }
            setText(str);
        }
    }

    public void setColor_download(int color_download) {
        this.downloadColor = color_download;
    }

    public void setpStateDescs(String[] pStateDescs) {
        this.stateDescs = pStateDescs;
    }

    public void setIsDefault(boolean b) {
        isDefault = b;
    }

    @Override
    public void draw(Canvas canvas) {
        // The right view is hidden on every draw and shown again only for a finished or update
        // state of a non-default item.
        titleBar.getRightView().setVisibility(INVISIBLE);
        switch (state) {
        case P_DownLoad:
        case P_ReDownLoad:
            titleBar.setBackgroundColor(downloadColor);
            statusBarTinter.setStatusBarTintColor(downloadColor);
            canvas.drawColor(downloadColor);
            break;
        case P_Finish:
        case P_UPDATE:
            titleBar.setBackgroundColor(finishColor);
            statusBarTinter.setStatusBarTintColor(finishColor);
            canvas.drawColor(finishColor);
            if (!isDefault) {
                titleBar.getRightView().setVisibility(VISIBLE);
            }
            break;
        case P_Loading:
            canvas.drawColor(downloadColor);
            statusBarTinter.setStatusBarTintColor(downloadColor);
            // Fills from the left by progress/maxProgress; e.g. width 400, progress 25 and max 100
            // give a 100 px bar in finishColor over downloadColor.
            canvas.drawRect(0, 0, getWidth() * (progress / maxProgress), getHeight(), paint);
            break;
        case P_Used:
            statusBarTinter.setStatusBarTintColor(finishColor);
            titleBar.setBackgroundColor(finishColor);
            // The used state tints the bars with finishColor but fills the button with usedColor.
            canvas.drawColor(usedColor);
            break;
        }
        // Called last so the label is drawn above the colored background.
        super.draw(canvas);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        removeOnAttachStateChangeListener(this);
        // The context is the detail screen, whose title bar has the id theme_title. The lookup runs
        // once, because the listener removes itself first.
        titleBar = (CommonTitleBar) ((Activity) getContext()).findViewById(R.id.theme_title);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
