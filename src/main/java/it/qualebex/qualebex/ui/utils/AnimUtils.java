/*
 * Static helpers that either start a view animation at once or build one and return it unstarted
 * for the caller to start. One helper instead fades in a RecyclerView's attached children in
 * random order. The effects come from the app's anim resources or are built in code from
 * translate, alpha and scale steps.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimUtils {

    /**
     * Covers only the children attached right now, not every adapter item. Each child gets a 1000
     * ms fade whose delay grows by 50 ms per step, so ten children start at 0, 50, … 450 ms in
     * shuffled order.
     */
    public static void animateRecyclerItems(RecyclerView recyclerView) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            indexList.add(i);
        }
        Collections.shuffle(indexList);

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View v = recyclerView.getChildAt(indexList.get(i));
            // Zero alpha is set first so a child is not drawn fully opaque while it waits for its
            // delayed fade.
            v.setAlpha(0.0f);
            v.animate()
                    .alpha(1.0f)
                    .setDuration(1000L).setStartDelay(i * 50L)
                    .start();
        }
    }

    /**
     * Slides the view up from 100 below its place over 1200 ms. The fade-in starts 300 ms into the
     * set and so ends at 1500 ms.
     */
    public static void bottomToTop(View v) {
        final AnimationSet s = new AnimationSet(true);

        // -1 is not a defined dimension type, so the Y values are used as absolute sizes
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                -1, 100.0f, -1, 0.0f);

        anim.setDuration(1200L);
        s.addAnimation(anim);

        final Animation in_a = new AlphaAnimation(0.0f, 1.0f);
        in_a.setDuration(1200L);
        in_a.setStartOffset(300);

        s.addAnimation(in_a);

        v.startAnimation(s);
    }

    public static void bounce(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.small_bounce));
    }

    /**
     * Plays the larger bounce resource and returns the already started animation so the caller can
     * attach a listener to it.
     */
    public static Animation fillBounce(View v) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce);
        v.startAnimation(anim);

        return anim;
    }

    public static void fillLike(Context context, ImageView icon, boolean filled) {
        fillLike(context, icon, filled, false);
    }

    /**
     * Picks the filled or empty like drawable and plays the bounce resource only when bounce is
     * true. The three-argument overload passes false.
     */
    public static void fillLike(Context context, ImageView icon, boolean filled, boolean bounce) {
        icon.setImageDrawable(ContextCompat.getDrawable(context, filled ? R.drawable.bitmap_comment_like_filled : R.drawable.bitmap_comment_like));

        if (bounce) {
            icon.startAnimation(AnimationUtils.loadAnimation(icon.getContext(), R.anim.bounce));
        }
    }

    /**
     * Returns an unstarted scale from 95% to toScale, centred horizontally, with pivotY as a
     * fraction of the view's height. Fill before and after hold 95% during the offset and toScale
     * afterwards, so toScale 1.0 with pivotY 1.0 grows the view from its bottom edge.
     */
    public static Animation scale(int duration, int offset, float toScale, float pivotY) {
        Animation anim = new ScaleAnimation(
                0.95f, toScale, // Start and end values for the X axis scaling
                0.95f, toScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, pivotY); // Pivot point of Y scaling

        anim.setFillAfter(true);
        anim.setFillBefore(true);
        anim.setDuration(duration);
        anim.setStartOffset(offset);

        return anim;
    }

    public static Animation scaleAndFade(int offset, float from, float to) {
        return scaleAndFade(300, offset, from, to);
    }

    /**
     * Scale is clamped to at least 0.9 while alpha uses from and to unchanged, so from 0 and to 1
     * scales 0.9 to 1.0 and fades 0 to 1. The duration and fills set on the set are pushed to both
     * children.
     */
    public static Animation scaleAndFade(int duration, int offset, float from, float to) {
        AnimationSet animSet = new AnimationSet(true);

        Animation animScale = new ScaleAnimation(
                Math.max(from, 0.9f), Math.max(to, 0.9f), // Start and end values for the X axis scaling
                Math.max(from, 0.9f), Math.max(to, 0.9f), // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling

        Animation animFade = new AlphaAnimation(from, to);

        animSet.addAnimation(animScale);
        animSet.addAnimation(animFade);

        animSet.setDuration(duration);
        animSet.setFillAfter(true);
        animSet.setFillBefore(true);
        animSet.setStartOffset(offset);

        return animSet;
    }

    /**
     * Overrides the loaded resource's duration and offset and returns it without starting it.
     */
    public static Animation topDown(Context context, int duration, int offset) {
        final Animation in_a = AnimationUtils.loadAnimation(context, R.anim.in_top_to_bottom);
        in_a.setDuration(duration);
        in_a.setStartOffset(offset);

        return in_a;
    }

    public static void zoom(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.zoom));
    }
}
