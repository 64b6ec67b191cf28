/*
 * Draws a 3x3 pattern lock and turns a finger trace into a comma-separated string of node indices.
 * onGlobalLayout must run first: it sizes a square grid from the view width, loads and scales the
 * theme bitmaps and fills the node array that onDraw and findNodeAt read. onTouchEvent appends
 * touched nodes to the shared selected list, marks them pressed and records the finger point, and
 * onDraw paints nodes and connecting line bitmaps from that state. On finger-up a long enough
 * trace goes to the listener and input stays disabled until a reset, which resetDelayed can
 * schedule through run.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.pritatec.launcher.R;
import com.pritatec.launcher.lockscreen_carousel.model.BitmapScaler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocusPassWordView extends View implements ViewTreeObserver.OnGlobalLayoutListener, Runnable {

    private final PasswordStore passwordStore;
    /**
     * Filled only by onGlobalLayout, so touch and draw code needs a completed layout; indices 0 to
     * 8 run row by row.
     */
    private final KeyPosition[][] nodes;
    private final Paint paint;
    private final Matrix matrix;
    private Bitmap nodeBitmap;
    private Bitmap nodeActiveBitmap;
    private Bitmap lineBitmap;
    private Bitmap lineEndBitmap;
    /**
     * Nodes in the order they were touched; each one also holds STATE_PRESSED until reset sets it
     * back.
     */
    private final List<KeyPosition> selected;
    /**
     * Recomputed on every touch event; when true, onDraw extends the line from the last node to
     * touchX/touchY.
     */
    private boolean tracking;

    private int gridWidth;
    private int gridHeight;

    private final int minLength;
    private float touchX, touchY;

    private OnPasswordListener listener;

    private float nodeRadius = 0.0F;
    /**
     * Alpha for line bitmaps; after the first frame with a selection it takes the paint's own
     * alpha, and resetDelayed sets it to 130.
     */
    private int lineAlpha = 50;
    private KeyPosition fingerPoint;
    private float density;
    private boolean enabled;
    private boolean pressed;

    private final float sizeRatio;
    /**
     * Reference size in pixels (260 times display density) that the bitmap scale factor divides
     * by.
     */
    private int scaledSize;
    /**
     * Read only in onGlobalLayout, so setLightTheme has to be called before the first layout.
     */
    private boolean lightTheme;

    public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        passwordStore = new PasswordStore();
        nodes = new KeyPosition[3][3];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        matrix = new Matrix();
        selected = new ArrayList();
        minLength = 4;

        fingerPoint = new KeyPosition();
        sizeRatio = 0.72F;
        scaledSize = 260;
        // The listener computes the grid geometry once the view has a real width.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        enable();
        float densityValue = getResources().getDisplayMetrics().density;
        this.density = densityValue;
        scaledSize = ((int) (scaledSize * densityValue));
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    @Override
    public void onGlobalLayout() {
        this.gridWidth = getWidth();
        // Zero width means no layout yet; the listener stays registered and retries on the next
        // pass.
        if (gridWidth == 0) {
            return;
        }
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Horizontal inset that centres the 72%-wide grid: a width of 1000 gives step2 = 140 and a
        // grid of 720, so columns span 140 to 860.
        float step2 = this.gridWidth * 0.27999997F * 0.5F;
        gridWidth = (this.gridHeight = (int) (0.72F * this.gridWidth));
        if (lightTheme){
            this.nodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_original);
            this.nodeActiveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_click);
            this.lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_line);
            this.lineEndBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_line);
        } else {
            this.nodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ls_setting_locus_round_original);
            this.nodeActiveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ls_setting_locus_round_click);
            this.lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ls_setting_locus_line);
            this.lineEndBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ls_setting_locus_line);
        }
        // Bitmaps scale with the grid: grid 720 and scaledSize 780 (density 3) give 720 / 780 *
        // 0.86, about 0.79.
        float scale = (float) this.gridWidth / this.scaledSize * 0.86F;
        this.nodeBitmap = BitmapScaler.scale(this.nodeBitmap, scale);
        this.nodeActiveBitmap = BitmapScaler.scale(this.nodeActiveBitmap, scale);
        this.lineBitmap = BitmapScaler.scale(this.lineBitmap, scale);
        this.lineEndBitmap = BitmapScaler.scale(this.lineEndBitmap, scale);

        // Radius comes from the scaled node bitmap and is also the hit radius used by findNodeAt.
        float radius = this.nodeBitmap.getWidth() / 2;
        float gap1 = 0.0F + 0.0F;
        float gap2 = 0.0F + 0.0F;
        // Outer rows and columns sit one radius inside the grid edges so whole node bitmaps fit;
        // the middle ones sit on the grid centre lines.
        nodes[0][0] = new KeyPosition(step2 + 0.0F + radius, gap1 + radius);
        nodes[0][1] = new KeyPosition((gridWidth / 2) + step2, gap1 + radius);
        nodes[0][2] = new KeyPosition(gridWidth + step2 - radius, gap1 + radius);

        nodes[1][0] = new KeyPosition(step2 + 0.0F + radius, (gridHeight / 2) + 0.0F);
        nodes[1][1] = new KeyPosition((gridWidth / 2) + step2, (gridHeight / 2) + 0.0F);
        nodes[1][2] = new KeyPosition(gridWidth + step2 - radius, (gridHeight / 2) + 0.0F);

        nodes[2][0] = new KeyPosition(step2 + 0.0F + radius, gridHeight + gap2 - radius);
        nodes[2][1] = new KeyPosition((gridWidth / 2) + step2, gridHeight + gap2 - radius);
        nodes[2][2] = new KeyPosition(step2 + gridWidth - radius, gridHeight + gap2 - radius);

        // Row-major numbering makes the top-left node 0 and the bottom-right node 8; these numbers
        // form the password.
        int n = 0;
        for (KeyPosition[] nodeArr : nodes) {
            for (KeyPosition node : nodeArr) {
                node.index = n++;
            }
        }
        nodeRadius = radius;
    }

    /**
     * Returns degrees clockwise from the positive x axis, since screen y grows downward; dx = -10,
     * dy = 10 gives 90 + 45 = 135. Identical points fall through to 0.
     */
    public float angleBetween(KeyPosition node1, KeyPosition node2) {
        float firstX = node1.x;
        float firstY = node1.y;
        float secondX = node2.x;
        float secondY = node2.y;
        float deltaX = secondX - firstX;
        float deltaY = secondY - firstY;
        if (deltaX == 0) {
            if (deltaY > 0) {
                return 90;
            } else if (deltaY < 0) {
                return 270;
            }
        } else if (deltaY == 0) {
            if (deltaX > 0) {
                return 0;
            } else if (deltaX < 0) {
                return 180;
            }
        } else if (deltaX > 0) {
            if (deltaY > 0) {
                return 0 + (float) Math.toDegrees(Math.atan2(Math.abs(deltaY), Math.abs(deltaX)));
            } else if (deltaY < 0) {
                return 360 - (float) Math.toDegrees(Math.atan2(Math.abs(deltaY), Math.abs(deltaX)));
            }
        } else if (deltaX < 0) {
            if (deltaY > 0) {
                return 90 + (float) Math.toDegrees(Math.atan2(Math.abs(deltaX), Math.abs(deltaY)));
            } else if (deltaY < 0) {
                return 270 - (float) Math.toDegrees(Math.atan2(Math.abs(deltaX), Math.abs(deltaY)));
            }
        }
        return 0;
    }

    /**
     * 画线，起点，结束点
     */
    private void drawLine(Canvas canvas, KeyPosition node1, KeyPosition node2) {
        float distance = (float) GeometryUtil.distance(node1.x, node1.y, node2.x, node2.y);
        float angle = angleBetween(node1, node2);

        // Rotating about node1 makes the segment run along +x, so the line bitmaps can be drawn
        // unrotated.
        canvas.rotate(angle, node1.x, node1.y);

        // 按两点距离缩放连接线
        float scaleSize = distance - lineEndBitmap.getWidth();

        // Body stretches to the distance minus the end cap: distance 300, cap 20, body 10 gives a
        // scale of 28.
        matrix.setScale(scaleSize / lineBitmap.getWidth(), 1);
        // 移动起始位置
        matrix.postTranslate(node1.x, node1.y - lineBitmap.getHeight() / 2f);
        canvas.drawBitmap(lineBitmap, matrix, paint);

        canvas.drawBitmap(lineEndBitmap, node1.x + distance - lineEndBitmap.getWidth(), node1.y
                - lineBitmap.getHeight() / 2f, paint);

        // Undoes the rotation so the next segment and the following frame start from an unrotated
        // canvas.
        canvas.rotate(-angle, node1.x, node1.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        KeyPosition keyPosition;
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0; j < nodes[i].length; j++) {
                keyPosition = nodes[i][j];
                if (keyPosition.state == KeyPosition.STATE_PRESSED) {
                    canvas.drawBitmap(nodeActiveBitmap, keyPosition.x - nodeRadius, keyPosition.y - nodeRadius,
                            paint);
                } else {
                    canvas.drawBitmap(nodeBitmap, keyPosition.x - nodeRadius, keyPosition.y - nodeRadius,
                            paint);
                }
            }
        }

        // Lines use lineAlpha temporarily; the paint's alpha is restored afterwards so node
        // bitmaps in later frames keep their own level.
        if (selected.size() > 0) {
            int alpha = paint.getAlpha();
            paint.setAlpha(lineAlpha);
            KeyPosition pre = selected.get(0);
            for (int i = 1; i < selected.size(); i++) {
                KeyPosition next = selected.get(i);
                drawLine(canvas, pre, next);
                pre = next;
            }
            // The trailing segment to the finger is drawn only while the pointer is between nodes.
            if (tracking) {
                fingerPoint.x = ((int) touchX);
                fingerPoint.y = ((int) touchY);
                drawLine(canvas, pre, fingerPoint);
            }
            paint.setAlpha(alpha);

            lineAlpha = paint.getAlpha();
        }
    }

    private void reset() {
        KeyPosition nodeObj;

        for (Iterator it = selected.iterator(); it.hasNext(); ) {
            nodeObj = (KeyPosition) it.next();
            nodeObj.state = KeyPosition.STATE_NORMAL;
        }
        selected.clear();
        enable();
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }

        // Cleared on every event so the finger line disappears once the pointer lands on a node or
        // lifts.
        tracking = false;
        boolean complete = false;
        float eventX = event.getX();
        float eventY = event.getY();
        KeyPosition node = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending delayed reset and starts from an empty selection.
                removeCallbacks(this);
                reset();
                node = findNodeAt(eventX, eventY);
                // Only a touch that starts on a node arms tracking; moves after a touch that
                // started elsewhere are ignored.
                pressed = node != null;
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指不在点上时，连线跟随手指
                if (pressed) {
                    node = findNodeAt(eventX, eventY);
                    if ((node == null)) {
                        tracking = true;
                        touchX = eventX;
                        touchY = eventY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                complete = true;
                node = findNodeAt(eventX, eventY);
                pressed = false;
                break;
        }

        if (!complete && pressed && node != null) {
            // checkNodeState gives 0 for a new node, 1 for a node already selected, and 2 for an
            // earlier node once more than two are selected. With selection [0, 4, 8], touching 4
            // gives 2 and keeps the line following the finger, while touching 8 gives 1.
            int state = checkNodeState(node);
            if (state == 2) {
                tracking = true;
                touchX = eventX;
                touchY = eventY;
            } else if (state == 0) {
                node.state = KeyPosition.STATE_PRESSED;
                addSelected(node);
            }
        }

        // On finger-up one node or none clears silently, two or three nodes are rejected with a
        // toast, and four or more are delivered.
        if (complete) {
            if (selected.size() <= 1) {
                reset();
            } else if (selected.size() < minLength) {
                resetAfterTooShort();
                Toast.makeText(getContext(), "密码太短,请重新输入!", Toast.LENGTH_SHORT).show();
            } else if ((listener != null) && (selected.size() >= minLength)) {
                disable();
                listener.onPasswordEntered(buildPassword());
            }
        }
        postInvalidate();
        return true;
    }

    /**
     * 密码构造方法
     */
    private String buildPassword() {
        // Each index gets a leading comma that deleteCharAt(0) removes, so the selection 0, 4, 8,
        // 5 yields "0,4,8,5".
        String password = "";
        if (selected.size() >= minLength) {
            StringBuffer sb = new StringBuffer();
            for (KeyPosition nodeObj : selected) {
                sb.append(",");
                sb.append(nodeObj.index);
            }
            password = sb.deleteCharAt(0).toString();
        }
        return password;
    }

    private void resetAfterTooShort() {
        resetDelayed(0);
    }

    public void resetDelayed(long delay) {
        // Delays above 1 ms keep the trace visible at alpha 130 and clear it later through run;
        // smaller delays clear it immediately.
        if (delay > 1) {
            removeCallbacks(this);
            lineAlpha = 130;
            postInvalidate();
            postDelayed(this, delay);
        } else {
            reset();
            postInvalidate();
        }
    }

    private void addSelected(KeyPosition node) {
        selected.add(node);
    }

    /**
     * Returns the first node in row-major order whose circle contains the point; coordinates are
     * truncated to int before the hit test.
     */
    private KeyPosition findNodeAt(float x, float y) {
        KeyPosition keyPosition;
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0; j < nodes[i].length; j++) {
                keyPosition = nodes[i][j];
                if (TouchHitUtil.hit(keyPosition.x, keyPosition.y, nodeRadius, (int) x, (int) y)) {
                    return keyPosition;
                }
            }
        }
        return null;
    }

    /**
     * 检查点状态，0,没有选中，1,选中，2，回炉
     */
    private int checkNodeState(KeyPosition node) {
        // 已选中和回炉的判定
        if (selected.contains(node)) {
            // 回炉判定条件
            if ((selected.size() > 2) && (selected.get(selected.size() - 1).index != node.index))
                return 2;
            // 已选中
            return 1;
        }
        return 0;
    }


    /**
     * Runs when the callback posted by resetDelayed fires and clears the selection.
     */
    @Override
    public void run() {
        reset();
        postInvalidate();
    }

    /**
     * Both password methods only delegate to the PasswordStore created in the constructor.
     */
    public boolean checkPassword(String password) {
        return passwordStore.check(password);
    }

    public void setListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    public void savePassword(String password) {
        passwordStore.save(password);
    }

    public interface OnPasswordListener {
        void onPasswordEntered(String password);
    }

    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }
}
