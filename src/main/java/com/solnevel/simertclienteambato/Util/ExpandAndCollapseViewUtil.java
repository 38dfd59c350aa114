package com.solnevel.simertclienteambato.Util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows and hides a panel by animating its height.
 */
public class ExpandAndCollapseViewUtil {

    /**
     * Makes v visible and grows it from 0 to the height its content needs at its parent's width;
     * at the end its height is wrap_content again.
     */
    public static void expand(final ViewGroup v, int duration) {
        int anchoPadre = ((View) v.getParent()).getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(anchoPadre, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int alturaFinal = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animarAltura(v, 0, alturaFinal, duration, View.VISIBLE);
    }

    /**
     * Shrinks v from its current height to 0 and then sets it GONE, with its height back to
     * wrap_content.
     */
    public static void collapse(final ViewGroup v, int duration) {
        animarAltura(v, v.getHeight(), 0, duration, View.GONE);
    }

    /**
     * Animates v's height from desde to hasta; at the end v gets the visibility given and its
     * height is wrap_content again.
     */
    private static void animarAltura(final ViewGroup v, int desde, int hasta, int duration, final int visibilidadFinal) {
        ValueAnimator animator = ValueAnimator.ofInt(desde, hasta);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(visibilidadFinal);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }
}
