/*
 * Base activity that caches its launch extras, shows errors as a toast or a titled dialog, and
 * swaps the content view for a retry tip view whose button calls loadBaseData. Subclasses override
 * loadBaseData to reload their content; the default only shows a toast.
 */
package com.norriria.android.phone.customer.account.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.MYFlowTipView;

public class BaseActivity extends CustomFragmentActivity{
    protected Bundle params;

    /**
     * Reads the intent extras until a non-null Bundle is found, then keeps returning that cached
     * Bundle even if the intent later changes.
     */
    public Bundle getParams_2() {
        if (params == null) {
            params = getIntent().getExtras();
        }
        return params;
    }

    /**
     * An icontype of 0 gives a short toast, 1 gives an alert whose title and confirm text come
     * from string resources, and other values do nothing.
     */
    public void showBaseError(String title, int icontype, String showtext){
        if(icontype == 0){
            mHelper.toast(showtext, Toast.LENGTH_SHORT);
            return;
        }
        //dialog
        if(icontype == 1){
            mHelper.alert(getString(R.string.tip), showtext, getString(R.string.sure), null, null, null);
        }
    }

    public void showBaseErrorViewForReload(final int errorCode) {
        // Posted through runOnUiThread so callers on worker threads can use it; nothing happens if
        // the layout has no R.id.empty_view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MYFlowTipView empty_view = (MYFlowTipView)findViewById(R.id.empty_view);
                if (empty_view != null) {
                    View content_view = findViewById(R.id.content_view);
                    if (content_view != null) {
                        // INVISIBLE rather than GONE keeps the content's layout space reserved
                        // while the tip is shown.
                        content_view.setVisibility(View.INVISIBLE);
                    }
                    empty_view.setVisibility(View.VISIBLE);
                    // error codes 15 and 2 get tip type 16, all others the generic tip type 17
                    if (errorCode == 15 || errorCode == 2) {
                        empty_view.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
                    } else {
                        empty_view.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
                        empty_view.setTips("抱歉了，出错请重试");
                    }
                    empty_view.setAction("重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the tip before loadBaseData runs; the content view stays
                            // invisible at this point.
                            empty_view.setVisibility(View.GONE);
                            loadBaseData();
                        }
                    });
                }
            }
        });

    }

    public void loadBaseData(){
        Toast.makeText(getBaseContext(), "loadBaseData Method Not Implement", Toast.LENGTH_SHORT).show();
    }
}
