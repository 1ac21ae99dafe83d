/*
 * Subclass of AboutActivity that binds the about screen's views and click handlers and moves some
 * inherited methods onto the right thread. onCreate makes this instance's notifier current while
 * init_ registers the activity as a listener. Every setContentView then fires onViewChanged, which
 * looks up the views into inherited fields, attaches row click listeners and finally calls init().
 * processCheckNewVersion, onRequestError and updateUI re-post the parent's body to the main
 * thread. checkHasNewVersion and check run it on BackgroundExecutor instead. IntentBuilder_ starts
 * this activity from a Context or either fragment type.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.common.service.api.UpdateService;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.mobile.commonui.widget.MYExtTableView;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.nortenix.dex2jar0;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity instance owns its own notifier, so the listener registered in init_ fires only
     * for this activity's content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread made
     * the call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, which is put back right
        // after super.onCreate so registrations from other activities are not routed into this
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which notifies after inflating, so onViewChanged
        // runs only once the layout exists.
        setContentView(R.layout.activity_about);
    }

    private void init_(Bundle savedInstanceState) {
        // The static registration lands in whichever notifier is current, here
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying only after super has set the content ensures findViewById in onViewChanged
        // searches the new hierarchy; the other two overloads follow the same order.
        super.setContentView(layoutResID);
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

    public static AboutActivity_.IntentBuilder_ intent(Context context) {
        return new AboutActivity_.IntentBuilder_(context);
    }

    public static AboutActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AboutActivity_.IntentBuilder_(fragment);
    }

    public static AboutActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AboutActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // These fields are assigned even when findViewById returns null, so the parent must allow
        // for a layout that lacks one of these ids.
        mTextViewVersion = ((MYTextView) hasViews.findViewById(R.id.activity_about_mytextview_version));
        mLogo = ((MYImageView) hasViews.findViewById(R.id.activity_about_logo));
        mVersionTableView = ((MYExtTableView) hasViews.findViewById(R.id.activity_about_mytableview_check_new_version));
        {
            View view = hasViews.findViewById(R.id.activity_about_mytableview_release_device);
            // A row missing from the layout just gets no listener rather than causing a
            // NullPointerException.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        releaseDevice();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_about_mytableview_function_intro);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        functionIntro();
                    }

                });
            }
        }
        // The version row uses the field found above instead of a second lookup, and gets a
        // listener only if that lookup succeeded.
        if (mVersionTableView!= null) {
            mVersionTableView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    checkNewVersion();
                }

            });
        }
        {
            View view = hasViews.findViewById(R.id.activity_about_mytableview_feedback);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        feedback();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_about_mytableview_update_idcard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Calls the parent method under its spelling as it stands, udpateIdCard.
                        udpateIdCard();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_about_mytableview_customer_service);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        connectCustomerService();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_about_mytableview_bind_push_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        bindPushInfo();
                    }

                });
            }
        }
        // Called last, after every field and listener is set, so init() can rely on them.
        init();
    }

    public void processCheckNewVersion(final UpdateService.UpdateInfo updateInfo) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The body is always deferred, even when already on the main thread, so this returns
        // before the parent's processCheckNewVersion runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                // The qualified super call reaches the parent's body; a plain call would re-enter
                // this override and post again forever.
                AboutActivity_.super.processCheckNewVersion(updateInfo);
            }

        });
    }

    public void onRequestError() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Same deferral as above, so the parent's error handling always runs on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AboutActivity_.super.onRequestError();
            }

        });
    }

    public void updateUI(final UpdateService.UpdateInfo updateInfo) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Lets a background caller, such as the checks below, update the UI without touching views
        // off the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                AboutActivity_.super.updateUI(updateInfo);
            }

        });
    }

    public void checkHasNewVersion() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Returns at once; the parent's checkHasNewVersion runs later on a BackgroundExecutor
        // thread, so it must not touch views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                try {
                    AboutActivity_.super.checkHasNewVersion();
                } catch (Throwable throwable) {
                    // The throwable is handed to the default uncaught-exception handler so a
                    // failure is reported as a crash on this thread rather than lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    public void check() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Same pattern as checkHasNewVersion: the parent's check runs off the main thread and any
        // throwable goes to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                try {
                    AboutActivity_.super.check();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Each constructor sets at most one of the two fragment fields; the Context constructor sets
     * neither, which decides how startForResult launches.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AboutActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so the result
            // can go back to it.
            super(fragment.getActivity(), AboutActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            dex2jar0.b(dex2jar0.a() ? 1 : 0);
            // The support fragment is checked first, then the platform fragment, so
            // onActivityResult reaches the fragment that built the intent; with neither set, the
            // parent builder starts the activity from the context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
