/*
 * Shows a badge as a red dot, a number, an overflow image or a new image, driven by three message
 * counts. Setters store the counts and call refreshMsgFlag, which posts a task that sums them
 * through calculateMsgCount and picks the display from mMsgStyle and maxCount; a total of zero or
 * less hides the badge. The showMsgFlag and showMsgFlagNew methods bypass the counts and set the
 * display directly, so a later refresh replaces what they set. widgetId holds an optional binding
 * string that clearBindingWidget can match and drop.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norriria.android.phone.common.ui.R;

/**
 * @Title : WidgetMsgFlag
 * @Package : com.norriria.mobile.commonui.widget
 * @Description: Widget 气泡提示
 */
public class WidgetMsgFlag extends MYFrameLayout {
    /**
     * Style codes stored in mMsgStyle; setMsgStyle maps the STYLE_ strings to them.
     */
    protected static int MSG_STYLE_NUM = 1, MSG_STYLE_POINT = 0, MSG_STYLE_NEW = 2;
    private static String STYLE_NUM = "num", STYLE_POINT = "point", STYLE_NEW = "new";
    protected int mTemporaryMsgCount = 0;
    protected int mPersistenceMsgCount = 0;
    protected int mDescendantCount = 0;
    /**
     * Set by setNeedAck and cleared by reset; ackClick clears the counts whether it is set or not.
     */
    private boolean mNeedAck = false;
    protected int mMsgStyle = MSG_STYLE_POINT;
    private MYImageView mFlagBgImg;
    private MYTextView mFlagText;
    /**
     * When null, dot displays use R.drawable.redpoint instead.
     */
    private Drawable redPoindDrawable;
    /**
     * When false, setBindingWidget stores no binding id.
     */
    private boolean isNeedSyncData = true;

    protected String widgetId = null;
    /**
     * Largest count shown as text; any total above it shows the overflow image instead.
     */
    protected int maxCount = 99;

    public WidgetMsgFlag(Context context) {
        this(context, null);
    }


    public WidgetMsgFlag(Context context, boolean isNeedSyncData) {
        this(context, null);
        // Assigned after the chained constructor has already read attributes and called
        // setBindingWidget, so it only governs later calls.
        this.isNeedSyncData = isNeedSyncData;
    }

    public WidgetMsgFlag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetMsgFlag(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // INVISIBLE keeps the badge's layout space while hidden; it stays hidden until a refresh
        // or show call.
        setVisibility(INVISIBLE);

        LayoutInflater.from(context).inflate(R.layout.widget_msg_flag_layout, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.widgetMsgFlag);
        isNeedSyncData = typedArray.getBoolean(R.styleable.widgetMsgFlag_isNeedSyncData, true);
        maxCount = typedArray.getInteger(R.styleable.widgetMsgFlag_maxCount, 99);
        // With overTenShowN set, maxCount becomes 9 even if maxCount was given, so a total of 10
        // already shows the overflow image.
        if (typedArray.getBoolean(R.styleable.widgetMsgFlag_overTenShowN, false)) {
            maxCount = 9;
        }
        String bindingWidget = typedArray.getString(R.styleable.widgetMsgFlag_bindingWidget);
        setBindingWidget(bindingWidget);
        typedArray.recycle();
        mFlagBgImg = (MYImageView) findViewById(R.id.widgetMsgBg);
        mFlagText = (MYTextView) findViewById(R.id.widgetMsgText);
    }

    /**
     * A null or empty id is ignored and keeps any earlier binding.
     */
    public void setBindingWidget(String bindingWidget) {
        if (!isNeedSyncData) {
            return;
        }
        if (TextUtils.isEmpty(bindingWidget)) {
            return;
        }
        widgetId = bindingWidget;
    }

    public void setMsgCount(int temporaryMsgCount, int persistenceMsgCount, int descendantMsgCount) {
        mTemporaryMsgCount = temporaryMsgCount;
        mPersistenceMsgCount = persistenceMsgCount;
        mDescendantCount = descendantMsgCount;
        refreshMsgFlag();
    }

    public void setNeedAck(boolean needAck) {
        mNeedAck = needAck;
    }

    public void reset() {
        mTemporaryMsgCount = 0;
        mPersistenceMsgCount = 0;
        mDescendantCount = 0;
        mNeedAck = false;
        mMsgStyle = MSG_STYLE_POINT;
        refreshMsgFlag();
    }

    /**
     * Unknown strings leave the style unchanged; a new style shows only at the next
     * refreshMsgFlag.
     */
    public void setMsgStyle(String msgStyle) {
        if (STYLE_NUM.equals(msgStyle))
            mMsgStyle = MSG_STYLE_NUM;
        else if (STYLE_POINT.equals(msgStyle))
            mMsgStyle = MSG_STYLE_POINT;
        else if (STYLE_NEW.equals(msgStyle))
            mMsgStyle = MSG_STYLE_NEW;
        else
            return;
    }

    /**
     * Clears the temporary and persistent counts but keeps the descendant count, so with counts 2,
     * 3 and 4 the badge then reflects a total of 4.
     */
    public void ackClick() {
        if (mNeedAck) {
            int descendantCount = mDescendantCount;
        }
        mTemporaryMsgCount = 0;
        mPersistenceMsgCount = 0;
        refreshMsgFlag();
    }

    public String getWidgetId() {
        return widgetId;
    }

    /**
     * Shows the dot whatever the counts or style.
     */
    public void showMsgFlag() {
        if (redPoindDrawable == null) {
            mFlagBgImg.setImageResource(R.drawable.redpoint);
        } else {
            mFlagBgImg.setImageDrawable(redPoindDrawable);
        }

        mFlagText.setVisibility(View.GONE);
        mFlagBgImg.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        postInvalidate();
    }

    /**
     * With maxCount 99, a count of 120 shows msg_more_bg, while 42 goes through the text overload
     * as "42".
     */
    public void showMsgFlag(int count) {
        if (count > maxCount) {
            mFlagBgImg.setImageResource(R.drawable.msg_more_bg);
            mFlagBgImg.setVisibility(View.VISIBLE);
            mFlagText.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);

        } else {
            showMsgFlag(Integer.toString(count));
        }
        postInvalidate();
    }

    public void showMsgFlag(String desc) {
        // An empty or null string changes nothing, leaving the badge as it was.
        if (!TextUtils.isEmpty(desc)) {
            mFlagText.setBackgroundResource(R.drawable.msg_txt_bg);
            mFlagText.setText(desc);
            mFlagBgImg.setVisibility(View.GONE);
            mFlagText.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            postInvalidate();
        }
    }

    public void showMsgFlagNew() {
        mFlagBgImg.setImageResource(R.drawable.msg_new_bg);
        mFlagText.setVisibility(View.GONE);
        mFlagBgImg.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        postInvalidate();
    }

    public void hideMsgFlag() {
        setVisibility(View.INVISIBLE);
    }

    protected void refreshMsgFlag() {
        // The posted task reads the fields when it runs, so it uses the latest counts and style
        // set before then.
        post(new Runnable() {
            @Override
            public void run() {
                final int count = calculateMsgCount(mTemporaryMsgCount, mPersistenceMsgCount,
                        mDescendantCount);
                if (count <= 0) {
                    setVisibility(View.INVISIBLE);
                    return;
                }

                if (mMsgStyle == MSG_STYLE_POINT) {
                    if (redPoindDrawable == null) {
                        mFlagBgImg.setImageResource(R.drawable.redpoint);
                    } else {
                        mFlagBgImg.setImageDrawable(redPoindDrawable);
                    }
                    mFlagBgImg.setVisibility(View.VISIBLE);
                    mFlagText.setVisibility(View.GONE);

                } else if (mMsgStyle == MSG_STYLE_NEW) {
                    mFlagBgImg.setImageResource(R.drawable.msg_new_bg);
                    mFlagBgImg.setVisibility(View.VISIBLE);
                    mFlagText.setVisibility(View.GONE);

                } else if (mMsgStyle == MSG_STYLE_NUM) {
                    // Only the number style consults maxCount; the dot and new styles need just a
                    // positive total.
                    if (count > maxCount) {
                        mFlagBgImg.setImageResource(R.drawable.msg_more_bg);
                        mFlagBgImg.setVisibility(View.VISIBLE);
                        mFlagText.setVisibility(View.GONE);

                    } else {
                        final String countStr = Integer.toString(count);
                        mFlagText.setText(countStr);
                        mFlagText.setBackgroundResource(R.drawable.msg_txt_bg);
                        mFlagText.setVisibility(View.VISIBLE);
                        mFlagBgImg.setVisibility(View.GONE);
                    }
                }

                setVisibility(View.VISIBLE);
                postInvalidate();
            }
        });
    }

    /**
     * Resets only when the given id equals the bound one; an empty id or a mismatch does nothing.
     */
    public void clearBindingWidget(String contextId) {
        if (TextUtils.isEmpty(contextId)) {
            return;
        }

        if (contextId.equals(widgetId)) {
            widgetId = null;
            reset();

        }
    }

    /**
     * Always drops the binding; counts and badge are reset only when hideRedPoint is true.
     */
    public void clearBindingWidget(boolean hideRedPoint) {
        widgetId = null;
        if (hideRedPoint) {
            reset();
        }
    }

    /**
     * A null drawable only clears the override; the image already shown stays until the next dot
     * display.
     */
    public void setRedPoindDrawable(Drawable drawable) {
        redPoindDrawable = drawable;
        if (redPoindDrawable != null) {
            mFlagBgImg.setImageDrawable(redPoindDrawable);
        }

    }

    /**
     * Overridable hook; the base total is the plain sum of the three counts.
     */
    protected int calculateMsgCount(int temporaryCount, int persistentCount, int descendantCount) {
        return temporaryCount + persistentCount + descendantCount;
    }


}
