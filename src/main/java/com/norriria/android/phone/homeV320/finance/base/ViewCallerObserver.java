/*
 * Process-wide singleton that keeps soft references to registered Closeable tabs and opens or
 * closes every tab still reachable, on the given view's thread. No registration is ever removed,
 * so entries whose referent has been cleared are skipped.
 */
package com.norriria.android.phone.homeV320.finance.base;

import android.view.View;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public enum ViewCallerObserver {
    INSTANCE;

    private List<SoftReference<Closeable>> mCloseList = new ArrayList<>();

    public void registerMainTab(Closeable closeable) {
        mCloseList.add(new SoftReference<Closeable>(closeable));
    }

    public void closeMainTab(View view) {
        operateMainTab(view, false);
    }

    public void openMainTab(View view) {
        operateMainTab(view, true);

    }

    private void operateMainTab(View view, final boolean open) {
        // view.post defers the loop to the view's message queue, so the calls run after the caller
        // returns rather than inside it.
        view.post(new Runnable() {
            @Override
            public void run() {
                for (SoftReference<Closeable> closeableSoftReference : mCloseList) {
                    // A null reference entry ends the whole pass, while a cleared referent only
                    // skips that entry.
                    if (closeableSoftReference == null) {
                        return;
                    }
                    if (closeableSoftReference.get() == null) {
                        continue;
                    }
                    if (open) {
                        closeableSoftReference.get().open();
                    } else {
                        closeableSoftReference.get().close();
                    }
                }
            }
        });


    }
}
