/*
 * Empty-state screen shown when the card has no Alipay agreement, offering one item that starts
 * binding. The activity must be set with setActivity, because the item's click handler calls
 * signAlipay on it.
 */
package com.norriria.android.phone.customer.account.alipay.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.alipay.BindAlipayActivity;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class NoneBindAlipayView extends FrameLayout {
    public MYTitleBar titleBar;

    public MYTableView bindAlipayAccountView;

    BindAlipayActivity activity;

    public NoneBindAlipayView(Context context) {
        super(context);
        // Inflates the layout into this view, then looks up the title bar, bind item and
        // illustration inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.none_bind_alipay_fragment, this);
        titleBar = (MYTitleBar) findViewById(R.id.none_bind_titleBar);
        bindAlipayAccountView = (MYTableView) findViewById(R.id.account_none_bind_alipay_item);
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.inset_alipay_unbound);
        draweeView.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.inset_alipay_unbound));
    }

    public void initViewWithData() {
        titleBar.setBackButtonText("返回");

        // The click handler is attached here rather than in the constructor, so the item responds
        // only after the activity calls initViewWithData.
        bindAlipayAccountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().signAlipay();
            }
        });

    }

    public void setActivity(BindAlipayActivity activity) {
        this.activity = activity;
    }

    private BindAlipayActivity getActivity() {
        return activity;
    }
}
