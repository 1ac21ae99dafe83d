/*
 * Wires the email-binding screen onto BindEmailActivity. onCreate installs this activity's own
 * view-change notifier, registers the activity as a listener on it, runs the parent onCreate,
 * restores the previous notifier and then sets the layout. Every setContentView override fires
 * that notifier, so onViewChanged looks up five widgets by id, sends button clicks to commit() and
 * then calls init(). The static intent() factories return an IntentBuilder_ that launches this
 * activity from a Context, a platform Fragment or a support Fragment.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.customer.setting.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindEmailActivity_ extends BindEmailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity; onViewChanged is registered on it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes first so that the registration inside init_ lands on
        // onViewChangedNotifier_. The previous notifier is put back after super.onCreate, so
        // registrations made elsewhere are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the override below still notifies
        // onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_bind_email);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after inflation means fields are rebound each time the content view changes, not
        // just once.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BindEmailActivity_.IntentBuilder_ intent(Context context) {
        return new BindEmailActivity_.IntentBuilder_(context);
    }

    public static BindEmailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindEmailActivity_.IntentBuilder_(fragment);
    }

    public static BindEmailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindEmailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout leaves its field null; only the button is null-checked
        // before use.
        mButtonCommit = ((MYButton) hasViews.findViewById(R.id.activity_bind_email_button_commit));
        mTextViewErrorTip = ((MYTextView) hasViews.findViewById(R.id.activity_bind_email_textview_error_tip));
        mInputBox = ((MYInputBox) hasViews.findViewById(R.id.activity_bind_email_inputbox));
        mTitleBar = ((MYTitleBar) hasViews.findViewById(R.id.activity_bind_email_titlebar));
        mTextViewInputTip = ((MYTextView) hasViews.findViewById(R.id.activity_bind_email_textview_input_tip));
        if (mButtonCommit != null) {
            mButtonCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindEmailActivity_.this.commit();
                }
            });
        }
        // init() runs after all five fields are assigned, so it can use them.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BindEmailActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindEmailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must already be attached, since getActivity() supplies the launch
            // Context.
            super(fragment.getActivity(), BindEmailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindEmailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Each constructor sets at most one fragment field. Launching through the fragment
            // delivers the result to that fragment rather than to its host activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                // Builders made from a plain Context have no fragment and use the base launch.
                super.startForResult(requestCode);
            }
        }

    }

}
