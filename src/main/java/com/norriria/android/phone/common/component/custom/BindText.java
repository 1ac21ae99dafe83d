/*
 * Marks a view field for Binding: text names the model field to show, and method names the view
 * setter that receives it.
 */
package com.norriria.android.phone.common.component.custom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BindText {
    String method() default "setText";

    String text();

}
