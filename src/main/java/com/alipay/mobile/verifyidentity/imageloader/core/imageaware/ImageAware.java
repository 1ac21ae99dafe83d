/*
 * Declares what the image loader needs from a display target: scale type, wrapped View, id, and
 * collected, reused and valid checks.
 */
package com.alipay.mobile.verifyidentity.imageloader.core.imageaware;

import android.view.View;

import com.alipay.mobile.verifyidentity.imageloader.core.assist.ViewScaleType;

public interface ImageAware {
    ViewScaleType getScaleType();

    View getWrappedView();

    boolean isCollected();

    int getId();

    boolean isReused();

    boolean isValid();
}
