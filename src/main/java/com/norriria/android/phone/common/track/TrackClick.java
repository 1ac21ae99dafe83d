/*
 * Field annotation kept at runtime for reflection; each eventName entry is either a bare event or
 * SimpleClassName:event.
 */
package com.norriria.android.phone.common.track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface TrackClick {

    String[] eventName();
}
