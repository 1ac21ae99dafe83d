/*
 * Holds a URL and an Spm value for a view, exposed through plain getters and setters with no
 * validation, so either may be null.
 */
package com.norriria.android.phone.mvvm.vm;

import android.view.View;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class Action extends ViewModel {
    private String url;
    private Spm spm;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The body is empty, so a click changes no state here unless a subclass overrides it.
     */
    public void onClick(View view) {

    }

    public Spm getSpm() {
        return spm;
    }

    public void setSpm(Spm spm) {
        this.spm = spm;
    }
}
