package com.norriria.android.phone.home;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头部基础 behavior
 *
 */
public abstract class HeaderBehavior extends CoordinatorLayout.Behavior<View> {
  private static final String TAG = "HeaderBehavior";
  /**
   * False means the behavior is in its initial state. reset() returns it there.
   */
  protected boolean mInit = false;

  public HeaderBehavior() {
    super();
  }

  public HeaderBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * 重置状态，使回到初始状态
   */
  public void reset() {
    mInit = false;
  }

  /**
   * The target itself, or the RecyclerView among a SwipeRefreshLayout's children; otherwise null.
   */
  protected static RecyclerView getRecyclerViewFromTarget(View target) {
    if (target instanceof RecyclerView) {
      return (RecyclerView) target;
    } else if (target instanceof SwipeRefreshLayout) {
      SwipeRefreshLayout layout = (SwipeRefreshLayout) target;
      for (int i = 0; i < layout.getChildCount(); i++) {
        if (layout.getChildAt(i) instanceof RecyclerView) {
          return (RecyclerView) layout.getChildAt(i);
        }
      }
    }
    return null;
  }

  /**
   * The first item's top relative to the list padding when adapter item 0 is attached as child 0;
   * otherwise the given fallback.
   */
  protected static int getFirstItemOffset(RecyclerView recyclerView, int fallback) {
    View first = recyclerView.getChildAt(0);
    if (first != null && recyclerView.getChildAdapterPosition(first) == 0) {
      return Math.abs(first.getTop() - recyclerView.getPaddingTop());
    }
    return fallback;
  }
}
