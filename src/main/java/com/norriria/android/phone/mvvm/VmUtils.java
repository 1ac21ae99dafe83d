/*
 * Static helpers for null-safe emptiness checks on strings and for deciding whether a section
 * header shows its arrow.
 */
package com.norriria.android.phone.mvvm;

import android.text.TextUtils;

import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.SectionHeaderWithTagV301;

public class VmUtils {
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isEmptyAnd(String value1, String value2) {
        return TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2);
    }

    public static boolean showArrowImage(SectionHeaderWithTagV301 model) {
        if (model != null) {
            Image image = model.getRightArrowImage();
            // True only when the model has a link and no usable right-arrow image, meaning the
            // image is null or has both an empty name and an empty url.
            if ((image == null || (TextUtils.isEmpty(image.getName()) && TextUtils.isEmpty(image.getUrl()))) && model.getLink()) {
                return true;
            }
        }

        return false;
    }
}
