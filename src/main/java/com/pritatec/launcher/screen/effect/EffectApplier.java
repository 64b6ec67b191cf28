package com.pritatec.launcher.screen.effect;

import android.view.View;

import com.pritatec.launcher.Workspace;

/**
 * A page transition effect: transforms a page from its scroll position, from -1 (a page width to
 * the right) over 0 (centred) to 1 (a page width to the left). The effects are named by the keys
 * that the customize panel stores ("none", "cube-in", "rotate-down", "accordion", "crossfade",
 * "flip"); an unknown key is "none".
 */
public class EffectApplier {
    public static final String NONE = "none";

    private final String key;

    public EffectApplier(String key) {
        this.key = key == null ? NONE : key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Makes the effect of the key the one that the workspace applies while its pages scroll.
     */
    public static void apply(Workspace workspace, String key) {
        if (workspace != null) {
            workspace.setPageTransformer(new EffectApplier(key));
        }
    }

    /**
     * Transforms the page at the index for its scroll position.
     */
    public void apply(View page, int index, float position) {
        final float width = page.getMeasuredWidth();
        final float height = page.getMeasuredHeight();
        final float abs = Math.min(1f, Math.abs(position));
        reset(page, width, height);
        if ("cube-in".equals(key)) {
            // The pages turn inward about their shared edge.
            page.setPivotX(position > 0 ? width : 0f);
            page.setRotationY(90f * position);
        } else if ("rotate-down".equals(key)) {
            // The pages swing about a point below their bottom edge.
            page.setPivotY(height * 1.5f);
            page.setRotation(-20f * position);
        } else if ("accordion".equals(key)) {
            // The pages fold up toward the edge they leave by.
            page.setPivotX(position > 0 ? width : 0f);
            page.setScaleX(1f - abs);
        } else if ("crossfade".equals(key)) {
            // The pages stay in place and fade into each other.
            page.setTranslationX(position * width);
            page.setAlpha(1f - abs);
        } else if ("flip".equals(key)) {
            // The pages turn over in place; the back one shows past half way.
            page.setTranslationX(position * width);
            page.setRotationY(-180f * position);
            page.setAlpha(abs < 0.5f ? 1f : 0f);
        }
    }

    /** Puts the page back to no transform. */
    public static void reset(View page, float width, float height) {
        page.setPivotX(width * 0.5f);
        page.setPivotY(height * 0.5f);
        page.setRotation(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setTranslationX(0f);
        page.setAlpha(1f);
    }
}
