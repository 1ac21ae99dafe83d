/*
 * Compound input for an SMS check code: it inflates a layout holding a numeric input box and a
 * resend button, and forwards name, hint, length, text listeners and content reads to the input
 * box, skipping them when it is null. startCountDown builds an integer ValueAnimator whose update
 * and lifecycle listeners read the package-visible resendButton, countDownTemplate and countDown
 * fields to show the remaining seconds, disable the button, and later re-enable it. setCountDown
 * and enableResend stop a running countdown; a new length only takes effect on the next
 * startCountDown.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.utils.ReflectUtils;
import com.norriria.mobile.commonui.widget.MYInputBox;

public class VISmsCheckCodeInputBox extends RelativeLayout {
    
    private MYInputBox inputBox;
    
    Button resendButton;
    
    String countDownTemplate;
    
    /**
     * Countdown length in seconds, used until setCountDown changes it.
     */
    public static final int DEFAULT_COUNT_DOWN = 60;
    
    int countDown = DEFAULT_COUNT_DOWN;
    
    private ValueAnimator countDownAnimator;
    
    private ValueAnimator.AnimatorUpdateListener updateListener = new CountDownUpdateListener(this);
    
    private Animator.AnimatorListener animatorListener = new CountDownAnimatorListener(this);

    public VISmsCheckCodeInputBox(Context context) {
        this(context, null);
    }
    
    public VISmsCheckCodeInputBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VISmsCheckCodeInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.vi_sms_check_code_input, this, true);
        inputBox = (MYInputBox) findViewById(R.id.check_code_input);
        // Fully transparent, so the line drawable set as this layout's background shows through.
        inputBox.setBackgroundColor(0x00000000);
        resendButton = (Button) findViewById(R.id.check_code_resend);
        // Format string that both listeners fill with the remaining seconds through String.format.
        countDownTemplate = getResources().getString(R.string.check_code_count_down);
        this.setBackgroundResource(R.drawable.vi_input_box_line_normal);
        inputBox.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Reset a missing or zero animator duration scale to 1 so the countdown animation takes its full duration.
        String classValueAnimatorName = ValueAnimator.class.getName();
        Float result = (Float) ReflectUtils.invokeStaticMethod(classValueAnimatorName, "getDurationScale");
        if(result == null || 0.0f == result) {
            result = 1.0f;
        }
        // The scale is a static of ValueAnimator, so the value written here is not tied to this
        // view; it is written back even when unchanged.
        ReflectUtils.invokeStaticMethod(classValueAnimatorName, "setDurationScale", new Class<?>[] {float.class}, new Object[] {result});
    }

    public void setName(int resID) {
        setName(getResources().getString(resID));
    }

    public void setName(String name) {
        if (inputBox != null) {
            inputBox.setInputName(name);
        }
    }

    public void setHint(int resID) {
        setHint(getResources().getString(resID));
    }

    public void setHint(String hint) {
        if (inputBox != null) {
            inputBox.setHint(hint);
        }
    }

    /**
     * Cancels, detaches and rewinds any existing animator before storing the new length; it does
     * not start a new run.
     */
    public void setCountDown(int countDown) {
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.removeAllListeners();
            countDownAnimator.setCurrentPlayTime(0);
        }
        this.countDown = countDown;
    }

    public void setCountDownTemplate(String template) {
        this.countDownTemplate = template;
    }

    public void startCountDown() {
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.removeAllListeners();
            countDownAnimator.setCurrentPlayTime(0);
        }
        // Values run from 0 to countDown over countDown seconds on a linear curve, so with 60 the
        // duration is 60000 ms and the value rises by one each second.
        countDownAnimator = ValueAnimator.ofInt(0, countDown);
        countDownAnimator.setDuration(countDown * 1000);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        // The same two listener objects are reused by every animator, which is why the previous
        // animator drops them first.
        countDownAnimator.addUpdateListener(updateListener);
        countDownAnimator.addListener(animatorListener);
        // A single run with no repeat; the restart mode only matters when the repeat count is
        // above zero.
        countDownAnimator.setRepeatCount(0);
        countDownAnimator.setRepeatMode(ValueAnimator.RESTART);
        countDownAnimator.setCurrentPlayTime(0);
        countDownAnimator.start();
    }

    public void setResendClickListener(View.OnClickListener onClickListener) {
        if (resendButton != null) {
            resendButton.setOnClickListener(onClickListener);
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (inputBox != null) {
            inputBox.addTextChangedListener(textWatcher);
        }
    }

    public void setMaxCodeCount(int maxCount) {
        if (inputBox != null) {
            inputBox.setLength(maxCount);
        }
    }

    /**
     * Returns null when the input box was not found in the inflated layout.
     */
    public String getContent() {
        return inputBox == null ? null : inputBox.getInputedText();
    }

    /**
     * Passing the current length to setCountDown only stops and detaches the animator;
     * resetResendButton then makes the button clickable at once instead of waiting for the
     * countdown to finish.
     */
    public void enableResend() {
        setCountDown(countDown);
        resetResendButton();
    }

    public void clearInput() {
        if (inputBox != null)
            inputBox.setText("");
    }

    /**
     * Makes the secure text field focusable and focused before asking the input method service to
     * show the soft keyboard for it.
     */
    public void showKeyboard() {
        inputBox.getSafeEtContent().setFocusable(true);
        inputBox.getSafeEtContent().requestFocus();
        ((InputMethodManager) inputBox.getSafeEtContent().getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(inputBox.getSafeEtContent(), 0);
    }
    
    /**
     * Restores the resend label, blue color and enabled state; reached when a countdown ends and
     * from enableResend.
     */
    final void resetResendButton() {
        resendButton.setText(R.string.check_code_resend);
        resendButton.setTextColor(getResources().getColor(R.color.linkColorBlue));
        resendButton.setEnabled(true);
    }

}
