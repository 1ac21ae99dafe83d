/*
 * Extends IdCardConfirmFragment to wire its views and threading. onCreate registers this fragment
 * with its own notifier. onCreateView keeps the root view in contentView_, onViewCreated fires the
 * notifier, and onViewChanged then looks up each widget by id into the inherited fields and calls
 * init. handleIdEmblemImgUploadResult is redirected to the main thread and uploadCardInfo to a
 * background executor, so both return before the inherited work runs. FragmentBuilder_ creates
 * instances of this subclass carrying the builder's arguments.
 */
package com.norriria.android.phone.customer.account.register.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYScrollView;
import com.norriria.mobile.commonui.widget.MYStepHorizontalBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.nortenix.dex2jar3;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(11)
public final class IdCardConfirmFragment_ extends IdCardConfirmFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Root view returned by onCreateView; it is null before that call and after onDestroyView, which
   * is what findViewById checks.
   */
  private View contentView_;
  /**
   * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
   * them.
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
   * Lookups go through the stored root, so a call outside the view's lifetime returns null instead
   * of throwing.
   */
  public View findViewById(int id)
  {
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }

  public void handleIdEmblemImgUploadResult(final RegisterResult result)
  {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    // The inherited handler runs later on the main thread; the caller returns at once, and result
    // is captured as a final for the runnable.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        IdCardConfirmFragment_.super.handleIdEmblemImgUploadResult(result);
      }
    });
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping in this fragment's notifier around init_ is what makes the registration land on
    // onViewChangedNotifier_; the previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    // The superclass gets the first chance to supply a view; only a null return falls back to
    // inflating register_idcard_info_confirm_fragment without attaching it to container.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null)
      this.contentView_ = inflater.inflate(R.layout.register_idcard_info_confirm_fragment, container, false);
    return this.contentView_;
  }

  public void onDestroyView()
  {
    // Clearing the reference before super runs keeps the fragment from holding a destroyed view
    // hierarchy and makes later findViewById calls return null.
    this.contentView_ = null;
    super.onDestroyView();
  }

  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup assigns an inherited field; an id missing from the layout leaves that field
    // null, and a widget of another type makes its cast throw ClassCastException.
    this.date_container = hasViews.findViewById(R.id.date_container);
    this.nextStep = ((MYButton)hasViews.findViewById(R.id.next_step));
    this.name_delete_action = hasViews.findViewById(R.id.name_delete_action);
    this.register_idcard_confirm_field_card_num_textview = ((TextView)hasViews.findViewById(R.id.register_idcard_confirm_field_card_num_textview));
    this.idcard_confirm_scroll_view = ((MYScrollView)hasViews.findViewById(R.id.idcard_confirm_scroll_view));
    this.idcard_info_container = hasViews.findViewById(R.id.idcard_info_container);
    this.name_container = hasViews.findViewById(R.id.name_container);
    this.register_tip = ((MYTextView)hasViews.findViewById(R.id.register_tip));
    this.register_step_bar = ((MYStepHorizontalBar)hasViews.findViewById(R.id.register_step_bar));
    this.name_edit_action = hasViews.findViewById(R.id.name_edit_action);
    this.register_idcard_confirm_field_name = ((MYEditText)hasViews.findViewById(R.id.register_idcard_confirm_field_name));
    this.register_idcard_confirm_field_name_textview = ((TextView)hasViews.findViewById(R.id.register_idcard_confirm_field_name_textview));
    this.register_idcard_confirm_field_valid_textview = ((TextView)hasViews.findViewById(R.id.register_idcard_confirm_field_valid_textview));
    this.register_idcard_confirm_field_date_start = ((MYTextView)hasViews.findViewById(R.id.register_idcard_confirm_field_date_start));
    this.register_idcard_confirm_field_date_end = ((MYTextView)hasViews.findViewById(R.id.register_idcard_confirm_field_date_end));
    this.num_container = hasViews.findViewById(R.id.num_container);
    this.num_delete_action = hasViews.findViewById(R.id.num_delete_action);
    this.register_idcard_confirm_field_num = ((MYEditText)hasViews.findViewById(R.id.register_idcard_confirm_field_num));
    this.register_root_view = hasViews.findViewById(R.id.register_root_view);
    this.name_edit_action_container = hasViews.findViewById(R.id.name_edit_action_container);
    this.titleBar = ((MYTitleBar)hasViews.findViewById(R.id.titleBar));
    this.num_edit_action = hasViews.findViewById(R.id.num_edit_action);
    this.num_edit_action_container = hasViews.findViewById(R.id.num_edit_action_container);
    // init runs only after every field above is assigned, so it can use any of them.
    init();
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged once the view exists; before this point findViewById would have no root
    // to search.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void uploadCardInfo()
  {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    // Runs the inherited upload off the calling thread with no delay; this method returns before
    // the upload starts.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        try
        {
          IdCardConfirmFragment_.super.uploadCardInfo();
        }
        catch (Throwable e)
        {
          // Exceptions from the upload are handed to the process default handler together with the
          // worker thread, rather than being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IdCardConfirmFragment>
  {
    public IdCardConfirmFragment build()
    {
      dex2jar3.b(dex2jar3.a() ? 1 : 0);
      // Builds this subclass rather than the base class, so the view wiring and thread routing
      // apply; the arguments gathered by the builder become the fragment's arguments.
      IdCardConfirmFragment_ fragment = new IdCardConfirmFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
