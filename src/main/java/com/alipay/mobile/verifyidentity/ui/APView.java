/*
 * A plain Android View that adds no drawing or layout of its own: each of its three constructors
 * passes its arguments straight to the matching View constructor, and the class carries the visual
 * style constants from APViewInterface.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norriria.android.hotspot.Hack;

public class APView extends View implements APViewInterface {
    public APView(Context context) {
        super(context);
        Class hackClass = Hack.class;
    }

    public APView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Class hackClass = Hack.class;
    }

    public APView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Class hackClass = Hack.class;
    }
}
