/*
 * Lets a tap on a partly visible neighbouring page select that page, while drags still page
 * normally. Each touch-down position is stored. On release, movement within 14dp on both axes
 * counts as a tap, and viewOfClickOnScreen finds the child under the finger by its screen bounds,
 * adjusted for the shrink that ScalePageTransformer applies. All events still reach ViewPager.
 */
package com.belnofen.handbag.activity.vip.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belnofen.handbag.utils.CommonUtil;

/**
 * 设置滚动事件完毕后，再去处理Click事件
 */
public class ClipViewPager extends ViewPager {

  private float downX;
  private float downY;
  /**
   * Converted from 14dp once, when the class loads.
   */
  private static final float DISTANCE = CommonUtil.dip2px(14);

  public ClipViewPager(Context context) {
    super(context);
  }

  public ClipViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      downX = ev.getX();
      downY = ev.getY();
    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
      float upX = ev.getX();
      float upY = ev.getY();
      // Moving past the threshold on either axis makes the gesture a swipe and skips page
      // selection.
      if (Math.abs(upX - downX) > DISTANCE || Math.abs(upY - downY) > DISTANCE) {
        return super.dispatchTouchEvent(ev);
      }

      View child = viewOfClickOnScreen(ev);
      if (child != null) {
        // Each child's tag must hold its Integer position, and the pager moves only if the tapped
        // page is not already current.
        final int position = (int) child.getTag();
        if (getCurrentItem() != position) {
          this.setCurrentItem(position);
        }
      }
    }

    return super.dispatchTouchEvent(ev);
  }


  private View viewOfClickOnScreen(MotionEvent event) {
    int count = getChildCount();
    int currentPosition = getCurrentItem();
    int[] location = new int[2];
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      int position = (int) child.getTag();

      child.getLocationOnScreen(location);
      int childLeft = location[0];
      int childTop = location[1];
      int childRight = location[0] + child.getWidth();
      int childBottom = location[1] + child.getHeight();

      // Pages left of the current one shift both edges left by half the scale gap; for example, a
      // page 600px wide shifts by 600 × 0.1 × 0.5 = 30px.
      if (position < currentPosition) {
        childLeft -= child.getWidth() * (ScalePageTransformer.MAX_SCALE - ScalePageTransformer.MIN_SCALE) * 0.5 + child.getWidth() * Math.abs(0) * 0.5;
        childRight -= child.getWidth() * (ScalePageTransformer.MAX_SCALE - ScalePageTransformer.MIN_SCALE) * 0.5 + child.getWidth() * Math.abs(0) * 0.5;
      } else if (position == currentPosition) {
        childLeft += child.getWidth() * Math.abs(0);
      } else if (position > currentPosition) {
        childLeft -= child.getWidth() * Math.abs(0) * 0.5;
        childRight -= child.getWidth() * Math.abs(0) * 0.5;
      }

      float x = event.getRawX();
      float y = event.getRawY();
      // Raw coordinates are compared because the bounds are screen positions; the first child
      // containing the point wins, and null means no page was hit.
      if (x > childLeft && x < childRight && y > childTop && y < childBottom) {
        return child;
      }
    }
    return null;
  }

}
