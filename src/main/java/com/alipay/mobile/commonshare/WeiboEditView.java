/*
 * Builds the share editor's layout and keeps a count of the characters left against a limit of
 * 140, or 120 when a link is shared. setShareData sets that limit, fills the text as "//" plus the
 * content, shows an image from a URL or from raw bytes, and caps input length; until it is called,
 * availableLength is 0. Each text change updates the counter and enables the title button only
 * while the count is not negative. The title button and the @ link forward to the OnShareListener,
 * and insertText lets the host add text at the cursor.
 */
package com.alipay.mobile.commonshare;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeiboEditView extends LinearLayout {

    private APTitleBar         titleBar;
    private TextView        notifyTextView;
    private ImageView       shareImg;
    private EditText        editText;
    private TextView        atFrindTextView;
    private OnShareListener shareListener;

    /**
     * Number of characters the user may type. setShareData sets it and setNotifyText reads it.
     */
    private int             availableLength              = 0;

    private static int      WEIBO_MAX_LENGTH             = 140;
    /**
     * Characters reserved for a shared link, whatever the link's real length.
     */
    private static int      EXPECT_URL_LENGTH            = 20;

    /**
     * Prefix placed before the shared content in the editor and removed again before sharing.
     */
    private static String   USER_CONTENT_GAP             = "//";

    public WeiboEditView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.share_layout_weibo_edit, this, true);

        titleBar = (APTitleBar) findViewById(R.id.titleBar);
        notifyTextView = (TextView) findViewById(R.id.edit_text_box_notify_view);
        shareImg = (ImageView) findViewById(R.id.share_img);
        editText = (EditText) findViewById(R.id.share_content);
        atFrindTextView = (TextView) findViewById(R.id.at_frind_view);

        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    String content = editText.getText().toString();
                    // Only a leading "//" is removed, so "//hello" is shared as "hello". If the
                    // user deleted the prefix, the text goes out as typed.
                    if (content != null && content.startsWith(USER_CONTENT_GAP)) {
                        content = content.substring(USER_CONTENT_GAP.length());
                    }
                    shareListener.onShare(content);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so the counter reflects its full length after every
                // edit.
                setNotifyText(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        atFrindTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onAtFrind();
                }
            }
        });

    }

    public void setOnShareListener(OnShareListener l) {
        shareListener = l;
    }

    public void setShareData(String content, String url, String imgUrl, byte[] raw) {
        // Any non-null URL reserves 20 characters: the limit is 140 - 20 = 120 with a URL and 140
        // without one.
        int urlLen = (url != null ? EXPECT_URL_LENGTH : 0);
        this.availableLength = WEIBO_MAX_LENGTH - urlLen;
        if (content != null) {
            // Setting the text fires the watcher, which updates the counter, so only the null case
            // needs the direct call. For example, "//" plus 130 characters of content with a URL
            // gives 120 - 132 = -12, so the counter shows the disabled color and the button is
            // off.
            this.editText.setText(USER_CONTENT_GAP + content);
        } else {
            setNotifyText(0);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            this.shareImg.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = new ImageLoader(imgUrl, this.shareImg,
                    this.shareImg.getWidth(), this.shareImg.getHeight());
            imageLoader.loadImage();
        } else if (raw != null) {
            this.shareImg.setVisibility(View.VISIBLE);
            this.shareImg.setImageBitmap(BitmapFactory.decodeByteArray(raw, 0, raw.length));
        }

        // The filter is installed after the initial text is set, so it caps typing and pasting but
        // does not trim the prefilled text.
        InputFilter[] filters = new InputFilter[] {
            new InputFilter.LengthFilter(this.availableLength)
        };
        this.editText.setFilters(filters);
    }

    private void setNotifyText(int leftlen) {
        // dif is the number of characters left. Below zero the counter takes the disabled color
        // and the title button is disabled; at zero or above both are enabled.
        int dif = availableLength - leftlen;
        if (dif < 0) {
            int color = this.getResources().getColor(R.color.share_notify_text_disabled);
            this.notifyTextView.setTextColor(color);
            this.titleBar.getGenericButton().setEnabled(false);
        } else {
            int color = this.getResources().getColor(R.color.share_notify_text_enabled);
            this.notifyTextView.setTextColor(color);
            this.titleBar.getGenericButton().setEnabled(true);
        }
        this.notifyTextView.setText(String.valueOf(availableLength - leftlen));
    }

    public void insertText(String text) {
        // Selection offsets are -1 when there is no cursor, so they are clamped to 0. Ordering
        // them handles a selection made backwards, and any selected text is replaced.
        int start = Math.max(this.editText.getSelectionStart(), 0);
        int end = Math.max(this.editText.getSelectionEnd(), 0);
        this.editText.getText().replace(Math.min(start, end), Math.max(start, end), text, 0,
                text.length());

    }

    /**
     * Implemented by the host screen. onShare receives the text with the leading "//" removed, and
     * onAtFrind asks the host to open a friend picker.
     */
    public interface OnShareListener {
        void onShare(String content);

        void onAtFrind();

    }
}
