/*
 * Extends IdCardTakeFragment with view binding and thread routing for its card image screen.
 * onCreate registers this fragment with a private notifier, onCreateView stores the root view, and
 * onViewCreated triggers onViewChanged, which fills the image, button, tip and step bar fields and
 * then calls init. The two image display methods are delayed by 100 ms on the main thread, the
 * result, re-upload and start-upload methods are posted there without delay, and uploadCardImage
 * runs on a background executor. FragmentBuilder_ returns instances of this subclass.
 */
package com.norriria.android.phone.customer.account.register.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYStepHorizontalBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.nortenix.dex2jar0;
import com.nortenix.dex2jar3;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdCardTakeFragment_ extends IdCardTakeFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Null before onCreateView and after onDestroyView; findViewById depends on it.
   */
  private View contentView_;
  /**
   * Main-looper handler used by every posted and delayed call below.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Returns null whenever no view is attached, instead of throwing.
   */
  public View findViewById(int id)
  {
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }

  public void handleIdEmblemImgUploadResult(final CommonRpcResult result)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Posted to the main thread, so the inherited handler may run after this method returns and
    // after the caller's next steps.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        IdCardTakeFragment_.super.handleIdEmblemImgUploadResult(result);
      }
    });
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // init_ must sit between the two replaceNotifier calls so the registration lands on this
    // fragment's own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Inflates register_idcard_take_fragment, unattached, only when the superclass returns no
    // view.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null)
      this.contentView_ = inflater.inflate(R.layout.register_idcard_take_fragment, container, false);
    return this.contentView_;
  }

  public void onDestroyView()
  {
    // Cleared before super runs so the destroyed hierarchy is not retained.
    this.contentView_ = null;
    super.onDestroyView();
  }

  public void onViewChanged(HasViews hasViews)
  {
    // A missing id leaves the field null; a wrong widget type makes the cast throw.
    this.idcard_front_image_holder = ((ImageView)hasViews.findViewById(R.id.idcard_front_image_holder));
    this.front_img_delete = hasViews.findViewById(R.id.front_img_delete);
    this.front_img_see = hasViews.findViewById(R.id.front_img_see);
    this.idcard_reverse_image_holder = ((ImageView)hasViews.findViewById(R.id.idcard_reverse_image_holder));
    this.idcard_reverse_image = ((SimpleDraweeView)hasViews.findViewById(R.id.idcard_reverse_image));
    this.idcard_front_image = ((SimpleDraweeView)hasViews.findViewById(R.id.idcard_front_image));
    this.register_tip = ((MYTextView)hasViews.findViewById(R.id.register_tip));
    this.back_img_see = hasViews.findViewById(R.id.back_img_see);
    this.register_step_bar = ((MYStepHorizontalBar)hasViews.findViewById(R.id.register_step_bar));
    this.titleBar = ((MYTitleBar)hasViews.findViewById(R.id.titleBar));
    this.back_img_delete = hasViews.findViewById(R.id.back_img_delete);
    this.nextStep = ((MYButton)hasViews.findViewById(R.id.next_step));
    // Called last, so init can rely on every bound field.
    init();
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The notification is what drives onViewChanged; without it no field would be bound and init
    // would not run.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void showFrontImage(final String imagePath)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Each call schedules its own display 100 ms after it is made on the main thread, carrying its
    // own imagePath.
    this.handler_.postDelayed(new Runnable()
    {
      public void run()
      {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        IdCardTakeFragment_.super.showFrontImage(imagePath);
      }
    }
    , 100L);
  }

  public void showReUploadImg()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Posted without delay, so it still runs after work already queued on the main thread.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        IdCardTakeFragment_.super.showReUploadImg();
      }
    });
  }

  public void showReverseImage(final String imagePath)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Uses the same 100 ms delay as the front image.
    this.handler_.postDelayed(new Runnable()
    {
      public void run()
      {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        IdCardTakeFragment_.super.showReverseImage(imagePath);
      }
    }
    , 100L);
  }

  public void startUploadCardImage()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Only starts the inherited step on the UI thread; the background upload itself is
    // uploadCardImage.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        IdCardTakeFragment_.super.startUploadCardImage();
      }
    });
  }

  public void uploadCardImage()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // The inherited upload runs on a background executor with no delay, and this method returns
    // before it starts.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        try
        {
          IdCardTakeFragment_.super.uploadCardImage();
        }
        catch (Throwable e)
        {
          // Failures go to the process default uncaught handler with the worker thread instead of
          // vanishing in the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IdCardTakeFragment>
  {
    public IdCardTakeFragment build()
    {
      dex2jar3.b(dex2jar3.a() ? 1 : 0);
      // Builds the subclass so the wiring above applies, and passes on the builder's arguments.
      IdCardTakeFragment_ fragment = new IdCardTakeFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
