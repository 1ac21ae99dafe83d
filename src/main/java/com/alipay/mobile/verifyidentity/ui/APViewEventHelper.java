/*
 * Lets one process-wide ClickListenerWrapper decorate click listeners. setWrapper stores the
 * wrapper in a static field, and both wrap methods send each listener through it, or hand the
 * listener back unchanged while no wrapper is set.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norriria.android.hotspot.Hack;

public class APViewEventHelper {
    private static com.alipay.mobile.verifyidentity.ui.APViewEventHelper.ClickListenerWrapper clickListenerWrapper;

    public APViewEventHelper() {
        Class hackClass = Hack.class;
    }

    public static void setWrapper(com.alipay.mobile.verifyidentity.ui.APViewEventHelper.ClickListenerWrapper wrapper) {
        clickListenerWrapper = wrapper;
    }

    public static View.OnClickListener wrapClickListener(View.OnClickListener listener) {
        // The wrapper is read at call time, so listeners wrapped before setWrapper runs stay
        // unwrapped, and setWrapper(null) turns wrapping off for later calls.
        return clickListenerWrapper != null?clickListenerWrapper.wrap(listener):listener;
    }

    public static AdapterView.OnItemClickListener wrapItemClickListener(AdapterView.OnItemClickListener listener) {
        return clickListenerWrapper != null?clickListenerWrapper.wrap(listener):listener;
    }

    public interface ClickListenerWrapper {
        AdapterView.OnItemClickListener wrap(AdapterView.OnItemClickListener listener);

        View.OnClickListener wrap(View.OnClickListener listener);
    }
}
