/*
 * Subclass of the account binding screen that binds its views, moves work between threads and
 * offers an intent builder. onCreate installs this activity's notifier and then sets the layout,
 * whose change callback fills the superclass's widget fields before calling init(). Result
 * handlers are re-posted to the main looper, the bind check runs on BackgroundExecutor, and
 * IntentBuilder_ starts the screen from a context or a fragment.
 */
package com.norriria.android.phone.customer.account.alipay;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.service.login.AlipayBindResult;
import com.norriria.android.phone.customer.account.R;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAgreemtQueryResultV1;
import com.norriria.mrpc.result.CommonResult;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindAlipayActivity_
    extends BindAlipayActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler shared by all the result wrappers below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap routes the listener registration in init_ to this activity's notifier,
        // and the earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so the widget fields are unset before
        // this line and bound when init() runs.
        setContentView(R.layout.bind_alipay_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify, so any layout replacement rebinds the fields and
     * calls init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BindAlipayActivity_.IntentBuilder_ intent(Context context) {
        return new BindAlipayActivity_.IntentBuilder_(context);
    }

    public static BindAlipayActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindAlipayActivity_.IntentBuilder_(fragment);
    }

    public static BindAlipayActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindAlipayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms before ECLAIR only, a first, non-repeated back key press calls
        // onBackPressed; the event is still passed to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout, or a ClassCastException is thrown; a
        // missing id leaves that field null.
        empty_view = ((com.norriria.mobile.commonui.widget.MYFlowTipView) hasViews.findViewById(R.id.empty_view));
        bind_alipay_frame = ((FrameLayout) hasViews.findViewById(R.id.bind_alipay_frame));
        titleBar = ((com.norriria.mobile.commonui.widget.MYTitleBar) hasViews.findViewById(R.id.titleBar));
        holder_view = ((View) hasViews.findViewById(R.id.holder_view));
        // init() is called only after all four fields are assigned.
        init();
    }

    @Override
    public void showReloadViewForError(final int errorCode) {
        // Posting lets background code report an error safely; the superclass call runs
        // asynchronously on the main thread, never inline.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayActivity_.super.showReloadViewForError(errorCode);
            }
        });
    }

    @Override
    public void handleSignAlipayAgreemtResult(final AlipayBindResult result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayActivity_.super.handleSignAlipayAgreemtResult(result);
            }
        });
    }

    @Override
    public void handleQueryCardResult(final CommonResult result, final boolean finish) {
        // Both the result and the finish flag are captured and passed unchanged to the superclass
        // on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayActivity_.super.handleQueryCardResult(result, finish);
            }
        });
    }

    @Override
    public void handleSignAlipayAgreemtResult(final MobileAlipayAgreemtQueryResultV1 result) {
        // A second overload for a different result type; Java picks between the two by the
        // argument's static type, and both deliver on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayActivity_.super.handleSignAlipayAgreemtResult(result);
            }
        });
    }

    @Override
    public void checkBindAlipayAccount() {
        // The superclass check runs on a background thread with no delay; any Throwable is passed
        // to the default uncaught-exception handler rather than escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BindAlipayActivity_.super.checkBindAlipayAccount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindAlipayActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindAlipayActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because its host activity supplies the intent's
            // context.
            super(fragment.getActivity(), BindAlipayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindAlipayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then the context start,
            // so the result returns to whichever one created this builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
