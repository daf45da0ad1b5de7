/*
 * Wraps a NestedScrollView's scroll callback so each change is recorded before being passed on to
 * a caller's listener, and animates the view to a given scroll position.
 */
package com.belnofen.handbag.activity.super_in.help;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.belnofen.handbag.utils.CommonUtil;

/**
 * Scroll helpers for a NestedScrollView. lastScrollY holds the latest vertical offset seen by the
 * listener.
 */
public class SuperInHelp {

    private int lastScrollY = 0;

 /**
  * Replaces any listener already set on scrollView, and the given one is called after lastScrollY
  * is updated on every change. The NewApi suppression covers View.setOnScrollChangeListener, which
  * needs API 23.
  */
 @SuppressLint("NewApi")
    public void setScrollChangeListener(Context context, NestedScrollView scrollView, View.OnScrollChangeListener onScrollChangeListener) {
        int screenWidth = CommonUtil.getScreenProperty(context).x;
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onScrollChange(View v, int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {
                lastScrollY = scrollY;
                onScrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /**
     * ObjectAnimator drives the scrollX and scrollY properties through the view's setters, so both
     * axes move together to the absolute target (x, y) over 300 ms, not by an offset. Returns at
     * once; the scroll finishes later.
     */
    public void scrollToPosition(NestedScrollView nestedScrollView, int x, int y) {

        ObjectAnimator xAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollX", x);

        ObjectAnimator yAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollY", y);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.setDuration(300);

        animatorSet.playTogether(xAnimator, yAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }
}
