/*
 * Navigation hook that offers each link to the redirectors before normal navigation. The list
 * redirector is tried first, then the detail one, and the first that handles the uri stops the
 * search.
 */
package com.norriria.android.phone.common.service.h5NavHooker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norriria.android.phone.common.service.Nav;

import java.util.ArrayList;

public class H5NavHooker implements Nav.NavHooker {

    private static ArrayList<Redirector> sRedirectors = new ArrayList<>();

    static {
        sRedirectors.add(new BillListRedirector());
        sRedirectors.add(new BillDetailRedirector());
    }

    @Override
    public boolean hook(Context context, Intent intent) {
        // With no intent, or an intent without data, the hook returns true, the same value as when
        // no redirector matches.
        if (intent == null) {
            return true;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return true;
        }

        boolean next = true;
        for (Redirector redirector : sRedirectors) {
            if (redirector.redirect(context, uri)) {
                // !next is always false, and it is returned only after a redirector has jumped.
                return !next;
            }
        }
        return next;
    }
}
