/*
 * Data-binding adapters for a LinearLayout of toolbar rows and for clickable views. setItems
 * inflates one bound row per toolbar item, and setEmptyHeight resizes a view. Two click adapters
 * turn an Action into navigation. setCustomAction records a click event, clears a stored flag,
 * then opens the action's URI. setUniversalAction either delegates to ViewAdapter.setTargetUrl or,
 * for one fixed URI, starts a login authorization from the host Activity that getActivityFromView
 * finds, and each adapter runs again whenever its bound attribute changes.
 */
package com.norriria.binding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.LoginServiceUtils;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.mvvm.ReflectUtil;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Spm;
import com.norriria.vm.MyInfoToolBarItem;

import java.lang.reflect.Method;

public class LinearLayoutBindingAdapter
{
    @BindingAdapter({"items"})
    public static void setItems(LinearLayout layout, MyInfoToolBarItem[] itemArray)
    {
        // Rows from an earlier binding are cleared first, so a null or empty array leaves the
        // layout empty.
        layout.removeAllViews();
        if (itemArray == null || itemArray.length == 0)
        {
            return;
        }

        // Each item gets its own inflated row, attached to layout in array order because
        // attachToParent is true.
        for (final MyInfoToolBarItem item : itemArray)
        {
            ViewDataBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(layout.getContext()),
                            R.layout.fragment_myinfo_toolbar_item,
                            layout, true);

            // The generated binding class is not known here, so the setter is called reflectively
            Method setToolBarItemMethod =
                    ReflectUtil.getMethod(binding.getClass(), "setToolBarItem",
                            MyInfoToolBarItem.class);
            ReflectUtil.invokeMethod(setToolBarItemMethod, binding, item);
        }
    }

    /**
     * Negative heights leave the current layout params untouched. Otherwise the view gets new
     * LinearLayout params whose height is twice the bound value (8 gives 16) and whose width is
     * the view's current width, so any margins or weight in the old params are dropped.
     */
    @BindingAdapter({"emptyHeight"})
    public static void setEmptyHeight(View view, final int height)
    {
        if (height < 0)
        {
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getWidth(), height*2);
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter({"customAction"})
    public static void setCustomAction(final View view, final Action action)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The action and its URL are checked when the click happens, so a missing action
                // or URL makes the click do nothing.
                if (null == action || null == action.getUrl())
                {
                    return;
                }

                if (action.getSpm() != null)
                {
                    SpmTracker.click(view, action.getSpm().getSpmId(),
                            action.getSpm().getSpmBizCode());
                }

                // Before navigating, showNewTag in the private "news" preferences is set to false;
                // commit writes synchronously, so the flag is stored before the target opens.
                SharedPreferences settings = v.getContext().getSharedPreferences("news", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("showNewTag", false);
                editor.commit();

                Nav.from(v.getContext()).toUri(action.getUrl());
            }
        });
    }


    @BindingAdapter({"universalAction"})
    public static void setUniversalAction(final View view, final Action action)
    {
        // Any listener set earlier is removed before returning, so the click does nothing.
        if (null == action || TextUtils.isEmpty(action.getUrl()))
        {
            view.setOnClickListener(null);
            return;
        }

        // Only an exact match of this one URI takes the login path, and every other URL is handled
        // by ViewAdapter.setTargetUrl.
        if (action.getUrl().equals("mybank://h5app/offline?appId=20000219"))
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null == action)
                    {
                        return;
                    }
                    Spm spm = action.getSpm();
                    if (spm != null)
                    {
                        SpmTracker
                                .click(view, spm.getSpmId(), spm.getSpmBizCode(), null);
                    }

                    // DialogHelper needs an Activity; when none is found in the view's context
                    // chain, the click ends after tracking.
                    Activity activity = getActivityFromView(view);
                    if (activity == null)
                    {
                        return;
                    }

                    final DialogHelper dialogHelper = new DialogHelper(activity);
                    LoginServiceUtils.auth(dialogHelper,"mybank://account/scanlogin", false);
                }
            });

        }
        else
        {
            ViewAdapter.setTargetUrl(view, action);
        }
    }

    /**
     * Walks from the view's context down through ContextWrapper base contexts until it reaches an
     * Activity. It returns null for a null view or for a chain that ends in a context that is not
     * a wrapper.
     */
    private static Activity getActivityFromView(View view)
    {
        if (null != view)
        {
            Context context = view.getContext();
            while (context instanceof ContextWrapper)
            {
                if (context instanceof Activity)
                {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }
}
