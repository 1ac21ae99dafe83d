/*
 * Prompt overlay for detection: it shows a text hint chosen by MessageType and switches between
 * two stacked frame images, one for an acceptable face and one for an error state. showMessage
 * only acts when the type differs from the one kept in a field. makeScale sizes both frame images
 * the same way so they overlap.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceeye.workspace.MessageType;

/**
 * 闭眼识别过程提示信息
 * 
 */
public class MessagePattern extends RelativeLayout {

    /**
     * 绿框/红框切换
     */
    private ImageView frameMask;

    /**
     * 绿框/红框切换
     */
    private ImageView frameMaskError;

    /**
     * 闭眼提示文字
     */
    private TextView messageText;

    /**
     * 记录当前闭眼识别的类型，用来判断是否需要更新提示信息
     */
    private MessageType messageType = MessageType.MSG_INVALID;

    /**
     * The views stay unbound, so showMessage and makeScale need an instance built through an
     * attribute constructor.
     */
    public MessagePattern(Context context) {
        super(context);
    }

    public MessagePattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessagePattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_pattern, this, true);
        messageText = (TextView) view.findViewById(R.id.message_prompt);
        frameMask = (ImageView) view.findViewById(R.id.scan_face_mask);
        frameMaskError = (ImageView) view.findViewById(R.id.scan_face_mask_error);
        // Starts in the error state: the error frame is visible and the normal frame is hidden
        // until an MSG_EYE_OK message arrives.
        frameMask.setVisibility(View.INVISIBLE);
        frameMaskError.setVisibility(View.VISIBLE);
    }
    public void showMessage(MessageType messageType) {
        // A repeated call with the same type returns at once, so the text and frame only change
        // when the type changes. The field starts as MSG_INVALID, so the first call with any other
        // type goes through.
        if (messageType != this.messageType) {
            this.messageType = messageType;
            String str = "";
            switch (messageType) {
                case MSG_NO_FACE:
                    str = getResources().getString(R.string.face_eye_no_face);
                    break;
                case MSG_TOO_FAR:
                    str = getResources().getString(R.string.face_eye_too_far);
                    break;
                case MSG_TOO_NEAR:
                    str = getResources().getString(R.string.face_eye_too_near);
                    break;
                case MSG_TOO_DARK:
                    str = getResources().getString(R.string.face_eye_too_dark);
                    break;
                case MSG_NOT_VERTICAL:
                    str = getResources().getString(R.string.face_eye_not_vertical);
                    break;
                // Types without a string, such as MSG_EYE_OK, clear the text rather than hide it,
                // because the view is made visible below either way.
                default:
                    str = "";
                    break;
            }
            messageText.setVisibility(VISIBLE);
            messageText.setText(str);
            BioLog.i("messageType:" + messageType);
            // MSG_NOT_VERTICAL and any other unlisted type change the text but leave the frame as
            // it was.
            switch (messageType) {
                case MSG_NO_FACE:
                case MSG_TOO_FAR:
                case MSG_TOO_NEAR:
                case MSG_TOO_DARK:
                    showFrame(false);
                    break;
                case MSG_EYE_OK:
                    showFrame(true);
                    break;
                default:
            }

        }
    }

    /**
     * After each call exactly one of the two frame images is visible; INVISIBLE keeps both holding
     * their layout space.
     */
    public void showFrame(boolean isShowFrame) {
        if (isShowFrame) {
            frameMaskError.setVisibility(View.INVISIBLE);
            frameMask.setVisibility(View.VISIBLE);
        } else {
            frameMaskError.setVisibility(View.VISIBLE);
            frameMask.setVisibility(View.INVISIBLE);
        }
    }

    public void makeScale(float scale){
        ScaleScreen.scaleFrame(frameMask, scale);
        ScaleScreen.scaleFrame(frameMaskError, scale);
    }
}
