/*
 * Binding adapters for generic View attributes: background color strings, click navigation from a
 * url or an Action, and layout height and margins given in dp. The Action click first reports a
 * tracking click through SpmTracker, with parameters parsed by getSpmMap, then navigates to the
 * action's url. The size and margin adapters change the existing layout params in place and set
 * them back so the view lays out again.
 */
package com.norriria.android.phone.mvvm.binding;

import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Spm;

import java.util.HashMap;

public class ViewAdapter {

    @BindingAdapter("backgroundColor")
    public static void setBackgroundColor(View view, String backgroundColor) {
        if (TextUtils.isEmpty(backgroundColor)) {
            return;
        }
        int resourceColor;
        // Colors without a leading hash get one; an unparseable value leaves the background
        // unchanged.
        if (!backgroundColor.startsWith("#")) {
            backgroundColor = "#" + backgroundColor;
        }
        try {
            resourceColor = Color.parseColor(backgroundColor);
        } catch (IllegalArgumentException e) {
            return;
        }
        // A shaped background keeps its shape and only its fill changes. mutate gives this view
        // its own drawable state, so other views sharing the same drawable are not recolored.
        if (view.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) view.getBackground().mutate()).setColor(resourceColor);
        } else {
            view.setBackgroundColor(resourceColor);
        }
    }

    @BindingAdapter("targetUrl")
    public static void setTargetUrl(View view, final String targetUrl) {
        // An empty url sets no listener, so any listener set earlier stays.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(targetUrl);
            }
        });
    }

    @BindingAdapter("action")
    public static void setTargetUrl(final View view, final Action action) {
        if (null == action) {
            return;
        }

        // An action without a url gets no click handler, even if it carries tracking data.
        if (TextUtils.isEmpty(action.getUrl())) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != action) {
                    Spm spm = action.getSpm();
                    if (null != spm) {
                        // Tracking is reported before navigating, and only when the action has an
                        // Spm. Its parameter string becomes a map through getSpmMap.
                        SpmTracker.click(view, spm.getSpmId(), spm.getSpmBizCode(), getSpmMap(spm.getSpmParams()));
                    }
                    Nav.from(v.getContext()).toUri(action.getUrl());
                }
            }
        });
    }

    @BindingAdapter("android:layout_height")
    public static void setLayoutHeight(View view, float height) {
        // The view must already have layout params. The bound height is in dp and replaces the
        // current height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.height = ViewUtils.dp2Pixel(height, view.getContext());
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("android:layout_marginTop")
    public static void setLayoutMarginTop(View view, float marginTop) {
        // The cast requires the view's layout params to support margins. Only the top margin is
        // replaced; the other three are kept.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        layoutParams.setMargins(layoutParams.leftMargin, ViewUtils.dp2Pixel(marginTop, view.getContext()),
                layoutParams.rightMargin, layoutParams.bottomMargin);

        view.setLayoutParams(layoutParams);
    }

    /**
     * Integer overload for the same attribute, so whole-number expressions also bind; the value is
     * still treated as dp.
     */
    @BindingAdapter("android:layout_marginTop")
    public static void setLayoutMarginTop(View view, int marginTop) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        layoutParams.setMargins(layoutParams.leftMargin, ViewUtils.dp2Pixel(marginTop, view.getContext()),
                layoutParams.rightMargin, layoutParams.bottomMargin);

        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("android:layout_marginBottom")
    public static void setLayoutMarginBottom(View view, float marginBottom) {
        // Only the bottom margin changes, under the same margin-params requirement as the top
        // margin adapters.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, ViewUtils.dp2Pixel(marginBottom, view.getContext()));

        view.setLayoutParams(layoutParams);
    }

    // Parses "key=value" pairs separated by '^'
    public static HashMap<String, String> getSpmMap(String params) {
        // Always returns a non-null map, which is empty for a null or empty string.
        HashMap<String, String> spmParams = new HashMap<>();

        if (TextUtils.isEmpty(params)) {
            return spmParams;
        }

        if (TextUtils.isEmpty(params)) {
            return spmParams;
        }

        String[] paramsPaire = params.split("\\^");
        if (null != paramsPaire && paramsPaire.length > 0) {
            for (String pair : paramsPaire) {
                if (TextUtils.isEmpty(pair)) {
                    continue;
                }
                // Example: "a=1^b=2^^c" gives {a=1, b=2}, because the empty piece and the piece
                // without '=' are skipped. "x=1=2" keeps only x=1, and a repeated key keeps its
                // last value.
                String[] param = pair.split("=");
                if (null != param && param.length >= 2) {
                    spmParams.put(param[0], param[1]);
                }
            }
        }

        return spmParams;
    }
}
