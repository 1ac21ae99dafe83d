package com.norriria.android.phone.home;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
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
}
