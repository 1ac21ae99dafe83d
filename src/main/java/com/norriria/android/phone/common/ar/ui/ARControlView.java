/*
 * Coordinates the AR screen's overlay. It owns an ARAnimationView and an ARTimeOutView from its
 * layout, and shows or hides dialogs around them as the scan moves through scanning, confirming,
 * uploading, success, failure and amount display. The confirm, upload, success and failed dialogs
 * come from a ViewStub, so each method that shows one calls inflateSetKeyViewStub first. The
 * dismiss methods and isSuccessDialogShow look the dialogs up directly and need a show call to
 * have come first. Each show method also sets the animation view's visibility to suit the dialog
 * it displays.
 */
package com.norriria.android.phone.common.ar.ui;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ar.R;
import com.norriria.mobile.commonui.widget.AnimationListenerAdapter;

public class ARControlView extends FrameLayout {

  private ARAnimationView animationView;
  private ARTimeOutView arTimeOutView;

  private TextView arStartScanTips;
  private TextView titleView;

  private boolean dialogShow = false;

  public ARControlView(Context context) {
    super(context);
    init();
  }

  public ARControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ARControlView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * The title, the tips and the two child views are bound once here. The stub dialogs are not
   * bound here, because they do not exist until the stub is inflated.
   */
  private void init() {
    View controlView = LayoutInflater.from(getContext()).inflate(R.layout.ar_controller_view, this);
    titleView = (TextView) controlView.findViewById(R.id.title_bar_title);
    arStartScanTips = (TextView) controlView.findViewById(R.id.ar_start_scan_tips);
    animationView = (ARAnimationView) findViewById(R.id.rotate_img_container);
    arTimeOutView = (ARTimeOutView) findViewById(R.id.ar_timeout_view);
  }

  public TextView getArStartScanTips() {
    return arStartScanTips;
  }

  /**
   * Starts scanning only when it is not already running and no upload dialog is showing. A null
   * upload dialog means the stub has not been inflated yet, and counts as not showing. The timeout
   * view and the start tips are hidden so they do not overlap the animation.
   */
  public void showARScaning() {
    if (!animationView.isScaning()) {
      View uploadDialog = findViewById(R.id.upload_dialog);
      if (uploadDialog == null || uploadDialog.getVisibility()!=VISIBLE) {
        arTimeOutView.setVisibility(GONE);
        arStartScanTips.setVisibility(GONE);
        animationView.startScaning();
      }
    }
  }

  @SuppressWarnings("unused")
  public void showAnimationViewScanView(AnimatorListenerAdapter listener) {
    if (animationView.getVisibility() != View.VISIBLE) {
      animationView.setVisibility(VISIBLE);
    }
    animationView.setScaleX(0);
    animationView.setScaleY(0);
    animationView.setAlpha(0);
    animationView.animate().alpha(1).scaleX(1).scaleY(1).setDuration(800).setListener(listener).start();
  }

  public boolean isARScaning() {
    return animationView.isScaning();
  }

  public void showARDetect() {
  }

  public void showARLostDetect() {
  }

  /**
   * Shows the auto-confirm dialog with two optional callbacks. Rescan also stops and hides the
   * scan animation before closing the dialog, while confirm only closes it. The handlers are set
   * again on each call, so the latest listeners win.
   */
  public void showAutoConfirmDialog(final View.OnClickListener confirmUserImgListener, final View.OnClickListener rescanListener) {
    inflateSetKeyViewStub();
    View confirmDialog = findViewById(R.id.auto_confirm_dialog);
    confirmDialog.findViewById(R.id.change_ar_img_rescan).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        animationView.stopScan();
        dismissAutoConfirmDialog();
        if (rescanListener != null) {
          rescanListener.onClick(v);
        }
      }
    });
    confirmDialog.findViewById(R.id.confirm_use_img).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAutoConfirmDialog();
        if (confirmUserImgListener != null) {
          confirmUserImgListener.onClick(v);
        }
      }
    });
    confirmDialog.setVisibility(VISIBLE);
    arTimeOutView.setVisibility(GONE);
    arStartScanTips.setVisibility(GONE);

    //设置rotateImgContainer 的可视性
    animationView.showConfirmAnimation();
    // The confirm animation starts first, and then the view is made visible, since an earlier
    // stopScan or dismiss may have left it gone.
    animationView.setVisibility(VISIBLE);
  }


  /**
   * The dialog becomes INVISIBLE and keeps its place in the layout, while the animation view
   * becomes GONE.
   */
  public void dismissAutoConfirmDialog() {
    View confirmDialog = findViewById(R.id.auto_confirm_dialog);
    confirmDialog.setVisibility(INVISIBLE);

    animationView.setVisibility(GONE);

  }

  /**
   * Shows the upload dialog with the loading animation on its image and keeps the animation view
   * visible behind it. While this dialog is visible, showARScaning will not restart scanning.
   */
  public void showUploadingDialog() {
    inflateSetKeyViewStub();
    View confirmDialog = findViewById(R.id.upload_dialog);
    View uploadImgView = confirmDialog.findViewById(R.id.ar_upload_loading);
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ar_upload_loading);
    uploadImgView.startAnimation(animation);
    confirmDialog.setVisibility(VISIBLE);
    animationView.setVisibility(VISIBLE);
  }

  /**
   * Hides the dialog, cancels the loading animation without clearing it from the view, then hides
   * the animation view.
   */
  public void dismissUploadingDialog() {
    View confirmDialog = findViewById(R.id.upload_dialog);
    confirmDialog.setVisibility(INVISIBLE);
    View uploadImgView = confirmDialog.findViewById(R.id.ar_upload_loading);
    if (uploadImgView.getAnimation() != null) {
      uploadImgView.getAnimation().cancel();
    }
    animationView.setVisibility(GONE);
  }

  /**
   * Replaces the upload dialog with the success view showing the preview bitmap, and hides the
   * animation view.
   */
  public void showSuccessDialog(Bitmap preview) {
    inflateSetKeyViewStub();
    View confirmDialog = findViewById(R.id.upload_dialog);
    confirmDialog.setVisibility(GONE);
    ARUploadSuccessView successView = (ARUploadSuccessView) findViewById(R.id.success_dialog);
    successView.setPreviewImage(preview);
    successView.setVisibility(VISIBLE);
    animationView.setVisibility(GONE);
  }

  /**
   * Reads the success view directly, so the stub must already have been inflated by an earlier
   * show call.
   */
  public boolean isSuccessDialogShow() {
    return findViewById(R.id.success_dialog).getVisibility() == VISIBLE;
  }

  public void dismissSuccessDialog() {
    View successDialog = findViewById(R.id.success_dialog);
    successDialog.setVisibility(GONE);
    animationView.setVisibility(GONE);
  }

  /**
   * Does the same swap as showSuccessDialog but to the failed view. Its rescan button closes the
   * failed view before calling the first listener. Tapping the failed text calls the detail
   * listener, and a null there clears any earlier click handler.
   */
  public void showReScanDialog(final View.OnClickListener confirmUserImgListener, Bitmap preview, final View.OnClickListener arFailedDetailClickListener) {
    inflateSetKeyViewStub();
    View confirmDialog = findViewById(R.id.upload_dialog);
    confirmDialog.setVisibility(GONE);
    ARUploadFailedView failedView = (ARUploadFailedView) findViewById(R.id.failed_dialog);
    failedView.setPreviewImage(preview);
    failedView.findViewById(R.id.rescan).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissReScanDialog();
        if (confirmUserImgListener != null) {
          confirmUserImgListener.onClick(v);
        }
      }
    });

    failedView.setVisibility(VISIBLE);
    failedView.getFailedTextView().setOnClickListener(arFailedDetailClickListener);
    animationView.setVisibility(GONE);
  }

  public void dismissReScanDialog() {
    View failedView = findViewById(R.id.failed_dialog);
    failedView.setVisibility(GONE);
  }

  /**
   * Runs only while the dialog is hidden. The dialog is made visible at zero scale and alpha, the
   * white circle plays first, and when it ends the confirm animation runs and the dialog grows to
   * full size over 600 ms with an overshoot tension of 1.2. A second call while it is visible
   * changes neither the text nor the listener.
   */
  public void showAmountDialog(String amount, final View.OnClickListener seeDetail) {
    if (!isAmountDialogVisible()) {
      final View layout = findViewById(R.id.amount_dialog);
      layout.setVisibility(VISIBLE);
      layout.setAlpha(0);
      layout.setScaleX(0);
      layout.setScaleY(0);
      TextView amountTextView = (TextView) layout.findViewById(R.id.ar_amount);
      amountTextView.setText(amount);
      layout.findViewById(R.id.go_action).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (seeDetail != null) {
            seeDetail.onClick(v);
          }
        }
      });
      animationView.showKeyDetectWhiteCircle(new AnimationListenerAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
          animationView.showConfirmAnimation();
          layout.animate().alpha(1).scaleX(1).scaleY(1).setInterpolator(
              new OvershootInterpolator(1.2f)).setDuration(600).start();
        }
      });

    }
  }

  public boolean isAmountDialogVisible() {
    View amountDialog = findViewById(R.id.amount_dialog);
    return amountDialog.getVisibility()==VISIBLE;
  }

  /**
   * Hides the amount dialog and resumes scanning; if the dialog is already gone, it does nothing.
   */
  public void dismissAmountDialog() {
    final View amountDialog = findViewById(R.id.amount_dialog);
    if (amountDialog.getVisibility() != GONE) {
      amountDialog.setVisibility(GONE);
      animationView.startScaning();
    }
  }

  public ARAnimationView getAnimationView() {
    return animationView;
  }

  public ARTimeOutView getArTimeOutView() {
    return arTimeOutView;
  }

  public void setDialogShow(boolean dialogShow) {
    this.dialogShow = dialogShow;
  }

  public void showTitleView() {
    titleView.setVisibility(VISIBLE);
  }

  public void hideTitleView() {
    titleView.setVisibility(INVISIBLE);
  }

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so later lookups return null and
   * the stub is inflated at most once.
   */
  private void inflateSetKeyViewStub() {
    ViewStub stub = (ViewStub) findViewById(R.id.set_key_view_stub);
    if (stub != null) {
      stub.inflate();
    }
  }
}
