/*
 * Subclass of the account info screen that does the view wiring and thread switching its
 * superclass relies on. onCreate installs this activity's notifier and then sets the layout, which
 * fires onViewChanged; that binds widgets from the layout into superclass fields and only then
 * calls init(). Methods that update the screen are re-posted to the main looper, the background
 * query runs on BackgroundExecutor, and IntentBuilder_ starts the screen from a context or a
 * fragment.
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

import com.norriria.android.phone.customer.account.R;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAmountQueryResult;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindAlipayAccoutInfoActivity_
    extends BindAlipayAccoutInfoActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used by every UI-thread wrapper below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the registration in init_ land in this activity's notifier; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and that triggers notifyViewChanged, so the bound fields stay
        // null until this point and init() sees them filled.
        setContentView(R.layout.bind_alipay_account_info_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so replacing the layout rebinds all fields and runs
     * init() again.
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

    public static BindAlipayAccoutInfoActivity_.IntentBuilder_ intent(Context context) {
        return new BindAlipayAccoutInfoActivity_.IntentBuilder_(context);
    }

    public static BindAlipayAccoutInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindAlipayAccoutInfoActivity_.IntentBuilder_(fragment);
    }

    public static BindAlipayAccoutInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindAlipayAccoutInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than ECLAIR is the back key turned into onBackPressed here, and
        // only on its first, non-repeated event; the key is still passed on to super.onKeyDown.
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
        // Each cast assumes the widget type used in the layout; a mismatched type throws
        // ClassCastException, and an absent id leaves the field null.
        charge_to_alipay_account = ((com.norriria.mobile.commonui.widget.MYSingleLineItemView) hasViews.findViewById(R.id.charge_to_alipay_account));
        content_view = ((View) hasViews.findViewById(R.id.content_view));
        alipay_account_name = ((com.norriria.mobile.commonui.widget.MYTableView) hasViews.findViewById(R.id.alipay_account_name));
        alipay_account_balance = ((com.norriria.mobile.commonui.widget.MYTableView) hasViews.findViewById(R.id.alipay_account_balance));
        charge_to_bank_account = ((com.norriria.mobile.commonui.widget.MYSingleLineItemView) hasViews.findViewById(R.id.charge_to_bank_account));
        alipay_yuebao_account_balance = ((com.norriria.mobile.commonui.widget.MYTableView) hasViews.findViewById(R.id.alipay_yuebao_account_balance));
        titleBar = ((com.norriria.mobile.commonui.widget.MYTitleBar) hasViews.findViewById(R.id.titleBar));
        empty_view = ((com.norriria.mobile.commonui.widget.MYFlowTipView) hasViews.findViewById(R.id.empty_view));
        // init() runs only after every field above has been assigned.
        init();
    }

    @Override
    public void fillZeroForError(final int code) {
        // The call is posted rather than made directly, so worker threads can use it; the
        // superclass method runs later on the main thread, even when the caller is already on it.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayAccoutInfoActivity_.super.fillZeroForError(code);
            }
        });
    }

    @Override
    public void getAlipayAccountInfo() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayAccoutInfoActivity_.super.getAlipayAccountInfo();
            }
        });
    }

    @Override
    public void handleSignAlipayAgreemtResult(final MobileAlipayAmountQueryResult result) {
        // The result is captured in a final parameter and handed to the superclass on the main
        // thread once the handler reaches the posted message.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayAccoutInfoActivity_.super.handleSignAlipayAgreemtResult(result);
            }
        });
    }

    @Override
    public void showReloadViewForError(final int errorCode) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BindAlipayAccoutInfoActivity_.super.showReloadViewForError(errorCode);
            }
        });
    }

    @Override
    public void getAlipayAccountInfoBackground() {
        // Runs the superclass work on a background thread with no delay; any Throwable is handed
        // to the default uncaught-exception handler instead of escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BindAlipayAccoutInfoActivity_.super.getAlipayAccountInfoBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindAlipayAccoutInfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindAlipayAccoutInfoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, since its host activity becomes the intent's context.
            super(fragment.getActivity(), BindAlipayAccoutInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindAlipayAccoutInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, then the plain context
            // start, so the result goes to onActivityResult of whichever one built the intent.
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
