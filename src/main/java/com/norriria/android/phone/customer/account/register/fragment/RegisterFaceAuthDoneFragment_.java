/*
 * Subclass that the fragment is actually built as. It inflates the layout, binds the view fields
 * by id once the view exists, and then calls init. Methods marked for the UI thread are posted to
 * a main-looper Handler, handleFaceAuthErrorResult with a 300 ms delay. validateFaceAuth runs on
 * BackgroundExecutor, and any throwable from it goes to the default uncaught exception handler.
 * FragmentBuilder_ creates this subclass and attaches the arguments that init reads.
 */
package com.norriria.android.phone.customer.account.register.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYStepHorizontalBar;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFaceAuthDoneFragment_
    extends RegisterFaceAuthDoneFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener that init_ registers during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that init_ registers this fragment with its own notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if there is one; otherwise inflates the layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.register_face_auth_done_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that view lookups after destruction return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the fields and runs init each time a view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        start_face_auth = hasViews.findViewById(R.id.start_face_auth);
        register_step_bar = ((MYStepHorizontalBar) hasViews.findViewById(R.id.register_step_bar));
        face_auth_img = ((SimpleDraweeView) hasViews.findViewById(R.id.face_auth_img));
        tv_face_title = ((TextView) hasViews.findViewById(R.id.tv_face_title));
        face_auth_container = hasViews.findViewById(R.id.face_auth_container);
        tv_register_tips = ((TextView) hasViews.findViewById(R.id.tv_register_tips));
        titleBar = ((MYTitleBar) hasViews.findViewById(R.id.titleBar));
        face_auth_done_container = hasViews.findViewById(R.id.face_auth_done_container);
        face_auth_done = ((SimpleDraweeView) hasViews.findViewById(R.id.face_auth_done));
        nextStep = ((MYButton) hasViews.findViewById(R.id.next_step));
        init();
    }

    @Override
    public void handleFaceAuthResult(final CommonRpcResult result) {
        // Posted even when already on the main thread, so the call waits until the current message
        // has finished.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterFaceAuthDoneFragment_.super.handleFaceAuthResult(result);
            }

        });
    }

    @Override
    public void switchToSuccessView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterFaceAuthDoneFragment_.super.switchToSuccessView();
            }

        });
    }

    @Override
    public void handleFaceAuthResult(final RegisterResult result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterFaceAuthDoneFragment_.super.handleFaceAuthResult(result);
            }

        });
    }

    @Override
    public void calcelFaceAuth() {
        // Because this is posted, faceAuthService stays set until the posted runnable runs, even
        // when it is called from the detection callback.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterFaceAuthDoneFragment_.super.calcelFaceAuth();
            }

        });
    }

    @Override
    public void handleFaceAuthErrorResult(final RegisterResult result) {
        // Delayed 300 ms, matching the delay declared on the superclass method.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                RegisterFaceAuthDoneFragment_.super.handleFaceAuthErrorResult(result);
            }

        }, 300);
    }

    @Override
    public void validateFaceAuth(final String faceToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RegisterFaceAuthDoneFragment_.super.validateFaceAuth(faceToken);
                } catch (Throwable e) {
                    // Any throwable from the superclass method, including a rethrown RpcException,
                    // goes to the default handler instead of being thrown on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegisterFaceAuthDoneFragment>
    {


        @Override
        public RegisterFaceAuthDoneFragment build() {
            // Builds the subclass so that view binding and thread routing apply; args holds
            // whatever was set through the builder.
            RegisterFaceAuthDoneFragment_ fragment_ = new RegisterFaceAuthDoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
