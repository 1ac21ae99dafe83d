/*
 * Shows a single message's title and content. onCreate inflates the layout and finds both text
 * views. init then reads a JSON string from the intent extra, parses it with fastjson into a
 * MessageItem, and hands it to updateData. A missing intent, an empty extra, or a parse that
 * yields no object closes the activity instead of showing blank text.
 */
package com.norriria.android.phone.servicehall.ui;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.servicehall.R;
import com.norriria.android.phone.servicehall.model.MessageItem;
import com.norriria.mobile.commonui.widget.MYTextView;

public class MessageDetailActivity extends CustomActivity {
    /**
     * Callers must put the message, serialized as JSON, under this key.
     */
    public static final String INTENT_KEY_MESSAGE_LIST_ITEM = "com.norriria.android.phone.customer."
            + "servicehall.ui.MessageDetailActivity.intent.key.message.list.mMessage";
    private MessageItem mMessage;

    protected MYTextView mTextViewContent;
    protected MYTextView mTextViewTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        mTextViewContent = (MYTextView) findViewById(R.id.activity_message_detail_textview_content);
        mTextViewTitle = (MYTextView) findViewById(R.id.activity_message_detail_textview_title);

        // init must run after both views are found, because updateData writes to them.
        init();
    }

    /**
     * 数据加载
     */
    protected void init() {
        if (getIntent() == null) {
            this.finish();
            return;
        }
        // Starts empty so that a failed read falls through to the empty check below and finishes
        // the activity.
        String messageStr = "";
        try {
            messageStr = getIntent()
                    .getStringExtra(INTENT_KEY_MESSAGE_LIST_ITEM);
        } catch (Exception ex) {
        }
        if (StringUtils.isEmpty(messageStr)) {
            this.finish();
            return;
        } else {
            try {
                mMessage = JSON.parseObject(messageStr, MessageItem.class);
            } catch (Exception ex) {
                // A parse exception is turned into null, so a malformed extra takes the same
                // finish path as a missing object.
                mMessage = null;
            }
        }
        if (null == mMessage) {
            this.finish();
            return;
        } else {
            updateData();
        }
    }

    /**
     * Expects mMessage to be non-null; init calls this only after checking that.
     */
    private void updateData() {
        mTextViewContent.setText(mMessage.getContent());
        mTextViewTitle.setText(mMessage.getTitle());
    }
}
