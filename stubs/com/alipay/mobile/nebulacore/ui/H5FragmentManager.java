/* Stand-in for the Nebula H5 container screens (outside code, no registry serves it): hosts one H5PageImpl. */
package com.alipay.mobile.nebulacore.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;

/** Windows pushed from a container screen; each window opens as a new container screen. */
public class H5FragmentManager {
    private final H5Activity activity;
    private Bundle pending;

    public H5FragmentManager(H5Activity activity) {
        this.activity = activity;
    }

    public void addPreFragment(Bundle params) {
        pending = params;
    }

    public void addFragment(Bundle params) {
        pending = null;
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    public int getFragmentCount() {
        H5Page page = activity.getH5Page();
        H5Session session = page == null ? null : page.getSession();
        return session == null ? 0 : session.getPages().size() + (pending != null ? 1 : 0);
    }
}
