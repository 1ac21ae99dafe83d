/*
 * View model holding one string, stored and returned as given; it is null until setText runs, and
 * null may be set again.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class Text extends ViewModel {
    private String text;

    public Text() {
        Class<Hack> c = Hack.class;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
