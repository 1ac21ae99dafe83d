/*
 * Subclasses TestActivity so that, once a content view is set, the layout's edit text field and
 * twenty-four buttons are bound to the superclass's field and click methods. onCreate installs
 * this activity's own OnViewChangedNotifier and registers the activity as its listener. It then
 * runs the superclass's onCreate, restores the earlier notifier and sets the activity_text layout.
 * Each setContentView overload forwards to the superclass and then fires the notifier, which calls
 * onViewChanged to look views up by id. The nested IntentBuilder_ builds an Intent for this class
 * and starts it from a Context, a platform Fragment or a support Fragment.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norriria.android.phone.customer.setting.R;
import com.nortenix.dex2jar0;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_ extends TestActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds this activity as its listener; the setContentView overrides
     * fire it so view lookups run after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, so
        // this activity's notifier must be installed before init_ runs; the previous one is kept
        // for restoring.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens before super.onCreate, so a setContentView call made inside the
        // superclass's onCreate already triggers view binding.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps listeners registered later, outside this
        // activity, from landing in this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but binding still happens because the override
        // fires onViewChangedNotifier_ directly, which still holds this activity as listener.
        setContentView(R.layout.activity_text);
    }

    /**
     * Only registers the listener; the Bundle is accepted but not read.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload calls the superclass first so the views exist before onViewChanged searches
     * for them.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Entry points for building a launch Intent; callers chain builder calls and then start the
     * activity.
     */
    public static TestActivity_.IntentBuilder_ intent(Context context) {
        return new TestActivity_.IntentBuilder_(context);
    }

    /**
     * For a platform Fragment; the fragment is kept so a result request is started from it.
     */
    public static TestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TestActivity_.IntentBuilder_(fragment);
    }

    /**
     * Same as the platform Fragment version, but for a support library Fragment.
     */
    public static TestActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new TestActivity_.IntentBuilder_(fragment);
    }

    /**
     * Called by the notifier after each setContentView, so bindings are redone whenever the
     * content view changes.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // findViewById returns null when the layout has no view with this id, and the cast then
        // leaves mEditText null rather than failing.
        mEditText     = ((EditText) hasViews.findViewById(R.id.edittext));
        View viewById = hasViews.findViewById(R.id.button1);
        // Each button is wired only if the current layout contains it, so a layout missing some
        // ids still binds the rest; every listener just calls a no-argument method of the
        // superclass.
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    a();
                }
            });
        }
        View viewById2 = hasViews.findViewById(R.id.button14);
        if (viewById2 != null) {
            viewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m();
                }
            });
        }
        View viewById3 = hasViews.findViewById(R.id.button2);
        if (viewById3 != null) {
            viewById3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    b();
                }
            });
        }
        View viewById4 = hasViews.findViewById(R.id.button17);
        if (viewById4 != null) {
            viewById4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    p();
                }
            });
        }
        View viewById5 = hasViews.findViewById(R.id.button3);
        if (viewById5 != null) {
            viewById5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    c();
                }
            });
        }
        View viewById6 = hasViews.findViewById(R.id.button18);
        if (viewById6 != null) {
            viewById6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    q();
                }
            });
        }
        View viewById7 = hasViews.findViewById(R.id.button19);
        if (viewById7 != null) {
            viewById7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    r();
                }
            });
        }
        View viewById8 = hasViews.findViewById(R.id.button11);
        if (viewById8 != null) {
            viewById8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    j();
                }
            });
        }
        View viewById9 = hasViews.findViewById(R.id.button8);
        if (viewById9 != null) {
            viewById9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    g();
                }
            });
        }
        View viewById10 = hasViews.findViewById(R.id.button4);
        if (viewById10 != null) {
            viewById10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    c1();
                }
            });
        }
        View viewById11 = hasViews.findViewById(R.id.button9);
        if (viewById11 != null) {
            viewById11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    h();
                }
            });
        }
        View viewById12 = hasViews.findViewById(R.id.button16);
        if (viewById12 != null) {
            viewById12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    o();
                }
            });
        }
        // The ids button21 to button24 map to methods with the same names, while the
        // lower-numbered ids map to the short-named methods.
        View viewById13 = hasViews.findViewById(R.id.button21);
        if (viewById13 != null) {
            viewById13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button21();
                }
            });
        }
        View viewById14 = hasViews.findViewById(R.id.button22);
        if (viewById14 != null) {
            viewById14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button22();
                }
            });
        }
        View viewById15 = hasViews.findViewById(R.id.button15);
        if (viewById15 != null) {
            viewById15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    n();
                }
            });
        }
        View viewById16 = hasViews.findViewById(R.id.button20);
        if (viewById16 != null) {
            viewById16.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button20();
                }
            });
        }
        View viewById17 = hasViews.findViewById(R.id.button10);
        if (viewById17 != null) {
            viewById17.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    i();
                }
            });
        }
        View viewById18 = hasViews.findViewById(R.id.button13);
        if (viewById18 != null) {
            viewById18.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    l();
                }
            });
        }
        View viewById19 = hasViews.findViewById(R.id.button7);
        if (viewById19 != null) {
            viewById19.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    f();
                }
            });
        }
        View viewById20 = hasViews.findViewById(R.id.button24);
        if (viewById20 != null) {
            viewById20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button24();
                }
            });
        }
        View viewById21 = hasViews.findViewById(R.id.button12);
        if (viewById21 != null) {
            viewById21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    k();
                }
            });
        }
        View viewById22 = hasViews.findViewById(R.id.button5);
        if (viewById22 != null) {
            viewById22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d();
                }
            });
        }
        View viewById23 = hasViews.findViewById(R.id.button23);
        if (viewById23 != null) {
            viewById23.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button23();
                }
            });
        }
        // Last binding; calling onViewChanged again sets a fresh listener on each button,
        // replacing any earlier one.
        View viewById24 = hasViews.findViewById(R.id.button6);
        if (viewById24 != null) {
            viewById24.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    e();
                }
            });
        }
    }

    /**
     * Keeps at most one fragment, whichever constructor was used, to pick where startForResult
     * launches from.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<TestActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TestActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), which is null while the fragment is not
         * attached to an activity, so build the Intent only from an attached fragment.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launches from the fragment when one was given, so the result is delivered to that
         * fragment's onActivityResult rather than to the hosting activity's.
         */
        @Override
        public void startForResult(int requestCode) {
            dex2jar0.b(dex2jar0.a() ? 1 : 0);
            // The support Fragment is checked first; only one of the two fields is ever set,
            // because each constructor assigns just one.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    // With no fragment, the Context passed to the builder performs the launch
                    // through ActivityIntentBuilder.
                    super.startForResult(requestCode);
                }
            }
        }
    }
}
