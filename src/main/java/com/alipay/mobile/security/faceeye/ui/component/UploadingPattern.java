/*
 * Shows the upload and processing stage of a face capture. A blurred, downscaled still of the
 * captured frame becomes the preview background, next to an animated face image and a tail text
 * view, all inflated from one layout into this RelativeLayout. Callers pass a frame to doBlur and
 * fit the preview to the camera aspect ratio with setPreviewChanged. They then drive progress with
 * startProcess, repeated process calls and finally stopProcess or destroyView. processStep and
 * tailRunnable are shared by process, stopProcess and destroyView, and each tick is posted on this
 * view's message queue.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FastBlur;
import com.alipay.mobile.security.bio.utils.ViewUtil;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

public class UploadingPattern extends RelativeLayout
{
  TextView mTailTextView;
  ImageView mAniFace;
  ImageView mFacePreView;
  int processStep;
  final int TAIL_DELAY = 200;
  AnimationDrawable mAniFaceDrawable;
  private Runnable tailRunnable = new TailRunnable(this);

  /**
   * Unlike the other two constructors this one inflates nothing, so the view fields stay null;
   * doBlur and setPreviewChanged check for that.
   */
  public UploadingPattern(Context paramContext)
  {
    super(paramContext);
    Class<Hack> hackClass = Hack.class;
  }

  public UploadingPattern(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews();
    Class<Hack> hackClass = Hack.class;
  }

  public UploadingPattern(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initViews();
    Class<Hack> hackClass = Hack.class;
  }

  /**
   * Attaches the layout to this view with attachToRoot set to true and keeps references to its
   * three children for the other methods.
   */
  private void initViews()
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    View localView = LayoutInflater.from(getContext()).inflate(R.layout.faceeye_loading_pattern, this, true);
    this.mFacePreView = ((ImageView)localView.findViewById(R.id.simple_face_preview));
    this.mAniFace = ViewUtil.findView(localView, R.id.simple_face_ani, ImageView.class);
    this.mTailTextView = ((TextView)localView.findViewById(R.id.simple_process_tail));
  }

  /**
   * Shrinks the frame to a sixth of each side before blurring, so the blur works on 1/36 of the
   * pixels; a 600x800 frame becomes a 100x133 bitmap. On OutOfMemoryError the preview background
   * is left as it was and the error is only logged.
   */
  public void doBlur(Bitmap paramBitmap)
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    if ((this.mFacePreView != null) && (paramBitmap != null))
    {
      ImageView localImageView = this.mFacePreView;
      try
      {
        Bitmap localBitmap1 = Bitmap.createBitmap((int)(paramBitmap.getWidth() / 6.0F), (int)(paramBitmap.getHeight() / 6.0F), Bitmap.Config.ARGB_4444);
        Canvas localCanvas = new Canvas(localBitmap1);
        // Scaling the canvas by the same 1/6 lets the full-size source be drawn at the origin and
        // land exactly inside the small bitmap.
        localCanvas.scale(1.0F / 6.0F, 1.0F / 6.0F);
        Paint localPaint = new Paint();
        // Flag value 2 is Paint.FILTER_BITMAP_FLAG, which smooths the downscaled draw.
        localPaint.setFlags(2);
        localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint);
        Bitmap localBitmap2 = FastBlur.doBlur(localBitmap1, 3, true);
        localImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), localBitmap2));
        return;
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        BioLog.e(localOutOfMemoryError.toString());
      }
    }
  }

  public void startProcess()
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    // Requires the animated image's background to be an AnimationDrawable, otherwise the cast
    // throws; it is kept so stopProcess can stop it.
    this.mAniFaceDrawable = ((AnimationDrawable)this.mAniFace.getBackground());
    this.mAniFaceDrawable.start();
    postDelayed(new StartRunnable(this), 200L);
  }

  /**
   * Sets processStep to 3 whatever its current value; mAniFaceDrawable is null if startProcess
   * never ran, hence the check.
   */
  public void stopProcess()
  {
    this.mAniFace.clearAnimation();
    if (this.mAniFaceDrawable != null)
      this.mAniFaceDrawable.stop();
    this.processStep = 3;
  }

  public void destroyView()
  {
    // Cancelling the pending tick first keeps it from firing after the animation has been stopped.
    removeCallbacks(this.tailRunnable);
    stopProcess();
  }

  public void process()
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    // Each call bumps the step and restarts the 200 ms delay, so a burst of calls leaves one
    // pending tailRunnable run.
    this.processStep = (1 + this.processStep);
    removeCallbacks(this.tailRunnable);
    postDelayed(this.tailRunnable, 200L);
  }

  public void setPreviewChanged(double paramDouble1, double paramDouble2, EyeRemoteConfig paramEyeRemoteConfig)
  {
    if (this.mFacePreView != null)
    {
      // Both casts require the preview's parent to be a FrameLayout.
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.mFacePreView.getLayoutParams();
      FrameLayout localFrameLayout = (FrameLayout)this.mFacePreView.getParent();
      // Reduces to parentHeight * paramDouble2 / paramDouble1: a 1080x1920 parent with 4 and 3
      // gives width 1440, so the preview keeps that ratio at full height and overflows the width.
      int i = (int)(localFrameLayout.getHeight() / (paramDouble1 / paramDouble2 * localFrameLayout.getWidth()) * localFrameLayout.getWidth());
      localLayoutParams.width = i;
      localLayoutParams.height = localFrameLayout.getHeight();
      this.mFacePreView.setLayoutParams(localLayoutParams);
      // Half the overflow, 180 px in that example, is the shift that centres the widened preview.
      int j = (i - localFrameLayout.getWidth()) / 2;
      BioLog.i("setPreviewChanged offsetX " + j);
      // these models are centered by the computed offset instead of the configured camera offset
      if (("SM-G9006V".equals(Build.MODEL)) || ("GT-I9508".equals(Build.MODEL)) || ("MX5".equals(Build.MODEL)))
      {
        this.mFacePreView.setTranslationX(j);
        return;
      }
      this.mFacePreView.setTranslationX(paramEyeRemoteConfig.getEye().getCameraXOffset());
    }
  }
}
