/*
 * Dims the whole layout except for a rounded hole cut over an anchor view, and places a pointer
 * image and a text label just below that hole. While active is set, the layout intercepts touches,
 * and lifting a finger inside the hole, tapping the label or tapping outside the label calls
 * onClick. The first active draw computes the hole's bounds and adds the pointer and label views.
 * onClick starts ThemeActivity, removes this layout from its parent and tells the launcher the
 * guide is gone.
 */
package com.pritatec.launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ThemeActivity;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.util.DisplayUtil;

public class ThemeStoreClingLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * These flags give saveLayer an offscreen layer with its own alpha and clip, so the CLEAR
     * stroke drawn into it erases only the dim colour.
     */
    private final int LAYER_FLAGS = Canvas.MATRIX_SAVE_FLAG
        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;

    private View anchorView;
    private Paint paint;
    private int backgroundColor;
    private Launcher launcher;
    private boolean active;
    /**
     * Stays null until the first active draw, so the guide views are created and added only once.
     */
    private RectF highlightRect;

    public ThemeStoreClingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initPaint();
    }

    public ThemeStoreClingLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        initPaint();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still get the event first. While active, the result is forced to true so the
        // gesture stays with this layout, and an up inside the hole counts as a click.
        boolean res = super.dispatchTouchEvent(ev);
        if(active) {
            if(ev.getAction() == MotionEvent.ACTION_UP && 
                    highlightRect!=null && highlightRect.contains((int)ev.getX(), (int)ev.getY())){
                onClick(ThemeStoreClingLayout.this);
            }
            res = true;
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // openView is null until the first active draw. An up outside the label dismisses the
        // guide.
        if (openView!=null && event.getAction() == MotionEvent.ACTION_UP) {
            if(!DisplayUtil.isPointInView(openView, (int)event.getX(), (int)event.getY())){
                onClick(ThemeStoreClingLayout.this);
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every event, including the down, away from the children and sends
        // it to onTouchEvent.
        return active;
    }

    private void initPaint() {
        // The hosting context must be a Launcher, or this cast throws during construction.
        launcher = (Launcher) getContext();
        paint = new Paint();
        paint.setAntiAlias(true);
        // An alpha of CC out of FF makes the black roughly 80% opaque.
        backgroundColor = Color.parseColor("#CC000000");
        paint.setColor(backgroundColor);
    }
   
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(active){
            if(highlightRect==null){
                RectF bound = new RectF();
                computeAnchorBounds(anchorView, bound);
                addGuideViews(anchorView, bound);
                highlightRect = bound;
            }
                            
            // The CLEAR shape erases the dim colour only inside this layer, so the content below
            // shows through the hole once restore composites the layer.
            canvas.saveLayer(0, 0,
                    getWidth(), getHeight(), paint,
                    LAYER_FLAGS);
            canvas.drawColor(backgroundColor);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRoundRect(highlightRect, 10, 10, paint);
            canvas.restore();
            // This paint is passed to saveLayer on the next frame, so a CLEAR mode left on it
            // would erase the whole composited layer.
            paint.setXfermode(null);
        }
        // Children are drawn after restore, so the pointer and label sit on top of the dim
        // overlay.
        super.dispatchDraw(canvas);
    }

    private TextView openView;

    private void addGuideViews(View anchorView, RectF bound) {
        ImageView pointView = new ImageView(getContext());
        pointView.setId(R.id.guide_point);
        openView = new TextView(getContext());
        openView.setId(R.id.guide_open);
        openView.setText(R.string.guide_themestore);
        openView.setTextColor(Color.WHITE);
        openView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        openView.setGravity(Gravity.CENTER);  
        openView.setOnClickListener(this);
        
        int screenW = DisplayUtil.getScreenWidth();
        // If the anchor's centre lies in the right half of the screen, the pointer goes to its
        // left. Example at density 3: left 800, width 100, 68dp = 204, giving leftMargin 800 -
        // (100 - 204) = 904. The label is then 904px wide, measured from the screen's left edge.
        if(bound.left + bound.width()/2f > screenW*.5f){
            pointView.setImageResource(R.drawable.guide_bottom_left);                
            LayoutParams layoutParams = new LayoutParams(
                    DisplayUtil.dpToPx(68), DisplayUtil.dpToPx(35));
            layoutParams.leftMargin = (int) (bound.left - (bound.width() - layoutParams.width));
            layoutParams.topMargin = (int) bound.bottom;
            pointView.setLayoutParams(layoutParams);
            LayoutParams openViewParams = new LayoutParams(layoutParams.leftMargin, LayoutParams.WRAP_CONTENT);
            openViewParams.topMargin = (int)(bound.bottom + DisplayUtil.dpToPx(20));
            openView.setLayoutParams(openViewParams);
        }else{
            pointView.setImageResource(R.drawable.guide_bottom_right);                
            LayoutParams layoutParams = new LayoutParams(
                    DisplayUtil.dpToPx(68), DisplayUtil.dpToPx(35));
            // The pointer starts at the anchor's horizontal centre, and the label sits 5dp to its
            // right.
            layoutParams.leftMargin = (int) (bound.left + bound.width()/2f);
            layoutParams.topMargin = (int) bound.bottom;
            pointView.setLayoutParams(layoutParams);
            LayoutParams openViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            openViewParams.topMargin = (int)(bound.bottom + DisplayUtil.dpToPx(20));
            openViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.guide_point);
            openViewParams.leftMargin = DisplayUtil.dpToPx(5);
            openView.setLayoutParams(openViewParams);
        }
        addView(pointView);
        addView(openView);
    }


    protected void computeAnchorBounds(View anchorView, RectF bound) {
        int[] anchorViewXY = new int[2];
        // The bounds are in screen coordinates but are used as-is for this layout's canvas and
        // margins, so they line up only when this layout's origin is at the screen's top-left.
        anchorView.getLocationOnScreen(anchorViewXY);
        bound.set(anchorViewXY[0], anchorViewXY[1],
                anchorViewXY[0] + anchorView.getWidth(), anchorViewXY[1]
                        + anchorView.getHeight());
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("TAB_INDEX", 1);

        PluginManager.getInstance().prepareIntent(intent);
        context.startActivity(intent); 

        ViewGroup group = (ViewGroup)getParent();
        if(group != null)
            group.removeView(this);
        // launcher is nulled after the callback, so this method expects to run once per layout.
        launcher.onGuideDismissed();
        launcher = null;
        anchorView = null;
    }

}
