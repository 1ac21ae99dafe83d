/*
 * Promotion overlay that offers the user a card-binding flow and reports page and click events to
 * SPM tracking. The constructor inflates the layout and starts page tracking. After inflation, the
 * bind button opens the card-binding page and the cancel button dismisses the overlay, and each
 * hides the view and logs its own click id.
 */
package com.norriria.android.phone.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.launcher.R;

public class MYPromotionView extends FrameLayout {
    public MYPromotionView(Context context) {
        this(context, null);
    }

    public MYPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.my_guideview, this, true);
        setClickable(true);
        // Page start is logged under the same SPM id that the cancel handler later passes to
        // logPageEndWithSpmId.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a446.b4907", this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Nav.from(MYPromotionView.this.getContext()).toUri("mybank://h5app/offline?appId=20000227&url=/www/cardBind.html");
                // Hiding the view right after the navigation request means the overlay no longer
                // covers the screen.
                MYPromotionView.this.setVisibility(View.GONE);
                SpmTracker.click(v, "a446.b4907.c11037.d20319", "MYBANKAPP", null);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel hides the view, logs its click, and then ends the page tracking started
                // in the constructor.
                MYPromotionView.this.setVisibility(View.GONE);
                SpmTracker.click(v, "a446.b4907.c11037.d20320", "MYBANKAPP", null);
                TrackIntegrator.getInstance().logPageEndWithSpmId("a446.b4907", MYPromotionView.this, "MYBANKAPP", null);
            }
        });
    }
}
