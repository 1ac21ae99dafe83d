/*
 * Field annotation kept at runtime so reflection can read it, carrying an array of event name
 * strings.
 */
package com.norriria.android.phone.common.track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface TrackTouch {

    String[] eventName();
}
