/*
 * Collects and checks the identity card details recognized from a photo before the registration
 * flow continues. The recognized name, number and validity dates arrive in the fragment arguments,
 * fill three inputs, and may be edited. The number is grouped with spaces as it is typed, and the
 * dates are chosen from a picker reached through clickable spans. On Next, the values are
 * validated locally and sent through ConfirmIDCardFacade. On success the next step runs; on
 * failure, server result codes decide which input or dialog shows the message.
 */
package com.norriria.android.account.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.ConfirmIDCardFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.component.util.Nav;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mobile.commonui.widget.dialog.MYCardDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

/**
 * Fragment whose onCreateView must run initData before initView, because the view setup reads the
 * flags and dates that initData loads.
 */
public class ConfirmIDCardFragment extends AbsAccountFragment {

    private MDTextInput mNameInput;
    private MDTextInput mNumberInput;
    private MDTextInput mDateInput;
    /**
     * Shared "yyyy.MM.dd" format used to parse dates in onNext, showDateDialog and isDateValidate,
     * and to format picker selections; strings it cannot parse count as invalid dates everywhere.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Read from the "L4Plus" argument; when true, name and number inputs that arrived non-empty
     * are locked, and the success handler skips copying the hasMemberGradeL4 response data.
     */
    private boolean mIsL4Plus;
    /**
     * True only when all four recognized fields (name, number, start, end) are empty; it switches
     * the title, hides the tip and changes the Next button text.
     */
    private boolean mIsError;
    /**
     * Holds a "yyyy.MM.dd" date, the long-term marker "长期", or the placeholder "起始时间" until the
     * user picks a start date.
     */
    private String mStartDate;
    /**
     * Same three possible contents as mStartDate, with "到期时间" as the placeholder.
     */
    private String mEndDate;
    private Button mNextStepButton;
    /**
     * Enables mNextStepButton only when the watched inputs are filled and the extra date and
     * number checks in attachNullChecker pass.
     */
    private EditTextHasNullChecker mHasNullChecker;
    private ConfirmIDCardFacade mConfirmIDCardFacade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_confirm_id_card, container, false);
        // initData must come first: initView reads mIsError, mIsL4Plus and the two date fields
        // that initData sets.
        initData();
        initView();
        return mContentView;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initNameInput();
        initNumberInput();
        initTimeInput();
        initTip();
        initNext();
        // Attached last, so it watches inputs that already hold their recognized values and the
        // button state reflects them from the start.
        attachNullChecker();

        // Delayed so layout has run and getHeight returns measured heights; with a height of 0,
        // each slide in showAnimation would have no distance to travel.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimation();
            }
        }, 300);
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments is dereferenced without a null check, so the fragment must always be
        // created with an arguments Bundle.
        mIsL4Plus = getArguments().getBoolean("L4Plus");

        mConfirmIDCardFacade = new ConfirmIDCardFacade(this);

        String name = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultName);
        String number = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber);
        mStartDate = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidFrom);
        mEndDate = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidThru);

        // A partly recognized card, for example a name with no dates, does not count as an error;
        // only a fully empty result does.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(number) && TextUtils.isEmpty(mStartDate) && TextUtils.isEmpty
                (mEndDate)) {
            mIsError = true;
        }
    }

    private void initTitleBar() {
        MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming goes back so the card can be photographed again; cancelling only
                // closes the dialog. Each choice is tracked with mBizType and mScene.
                alert(null, "需要返回重新拍摄身份证吗？", "重新拍摄", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                        UserTrack.trackClick("register_IDinfo_remake_clk", mBizType, mScene);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UserTrack.trackClick("register_IDinfo_cancel_clk", mBizType, mScene);
                    }
                });
            }
        });
    }

    private void initTitle() {
        if (mIsError) {
            ((TextView) mContentView.findViewById(R.id.title1)).setText("抱歉，识别出错，");
            ((TextView) mContentView.findViewById(R.id.title2)).setText("请直接输入信息");
        } else {
            TextView title = ((TextView) mContentView.findViewById(R.id.title2));
            SpannableString spannableString = new SpannableString("以下信息是否正确？");
            // Colors the characters at indices 6 and 7 of the question text; the end index 8 is
            // exclusive.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00A2AC")), 6, 8, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(spannableString);
        }
    }

    private void initNameInput() {
        mNameInput = (MDTextInput) mContentView.findViewById(R.id.nameInput);
        mNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        String name = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultName);
        mNameInput.getEditText().setText(name);

        // Recognized values are read-only for L4Plus; an empty recognized name stays editable so
        // the user can still fill it in.
        if (mIsL4Plus && !TextUtils.isEmpty(name)) {
            mNameInput.getEditText().setEnabled(false);
        }
    }

    private void initNumberInput() {
        mNumberInput = (MDTextInput) mContentView.findViewById(R.id.numberInput);
        // The formatter is added before setText, so the recognized number is shown already split
        // into groups.
        mNumberInput.getEditText().addTextChangedListener(new IdCardTextFormatter(mNumberInput.getEditText()));
        mNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // 21 is 18 card characters plus the three spaces the formatter inserts; isNumberValidate
        // requires exactly this length.
        mNumberInput.setMaxLength(21);
        mNumberInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        String number = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber);
        mNumberInput.getEditText().setText(number);

        // Same locking rule as the name input: locked only when L4Plus and the recognized number
        // is non-empty.
        if (mIsL4Plus && !TextUtils.isEmpty(number)) {
            mNumberInput.getEditText().setEnabled(false);
        }
    }

    private void initTimeInput() {
        mDateInput = (MDTextInput) mContentView.findViewById(R.id.timeInput);
        // The date input takes no typing or focus; user interaction reaches the picker only
        // through the clickable spans that updateDate installs.
        mDateInput.setInputType(InputType.TYPE_NULL);
        mDateInput.setFocusableInTouchMode(false);
        mDateInput.setClickable(true);
        mDateInput.getEditText().setFocusable(false);
        mDateInput.enableClearButton(false);

        // Unusable recognized dates become placeholders; isDateValidate rejects the placeholders,
        // so Next stays disabled until a real date is picked.
        if (!isValidDate(mStartDate)) {
            mStartDate = "起始时间";
        }
        if (!isValidDate(mEndDate)) {
            mEndDate = "到期时间";
        }
        updateDate();
    }

    /**
     * Accepts the long-term marker or a string whose characters 0-3, 5-6 and 8-9 parse as year,
     * month and day; the separator characters are not checked.
     */
    private static boolean isValidDate(String str) {
        if (!TextUtils.isEmpty(str)) {
            if ("长期".equals(str)) {
                return true;
            } else {
                int year = 0, month = 0, day = 0;
                try {
                    // A string shorter than 10 characters makes substring throw, and a non-numeric
                    // part makes parseInt throw; both end in the catch and return false.
                    String yearStr = str.substring(0, 4);
                    String monthStr = str.substring(5, 7);
                    String dayStr = str.substring(8, 10);

                    day = Integer.parseInt(dayStr);
                    month = Integer.parseInt(monthStr);
                    year = Integer.parseInt(yearStr);
                } catch (Exception e) {
                    return false;
                }
                //检查日期是否合理
                if (!((day >= 1) && (month >= 1) && (month <= 12))) {
                    // Rejects day 0, month 0 and month 13 or above before the per-month upper
                    // limits are checked.
                    return false;
                }

                //检查月份日期是否合理
                if (month == 2) {
                    // For February the day limit depends on the year: day 29 passes only in a leap
                    // year, and 30 or 31 never passes.
                    if (isLeapYear(year)) {
                        if (day <= 29) {
                            return true;
                        }
                    } else {
                        if (day <= 28) {
                            return true;
                        }
                    }
                } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                    if (day <= 30) {
                        return true;
                    }
                } else {
                    if (day <= 31) {
                        return true;
                    }
                }
            }
        }
        // Reached for empty input and for any day above its month's limit, since those branches
        // fall through without returning true.
        return false;
    }

    /**
     * 根据年份检查是否是闰年
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 1900 gives false and
        // 2000 gives true.
        if (((year % 4) == 0) && !((year % 100) == 0)) {
            return true;
        } else if ((year % 400) == 0) {
            return true;
        }
        return false;
    }

    private void initTip() {
        TextView tip = (TextView) mContentView.findViewById(R.id.tip);
        if (mIsError) {
            tip.setVisibility(View.INVISIBLE);
        } else {
            // For L4Plus the tip is replaced; otherwise the layout's own tip text stays as it is.
            if (mIsL4Plus) {
                tip.setText("若有效期限有误，请手动修改");
            }
        }
    }

    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        // In the error case the button gets different wording; its click handler is the same
        // onNext either way.
        if (mIsError) {
            mNextStepButton.setText("下一步");
        }
    }

    private void onNext() {
        UserTrack.trackClick("register_IDinfo_next_clk", mBizType, mScene);
        // The edited name and the number with spaces removed are written back to the arguments
        // before validation, so they are stored even when a check below stops the submission.
        final String name = mNameInput.getText().trim();

        getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultName, name);
        // Removing spaces undoes the formatter's grouping; for example, "123456 7890 1234 5678"
        // becomes the 18-character "123456789012345678".
        final String number = mNumberInput.getText().trim().replaceAll(" ", "");
        getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber, number);
        final String validFrom = mStartDate;
        final String validThru = mEndDate;
        String nation = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultNationality);
        String address = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultAddress);
        String authority = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants
                .ResultIssueAuthority);
        // Checks run in a fixed order and stop at the first failure, so only one input shows an
        // error per tap.
        if (TextUtils.isEmpty(name)) {
            mNameInput.setError("请填写真实姓名");
            return;
        }

        if (TextUtils.isEmpty(number)) {
            mNumberInput.setError("请填写身份证号");
            return;
        }

        if (number.length() != 18) {
            mNumberInput.setError("请输入18位身份证号");
            return;
        } else {
            for (int i = 0; i < number.length(); i++) {
                // Every character except the last must be a digit; the last position may hold any
                // character.
                if (!Character.isDigit(number.charAt(i)) && i != number.length() - 1) {
                    mNumberInput.setError("身份证号格式错了");
                    return;
                }
            }
        }

        // The placeholders are non-empty, so these checks do not catch them; placeholder text
        // fails later in the parse step below.
        if (TextUtils.isEmpty(validFrom)) {
            mDateInput.setError("请选择身份证起止期限");
            return;
        }
        if (TextUtils.isEmpty(validThru)) {
            mDateInput.setError("请选择身份证截止期限");
            return;
        }

        // An end value containing the long-term marker skips the range check; otherwise both
        // values must parse, and the start must be strictly earlier, so equal dates are rejected.
        if (!validThru.contains("长期")) {
            try {
                Date st = mDateFormat.parse(validFrom);
                Date ed = mDateFormat.parse(validThru);

                if (!st.before(ed)) {
                    mDateInput.setError("有效期限选错了哦");
                    return;
                }
            } catch (Exception e) {
                mDateInput.setError("有效期限有误");
                return;
            }
        }

        // The submission sends the nation, address and authority values from the recognition
        // arguments unchanged; the user never edits them here.
        mConfirmIDCardFacade.confirmIDCardInfo(mToken, mBizType, name,
                number, nation, address, authority, validFrom, validThru).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The success payload is cast to RegisterResult; any other type would throw a
                // ClassCastException here.
                RegisterResult result = (RegisterResult) o;
                if (!mIsL4Plus) {
                    // Only when not L4Plus and the response flag is the string "true": the server
                    // message is shown and the returned fields are placed in the arguments for the
                    // next step.
                    if (TextUtils.equals(result.respParamsMap.get("hasMemberGradeL4"), "true")) {
                        toast(result.respParamsMap.get("view"), Toast.LENGTH_LONG);

                        getArguments().putString("alipayUserId", result.respParamsMap.get("alipayUserId"));
                        getArguments().putBoolean("hasMemberGradeL4", true);
                        getArguments().putString("scene", "phenix_register");
                    }
                }
                // Errors left over from earlier attempts are cleared before moving on through
                // next().
                mNameInput.setErrorEnabled(false);
                mNumberInput.setErrorEnabled(false);
                mDateInput.setErrorEnabled(false);
                next();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // Only RpcBizException failures carry a RegisterResult and reach onError; other
                // throwables are not handled in this callback.
                if (error instanceof RpcBizException) {
                    RegisterResult result = (RegisterResult) ((RpcBizException) error).getResult();
                    onError(result);
                }
            }
        });
    }

    /**
     * The name input is shown at once. Each input slides down from one height above to its place,
     * and the number and date inputs become visible only when the previous slide ends.
     */
    private void showAnimation() {
        mNameInput.setVisibility(View.VISIBLE);
        // The trailing 0 is an extra keyframe equal to the end value, so it adds a still segment
        // at the end of each slide.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mNameInput, View.TRANSLATION_Y, -mNameInput.getHeight(), 0,
                0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mNumberInput, View.TRANSLATION_Y, -mNumberInput.getHeight(),
                0, 0);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mDateInput, View.TRANSLATION_Y, -mDateInput.getHeight(), 0,
                0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2, animator3);
        // On an AnimatorSet, setDuration applies to each child, so the three slides take 800 ms
        // each, or 2400 ms in total.
        animatorSet.setDuration(800);
        animatorSet.start();

        // Listeners are added after start(); the end callbacks still fire, since each animation
        // ends well after this point.
        animator1.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                mNumberInput.setVisibility(View.VISIBLE);
            }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                mDateInput.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens the picker at the date currently shown for that end of the range; unparseable text
     * falls back to the current time.
     */
    private void showDateDialog(String text, final boolean isEndTime) {
        KeyboardUtil.hideInputMethod(getActivity());
        Calendar selected;
        boolean isLongTerm = false;
        selected = Calendar.getInstance();
        selected.setTimeInMillis(System.currentTimeMillis());
        try {
            Date date = mDateFormat.parse(text);
            selected.setTime(date);
        } catch (Exception e) {
            // Parsing the long-term marker fails, so the catch is where it is detected and passed
            // to the dialog as its long-term state.
            if (text != null && text.contains("长期")) {
                isLongTerm = true;
            }
            selected = Calendar.getInstance();
            selected.setTimeInMillis(System.currentTimeMillis());
        }

        MYCardDatePickerDialog dialog = new MYCardDatePickerDialog(getActivity()) {
            @Override
            public void onDateSelect(Calendar calendar, boolean isLongTerm) {
                // A long-term choice stores the marker itself; any other choice is formatted back
                // into the "yyyy.MM.dd" form that onNext parses.
                String select = isLongTerm ? "长期" : mDateFormat.format(calendar.getTime());
                if (isEndTime) {
                    mEndDate = select;
                } else {
                    mStartDate = select;
                }
                updateDate();
                // The date input's text changes through setText, and this call re-runs validation
                // so the Next button reflects the new dates.
                mHasNullChecker.invalidate();
            }
        };
        // isEndTime tells the dialog which end of the range is being edited; it is passed on
        // unchanged.
        dialog.showDialog(selected, isLongTerm, isEndTime);
    }

    private void updateDate() {
        // The text is "start ~ end". The first span covers the start value, and the second begins
        // at start length + 3, skipping the " ~ " separator.
        SpannableString spannableString = new SpannableString(mStartDate + " ~ " + mEndDate);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                showDateDialog(mStartDate, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Placeholder text is drawn gray and a chosen value black; the colors are
                // recomputed on each draw from the current fields.
                ds.setColor("起始时间".equals(mStartDate) ? Color.parseColor("#AFAFAF") : Color.BLACK);
            }
        }, 0, mStartDate.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // For example, with a 10-character start value the end span runs from index 13 to the end
        // of the text.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                showDateDialog(mEndDate, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor("到期时间".equals(mEndDate) ? Color.parseColor("#AFAFAF") : Color.BLACK);
            }
        }, mStartDate.length() + 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mDateInput.getEditText().setText(spannableString);
        // LinkMovementMethod is what passes taps on the non-focusable input to the ClickableSpans.
        mDateInput.getEditText().setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void attachNullChecker() {
        // The override can only make the check stricter: if super.validate left the button
        // enabled, it is disabled again unless both dates are valid and the number has exactly 21
        // characters.
        mHasNullChecker = new EditTextHasNullChecker() {
            @Override
            public void validate() {
                super.validate();
                if (mNextStepButton.isEnabled()) {
                    if (isDateValidate(mStartDate) && isDateValidate(mEndDate) && isNumberValidate()) {
                        mNextStepButton.setEnabled(true);
                    } else {
                        mNextStepButton.setEnabled(false);
                    }
                }
            }
        };

        mHasNullChecker.addNeedEnabledButton(mNextStepButton);
        mHasNullChecker.addNeedCheckView(mNameInput.getEditText());
        mHasNullChecker.addNeedCheckView(mNumberInput.getEditText());
        // The date input always holds "start ~ end", so the empty check never fails for it; only
        // the override's date checks affect it.
        mHasNullChecker.addNeedCheckView(mDateInput.getEditText());
    }

    /**
     * Weaker than isValidDate: any string SimpleDateFormat can parse, or the exact long-term
     * marker, passes; placeholders and empty or null values fail.
     */
    private boolean isDateValidate(String date) {
        if (!TextUtils.isEmpty(date)) {
            if ("长期".equals(date)) {
                return true;
            }
            try {
                mDateFormat.parse(date);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    private boolean isNumberValidate() {
        String number = mNumberInput.getText();
        // 21 characters means 18 card characters after the formatter adds its three spaces;
        // unformatted or partial input keeps Next disabled.
        return !TextUtils.isEmpty(number) && number.length() == 21;
    }


    /**
     * Routes a server failure to the input or dialog that matches its result code; the branches
     * are tried in order and the first match wins.
     */
    private void onError(RegisterResult result) {
        // Returns at once when isOperationTimeOut reports true for the code and view, leaving the
        // inputs untouched.
        if (isOperationTimeOut(result.resultCode, result.resultView)) {
            return;
        }

        // Focus is cleared before errors are set, so no input keeps focus while the messages show.
        mNameInput.clearFocus();
        mNumberInput.clearFocus();
        mDateInput.clearFocus();

        // Codes that point at one field put resultView on that field and disable the errors on the
        // others; two-field codes mark both name and number.
        if ("214".equals(getErrorCode(result.resultCode)) || "210".equals(getErrorCode(result.resultCode))
                || "201".equals(getErrorCode(result.resultCode)) || "203".equals(getErrorCode(result.resultCode))) {
            mNumberInput.setError(result.resultView);
            mNameInput.setErrorEnabled(false);
            mDateInput.setErrorEnabled(false);
        } else if ("051".equals(getErrorCode(result.resultCode))) {
            mNameInput.setError(result.resultView);
            mNumberInput.setErrorEnabled(false);
            mDateInput.setErrorEnabled(false);
        } else if ("215".equals(getErrorCode(result.resultCode))) {
            mDateInput.setError(result.resultView);
            mNumberInput.setErrorEnabled(false);
            mNameInput.setErrorEnabled(false);
        } else if ("204".equals(getErrorCode(result.resultCode)) || "202".equals(getErrorCode(result.resultCode))) {
            mNumberInput.setError(result.resultView);
            mNameInput.setError(result.resultView);
            mDateInput.setErrorEnabled(false);
        } else if ("077".equals(getErrorCode(result.resultCode))) {
            // For the INDIVIDUAL_UPGRADE_CERTIFY business type only an acknowledgement dialog is
            // shown; other types offer a move to login.
            if ("INDIVIDUAL_UPGRADE_CERTIFY".equals(mBizType)) {
                mAlertHelper.alert(null, result.resultView, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null, null);
            } else {
                mAlertHelper.alert(null, result.resultView, "立即登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        String scene;
                        // The login scene depends on the business type; in the other case the
                        // displayed, space-grouped number is passed as "name".
                        if ("ALIPAY_LOGIN_REGISTER".equals(mBizType)) {
                            scene = "alipay";
                        } else {
                            bundle.putString("name", mNumberInput.getText());
                            scene = "person";
                        }
                        bundle.putString("scene", scene);
                        Nav.to(getActivity(), bundle, "mybank://login/account");
                        getActivity().finish();
                    }
                }, "取消", null);
            }
            // These run right after the dialog is shown, without waiting for a tap, so the field
            // errors appear behind the dialog.
            mNumberInput.setError(result.resultView);
            mNameInput.setError(result.resultView);
            mDateInput.setErrorEnabled(false);
        } else if ("250".equals(getErrorCode(result.resultCode))) {
            // Tapping OK finishes the activity, which ends the flow; the field errors are set as
            // well in case the dialog is dismissed in another way.
            mAlertHelper.alert(null, result.resultView, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }, null, null);
            mNumberInput.setError(result.resultView);
            mNameInput.setError(result.resultView);
            mDateInput.setErrorEnabled(false);
        } else if ("078".equals(getErrorCode(result.resultCode))) {
            // This code closes the activity on OK and sets no field errors.
            mAlertHelper.alert(null, result.resultView, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }, null, null);
        } else if ("079".equals(getErrorCode(result.resultCode))) {
            // Acknowledgement only: the dialog closes and the inputs keep their values and their
            // current error state.
            mAlertHelper.alert(null, result.resultView, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null, null);
        } else {
            // Unmatched codes clear all field errors and pass the result to onDataError with 0 as
            // its first argument.
            mNameInput.setErrorEnabled(false);
            mNumberInput.setErrorEnabled(false);
            mDateInput.setErrorEnabled(false);
            onDataError(0, result);
        }
    }

    @Override
    public String getPageName() {
        return "page_register_IDinfo";
    }

    /**
     * Keeps the card number grouped as 6-4-4-4 with spaces while the user types. It rebuilds the
     * whole text after each change and tries to keep the cursor at the same place.
     */
    static class IdCardTextFormatter implements TextWatcher {
        /**
         * Set on each change when characters were removed (before > 0); deletions keep the cursor
         * where it is instead of moving it past an inserted space.
         */
        private boolean delete = false;
        private EditText editText;
        /**
         * Guards against re-entry: rewriting the Editable triggers afterTextChanged again, and
         * this flag makes the nested call return without formatting.
         */
        private boolean isFormatting;

        IdCardTextFormatter(EditText editText) {
            this.editText = editText;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            delete = before > 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text returns before the re-entry check, so the clear() calls below never read
            // or change isFormatting.
            if (TextUtils.isEmpty(s.toString())) {
                return;
            }
            try {
                if (isFormatting) {
                    return;
                }

                isFormatting = true;

                // All existing spaces are removed first, so repeated formatting never adds more
                // spaces.
                StringBuilder sb = new StringBuilder(s.toString());
                for (int i = 0; i < sb.length(); ) {
                    if (sb.charAt(i) == ' ') {
                        sb.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                // The insert positions count the spaces already added; for example, 18 characters
                // become "123456 7890 1234 5678" (21 characters) with spaces at indices 6, 11 and
                // 16.
                if (sb.length() > 6) {
                    sb.insert(6, ' ');
                }

                if (sb.length() > 11) {
                    sb.insert(11, ' ');
                }

                if (sb.length() > 16) {
                    sb.insert(16, ' ');
                }

                int curIndex = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // When the text grows on a typed change, the selection moves right by the number
                // of spaces added; otherwise it is capped at the new length so setSelection stays
                // in range.
                if (sb.length() > s.length()) {
                    if (!delete) {
                        curIndex += sb.length() - s.length();
                        selectionEnd += sb.length() - s.length();
                    }
                } else {
                    curIndex = Math.min(curIndex, sb.length());
                    selectionEnd = Math.min(selectionEnd, sb.length());
                }

                // Both branches replace the whole content and then restore the selection; the
                // appended text triggers the watcher again, and isFormatting stops it there.
                if (editText.getEditableText() != null) {
                    editText.getEditableText().clear();
                    editText.getText().clear();
                    editText.getEditableText().append(sb.toString());
                    editText.setSelection(curIndex, selectionEnd);
                } else {
                    editText.getText().clear();
                    editText.getText().append(sb.toString());
                    editText.setSelection(curIndex, selectionEnd);
                }
                // Focus is requested again only if the input already had it, so formatting text
                // set from code does not take focus.
                if (editText.hasFocus()) {
                    editText.requestFocus();
                }

                isFormatting = false;
            } catch (Exception e) {
                // On any exception the flag is reset, so a failed pass does not stop later edits
                // from being formatted.
                isFormatting = false;
            }
        }
    }
}
