/*
 * Shows the identity details read from an ID card (name, number, validity start and end) so the
 * user can check and edit them, then submits them as one registration step and acts on the
 * server's answer. init fills the fields from fragment arguments and from the shared card info
 * bundle held by UIConfig. It then wires the edit, delete, date-picker, scroll and keyboard
 * handlers, plays the entrance animations and finally builds the empty-field checker that drives
 * the next-step button. Pressing next runs uploadCardInfo on a worker thread, which writes the
 * edited name and number back into that bundle, validates them locally and calls the register
 * facade. handleIdEmblemImgUploadResult then runs on the main thread: on failure it marks the
 * faulty labels and shows a dialog chosen by error code; on success it stores the new token and
 * reports through mFragmentCallBack.
 */
package com.norriria.android.phone.customer.account.register.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.api.IdCardRecognizeService;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.base.AccountBaseFragment;
import com.norriria.android.phone.customer.account.common.formatter.IdCardTextFormatter;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.common.validator.EditTextHasNullChecker;
import com.norriria.android.phone.customer.account.config.UIConfig;
import com.norriria.android.phone.customer.account.rpc.AccountRegisterFacade;
import com.norriria.mobile.commonui.widget.AnimationListenerAdapter;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYScrollView;
import com.norriria.mobile.commonui.widget.MYStepHorizontalBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mobile.commonui.widget.dialog.MYCardDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "register_idcard_info_confirm_fragment")
@TargetApi(11)
public class IdCardConfirmFragment extends AccountBaseFragment {
    /**
     * 标题栏
     */
    @ViewById(resName = "titleBar")
    protected MYTitleBar titleBar;
    /**
     * 开户场景下的“下一步”按钮
     */
    @ViewById(resName = "next_step")
    protected MYButton nextStep;
    /**
     * 信息部分滚动区域
     */
    @ViewById(resName = "idcard_confirm_scroll_view")
    MYScrollView idcard_confirm_scroll_view;
    /**
     * 姓名区域容器
     */
    @ViewById(resName = "name_container")
    View name_container;
    /**
     * 身份证区域容器
     */
    @ViewById(resName = "num_container")
    View num_container;
    /**
     * 有效期区域容器
     */
    @ViewById(resName = "date_container")
    View date_container;
    /**
     * 不为空校验
     */
    protected EditTextHasNullChecker mHasNullChecker;
    /**
     * 开户接口
     */
    AccountRegisterFacade mAccountRegisterFacade;
    /**
     * 身份证信息 Container
     */
    @ViewById(resName = "idcard_info_container")
    View idcard_info_container;
    /**
     * 真实姓名
     */
    @ViewById(resName = "register_idcard_confirm_field_name")
    MYEditText register_idcard_confirm_field_name;
    /**
     * 公民身份证号码
     */
    @ViewById(resName = "register_idcard_confirm_field_num")
    MYEditText register_idcard_confirm_field_num;
    /**
     * 姓名编辑区域
     */
    @ViewById(resName = "name_edit_action")
    View name_edit_action;
    /**
     * 姓名删除区域
     */
    @ViewById(resName = "name_delete_action")
    View name_delete_action;
    /**
     * 姓名编辑区域容器
     */
    @ViewById(resName = "name_edit_action_container")
    View name_edit_action_container;
    /**
     * 身份证编辑区域
     */
    @ViewById(resName = "num_edit_action")
    View num_edit_action;
    /**
     * 身份证删除区域
     */
    @ViewById(resName = "num_delete_action")
    View num_delete_action;
    /**
     * 身份证编辑区域容器
     */
    @ViewById(resName = "num_edit_action_container")
    View num_edit_action_container;
    /**
     * 证件起始日期
     */
    @ViewById(resName = "register_idcard_confirm_field_date_start")
    MYTextView register_idcard_confirm_field_date_start;
    /**
     * 证件截至日期
     */
    @ViewById(resName = "register_idcard_confirm_field_date_end")
    MYTextView register_idcard_confirm_field_date_end;
    /**
     * 证件有效期
     */
    @ViewById(resName = "register_idcard_confirm_field_valid_textview")
    TextView register_idcard_confirm_field_valid_textview;
    /**
     * 身份证号
     */
    @ViewById(resName = "register_idcard_confirm_field_card_num_textview")
    TextView register_idcard_confirm_field_card_num_textview;
    /**
     * 真实姓名
     */
    @ViewById(resName = "register_idcard_confirm_field_name_textview")
    TextView register_idcard_confirm_field_name_textview;
    /**
     * 根View
     */
    @ViewById(resName = "register_root_view")
    View register_root_view;
    /**
     * 头部文案1
     */
    @ViewById(resName = "register_tip")
    MYTextView register_tip;
    /**
     * 个人开户步骤提示
     */
    @ViewById(resName = "register_step_bar")
    MYStepHorizontalBar register_step_bar;
    /**
     * One shared pattern for every date this screen shows, parses and uploads, so a picked 1 March
     * 2015 appears as "2015.03.01" and is sent in that same form. Apart from parsable dates, "长期"
     * is the only value the date fields treat as valid.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Runs once the views are injected; every later handler relies on the listeners and on
     * mHasNullChecker set up here. getArguments() is dereferenced without a check, so the fragment
     * must be created with arguments.
     */
    @AfterViews
    protected void init() {
        //埋点记录
        UserTrack.openPage("page_register_IDinfo", UIConfig.getBizType(), UIConfig.getScene());
        //设置标题
        titleBar.setTitleText("身份信息提交");
        // A non-empty "title" argument replaces the default title set just above.
        if (!TextUtils.isEmpty(getArguments().getString("title"))) {
            titleBar.setTitleText(getArguments().getString("title"));
        }
        // "titleClose" swaps the back button for a close-style title bar; on success it also rules
        // out the higher-grade branch in handleIdEmblemImgUploadResult.
        if (getArguments().getBoolean("titleClose")) {
            setCloseTitle(titleBar);
        } else {
            titleBar.setBackButtonText("返回");
        }
        //设置步骤提示
        if ("ALIPAY_LOGIN_REGISTER".equals(UIConfig.getBizType())
                || "INDIVIDUAL_NORMAL_REGISTER".equals(UIConfig.getBizType())
                || "INDIVIDUAL_UPGRADE_CERTIFY".equals(UIConfig.getBizType())) {
            // For any of the three listed personal biz types, the bar shows the person flow at
            // step 2.
            register_step_bar.setType("person");
            register_step_bar.setCurrentStep(2);
            register_step_bar.setVisibility(View.VISIBLE);
        }
        // This runs after the biz-type block, so a true "stepBar" argument wins and switches the
        // bar to the upgrade flow at step 1, even for those biz types.
        if (getArguments().getBoolean("stepBar")) {
            register_step_bar.setType("upgrade");
            register_step_bar.setCurrentStep(1);
            register_step_bar.setVisibility(View.VISIBLE);
        }
        // Both dates start empty, so a missing or unsplittable validity period leaves them blank,
        // which isDateValidate treats as invalid.
        register_idcard_confirm_field_date_start.setText("");
        register_idcard_confirm_field_date_end.setText("");
        //设置卡号,姓名
        String certNo = getArguments().getString("certNo");
        // A "certNo" argument means the number is fixed. It is shown read-only in a light-grey
        // colour, its edit/delete area is hidden and no formatter is attached.
        if (!TextUtils.isEmpty(certNo)) {
            //展示此次结果
            register_idcard_confirm_field_num.setText(certNo);
            //不可编辑
            register_idcard_confirm_field_num.setEnabled(false);
            //文字颜色改变
            register_idcard_confirm_field_num.setTextColor(0xffd1d1d1);
            //右侧区域不可见
            num_edit_action_container.setVisibility(View.GONE);
        } else {
            //身份证号码
            register_idcard_confirm_field_num
                    .addTextChangedListener(new IdCardTextFormatter(register_idcard_confirm_field_num));
            // The formatter is added before the recognised number is set, so the prefilled text
            // also passes through it, since setText notifies text watchers.
            register_idcard_confirm_field_num.setText(UIConfig.getCardInfoBundle().getString(
                    IdCardRecognizeService.IdCardConstants.ResultCardNumber));
        }
        String certName = getArguments().getString("certName");
        // Same locking rule as the number: a "certName" argument makes the name read-only;
        // otherwise the recognised name is prefilled and stays editable.
        if (!TextUtils.isEmpty(certName)) {
            //展示此次结果
            register_idcard_confirm_field_name.setText(certName);
            //不可编辑
            register_idcard_confirm_field_name.setEnabled(false);
            //文字颜色改变
            register_idcard_confirm_field_name.setTextColor(0xffd1d1d1);
            //右侧区域不可见
            name_edit_action_container.setVisibility(View.GONE);
        } else {
            //识别结果中的姓名
            register_idcard_confirm_field_name.setText(UIConfig.getCardInfoBundle().getString(
                    IdCardRecognizeService.IdCardConstants.ResultName));
        }
        //证件有效期
        String validPeriod = UIConfig.getCardInfoBundle().getString(
                IdCardRecognizeService.IdCardConstants.ResultValidPeriod);
        // The recognised period is split on "-": "2015.03.01-2025.03.01" gives start "2015.03.01"
        // and end "2025.03.01". A value without "-" yields one piece and fills neither field.
        if (!TextUtils.isEmpty(validPeriod)) {
            String[] ss = validPeriod.split("-");
            if (ss.length > 1) {
                register_idcard_confirm_field_date_start.setText(ss[0]);
                register_idcard_confirm_field_date_end.setText(ss[1]);
                // A piece that is empty or reads "null" in any letter case is cleared again, so
                // "null-2025.03.01" leaves only the end date filled.
                if (TextUtils.isEmpty(ss[0]) || "null".equals(ss[0].toLowerCase())) {
                    register_idcard_confirm_field_date_start.setText("");
                }
                if (TextUtils.isEmpty(ss[1]) || "null".equals(ss[1].toLowerCase())) {
                    register_idcard_confirm_field_date_end.setText("");
                }
            }
        }
        //初始化开始时间修改框
        register_idcard_confirm_field_date_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_sms_confirm_start_date_click");
                KeyboardUtils.hideInputMethod(getActivity());
                //起始期限
                Calendar calendar = Calendar.getInstance();
                // The picker starts at today unless the current start text parses with dateFormat.
                // Empty text or "长期" throws, and the catch rebuilds the calendar at today.
                calendar.setTimeInMillis(System.currentTimeMillis());
                try {
                    calendar.setTime(dateFormat.parse(register_idcard_confirm_field_date_start.getText().toString()));
                } catch (Exception e) {
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                // The start picker is always opened with the long-term flag false. A pick writes
                // "长期" or the formatted date, and validate re-runs so the next button follows the
                // new state. A null calendar without the long-term flag changes nothing.
                new MYCardDatePickerDialog(getActivity()) {

                    @Override
                    public void onDateSelect(Calendar calendar, boolean isLongTime) {
                        if (isLongTime) {
                            register_idcard_confirm_field_date_start.setText("长期");
                            mHasNullChecker.validate();
                        } else if (calendar != null) {
                            register_idcard_confirm_field_date_start.setText(dateFormat.format(calendar.getTime()));
                            //设置显示截止日期
                            register_idcard_confirm_field_date_end.setVisibility(View.VISIBLE);
                            mHasNullChecker.validate();
                            if (TextUtils.isEmpty(register_idcard_confirm_field_date_end.getText())) {
                                register_idcard_confirm_field_date_end.setText("");
                            }
                            register_idcard_confirm_field_date_start.postInvalidate();
                        }
                    }
                }.showDialog(calendar, false, false);
            }
        });

        //初始化结束时间修改框
        register_idcard_confirm_field_date_end.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_sms_confirm_end_date_click");
                KeyboardUtils.hideInputMethod(getActivity());
                //截至期限
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // When the end text is not a parsable date but contains "长期", the long-term option
                // is preselected, so reopening the picker after choosing long term shows that
                // choice.
                boolean isLongTime = false;
                try {
                    calendar.setTime(dateFormat.parse(register_idcard_confirm_field_date_end.getText().toString()));
                } catch (Exception e) {
                    //长期选中
                    if (register_idcard_confirm_field_date_end.getText().toString().contains("长期")) {
                        isLongTime = true;
                    }
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                // Unlike the start picker, this one is opened with the computed long-term flag and
                // its last argument true. A pick writes "长期" or the formatted date and
                // re-validates the button.
                new MYCardDatePickerDialog(getActivity()) {

                    @Override
                    public void onDateSelect(Calendar calendar, boolean isLongTime) {
                        if (isLongTime) {
                            register_idcard_confirm_field_date_end.setText("长期");
                            mHasNullChecker.validate();
                        } else if (calendar != null) {
                            register_idcard_confirm_field_date_end.setText(dateFormat.format(calendar.getTime()));
                            mHasNullChecker.validate();
                            register_idcard_confirm_field_date_end.postInvalidate();
                        }
                    }
                }.showDialog(calendar, isLongTime, true);
            }
        });

        //初始化页面确认按钮
        nextStep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                //埋点记录
                UserTrack.trackClick("register_IDinfo_next_clk", UIConfig.getBizType(), UIConfig.getScene());
                //500ms内防止重复点击
                if (v.getTag() == null) {
                    // The view's tag marks a submit in progress: null means idle, "" blocks
                    // further taps, and the posted runnable clears it after 500 ms. Two taps 200
                    // ms apart therefore start only one upload.
                    v.setTag("");
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setTag(null);
                        }
                    }, 500);
                    KeyboardUtils.hideInputMethod(getActivity());
                    // uploadCardInfo is a @Background method, so this call returns at once and
                    // validation plus the network request run on a worker thread.
                    uploadCardInfo();
                }
            }
        });
        //姓名为空时弹出键盘
        if (TextUtils.isEmpty(register_idcard_confirm_field_name.getText())) {
            // When neither the recognition result nor the arguments supplied a name, the keyboard
            // opens on the name field straight away.
            KeyboardUtils.popInputMethod(register_idcard_confirm_field_name);
        }
        //事件响应统一收起键盘
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //收起键盘
                KeyboardUtils.hideInputMethod(getActivity());
                // Returning false leaves the touch unconsumed, so scrolling and child handling
                // still happen after the keyboard is hidden.
                return false;
            }
        };
        idcard_confirm_scroll_view.setOnTouchListener(onTouchListener);
        register_root_view.setOnTouchListener(onTouchListener);
        //姓名修改框
        //绑定文字修改监听器
        register_idcard_confirm_field_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the delete icon in place of the edit icon. The container's click
                // handler reads these visibilities to choose between editing and clearing.
                if (s.length() > 0) {
                    //显示
                    name_edit_action.setVisibility(View.INVISIBLE);
                    name_delete_action.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    name_edit_action.setVisibility(View.VISIBLE);
                    name_delete_action.setVisibility(View.INVISIBLE);
                }
            }
        });
        //绑定焦点监听器
        register_idcard_confirm_field_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon shows only while the field has both focus and text; losing focus
                // always restores the edit icon.
                if (hasFocus) {
                    if (register_idcard_confirm_field_name.getText().length() > 0) {
                        //显示
                        name_edit_action.setVisibility(View.INVISIBLE);
                        name_delete_action.setVisibility(View.VISIBLE);
                    } else {
                        //隐藏
                        name_edit_action.setVisibility(View.VISIBLE);
                        name_delete_action.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //隐藏
                    name_edit_action.setVisibility(View.VISIBLE);
                    name_delete_action.setVisibility(View.INVISIBLE);
                }
            }
        });
        OnTouchListener nameTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The "onScroll" tag on the container debounces scrolling. The first touch
                // schedules one scroll 500 ms later; further touches within that window are only
                // tracked.
                if (!"onScroll".equals(name_edit_action_container.getTag())) {
                    name_edit_action_container.setTag("onScroll");
                    register_idcard_confirm_field_name.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The tag is cleared first so the next touch can schedule again. The
                            // scroll view then brings the info container's top to its top edge,
                            // unless it is already there.
                            name_edit_action_container.setTag(null);
                            //滚动到姓名区域
                            if (idcard_info_container.getTop() != idcard_confirm_scroll_view
                                    .getScrollY()) {
                                idcard_confirm_scroll_view.scrollTo(idcard_info_container.getScrollX(),
                                        idcard_info_container.getTop());
                            }
                        }
                    }, 500);
                }
                UserTrack.trackClick("register_identity_confirm_name_click");
                // Returning false lets the edit field still handle the touch itself, for example
                // to place the cursor and take focus.
                return false;
            }
        };
        //姓名输入框
        register_idcard_confirm_field_name.setOnTouchListener(nameTouchListener);
        name_edit_action_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible icon decides the action: the edit icon focuses the name and opens
                // the keyboard, and the delete icon clears the text.
                if (name_edit_action.getVisibility() == View.VISIBLE) {
                    KeyboardUtils
                            .popInputMethod(register_idcard_confirm_field_name);
                    register_idcard_confirm_field_name.requestFocus();
                } else {
                    // setText("") also fires the text watcher above, which sets the same icon
                    // visibilities as the next two lines.
                    register_idcard_confirm_field_name.setText("");
                    //显示
                    name_edit_action.setVisibility(View.VISIBLE);
                    name_delete_action.setVisibility(View.INVISIBLE);
                }
            }
        });
        //身份证修改框
        //设置值改变监听器
        register_idcard_confirm_field_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name field: text present shows the delete icon and an empty field
                // shows the edit icon, which drives the container's click choice below.
                if (s.length() > 0) {
                    //显示
                    num_edit_action.setVisibility(View.INVISIBLE);
                    num_delete_action.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    num_edit_action.setVisibility(View.VISIBLE);
                    num_delete_action.setVisibility(View.INVISIBLE);
                }
            }
        });
        //设置焦点改变监听器
        register_idcard_confirm_field_num.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (register_idcard_confirm_field_num.getText().length() > 0) {
                        //显示
                        num_edit_action.setVisibility(View.INVISIBLE);
                        num_delete_action.setVisibility(View.VISIBLE);
                    } else {
                        //隐藏
                        num_edit_action.setVisibility(View.VISIBLE);
                        num_delete_action.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //隐藏
                    num_edit_action.setVisibility(View.VISIBLE);
                    num_delete_action.setVisibility(View.INVISIBLE);
                    //失去焦点校验身份证
                    String cardNum = register_idcard_confirm_field_num.getText().toString().trim()
                            .replaceAll(" ", "");
                    // On losing focus, the number is checked with spaces removed. An empty field
                    // gives no warning; any other length than 18, such as 17 digits, shows a toast
                    // but blocks nothing.
                    if (!TextUtils.isEmpty(cardNum) && cardNum.length() != 18) {
                        mAlertHelper.toast("请输入18位身份证号", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        OnTouchListener numTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same debounce as the name field. Here the target offset adds name_container's
                // measured height, so the number row rather than the name row lands at the top.
                if (!"onScroll".equals(num_edit_action_container.getTag())) {
                    num_edit_action_container.setTag("onScroll");
                    register_idcard_confirm_field_num.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            num_edit_action_container.setTag(null);
                            //滚动到身份证号区域
                            if (idcard_info_container.getTop()
                                    + name_container.getMeasuredHeight() != idcard_confirm_scroll_view
                                    .getScrollY()) {
                                idcard_confirm_scroll_view.scrollTo(idcard_info_container.getScrollX(),
                                        idcard_info_container.getTop() + name_container.getMeasuredHeight());
                            }
                        }
                    }, 500);
                }
                UserTrack.trackClick("register_sms_confirm_num_click");
                return false;
            }
        };
        //身份证号
        register_idcard_confirm_field_num.setOnTouchListener(numTouchListener);
        // Same edit-or-clear choice as the name container, acting on the number field and its
        // icons.
        num_edit_action_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num_edit_action.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.popInputMethod(register_idcard_confirm_field_num);
                    //身份证号
                    register_idcard_confirm_field_num.requestFocus();
                } else {
                    register_idcard_confirm_field_num.setText("");
                    //显示
                    num_edit_action.setVisibility(View.VISIBLE);
                    num_delete_action.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Posted so the animations start after layout. The name, number and date containers then
        // become visible in turn, each starting when the previous animation ends.
        name_container.post(new Runnable() {
            @Override
            public void run() {
                //基本信息
                Animation nameAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                nameAnim.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //身份信息
                        Animation numAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                        numAnim.setAnimationListener(new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //有效期
                                Animation dateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                                date_container.setVisibility(View.VISIBLE);
                                date_container.startAnimation(dateAnim);
                            }
                        });
                        num_container.setVisibility(View.VISIBLE);
                        num_container.startAnimation(numAnim);
                    }
                });
                name_container.setVisibility(View.VISIBLE);
                name_container.setAnimation(nameAnim);
            }
        });
        // Built last so the checker's first validate and the header tip see the fields as filled
        // above.
        attachNullChecker();
    }

    /**
     * Puts all three labels back to the normal colour, so a label marked by an earlier failed
     * attempt does not stay marked once a new result arrives.
     */
    private void setLabelColorToNormal() {
        register_idcard_confirm_field_valid_textview.setTextColor(getResources().getColor(
                R.color.idcard_normal_text));
        register_idcard_confirm_field_card_num_textview.setTextColor(getResources().getColor(
                R.color.idcard_normal_text));
        register_idcard_confirm_field_name_textview.setTextColor(getResources().getColor(
                R.color.idcard_normal_text));
    }

    private void attachNullChecker() {
        // The header tip is chosen only here. It shows the check-your-details wording when both
        // dates are valid and name and number are non-empty, and the fill-in wording otherwise;
        // later edits do not change it.
        if (isDateValidate(register_idcard_confirm_field_date_start)
                && isDateValidate(register_idcard_confirm_field_date_end)
                && !TextUtils.isEmpty(register_idcard_confirm_field_name.getText().toString())
                && !TextUtils.isEmpty(register_idcard_confirm_field_num.getText().toString())) {
            register_tip.setText("请仔细核对信息，如果有误请点击");
        } else {
            register_tip.setText("请填写你的身份证信息");
        }
        // After super.validate, a still-enabled button is disabled again unless both dates pass
        // isDateValidate. A start of "2015.03.01" with an empty end therefore keeps it off. This
        // override never enables a button that the base check left disabled.
        mHasNullChecker = new EditTextHasNullChecker() {
            @Override
            public void validate() {
                super.validate();
                if (nextStep.isEnabled()) {
                    if (isDateValidate(register_idcard_confirm_field_date_start)
                            && isDateValidate(register_idcard_confirm_field_date_end)) {
                        nextStep.setEnabled(true);
                    } else {
                        nextStep.setEnabled(false);
                    }
                }
            }
        };
        // The button, both edit texts and both date views are registered before the first
        // validate, which sets the button's initial state.
        mHasNullChecker.addNeedEnabledButton(nextStep);
        //需要检查各个非空校验
        mHasNullChecker.addNeedCheckView(register_idcard_confirm_field_name);
        mHasNullChecker.addNeedCheckView(register_idcard_confirm_field_num);
        mHasNullChecker.addNeedCheckTextView(register_idcard_confirm_field_date_start, "");
        mHasNullChecker.addNeedCheckTextView(register_idcard_confirm_field_date_end, "");
        //初始化检查
        mHasNullChecker.validate();
    }

    /**
     * True only for non-empty text that is "长期" or parses with dateFormat; empty text or a parse
     * exception gives false.
     */
    private boolean isDateValidate(MYTextView tv) {
        boolean flag = false;
        String content = tv.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            if ("长期".equals(content)) {
                flag = true;
            } else {
                try {
                    dateFormat.parse(content);
                    flag = true;
                } catch (Exception e) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * 卡信息提交
     */
    @Background
    protected void uploadCardInfo() {
        // Name and number are trimmed and written back to the shared card info bundle before any
        // check, so they stay there even when a check below stops the upload.
        String name = register_idcard_confirm_field_name.getText().toString().trim();
        UIConfig.getCardInfoBundle().putString(IdCardRecognizeService.IdCardConstants.ResultName, name);
        // All spaces are removed, so "123456 78901234 567X" becomes the 18-character
        // "12345678901234567X" used for every check and for the request.
        String cardNum = register_idcard_confirm_field_num.getText().toString().trim()
                .replaceAll(" ", "");
        UIConfig.getCardInfoBundle().putString(IdCardRecognizeService.IdCardConstants.ResultCardNumber, cardNum);
        String start = register_idcard_confirm_field_date_start.getText().toString();
        String end = register_idcard_confirm_field_date_end.getText().toString();
        // Nationality, address and issuing authority are not shown on this screen. They come
        // straight from the recognition result bundle and may be null.
        String nationality = UIConfig.getCardInfoBundle().getString(
                IdCardRecognizeService.IdCardConstants.ResultNationality);
        String address = UIConfig.getCardInfoBundle().getString(
                IdCardRecognizeService.IdCardConstants.ResultAddress);
        String issueAuthority = UIConfig.getCardInfoBundle().getString(
                IdCardRecognizeService.IdCardConstants.ResultIssueAuthority);
        // Each failed check shows a toast and returns before the progress dialog opens, so no
        // request is sent.
        if (TextUtils.isEmpty(name)) {
            mAlertHelper.toast("请填写真实姓名", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(cardNum)) {
            mAlertHelper.toast("请填写身份证号", Toast.LENGTH_SHORT);
            return;
        }
        // The length is taken from the space-free text, so formatting spaces never count toward
        // the 18.
        if (cardNum.length() != 18) {
            mAlertHelper.toast("请输入18位身份证号", Toast.LENGTH_SHORT);
            return;
        } else {
            // Every character except the last must be a digit, while the last may be anything.
            // "12345678901234567X" passes, and "1234A678901234567X" fails at index 4.
            for (int i = 0; i < cardNum.length(); i++) {
                if (Character.isDigit(cardNum.charAt(i)) || i == cardNum.length() - 1) {
                    continue;
                }
                mAlertHelper.toast("身份证号格式错了", Toast.LENGTH_SHORT);
                return;
            }
        }
        // Only emptiness is checked here; the date format itself was already enforced by the
        // checker that enables the button.
        if (TextUtils.isEmpty(start)) {
            mAlertHelper.toast("请选择身份证起止期限", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(end)) {
            mAlertHelper.toast("请选择身份证截止期限", Toast.LENGTH_SHORT);
            return;
        }
        // A long-term end skips the order check. Otherwise the start must be strictly before the
        // end, so equal dates fail. If either text does not parse, for example a "长期" start, the
        // exception is ignored and no order is enforced.
        if (!end.contains("长期")) {
            try {
                // A separate instance keeps this worker-thread parse from sharing dateFormat, a
                // SimpleDateFormat that is not thread-safe and is also used by the UI-thread
                // handlers.
                SimpleDateFormat uploadFormat = new SimpleDateFormat(dateFormat.toPattern());
                boolean isBefore = uploadFormat.parse(start).before(uploadFormat.parse(end));
                if (!isBefore) {
                    mAlertHelper.toast("有效期限选错了哦", Toast.LENGTH_SHORT);
                    return;
                }
            } catch (Exception e) {
            }
        }
        // Progress shows before the blocking RPC. The result handler or the catch below dismisses
        // it.
        mAlertHelper.showProgressDialog("");
        try {
            RegisterResult result = getAccountRegisterFacade().uploadIdcardInfo(UIConfig.getBizType(),
                    UIConfig.getToken(), name, cardNum, nationality, address,
                    issueAuthority,
                    start, end);
            handleIdEmblemImgUploadResult(result);
        } catch (RpcException e) {
            // On an RPC failure, the dialog is dismissed and the exception is rethrown unchanged,
            // so handleIdEmblemImgUploadResult is not reached.
            mAlertHelper.dismissProgressDialog();
            throw e;
        }
    }

    /**
     * 处理结果
     */
    @UiThread
    protected void handleIdEmblemImgUploadResult(RegisterResult result) {
        // Returns early if the fragment is no longer attached, since the code below uses
        // getActivity() and resources.
        if (getActivity() == null) {
            return;
        }
        //结果异常
        if (!result.success) {
            // On failure the labels are reset first, then the ones matched by getErrorCode get the
            // error colour. "214", "210" and "203" mark the number label; "051" marks the name;
            // "215" marks the validity; "077", "204", "202" and "250" mark both name and number.
            mAlertHelper.dismissProgressDialog();
            setLabelColorToNormal();
            if ("214".equals(getErrorCode(result.resultCode))
                    || "210".equals(getErrorCode(result.resultCode))
                    || "203".equals(getErrorCode(result.resultCode))) {
                //身份证号错误
                register_idcard_confirm_field_card_num_textview.setTextColor(getResources()
                        .getColor(R.color.idcard_error_text));
            } else if ("051".equals(getErrorCode(result.resultCode))) {
                //姓名错误
                register_idcard_confirm_field_name_textview.setTextColor(getResources().getColor(
                        R.color.idcard_error_text));
            } else if ("215".equals(getErrorCode(result.resultCode))) {
                //有效期错误
                register_idcard_confirm_field_valid_textview.setTextColor(getResources().getColor(
                        R.color.idcard_error_text));
            } else if ("077".equals(getErrorCode(result.resultCode))
                    || "204".equals(getErrorCode(result.resultCode))
                    || "202".equals(getErrorCode(result.resultCode))
                    || "250".equals(getErrorCode(result.resultCode))) {
                //身份证号和姓名错误
                register_idcard_confirm_field_card_num_textview.setTextColor(getResources()
                        .getColor(R.color.idcard_error_text));
                register_idcard_confirm_field_name_textview.setTextColor(getResources().getColor(
                        R.color.idcard_error_text));
            }
            // Some codes also get a dialog with result.resultView. "077" offers login, or a plain
            // confirm in the upgrade biz type; "250" and "078" finish the activity on confirm. Any
            // code without its own dialog goes to showError, unless isOperationTimeOut handles it.
            if ("077".equals(getErrorCode(result.resultCode))) {
                if ("INDIVIDUAL_UPGRADE_CERTIFY".equals(UIConfig.getBizType())) {
                    //升级流程
                    mAlertHelper.alert(null, result.resultView, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, null, null);
                } else {
                    mAlertHelper.alert(null, result.resultView, "立即登录",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到登录
                                    Bundle bundle = new Bundle();
                                    // For the login-register biz type only the scene is passed.
                                    // Otherwise the entered number goes along under the "name" key
                                    // with scene "person". The activity is finished right after
                                    // navigating.
                                    if ("ALIPAY_LOGIN_REGISTER".equals(UIConfig
                                            .getBizType())) {
                                        bundle.putString("scene", "alipay");
                                    } else {
                                        bundle.putString("name", register_idcard_confirm_field_num
                                                .getText().toString());
                                        bundle.putString("scene", "person");
                                    }
                                    Nav.to(getActivity(), bundle, "mybank://login/account");
                                    getActivity().finish();
                                }
                            }, "取消", null);
                }
            } else if ("250".equals(getErrorCode(result.resultCode))) {
                mAlertHelper.alert(null, result.resultView, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                getActivity().finish();
                            }
                        }, null, null);
            } else if ("078".equals(getErrorCode(result.resultCode))) {
                mAlertHelper.alert(null, result.resultView, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        }, null, null);
            } else if ("079".equals(getErrorCode(result.resultCode))) {
                mAlertHelper.alert(null, result.resultView, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (register_idcard_confirm_field_num.isFocusable()) {
                                }
                            }
                        }, null, null);
            } else if (!this.isOperationTimeOut(result.resultCode, result.resultView)) {
                this.showError(result.resultCode, result.showType, result.resultView);
            }
        } else {
            // On success the labels are cleared of any error colour. A non-empty token in the
            // response replaces the stored one in UIConfig for later calls in the flow.
            setLabelColorToNormal();
            //成功刷新token
            if (result != null && StringUtils.isNotEmpty(result.token)) {
                UIConfig.setToken(result.token);
            }
            //事件跟踪
            UserTrack.trackClick("register_identity_info_success");
            mAlertHelper.dismissProgressDialog();
            // Applies only when the response map's "hasMemberGradeL4" is the string "true" and the
            // screen was not opened with "titleClose". The "view" message is then toasted, the
            // scene is reset, and the callback gets isSuccess, L4Plus, a new title and the
            // returned role and user ids. Every other success goes through doCallBack.
            if (TextUtils.equals(result.respParamsMap.get("hasMemberGradeL4"), "true")
                    && !getArguments().getBoolean("titleClose")) {
                toast(result.respParamsMap.get("view"), Toast.LENGTH_LONG);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess", true);
                bundle.putBoolean("L4Plus", true);
                bundle.putString("title", "补全信息");
                bundle.putString("roleId", result.respParamsMap.get("roleId"));
                bundle.putString("alipayUserId", result.respParamsMap.get("alipayUserId"));
                //重置场景参数
                UIConfig.setScene("phenix_register");
                mFragmentCallBack.onResult(bundle);
            } else {
                doCallBack();
            }
        }
    }

    /**
     * Creates the facade on first use and reuses it afterwards; uploadCardInfo calls it from the
     * worker thread.
     */
    public AccountRegisterFacade getAccountRegisterFacade() {
        if (mAccountRegisterFacade == null) {
            mAccountRegisterFacade = new AccountRegisterFacade();
        }
        return mAccountRegisterFacade;
    }

    /**
     * Reports success with only isSuccess set; this is the path when the higher-grade branch does
     * not apply.
     */
    private void doCallBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        mFragmentCallBack.onResult(bundle);
    }
}
