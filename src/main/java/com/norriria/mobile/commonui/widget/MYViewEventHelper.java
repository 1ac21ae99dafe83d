package com.norriria.mobile.commonui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Wraps the click listeners of the MY widgets so that every click is written to the trace log
 * (with the view id) before the listener runs.
 */
public class MYViewEventHelper {
    private static final String TAG = "MYViewEventHelper";

    public static View.OnClickListener wrapClickListener(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerFactory.getTraceLogger().debug(TAG, "click " + (v == null ? -1 : v.getId()));
                listener.onClick(v);
            }
        };
    }

    public static AdapterView.OnItemClickListener wrapItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerFactory.getTraceLogger().debug(TAG, "item click " + position);
                listener.onItemClick(parent, view, position, id);
            }
        };
    }
}
