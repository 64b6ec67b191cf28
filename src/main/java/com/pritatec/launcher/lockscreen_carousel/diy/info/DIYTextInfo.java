/*
 * Holds one text's settings as public fields and converts them to and from a JSONObject, using the
 * field names as keys. toJson and fromJson share the same twelve keys, and any change to one must
 * match the other. fromJson uses getString, getDouble and getInt, which throw JSONException when a
 * key is missing or of the wrong kind.
 */
package com.pritatec.launcher.lockscreen_carousel.diy.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One text of a DIY lock screen picture: its words, place, turn and look, as saved beside the
 * picture.
 */
public class DIYTextInfo {
    public String text;
    public float translationX;
    public float translationY;
    public float rotation;
    public int textAlign;
    /**
     * A new text starts fully opaque and white at scale 1, with every other value at zero.
     */
    public int textAlpha = 255;
    /**
     * This is the int -1, which is the number stored in the JSON and read back by getInt.
     */
    public int textColor = 0xFFFFFFFF;
    public float lineSpacing;
    public float textScale = 1.0F;
    public float wordSpacing;
    public int orientation;
    public int textStyle;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("text", text);
        json.put("translationX", translationX);
        json.put("translationY", translationY);
        json.put("rotation", rotation);
        json.put("textAlign", textAlign);
        json.put("textAlpha", textAlpha);
        json.put("textColor", textColor);
        json.put("lineSpacing", lineSpacing);
        json.put("textScale", textScale);
        json.put("wordSpacing", wordSpacing);
        json.put("orientation", orientation);
        json.put("textStyle", textStyle);
        return json;
    }

    public static DIYTextInfo fromJson(JSONObject json) throws JSONException {
        DIYTextInfo info = new DIYTextInfo();
        info.text = json.getString("text");
        // Floats go out widened to double, so 1.1f is stored as 1.100000023841858, and the cast
        // here brings back exactly 1.1f.
        info.translationX = (float) json.getDouble("translationX");
        info.translationY = (float) json.getDouble("translationY");
        info.rotation = (float) json.getDouble("rotation");
        info.textAlign = json.getInt("textAlign");
        info.textAlpha = json.getInt("textAlpha");
        info.textColor = json.getInt("textColor");
        info.lineSpacing = (float) json.getDouble("lineSpacing");
        info.textScale = (float) json.getDouble("textScale");
        info.wordSpacing = (float) json.getDouble("wordSpacing");
        info.orientation = json.getInt("orientation");
        info.textStyle = json.getInt("textStyle");
        return info;
    }
}
