package com.norriria.android.phone.common.fresco.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * The controller that computes the effective transformation matrix based on the user-events.
 */
public interface ZoomableController {

  /** Listener interface that is notified when view matrix is changed. */
  public interface Listener {
    /**
     * Called with the new effective matrix each time the controller changes it, so the listener
     * can apply it to what it draws.
     */
    void onTransformChanged(Matrix transform);
  }

  /** Sets the listener that should be notified when view matrix is changed. */
  void setListener(Listener listener);

  /** Gets the current effective transformation matrix. */
  Matrix getTransform();

  /** Sets new view bounds. */
  void setViewBounds(RectF viewBounds);

  /** Sets new image bounds. */
  void setImageBounds(RectF imageBounds);

  /** Gets the current scale factor of the transformation matrix. */
  float getScaleFactor();

  /** Checks whether the controller is enabled. */
  boolean isEnabled();

  /** Enables / disables the controller. */
  void setEnabled(boolean enabled);

  /** Handles touch events. */
  boolean onTouchEvent(MotionEvent event);
}
