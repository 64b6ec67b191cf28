/*
 * Lets the user place, select, drag, rotate, pinch-scale and delete text items over a background,
 * and saves or restores the arrangement. onTouchEvent routes gestures: taps select an item or hit
 * its delete zone, single-finger drags move or rotate the selected item through handleDrag, and
 * two-finger moves scale it through handlePinch. The selected item's bounds are copied at each
 * ACTION_DOWN and reused for the whole gesture. saveDiy writes a snapshot image plus a .data file
 * whose layout (header line, JSON item array, then background PNG or color int) is what load
 * parses back. The hosting context must be a DIYLockScreenActivity, which receives edit-mode,
 * panel and result calls.
 */
package com.pritatec.launcher.screen.lockscreen.diy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.DIYLockScreenActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DIYPanelView extends View {

    /**
     * Drawn in list order, so later items paint over earlier ones, while the tap hit test walks
     * the same order and picks the first match; where items overlap, a tap selects the lower one.
     */
    private final LinkedList<DIYTextItem> items = new LinkedList<DIYTextItem>();
    /**
     * Cast from the view's context in init, so constructing this view in any other context throws
     * a ClassCastException.
     */
    DIYLockScreenActivity activity;

    /**
     * At most one item is selected; the property setters, dragging, pinching and the delete zone
     * act only on it, and while it is null they do nothing.
     */
    DIYTextItem selectedItem;

    private View.OnClickListener clickListener;
    /**
     * margin between text view and border
     */
    private float itemMargin = 5;
    /**
     * border corner radius of text view
     */
    private float itemCorner = 10;
    /**
     * paint for draw border of item
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * touch mode
     * 0 : none
     * 1 : pinch finished, waiting for the last pointer to go up
     * 2 : multi touch
     */
    private int touchMode = 0;
    /**
     * distance of two pointer when pinch scale
     */
    private float pinchDistance;
    /**
     * pixel density of screen
     */
    private float density;
    /**
     * Set on every ACTION_DOWN; handleDrag and the tap branch decide which zone was hit from this
     * point, not from the current finger position.
     */
    private Point touchDownPoint;
    private int touchSlop;
    /**
     * Becomes true once the finger has travelled at least touchSlop pixels from touchDownPoint;
     * until then the gesture counts as a tap.
     */
    private boolean moved;
    /**
     * whether the activity accepted edit mode when the drag started.
     */
    private boolean dragAccepted;

    /**
     * Copies of the selected item's bounds, rotate zone and origin bounds taken at ACTION_DOWN;
     * they stay fixed while the item moves, so drag offsets and the rotation center refer to where
     * the item was when the finger went down.
     */
    private RectF selectedBounds;
    private RectF rotateZone;
    private RectF originBounds;


    public DIYPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DIYPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DIYPanelView(Context context) {
        this(context, null);
    }

    /**
     * Runs once from the constructor chain; the dp defaults for corner and margin are multiplied
     * by density in place.
     */
    private void init() {
        activity = (DIYLockScreenActivity) getContext();
        density = getResources().getDisplayMetrics().density;
        itemCorner *= density;
        itemMargin *= density;

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1 * density);
        // Dashes and gaps of 5 dp each, starting 1 dp into the pattern, for the dashed white
        // border passed to every item's draw.
        DashPathEffect dashPath = new DashPathEffect(
                new float[]{5 * density, 5 * density, 5 * density, 5 * density}, 1 * density);
        borderPaint.setPathEffect(dashPath);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DIYTextItem item : items) {
            item.draw(canvas, borderPaint);
        }
    }

    /**
     * With no selection a new item is created, appended on top of the others, selected and passed
     * to activity.applyEffect; with a selection only its text changes, so typing edits the current
     * item instead of adding another.
     */
    public void addText(String text) {
        if (selectedItem == null) {
            DIYTextItem item = new DIYTextItem(text);
            item.margin = itemMargin;
            item.corner = itemCorner;
            items.add(item);
            selectedItem = item;
            activity.applyEffect(selectedItem);
        } else {
            selectedItem.setText(text);
        }
        selectedItem.selected = true;
        invalidate();
    }

    /**
     * This and the following setters change only the selected item and redraw; with nothing
     * selected they are ignored.
     */
    public void setItemOrientation(int orientation) {
        if (selectedItem != null) {
            selectedItem.setOrientation(orientation);
            invalidate();
        }
    }

    public void setItemAlpha(int alpha) {
        if (selectedItem != null) {
            selectedItem.setAlpha(alpha);
            invalidate();
        }
    }

    public void setItemTextSize(float textSize) {
        if (selectedItem != null) {
            selectedItem.setTextSize(textSize);
            invalidate();
        }
    }

    public void setItemTextColor(int color) {
        if (selectedItem != null) {
            selectedItem.setTextColor(color);
            invalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean invalidate = false;
        // Masking the action lets secondary-pointer down and up events be recognised whatever the
        // pointer index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Only the arrival of exactly the second pointer starts a pinch; the starting finger
            // spacing is stored as the base for handlePinch's ratio.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinchDistance = pinchDistance(event);
                    touchMode = 2;
                }
                break;
            // Mode 1 ends the pinch: later moves of the remaining finger fall back to the drag
            // path, and the final ACTION_UP is not treated as a tap or drag end.
            case MotionEvent.ACTION_POINTER_UP:
                if (touchMode == 2) {
                    touchMode = 1;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                moved = false;
                dragAccepted = false;
                touchDownPoint = new Point((int) event.getX(), (int) event.getY());
                if (selectedItem != null) {
                    selectedBounds = selectedItem.getBounds();
                    rotateZone = selectedItem.getRotateBounds();
                    originBounds = selectedItem.getOriginBounds();
                }
                // With moved still false, a down inside the item bounds only re-sets x and y to
                // originBounds' corner, and a down in the rotate zone changes nothing.
                invalidate = handleDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2) {
                    invalidate = handlePinch(event);
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    float deltaX = x - touchDownPoint.x;
                    float deltaY = y - touchDownPoint.y;
                    // The first move past touchSlop applies the drag and, if handleDrag acted,
                    // asks the activity to enter edit mode; its answer is kept in dragAccepted for
                    // ACTION_UP.
                    if (!moved) {
                        moved = Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
                        if (moved && handleDrag(event)) {
                            dragAccepted = activity.setEditMode(true);
                        }
                    } else {
                        invalidate = handleDrag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Three outcomes: a pinch ends silently, a drag ends by leaving edit mode unless
                // the activity had accepted it, and anything else is handled as a tap at
                // touchDownPoint.
                if (touchMode != 0) {
                    touchMode = 0;
                } else if (moved) {
                    if (selectedItem != null && !dragAccepted) {
                        activity.setEditMode(false);
                    }
                } else {
                    int x = touchDownPoint.x;
                    int y = touchDownPoint.y;
                    // With nothing selected, a tap on an item selects it, opens the font panel and
                    // stops there without firing the click listener.
                    if (selectedItem == null) {
                        for (DIYTextItem item : items) {
                            RectF itemBounds = item.getBounds();
                            if (itemBounds.contains(x, y)) {
                                selectedItem = item;
                                break;
                            }
                        }
                        if (selectedItem != null) {
                            selectedItem.selected = true;
                            activity.showFontPanel();
                            activity.applyEffect(selectedItem);
                            invalidate();
                            break;
                        }
                    }

                    // With a selection, the delete zone removes the item and clears the effect; a
                    // tap inside the item's copied bounds makes handleDrag return true and hides
                    // the edit panel instead.
                    if (selectedItem != null) {
                        RectF deleteBounds = selectedItem.getDeleteBounds();
                        if (deleteBounds.contains(x, y)) {
                            items.remove(selectedItem);
                            removeSelected();
                            activity.applyEffect(null);
                            break;
                        } else if (handleDrag(event)) {
                            activity.hideEditPanel();
                            break;
                        }
                    }
                    // Reached for taps on empty space, on another item while one is selected, or
                    // inside the rotate zone.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                break;
        }
        if (invalidate) {
            invalidate();
        }
        super.onTouchEvent(event);
        return true;
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Moves or rotates the selected item from the current event, choosing the zone by
     * touchDownPoint, and returns true when the item changed. The rotate zone wins where it
     * overlaps the body bounds. Rotation runs only once moved is set, so a tap in the rotate zone
     * returns false.
     */
    private boolean handleDrag(MotionEvent event) {
        boolean invalidate = false;
        if (touchDownPoint != null && selectedItem != null) {
            RectF bounds = selectedBounds;
            RectF rotable = rotateZone;
            int x = touchDownPoint.x;
            int y = touchDownPoint.y;
            if (rotable.contains(x, y)) {
                if (moved) {
                    // The angle comes from the line between the copied center and the current
                    // finger position, not from how far the finger moved.
                    float deltaX = event.getX() - selectedBounds.centerX();
                    float deltaY = event.getY() - selectedBounds.centerY();
                    float numerator = deltaY / deltaX;
                    int degree = (int) Math.toDegrees(Math.atan(numerator));
                    // Traced values: finger straight left of center gives atan 0, the else branch
                    // makes 180, minus 180 leaves 0; straight right gives 360, then 180, stored as
                    // -180; straight above (deltaX 0, deltaY -50) gives atan -90, flipped to 90,
                    // then -90, stored as 90.
                    if (deltaX > 0 || (deltaX == 0 && deltaY != 0)) {
                        degree = deltaY < 0 ? -degree : 360 - degree;
                    } else {
                        degree = 180 - degree;
                    }
                    degree -= 180;
                    // Orientation 2 subtracts a further 90, so its stored angle is 90 larger for
                    // the same finger position.
                    if (selectedItem.getOrientation() == 2) {
                        degree -= 90;
                    }
                    if (Float.isNaN(degree)) {
                        selectedItem.degree = 0;
                    } else {
                        selectedItem.degree = -degree;
                    }
                    invalidate = true;
                }
            } else if (bounds.contains(x, y)) {
                // Keeps the finger's offset inside the item: down at (120, 80) with originBounds
                // at (100, 60) gives an offset of (20, 20), so a move to (150, 90) puts the item
                // at (130, 70).
                float dx = event.getX() - (x - originBounds.left);
                float dy = event.getY() - (y - originBounds.top);
                selectedItem.x = dx;
                selectedItem.y = dy;
                invalidate = true;
            }
        }
        return invalidate;
    }

    /**
     * Scales the selected item while two pointers are down. The distance ratio is passed to
     * computeScale as a change (ratio minus 1), and the returned factor shifts the item's
     * position.
     */
    public boolean handlePinch(MotionEvent event) {
        if (selectedItem != null && touchMode == 2) {
            float itemX = selectedItem.x;
            float itemY = selectedItem.y;
            float newDist = pinchDistance(event);
            // pinchDistance is replaced on each move, so every ratio is relative to the previous
            // move, not to the pinch start; fingers going from 100 to 110 px apart pass 0.1.
            float delta = newDist / pinchDistance;
            float scaleFactor = selectedItem.computeScale(delta - 1);
            pinchDistance = newDist;
            // Orientation 0 shifts x and orientation 2 shifts y by half the copied size times the
            // factor; with a 200 px wide copy and a factor of 0.1, x drops by 10. Other
            // orientations keep their position.
            if (selectedItem.getOrientation() == 0) {
                itemX += selectedBounds.width() * -scaleFactor / 2.0f;
            } else if (selectedItem.getOrientation() == 2) {
                itemY += selectedBounds.height() * -scaleFactor / 2.0f;
            }
            selectedItem.x = itemX;
            selectedItem.y = itemY;
            return true;
        }
        return false;
    }

    /**
     * Renders the view into an image, sets it as the activity result, and writes the .data file
     * that load reads.
     */
    public void saveDiy(String path) {
        // Cleared so the item is drawn unselected into the image; the flag is set again at the
        // bottom of the method.
        if (selectedItem != null) {
            selectedItem.selected = false;
        }
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // draw paints the background as well as every item, into a bitmap the size of the view.
        draw(canvas);
        canvas.setBitmap(null);
        String filename = Long.toString(System.currentTimeMillis());
        // Without a path, a timestamp names both files in FileUtils.diyDir. With one, ".jpg" and
        // ".data" are appended to it.
        String filePath = (path == null ? FileUtils.diyDir + File.separator + filename + ".jpg"
                : path + ".jpg");
        FileUtils.saveBitmap(filePath, bitmap);
        FileUtils.notifyMediaScanner(activity, filePath);
        Intent intent = new Intent();
        // The caller reads the image location from the diy_photo_path extra of the result.
        intent.putExtra("diy_photo_path", filePath);

        activity.setResult(Activity.RESULT_OK, intent);

        // Every value is stored as a string; load reads them back with getInt and getDouble, which
        // convert numeric strings.
        JSONArray array = new JSONArray();
        for (DIYTextItem item : items) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("x", String.valueOf(item.x));
            map.put("y", String.valueOf(item.y));
            map.put("textColor", String.valueOf(item.getTextColor()));
            // The key is spelled textSzie here and in load; both must change together or saved
            // text sizes are lost.
            map.put("textSzie", String.valueOf(item.getTextSize()));
            map.put("alpha", String.valueOf(item.getAlpha()));
            map.put("text", String.valueOf(item.getText()));
            map.put("orientation", String.valueOf(item.getOrientation()));
            map.put("degree", String.valueOf(item.degree));
            map.put("scale", String.valueOf(item.scale));
            array.put(new JSONObject(map));
        }
        String jsonStr = array.toString();
        String dataPath;
        if (path == null) {
            dataPath = FileUtils.diyDir + File.separator + filename + ".data";
        } else {
            dataPath = path + ".data";
        }
        File dataFile = new File(dataPath);
        // The old file is removed first, so a background that is neither a bitmap nor a color
        // leaves no .data file, since the method returns before writing.
        if (dataFile.exists()) dataFile.delete();
        try {
            Drawable bg = getBackground();
            boolean useBitmap;
            if (bg instanceof BitmapDrawable) {
                useBitmap = true;
            } else if (bg instanceof ColorDrawable) {
                useBitmap = false;
            } else {
                return;
            }
            RandomAccessFile raf = new RandomAccessFile(dataFile, "rw");
            byte[] bytes = jsonStr.getBytes();
            // header line: type of background and length of the json data
            String header = String.format(Locale.US, "ML-DIY#%s#%d\n",
                    useBitmap ? "bitmap" : "color", bytes.length);
            raf.writeBytes(header);
            raf.write(bytes);
            // The background PNG runs to the end of the file; load reads everything after the JSON
            // as the image.
            if (useBitmap) {
                Bitmap bpBitmap = ((BitmapDrawable) bg).getBitmap();
                if (bpBitmap != null && !bpBitmap.isRecycled()) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        bpBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                        byte[] bpByte = byteArrayOutputStream.toByteArray();
                        raf.write(bpByte);
                    } catch (IOException e) {
                    }
                }
                EventTracker
                        .logEventRes(activity, R.string.V140_mililock_DIYlock_wallpaper_click);
            } else {
                int color = ((ColorDrawable) bg).getColor();
                EventTracker.logEventRes(activity, R.string.V140_mililock_DIYlock_color_click);
                // writeInt stores the color as four big-endian bytes, matching load's readInt.
                raf.writeInt(color);
            }
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedItem != null) {
            selectedItem.selected = true;
        }
    }

    public void removeSelected() {
        if (selectedItem != null) {
            selectedItem.selected = false;
            selectedItem = null;
        }
        invalidate();
    }

    /**
     * Rebuilds items from a .data file written by saveDiy and applies the background through
     * runOnUiThread. Items are appended to the existing list, and selected is an index into the
     * whole list, with -1 meaning no selection. Any parse or I/O failure, including an
     * out-of-range index, is caught and only printed.
     */
    public void load(String path, int selected) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            String line = raf.readLine();
            Logger.log("DIYPanelView", "line = " + line);
            // Files without the ML-DIY prefix or a three-part header add nothing, but the
            // selection step below still runs on the current list.
            if (line.startsWith("ML-DIY")) {
                String[] header = line.split("#");
                if (header.length == 3) {
                    boolean bitmap = header[1].equals("bitmap");
                    int dataLength = Integer.parseInt(header[2]);
                    byte[] buffer = new byte[dataLength];
                    // The length from the header marks where the item array ends and the
                    // background data begins.
                    raf.read(buffer, 0, dataLength);
                    String data = new String(buffer);
                    JSONArray jsonArray;
                    jsonArray = new JSONArray(data);
                    int length = jsonArray.length();
                    if (length > 0) {
                        // Missing keys leave the item's defaults; text is the only required field.
                        for (int i = 0; i < length; i++) {
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            DIYTextItem item = new DIYTextItem(itemObject.getString("text"));
                            item.margin = itemMargin;
                            item.corner = itemCorner;
                            if (itemObject.has("x")) {
                                item.x = (float) itemObject.getDouble("x");
                            }
                            if (itemObject.has("y")) {
                                item.y = (float) itemObject.getDouble("y");
                            }
                            if (itemObject.has("alpha")) {
                                item.setAlpha(itemObject.getInt("alpha"));
                            }
                            if (itemObject.has("textColor")) {
                                item.setTextColor(itemObject.getInt("textColor"));
                            }
                            if (itemObject.has("orientation")) {
                                item.setOrientation(itemObject.getInt("orientation"));
                            }
                            if (itemObject.has("textSzie")) {
                                item.setTextSize((float) itemObject.getDouble("textSzie"));
                            }
                            if (itemObject.has("degree")) {
                                item.degree = itemObject.getInt("degree");
                            }
                            if (itemObject.has("scale")) {
                                item.scale = (float) itemObject.getDouble("scale");
                            }

                            items.add(item);
                        }
                    }
                    if (bitmap) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer1 = new byte[8 * 1024];
                        int n;
                        // Everything after the JSON is the PNG written by saveDiy, read in 8 KB
                        // chunks.
                        while ((n = raf.read(buffer1)) != -1) {
                            byteArrayOutputStream.write(buffer1, 0, n);
                        }
                        byte[] bpByte = byteArrayOutputStream.toByteArray();
                        Bitmap bitmapWallpaper = BitmapFactory.decodeByteArray(bpByte, 0,
                                bpByte.length);
                        // The decoded background is applied on the UI thread through
                        // runOnUiThread.
                        activity.runOnUiThread(new ApplyBitmapTask(this, bitmapWallpaper));
                    } else {
                        int color = raf.readInt();
                        activity.runOnUiThread(new ApplyColorTask(this, color));
                    }
                }
            }
            raf.close();

            if (selected != -1) {
                selectedItem = items.get(selected);
                selectedItem.selected = true;
                activity.runOnUiThread(new FinishLoadTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Straight-line distance between pointer indices 0 and 1; it is called only when the second
     * pointer arrives or while touchMode is 2.
     */
    private float pinchDistance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }
}
