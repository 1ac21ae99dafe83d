/*
 * Drives the screens of one trade, identified by mBizId, from a frame stack it observes. Each
 * stack change reaches onFrameChanged, which turns the top frame into a loading state, a toast, a
 * dialog, or a template-built view on the current FlybirdIFormShower. User and template actions
 * come back through onEvent, and handleEvent runs each event type: it submits requests, moves
 * between frames, exits, opens pages or starts fingerprint and bracelet checks, mostly by posting
 * MspMessage objects to MsgSubject. Hardware checks report through broadcast receivers and feed
 * their outcome back in as events via executeEvent. UI work is posted to a main-looper Handler,
 * and onFrameChanged may block its caller on uiStateLock until onWindowLoaded supplies a shower.
 */
package com.alipay.android.app.flybird.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.IAlipayCallback;
import com.alipay.android.app.IRemoteCallback;
import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.message.MsgSubject;
import com.alipay.android.app.base.message.MspMessage;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.NetErrorException;
import com.alipay.android.app.flybird.ui.data.FlybirdDialogButton;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameChangeObserver;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameStack;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.flybird.ui.event.FlybirdOnFormEventListener;
import com.alipay.android.app.flybird.ui.window.FlyBirdWindowActivityAdapter;
import com.alipay.android.app.flybird.ui.window.FlybirdIFormShower;
import com.alipay.android.app.hardwarepay.HardwarePayUtil;
import com.alipay.android.app.hardwarepay.base.HardwarePayValidateDialog;
import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.pay.Result;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.ui.quickpay.util.ResultCodeInstance;
import com.alipay.android.app.ui.quickpay.window.MiniPayActivity;
import com.alipay.android.app.ui.quickpay.window.MiniWebActivity;
import com.alipay.android.app.util.ExceptionUtils;
import com.alipay.android.app.util.JsonUtils;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.alipay.android.app.util.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Observes its own frame stack and is also the form-event listener that onWindowLoaded registers
 * on each new shower, so screen changes and user actions both come back into this one object.
 */
public class FlybirdWindowManager
        implements FlybirdFrameChangeObserver, FlybirdOnFormEventListener {
    /**
     * Global context captured at construction; disposeUI sets it to null, and delayed onload
     * runnables check it so they do nothing after teardown.
     */
    private Context mContext;

    /**
     * Handler bound to the main looper, used for every UI call; messages built by
     * getPostRunnableMsg carry this manager as obj so dispose can remove them.
     */
    private Handler mHandler;

    private String mPackageName;

    /**
     * Key for looking up the Trade in TradeManager and the bizId stamped on every MspMessage this
     * class sends.
     */
    private int mBizId;

    private FlybirdFrameStack mFrameStack;

    /**
     * Current UI container, set only by onWindowLoaded and cleared by disposeUI; many paths
     * null-check it before use.
     */
    private FlybirdIFormShower mCurrentFormShower;

    /**
     * fpStatusReceiver is registered on a Context, while fpResultReceiver and blReceiver are
     * registered with LocalBroadcastManager; each must be unregistered from the same registry,
     * which toUnregisterReceiver and beforeFrameChangedClean do before nulling the fields.
     */
    private BroadcastReceiver fpStatusReceiver;
    private BroadcastReceiver fpResultReceiver;
    private BroadcastReceiver blReceiver;

    /**
     * Number of failed fingerprint results that led to a new request; reset to 0 for each new
     * check, and once it reaches 2 the next failure gives up instead of retrying.
     */
    private int retryTime = 0;

    /**
     * Wall-clock millis of the most recent Submit event, or -1 until one happens; read through
     * getLastRequestTime.
     */
    private long mLastRequestTime = -1;

    /**
     * Monitor shared by onFrameChanged, which waits up to 10 s on it, and onWindowLoaded, which
     * notifies it once the new container has registered itself.
     */
    private Object uiStateLock = new Object();

    private FlybirdEventListener mEventListener = null;
    /**
     * Validation dialog shared by the fingerprint and bracelet flows; receivers treat null as no
     * dialog on screen and then report to the template with status events and the mask instead.
     */
    private HardwarePayValidateDialog dialog = null;

    /**
     * Starts true only for fpProtocolType 1 and otherwise becomes true when the sensor reports
     * status 2; while it is false, fingerprint results other than 113 are ignored.
     */
    private boolean fpSensorStatus = false;
    /**
     * Static monitor that the OpenWeb and WapPay background threads wait on with no timeout;
     * nothing in this class calls notify on it, so those threads resume only when another caller
     * does.
     */
    public static Object lock = new Object();

    private String mTradeNo;

    /**
     * Captures the global context and package name, publishes the trade number to GlobalContext,
     * and subscribes to a fresh frame stack, so every later stack change arrives through
     * onDataChange.
     */
    public FlybirdWindowManager(int bizId, String tradeNo) {
        mBizId = bizId;
        mContext = GlobalContext.getInstance().getContext();
        mHandler = new Handler(Looper.getMainLooper());
        mPackageName = mContext.getPackageName();
        mTradeNo = tradeNo;
        GlobalContext.getInstance().setmTradeNo(mTradeNo);
        mFrameStack = new FlybirdFrameStack();
        mFrameStack.addDataSourceObserver(this);
        // The listener wraps this manager and is passed to template generation and face auth, so
        // their callbacks reach this object.
        mEventListener = new FlybirdEventListener(this);
    }

    @Override
    public void executeOnloadAction(final FlybirdActionType action) {
        if (action != null) {
            if (action.getDelayTime() > 0) {
                MspMessage msgOnLoad = new MspMessage();
                msgOnLoad.mBizId = mBizId;
                msgOnLoad.mType = 15;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // disposeUI sets mContext to null, so a delayed action that fires after
                        // teardown is dropped here instead of reaching onEvent.
                        if (mContext != null) {
                            onEvent(action);
                        }
                    }
                };
                msgOnLoad.mObj = runnable;// 此处把任务封装为消息
                MsgSubject.getInstance().distributeMessage(msgOnLoad, action.getDelayTime());
            } else {
                onEvent(action);
            }
        }
    }

    @Override
    public void onDataChange(FlybirdFrameStack frameStack, FlybirdWindowFrame frameData,
            boolean isEmpty) {
        onFrameChanged(frameData);
    }

    /**
     * Starts the main container activity only when no shower exists or the current one is not an
     * activity adapter, so repeated calls while the container is showing do nothing.
     */
    private void createMainContainer() {
        String clazzName = MiniPayActivity.class.getCanonicalName();
        if (mCurrentFormShower == null
                || !(mCurrentFormShower instanceof FlyBirdWindowActivityAdapter)) {
            startContainer(clazzName);
        }
    }

    /**
     * Ends the flow: it clears the frame stack, releases receivers and the dialog, then posts a
     * type-16, what-2007 message carrying msg. An empty or null msg is replaced with
     * Utils.getCallResult().
     */
    public void exit(String msg) {
        getFrameStack().clearDataStack();
        if (TextUtils.isEmpty(msg)) {
            msg = Utils.getCallResult();
        }
        beforeFrameChangedClean();
        MspMessage msgPayBackSuccess = new MspMessage();
        msgPayBackSuccess.mBizId = mBizId;
        msgPayBackSuccess.mType = 16;
        msgPayBackSuccess.mWhat = 2007;
        msgPayBackSuccess.mObj = msg;
        MsgSubject.getInstance().distributeMessage(msgPayBackSuccess);
    }

    /**
     * Launches the container through the trade's remote callback if it has one, else its other
     * callback, else a direct startActivity. An exception from either callback is logged and
     * recorded, then the direct start is tried.
     */
    private void startContainer(String className) {
        Trade trade = TradeManager.getInstance().getTradeByBizId(mBizId);
        int bizId = trade.getBizId();
        IAlipayCallback alipayCallback = trade.getAlipayCallback();
        IRemoteCallback remoteCallback = trade.getRemoteCallback();
        try {
            if (remoteCallback != null) {
                remoteCallback.startActivity(mPackageName, className, bizId, null);
            } else if (alipayCallback != null) {
                alipayCallback.startActivity(mPackageName, className, bizId, null);
            } else {
                defaultStartContainer(className, bizId);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            StatisticManager.putFieldError("ex", e.getClass().getName(), e);
            defaultStartContainer(className, bizId);
        }
    }

    /**
     * The context here is not necessarily an activity, and starting an activity from a
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK; the bizId travels as the CallingPid
     * extra.
     */
    private void defaultStartContainer(String className, int bizId) {
        Context mContext = GlobalContext.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClassName(mPackageName, className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CallingPid", bizId);
        mContext.startActivity(intent);
    }

    /**
     * Records the window as the current shower and makes this manager its event listener, then
     * wakes a thread waiting in onFrameChanged. The window must implement FlybirdIFormShower or
     * the cast throws.
     */
    public void onWindowLoaded(Object window) {
        mCurrentFormShower = (FlybirdIFormShower) window;
        mCurrentFormShower.setOnFormEventLinstener(this);
        // notify must hold the same monitor as the wait in onFrameChanged, and because that side
        // starts the container while holding it, this notify cannot happen before the waiter
        // releases the lock.
        synchronized (uiStateLock) {
            uiStateLock.notify();
        }
    }

    public FlybirdFrameStack getFrameStack() {
        return mFrameStack;
    }

    /**
     * Shows a failure in the UI. It clears the submit flag first so later requests are not seen as
     * in flight, returns early for trades marked no-loading, makes sure a container exists, then
     * shows a retry/cancel dialog for network errors or an OK dialog for anything else.
     */
    public void onException(Throwable e) {
        GlobalContext.getInstance().setIsSubmitState(false);

        Trade trade = TradeManager.getInstance().getTradeByBizId(mBizId);
        if (trade.isNoLoading()) {
            return;
        }
        LogUtils.w(" MiniWindowManager onException");
        // A null throwable also forces a container start before falling through to the app-error
        // dialog branch.
        if (mCurrentFormShower == null || e == null) {
            createMainContainer();
        }

        if (e instanceof NetErrorException) {
            ResultCodeInstance.getInstance().setNetError(true);
            Context context = GlobalContext.getInstance().getContext();
            String msg = e.getMessage();
            // With no message text, error code 6004 selects the mini_net_error string; any other
            // code, including none, selects the weak-network string and sets the net error code to
            // 6002. For example, errorCode null gives the weak text and code 6002.
            if (TextUtils.isEmpty(msg)) {
                String errorCode = ResultCodeInstance.getInstance().getErrorCode();
                if (!TextUtils.isEmpty(errorCode) && errorCode.equals("6004")) {
                    msg = context.getString(ResUtils.getStringId("mini_net_error"));
                } else {
                    msg = context.getString(ResUtils.getStringId("mini_net_error_weak"));
                    ResultCodeInstance.getInstance().setNetErrorCode("6002");
                }
            }
            alertNetEerror(ExceptionUtils.createExceptionMsg(msg,
                    ((NetErrorException) e).getErrorCode()));

        } else {
            alertAppError(e);
        }
    }

    /**
     * Builds, for the main thread, a one-button dialog whose OK runs Exit. An empty exception
     * message is replaced by the mini_app_error text wrapped with code 3, and that case is also
     * logged through LogAgent.
     */
    private void alertAppError(final Throwable exception) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.w(" MiniWindowManager alertAppError");
                Context context = GlobalContext.getInstance().getContext();
                if (mCurrentFormShower != null) {
                    if (context == null) {
                        return;
                    }
                    String msg = exception.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = context.getString(ResUtils.getStringId("mini_app_error"));
                        msg = ExceptionUtils.createExceptionMsg(msg, 3);
                        LogAgent.UC_JJ_11(exception, false);
                    }
                    String txtOK = context.getString(ResUtils.getStringId("msp_btn_ok"));
                    mCurrentFormShower.showDialog(null, msg, txtOK, new FlybirdActionType(
                            FlybirdActionType.Type.Exit), null, null);
                }
            }
        };
        // Sent through getPostRunnableMsg so that dispose can drop the dialog if it has not run
        // yet.
        mHandler.sendMessage(getPostRunnableMsg(runnable));
    }

    /**
     * The cancel button maps to Exit and the redo button to Redo, which shows loading again and
     * sends a type-11, what-1002 message; an empty msg falls back to the weak-network text.
     */
    private void alertNetEerror(final String msg) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.w(" MiniWindowManager alterNetEerror");
                Context context = GlobalContext.getInstance().getContext();
                if (mCurrentFormShower != null) {
                    if (context == null) {
                        return;
                    }
                    final String msgstr = TextUtils.isEmpty(msg) ? context
                            .getString(ResUtils.getStringId("mini_net_error_weak")) : msg;
                    String txtConfirm = context.getString(ResUtils.getStringId("mini_redo"));
                    String txtCancel = context.getString(ResUtils.getStringId("mini_cancel"));
                    mCurrentFormShower.showDialog(null, msgstr, txtCancel, new FlybirdActionType(
                            FlybirdActionType.Type.Exit), txtConfirm, new FlybirdActionType(
                            FlybirdActionType.Type.Redo));
                }
            }
        };
        mHandler.sendMessage(getPostRunnableMsg(runnable));
    }

    /**
     * Sets this manager as the message token; Handler.removeCallbacksAndMessages(this) in dispose
     * matches messages by that obj.
     */
    private Message getPostRunnableMsg(Runnable runnable) {
        Message msg = Message.obtain(mHandler, runnable);
        msg.obj = this;
        return msg;
    }

    /**
     *
     * 窗口窗口切换
     *
     */
    public void onFrameChanged(final FlybirdWindowFrame frameData) {
        // Works on whichever thread changed the stack and dispatches on window type: 0 shows
        // loading, 2 a toast, 3 a dialog, and any other type either an already built view or a
        // template-generated one. Steps that touch views are posted to mHandler, and type 0 can
        // block the caller for up to 10 s.
        GlobalContext.updateCurrentWinTpName(frameData.getmTpId());
        StatisticManager.onConvertTime();
        // Releases the previous frame's hardware receivers and dialog before anything new is
        // shown, so a late fingerprint or bracelet result cannot act on the new frame.
        beforeFrameChangedClean();

        int windowType = frameData.getWindowType();
        if (windowType == 0) {
            // 等待 onWindowLoaded 唤醒
            synchronized (uiStateLock) {
                // needWait is read before createMainContainer, so the wait only happens when a
                // container start is actually requested; doing both inside the lock keeps
                // onWindowLoaded's notify from arriving before wait releases the monitor.
                boolean needWait = !(mCurrentFormShower instanceof FlyBirdWindowActivityAdapter);
                createMainContainer();
                try {
                    if (needWait) {
                        // The timeout bounds the block at 10000 ms; if no shower arrived by then,
                        // the check below ends the flow with exit(null).
                        uiStateLock.wait(10000);
                    }
                } catch (InterruptedException e) {
                    LogUtils.printExceptionStackTrace(e);
                    StatisticManager.putFieldError("ex", "createMainContainer", e);
                }
            }
            if (mCurrentFormShower != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentFormShower.showLoading();
                    }
                });
            } else {
                exit(null);
            }
            return;
        }

        final Trade trade = TradeManager.getInstance().getTradeByBizId(mBizId);
        // For trades that show loading, reaching a content frame without any shower ends the flow.
        if (!trade.isNoLoading()) {
            synchronized (uiStateLock) {
                if (mCurrentFormShower == null && mHandler!=null) {
                    exit(null);
                    return;
                }
            }
        }

        LogAgent.onFormStart();

        // Toast frame: reads msg, img, an optional act and an optional time. The time defaults to
        // 2500 ms and is used both to remove the mask and to delay the act, so the act runs when
        // the toast ends.
        if (windowType == 2) {
            final long start = System.currentTimeMillis();
            final JSONObject data = frameData.getmWindowData();
            JSONObject actionData = data.optJSONObject("act");
            int dismissTime = 2500;
            if (data.has("time")) {
                dismissTime = data.optInt("time");
            }

            // Toasts have no template to parse, so fill and show are recorded as 1 and the parse
            // time is only the few JSON reads above.
            StatisticManager.onParseTime(System.currentTimeMillis() - start);
            StatisticManager.onFillTime(1);
            StatisticManager.onShowTime(1);
            StatisticManager.onShowWin("TOAST");

            final String msg = data.optString("msg");
            final String iconString = data.optString("img");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty msg shows no toast; in that case a non-ajax frame just drops the
                    // loading indicator.
                    if (!TextUtils.isEmpty(msg) && mCurrentFormShower != null) {
                        mCurrentFormShower.showToast(msg, iconString);
                    } else {//msg为空不显示toast
                        if (!frameData.isAjax() && mCurrentFormShower != null) {
                            mCurrentFormShower.dismissLoading();
                        }
                    }
                }
            });

            final int dismissTimeValue = dismissTime;

            // The mask is removed only after the toast time and only for non-ajax frames.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!frameData.isAjax() && mCurrentFormShower != null) {
                        mCurrentFormShower.removeMaskView();
                    }
                }
            }, dismissTimeValue);

            // Length above 2 skips an empty object, whose text is {}.
            if (actionData != null && actionData.toString().length() > 2) {
                FlybirdActionType actionType = new FlybirdActionType();
                actionType.parseAction(actionData);
                actionType.setIsAjax(frameData.isAjax());
                actionType.setDelayTime(dismissTimeValue);
                executeOnloadAction(actionType);
            }

            // Onload runs independently of the toast timing, delayed only if it carries its own
            // delay.
            JSONObject onload = frameData.getmOnloadData();
            if (onload != null) {
                FlybirdActionType onloadType = new FlybirdActionType();
                onloadType.parseAction(onload);
                onloadType.setIsAjax(frameData.isAjax());
                executeOnloadAction(onloadType);
            }
        } else {
            // Dialog frame: the first button is the positive one. Exactly two buttons give a
            // positive/negative dialog, more than two a list dialog, and one a single-button
            // dialog; an empty button array shows nothing. For example, three buttons become a
            // list of three FlybirdDialogButton in array order.
            if (windowType == 3) {

                final JSONObject dialog = frameData.getmWindowData();
                String msg = dialog.optString("msg");
                JSONArray btns = dialog.getJSONArray("btns");
                if (btns != null && btns.length() > 0) {
                    JSONObject mainButton = btns.get(0);
                    String positiveText = mainButton.optString("txt");
                    JSONObject action = mainButton.optJSONObject("act");

                    FlybirdActionType positiveAction = new FlybirdActionType();
                    positiveAction.parseAction(action);

                    StatisticManager.onParseTime(1);
                    StatisticManager.onFillTime(1);
                    StatisticManager.onShowTime(1);

                    StatisticManager.onShowWin("FRAME_DIALOG");

                    int length = btns.length();
                    if (length == 2) {
                        JSONObject negativeButton = btns.get(1);
                        String negativeText = negativeButton.optString("txt");
                        JSONObject action2 = negativeButton.optJSONObject("act");
                        FlybirdActionType actionCancel = new FlybirdActionType();
                        actionCancel.parseAction(action2);
                        mCurrentFormShower.showDialog("", msg, positiveText, positiveAction,
                                negativeText, actionCancel);

                    } else if (btns.length() > 2) {
                        int size = btns.length();
                        List<FlybirdDialogButton> buttonList = new ArrayList<FlybirdDialogButton>();
                        FlybirdDialogButton button = new FlybirdDialogButton();
                        button.text = positiveText;
                        button.action = positiveAction;
                        buttonList.add(button);

                        // Starts at 1 because index 0 was already added to the list as the
                        // positive button.
                        for (int i = 1; i < size; i++) {
                            FlybirdDialogButton b = new FlybirdDialogButton();
                            JSONObject ob = btns.get(i);
                            b.text = ob.optString("txt");
                            JSONObject option = ob.optJSONObject("act");
                            FlybirdActionType pAction = new FlybirdActionType();
                            pAction.parseAction(option);
                            b.action = pAction;
                            buttonList.add(b);
                        }
                        mCurrentFormShower.showDialog("", msg, buttonList);
                    } else {
                        mCurrentFormShower.showDialog("", msg, positiveText, positiveAction, null,
                                null);
                    }
                }

                // The dialog frame's onload runs after the dialog is shown, honouring any delay it
                // carries.
                JSONObject onload = frameData.getmOnloadData();
                if (onload != null) {
                    FlybirdActionType onloadType = new FlybirdActionType();
                    onloadType.parseAction(onload);
                    onloadType.setIsAjax(frameData.isAjax());
                    executeOnloadAction(onloadType);
                }

            } else {

                // A frame that already holds a view, cached by setmContentView after an earlier
                // render, is shown again without rebuilding the template; mode 0 here versus 1
                // below marks reused against freshly generated content.
                if (frameData.getmContentView() != null) {
                    StatisticManager.onParseTime(1);
                    StatisticManager.onFillTime(1);
                    StatisticManager.onShowWin(frameData.getmTpId());
                    MspAssistUtil.callOnreload(null, frameData.getmContentView());
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                long start1 = System.currentTimeMillis();
                                mCurrentFormShower.showContentView(frameData.getmContentView(),
                                        0, frameData);
                                StatisticManager.onShowTime(System.currentTimeMillis() - start1);
                            } catch (Exception e) {
                                // Exceptions from showing the view are turned into a UI error for
                                // this bizId instead of escaping the handler.
                                ExceptionUtils.sendUiMsgWhenException(mBizId, e);
                            }
                        }
                    });

                } else {
                    // Onload actions that are not delay-type run before rendering. Delay-type ones
                    // are held until the new view has been shown and then run 300 ms later.
                    JSONObject action = frameData.getmOnloadData();
                    final FlybirdActionType actionType = new FlybirdActionType();
                    if (action != null) {
                        actionType.parseAction(action);
                        actionType.setIsAjax(frameData.isAjax());
                        if (!actionType.isDelayEventType()) {
                            executeOnloadAction(actionType);
                        }
                    }

                    JSONObject attr = frameData.getmTemplateContentData();
                    // Template content JSON as text, or an empty string when the frame has none.
                    final String tplData = attr == null ? "" : attr.toString();
                    if (attr != null) {
                        // Only a true fingerPay flag is copied to the trade; false never clears an
                        // earlier true.
                        boolean isFinger = attr.optBoolean("fingerPay", false);
                        if (isFinger) {
                            trade.setIsFingerPay(isFinger);
                        }
                    }
                    long start1 = System.currentTimeMillis();
                    boolean isGenerateSuccess;
                    try {
                        // Runs on the calling thread and returns whether the template can be
                        // generated; the view itself is built in the posted runnable below.
                        isGenerateSuccess = MspAssistUtil.handleBirdResponse(
                                frameData.getmTplString(), frameData.getmTpId(),
                                mCurrentFormShower.getShowerActivity(), tplData, mEventListener);
                    } catch (Exception e) {
                        // A template failure is recorded with the exception class, turned into a
                        // UI error with code 35, and ends handling of this frame.
                        StatisticManager.putFieldError("de",
                                "0060012", e, "template_error:"
                                        + e.getClass().getName());
                        ExceptionUtils.sendUiMsgWhenException(mBizId, new AppErrorException(
                                ExceptionUtils.createExceptionMsg("系统异常，请稍后再试",
                                        35)));
                        return;
                    }

                    StatisticManager.onParseTime(System.currentTimeMillis() - start1);
                    StatisticManager.onShowWin(frameData.getmTpId());
                    if (isGenerateSuccess) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // Hides the keyboard before the content is swapped, so an
                                    // input field on the old view does not keep it open.
                                    hideKeyBoard();
                                    long start = System.currentTimeMillis();
                                    View view = MspAssistUtil.generateView(
                                            frameData.getmTpId(),
                                            frameData.getmTplString(),
                                            frameData.getmTemplateContentData(),
                                            null,
                                            mCurrentFormShower.getShowerActivity(),
                                            mEventListener,
                                            null, trade.getKeyboardStatus());
                                    StatisticManager.onFillTime(System.currentTimeMillis() - start);

                                    start = System.currentTimeMillis();
                                    // Mode 1 marks a freshly generated view, as opposed to the
                                    // reused view shown with mode 0.
                                    mCurrentFormShower.showContentView(view,
                                            1, frameData);
                                    long showtime = System.currentTimeMillis() - start;
                                    LogUtils.w("msp", "show view time" + showtime
                                            + "msms");
                                    StatisticManager.onShowTime(showtime);

                                    // Caching the view on the frame lets a later return to this
                                    // frame take the getmContentView branch and skip generation.
                                    frameData.setmContentView(view);
                                    // The action null check matters because actionType is created
                                    // even when the frame has no onload data.
                                    if (action != null && actionType.isDelayEventType()) {
                                        actionType.setDelayTime(300);
                                        executeOnloadAction(actionType);
                                    }
                                } catch (Exception e) {
                                    ExceptionUtils.sendUiMsgWhenException(mBizId, e);
                                }
                            }

                        });
                    } else {
                        ExceptionUtils
                                .sendUiMsgWhenException(
                                        mBizId,
                                        new AppErrorException(
                                                ExceptionUtils
                                                        .createExceptionMsg(
                                                                "系统异常，请稍后再试",
                                                                35)));
                    }
                }
            }
        }

    }

    /**
     * Asks MspAssistUtil to hide the keyboard for the shower's activity.
     */
    private void hideKeyBoard() {
        MspAssistUtil.hideKeyboard(mCurrentFormShower.getShowerActivity());
    }

    /**
     * Releases what belongs to the current frame: both fingerprint receivers, the bracelet
     * receiver and the validation dialog, then broadcasts UI status 0 on the authenticator status
     * action. Every Throwable is swallowed so cleanup never stops a frame change or exit.
     */
    private void beforeFrameChangedClean() {
        try {
            toUnregisterReceiver();

            if (blReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
                blReceiver = null;
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            Intent intent = new Intent(
                    "com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_ACTION");
            intent.putExtra(
                    "com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_VALUE",
                    0);
            // The broadcast goes through the shower's activity, so it is sent only while a shower
            // exists.
            if (mCurrentFormShower != null) {
                mCurrentFormShower.getShowerActivity().sendBroadcast(intent);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Runs one event type of an action: rootType holds the raw action data and parameters, type
     * the event and its own params, data the top frame, and currentFrameName labels statistics.
     * Every branch returns true, and onEvent ignores the value.
     */
    private boolean handleEvent(final FlybirdActionType rootType, FlybirdActionType.EventType type,
            FlybirdWindowFrame data, String currentFrameName) {

        if (type.mType != null) {
            StatisticManager.onEventStart(currentFrameName, type.mType.getmAction());
        }
        switch (type.mType) {

            // None only lifts the mask, which returns input to the current view.
            case None:
                mCurrentFormShower.removeMaskView();
                break;

            // Scan needs at least four action params, and [0] selects fp or bl. For fp, params 1
            // to 3 become actionType, data and responseMsg, and optional params 4 to 6 add token,
            // scanType and tipsMsg. For example, [fp,a,d,m,t] sends JSON with token t and no
            // scanType.
            case Scan: {

                LogUtils.d("msp", "start scan fp or bl");
                String[] params = rootType.getActionParams();
                if (params != null) {
                    // Fewer than four params ends the event with no action and no error.
                    if (params.length < 4) {
                        return true;
                    }

                    if (TextUtils.equals(params[0], "fp")) {
                        JSONObject fpJsonData = new JSONObject();
                        fpJsonData.put("bizId", mBizId);
                        fpJsonData.put("type", 602);
                        fpJsonData.put("actionType", params[1]);
                        fpJsonData.put("data", params[2]);
                        fpJsonData.put("responseMsg", params[3]);
                        if (params.length > 4) {
                            fpJsonData.put("token", params[4]);
                        }
                        if (params.length > 5) {
                            fpJsonData.put("scanType", params[5]);
                        }
                        if (params.length > 6) {
                            fpJsonData.put("tipsMsg", params[6]);
                        }
                        HardwarePayUtil.getInstance().execute(
                                mCurrentFormShower.getShowerActivity(),
                                1, fpJsonData.toString(),
                                mCurrentFormShower);
                    } else if (TextUtils.equals(params[0], "bl")) {
                        // The bracelet screen reports back to the shower activity with request
                        // code 3000, and loading is dismissed before the screen is opened.
                        Intent blIntent = new Intent();
                        blIntent.setClassName(mContext,
                                "com.alipay.android.app.hardwarepay.bracelet.activity.HardwareHandleActivity");
                        String[] blParams = rootType.getActionParams();
                        if (blParams != null && blParams.length > 3) {
                            blIntent.putExtra("protocol", "new");
                            blIntent.putExtra("type", blParams[0]);
                            blIntent.putExtra("action", blParams[1]);
                            blIntent.putExtra("reqMsg", blParams[2]);
                            blIntent.putExtra("submitMsgName",
                                    blParams[3]);
                            blIntent.putExtra("bizId", mBizId);
                        }

                        mCurrentFormShower.dismissLoading();
                        mCurrentFormShower.getShowerActivity().startActivityForResult(blIntent,
                                3000);
                    }
                }
            }

                break;
            // Sends values to the template. Explicit params become a quoted comma list, for
            // example [a,b] becomes 'a','b'. Otherwise the text between the first '(' and the
            // first ')' of the action data is sent, for example ('status=0005') becomes
            // 'status=0005'.
            case Bncb:
                if (type.getParams() != null) {
                    int count = type.getParams().length;
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < count; i++) {
                        String param = type.getParams()[i];
                        builder.append("'");
                        builder.append(param);
                        builder.append("'");
                        if (i < count - 1) {
                            builder.append(",");
                        }
                    }
                    LogUtils.w("msp", "type[" + type + "] type.getParams():" + builder);
                    MspAssistUtil.backToFlyBird(builder.toString());
                } else {
                    String itemData = rootType.getActionData();
                    if (itemData != null && itemData.contains("(") && itemData.contains(")")) {
                        String method = itemData.substring(itemData.indexOf("(") + 1,
                                itemData.indexOf(")"));
                        MspAssistUtil.backToFlyBird(method);
                        LogUtils.w("msp", method);
                    }
                }
                break;

            // Opens params[0] as a browsable VIEW intent when DeviceInfo's check on mContext
            // passes, otherwise a fixed help page. A second param of "1" then ends the flow.
            case OpenUrl: {
                final String params[] = type.getParams();
                if (params != null && params.length > 0) {
                    if (DeviceInfo.hasAlipayWallet(mContext)) {
                        String url = params[0];
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url.toString()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mCurrentFormShower.openActivity(intent);
                    } else {
                        // 没有支付宝钱包就跳转到URL服务去打开网页。
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("https://help.example/help/guide.htm?page=forgotpwd"));
                        mCurrentFormShower.openActivity(intent);
                    }
                }
                if (params != null && params.length > 1) {
                    String value = params[1];
                    if (value != null && value.equals("1")) {
                        exit(null);
                        return true;
                    }
                }

            }

                break;
            // Converts the action's params with FlybirdWindowFrame.getCallResult and exits with
            // that text as the result.
            case ReturnData:
                String userData = FlybirdWindowFrame.getCallResult(rootType.getParams());
                exit(userData);
                break;

            // Runs on a new thread because the page branch blocks on lock until notified. The
            // title defaults to the built-in text unless params[1] is given. A URL with the custom
            // scheme tested below is opened as a VIEW intent and the flow exits at once; any other
            // URL opens the web activity and waits.
            case OpenWeb:
                new Thread() {
                    public void run() {

                        String[] params = rootType.getActionParams();
                        String url = params[0];
                        String title = "服务协议";
                        if (params.length > 1) {
                            title = params[1];
                        }
                        if (url != null && url.contains("alipays://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url.toString()));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            mCurrentFormShower.openActivity(intent);
                            exit(null);
                        } else {
                            Intent intent = new Intent(mContext, MiniWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            mCurrentFormShower.openActivity(intent);
                            synchronized (lock) {
                                try {
                                    LogUtils.w(" MiniEventHandlerHelper wappay  wait ");
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    LogUtils.printExceptionStackTrace(e);
                                }
                            }
                            // Once the lock is released, a remaining default window on the stack
                            // means the flow continues; if there is none, the flow ends.
                            FlybirdWindowFrame currentWindow = getFrameStack()
                                    .getCurrentDefaultWindow();
                            if (currentWindow != null) {
                                return;
                            }
                            exit(null);
                        }

                    }
                }.start();

                break;

            // Exit returns the top frame's formatted result when a frame exists, otherwise the
            // default result chosen by exit(String).
            case Exit:
                if (data != null) {
                    String userDataf = data.formatResult();
                    exit(userDataf);
                } else {
                    exit(null);
                }
                return true;

            // Back masks the view and pops the top frame; when popTopWindowFrame returns true the
            // flow exits, and an AppErrorException from the pop is only recorded.
            case Back:
                if (mFrameStack != null) {
                    try {
                        mCurrentFormShower.addMaskView();
                        if (mFrameStack.popTopWindowFrame()) {
                            exit(null);
                        }
                    } catch (AppErrorException e) {
                        StatisticManager.putFieldError("ex", e.getClass().getName(), e);
                    }
                }
                break;

            // Hardware verification: authParams[0] selects fp or bl, and authParams[2] is
            // URL-decoded as UTF-8 into the request data. param.nativeValidate in the action JSON
            // decides whether a validation dialog is shown. Any exception, including too few
            // params, is logged and dropped.
            case Auth:

                String[] authParams = rootType.getActionParams();
                if (authParams != null && authParams.length > 0) {
                    try {
                        String actionData = rootType.getActionData();
                        JSONObject jsonData = new JSONObject(actionData);

                        boolean isNativeValidate = false;
                        if (jsonData.has("param")) {
                            JSONObject jsonParams = jsonData.optJSONObject("param");
                            if (jsonParams.has("nativeValidate")) {
                                isNativeValidate = jsonParams.optBoolean("nativeValidate");
                            }
                        }

                        // 指纹支付
                        if (TextUtils.equals(authParams[0], "fp")) {
                            String encodedData = authParams[2];
                            String decodeData = URLDecoder.decode(encodedData, "UTF-8");
                            String requestJson = HardwarePayUtil.getInstance().createRequestJson(
                                    1,
                                    3,
                                    2, decodeData);
                            // fpProtocolType stays 3 unless the frame's template data sets it to
                            // 1. Only 1 switches the receiver into the mode that treats the sensor
                            // as ready from the start and shows no dialog.
                            JSONObject frameTemplateData = data.getmTemplateContentData();
                            int fpProtocolType = 3;
                            if (frameTemplateData.has("fpProtocolType")) {
                                int jsonFpType = frameTemplateData.optInt("fpProtocolType");
                                if (jsonFpType == 1) {
                                    fpProtocolType = jsonFpType;
                                }
                            }

                            handleFPAuthResponseReceiver(
                                    authParams,
                                    mContext,
                                    requestJson,
                                    jsonData.has("param") ? jsonData.optJSONObject("param")
                                            : new JSONObject(), isNativeValidate,
                                    fpProtocolType == 1);

                        }
                        // 手环校验
                        else if (TextUtils.equals(authParams[0], "bl")) {
                            if (authParams != null && authParams.length > 0) {
                                JSONObject blJsonData = new JSONObject();
                                blJsonData.put("type", 3);
                                blJsonData.put("version", 2);
                                String encodedData = authParams[2];
                                String decodedData = URLDecoder.decode(encodedData, "UTF-8");
                                blJsonData.put("data", decodedData);
                                handleBLAuthResponseReceiver(authParams, blJsonData,
                                        isNativeValidate, jsonData.has("param") ? jsonData
                                                .optJSONObject("param") : new JSONObject());
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
                break;

            // Submit builds the request from param, or else params, and combines action.params
            // into it with JsonUtils.merge; the action object then becomes the operation. Both go
            // as strings in a type-11, what-2003 message. Unparseable action data leaves an empty
            // request and an empty operation.
            case Submit:
                JSONObject requestJson = new JSONObject();
                mLastRequestTime = System.currentTimeMillis();
                JSONObject operateJson = new JSONObject();
                try {
                    String actionData = rootType.getActionData();
                    operateJson = new JSONObject(actionData);

                    if (operateJson.has("param") || operateJson.has("params")) {
                        requestJson = operateJson.optJSONObject(operateJson.has("param") ? "param"
                                : "params");
                    }

                    if (operateJson.has("action")) {
                        JSONObject submitJson = operateJson.optJSONObject("action");
                        if (submitJson.has("params")) {
                            requestJson = JsonUtils.merge(requestJson,
                                    submitJson.optJSONObject("params"));
                        }
                        operateJson = operateJson.optJSONObject("action");
                    }
                } catch (JSONException e) {
                    operateJson = new JSONObject();
                }

                // l2rmode sets the shower's animation mode for the next transition.
                if (operateJson.has("l2rmode")) {
                    mCurrentFormShower.setAnimMode(operateJson.optInt("l2rmode"));
                }
                // Ajax submits leave the screen without loading or mask. Otherwise a present but
                // empty loadtxt shows no loading text, yet the mask is still added.
                if (rootType.isAjax() == false) {
                    if (operateJson.has("loadtxt")) {
                        String txt = operateJson.optString("loadtxt");
                        if (!TextUtils.isEmpty(txt)) {
                            mCurrentFormShower.showLoading(txt);
                        }
                    } else {
                        mCurrentFormShower.showLoading();
                    }
                    mCurrentFormShower.addMaskView();
                }

                // Marks a request as in flight; onException clears this flag again.
                GlobalContext.getInstance().setIsSubmitState(true);//正在请求前置或者在线

                // Records this action's net error code and resets the net-error flag, so
                // onException reads values for this request instead of a previous one.
                String errorCodeWapFlybird = rootType.getNetErrorCode();
                ResultCodeInstance.getInstance().setNetErrorCode(errorCodeWapFlybird);
                ResultCodeInstance.getInstance().setNetError(false);

                MspMessage messageSubmit = new MspMessage();
                messageSubmit.mBizId = mBizId;
                String params[] = new String[2];
                params[0] = requestJson.toString();
                params[1] = operateJson.toString();
                messageSubmit.mObj = params;
                messageSubmit.mType = 11;
                messageSubmit.mWhat = 2003;
                MsgSubject.getInstance().distributeMessage(messageSubmit);
                break;

            case ReadSms:
                break;

            case ScanCard:
                // Starts a bank card read on the shower's activity, passing this manager to
                // MspAssistUtil.
                MspAssistUtil.readBankCard(this, mCurrentFormShower.getShowerActivity());
                break;

            // Opens the web activity with params[0] as url, adds params[1] as cookie only when
            // exactly two params are given, and sets from_mcashier. The thread then blocks on lock
            // and, once released, always exits with Result.getH5Result(). With no params nothing
            // opens, but the thread still waits.
            case WapPay:
                new Thread() {
                    public void run() {
                        String params[] = rootType.getActionParams();
                        LogUtils.w(" MiniEventHandlerHelper wappay  start ");
                        Context context2 = mContext;
                        if (context2 != null && params != null && params.length > 0) {
                            Intent intent = new Intent(context2, MiniWebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", params[0]);
                            if (params.length == 2) {
                                bundle.putString("cookie", params[1]);
                            }
                            bundle.putBoolean("from_mcashier", true);
                            intent.putExtras(bundle);
                            mCurrentFormShower.openActivity(intent);
                        }

                        synchronized (lock) {
                            try {
                                LogUtils.w(" MiniEventHandlerHelper wappay  wait ");
                                lock.wait();
                            } catch (InterruptedException e) {
                                LogUtils.printExceptionStackTrace(e);
                            }
                        }
                        LogUtils.w(" MiniEventHandlerHelper wappay  notify ");
                        String resultStatus = Result.getH5Result();
                        exit(resultStatus);
                    }
                }.start();
                break;
            // The mask is added in every case, but a type-16, what-2005 message carrying param is
            // sent only when the action JSON has one.
            case Bnvb:
                mCurrentFormShower.addMaskView();
                String actionData = rootType.getActionData();
                JSONObject jsonData = new JSONObject(actionData);
                if (jsonData.has("param")) {
                    MspMessage messageBnvb = new MspMessage();
                    messageBnvb.mBizId = mBizId;
                    messageBnvb.mType = 16;
                    messageBnvb.mWhat = 2005;
                    messageBnvb.mObj = jsonData.optString("param");
                    MsgSubject.getInstance().distributeMessage(messageBnvb);
                }
                break;

            // FullPay only posts a type-16, what-1004 message for this bizId.
            case FullPay:

                MspMessage msgFullPay = new MspMessage();
                msgFullPay.mType = 16;
                msgFullPay.mWhat = 1004;
                msgFullPay.mBizId = mBizId;
                MsgSubject.getInstance().distributeMessage(msgFullPay);
                break;

            // Face auth receives the raw action data, and its callbacks come back through
            // mEventListener.
            case ScanFace:
                MspAssistUtil.faceAuth(rootType.getActionData(), mEventListener);
                break;

            // Strips a leading +86 prefix before sending, for example +8612345 becomes 12345. Any
            // failure, such as a null number or a missing permission, is caught and nothing is
            // sent.
            case ReadPhoneNum:
                try {
                    TelephonyManager tmanager = (TelephonyManager) mContext
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String phonenum = tmanager.getLine1Number();
                    if (phonenum.startsWith("+86")) {
                        phonenum = phonenum.substring(3);
                    }

                    MspAssistUtil.backToFlyBird("'phonenum=" + phonenum + "'");

                } catch (Exception e) {
                }
                break;

            // Redo shows loading and posts a type-11, what-1002 message so the previous request
            // can be sent again.
            case Redo:
                MspMessage messageRedo = new MspMessage();
                mCurrentFormShower.showLoading();
                messageRedo.mType = 11;
                messageRedo.mWhat = 1002;
                messageRedo.mBizId = mBizId;
                MsgSubject.getInstance().distributeMessage(messageRedo);
                break;
        }

        return true;
    }

    @Override
    public boolean onEvent(FlybirdActionType actionType) {
        FlybirdWindowFrame data = getFrameStack().peekFrame();
        String currentFrameName = "";
        if (data != null) {
            int type = data.getWindowType();
            if (type == 0) {
                currentFrameName = "transition";
            } else if (type == 2) {
                currentFrameName = "toast";
            } else if (type == 3) {
                currentFrameName = "dialog";
            } else {
                currentFrameName = data.getmTpId();// 来自客户端content字段外的模版
            }

        }
        FlybirdActionType.EventType[] types = actionType.getCurrent();
        if (types == null) {
            return false;
        }
        for (FlybirdActionType.EventType type : types) {
            handleEvent(actionType, type, data, currentFrameName);
        }

        return false;
    }

    /**
     * Bracelet verification: replaces any earlier bracelet receiver, optionally shows the native
     * dialog, registers for bracelet_authenticate_result and then starts the hardware request.
     * params[1] names the submit action, params[3] is the key for the returned data, and
     * params[4], if present, is the dialog text.
     */
    private void handleBLAuthResponseReceiver(final String[] params, JSONObject blJsonData,
            boolean isNativeValidate,
            final JSONObject param) {
        final String extMsg = (params.length > 4) ? params[4] : null;

        LogUtils.d("FlybirdWindowManager发起支付手环校验请求");

        // The retry count and dialog are reset so state from a previous check cannot leak into
        // this one.
        retryTime = 0;
        dialog = null;

        if (blReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
            } catch (Throwable e) {
            }
        }

        blReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Taken before the dialog is cleared below, so the follow-up loading text appears
                // only when a dialog was on screen.
                boolean showDlg = dialog != null;

                String action = intent.getAction();
                String result = intent.getStringExtra("result");
                JSONObject resultJson = new JSONObject(result);
                if (TextUtils.equals(action, "bracelet_authenticate_result")) {
                    int ret = resultJson.optInt("result");
                    LogUtils.d("手环校验广播结果:" + ret);

                    // Any code but 100 fails the check: the dialog shows the code in red and
                    // closes after 1000 ms, the content view returns, and status 0005 goes to the
                    // template.
                    if (ret != 100) {
                        if (dialog != null) {
                            dialog.showAnimation();
                            String rslt = context
                                    .getString(ResUtils.getStringId("flybird_bl_val_failed"));
                            dialog.updateMsg(rslt + "[" + ret + "]", 0, Color.RED);
                            dialog.dismiss(1000);
                            dialog = null;
                        }

                        if (mCurrentFormShower != null) {
                            mCurrentFormShower.resumeContentView();
                        }
                        executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0005')");
                    } else {
                        if (dialog != null) {
                            dialog.updateMsg("手环校验成功", 0, Color.BLACK);
                            dialog.setValidateResult(true);
                            dialog.dismiss(1200);
                            dialog = null;
                        } else {
                            if (mCurrentFormShower != null) {
                                mCurrentFormShower.addMaskView();
                            }
                            executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0003')");
                        }

                        if (mCurrentFormShower != null && showDlg) {
                            mCurrentFormShower.showLoading(mContext
                                    .getString(ResUtils.getStringId("flybird_bl_val_ok")));
                        }

                        // Submits {params[3]: returned data}, merged with the action's param
                        // object, under an operation named params[1], in the same type-11,
                        // what-2003 message that Submit uses.
                        JSONObject item = new JSONObject();

                        item.put(params[3], resultJson.optString("data"));

                        if (param != null) {
                            item = JsonUtils.merge(item, param);
                        }

                        JSONObject actionJson = new JSONObject();
                        actionJson.put("name", params[1]);

                        MspMessage messageSubmit = new MspMessage();
                        messageSubmit.mBizId = mBizId;
                        String invokeParams[] = new String[2];
                        invokeParams[0] = item.toString();
                        invokeParams[1] = actionJson.toString();
                        messageSubmit.mObj = invokeParams;
                        messageSubmit.mType = 11;
                        messageSubmit.mWhat = 2003;
                        MsgSubject.getInstance().distributeMessage(messageSubmit);
                    }

                    // Unregisters only when the result action matches, so one result ends this
                    // receiver.
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
                }
            }
        };

        // The dialog has to be created on the UI thread; the content view is hidden so that only
        // the dialog shows.
        if (isNativeValidate) {
            final String msg = extMsg;
            mCurrentFormShower.getShowerActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCurrentFormShower.hideContentView();
                    dialog = new HardwarePayValidateDialog();
                    dialog.showDialog(mCurrentFormShower.getShowerActivity(),
                            2, msg,
                            new HardwarePayValidateDialog.DialogButtonActionListener() {
                                public void onAction(int buttonId) {
                                    // Button events are ignored once the dialog is no longer
                                    // shown.
                                    if (dialog != null && !dialog.isShown()) {
                                        return;
                                    }

                                    // Button 0 sends status 0009 and button 2 sends 0005. Any
                                    // other id except 100 goes back unless validation already
                                    // succeeded, and every handled button removes the bracelet
                                    // receiver.
                                    if (buttonId == 100) {

                                    } else if (buttonId == 0) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.hideContentView();
                                        }
                                        executeEvent("bl", FlybirdActionType.Type.Bncb,
                                                "('status=0009')");
                                    } else if (buttonId == 2) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.resumeContentView();
                                        }
                                        executeEvent("bl", FlybirdActionType.Type.Bncb,
                                                "('status=0005')");
                                    } else {
                                        // 取消支付
                                        if (dialog != null && !dialog.isValidateOk()) {
                                            executeEvent("bl", FlybirdActionType.Type.Back,
                                                    "{\"action\":{\"name\":\"loc:back\"}}");
                                        }
                                    }

                                    if (blReceiver != null) {
                                        LocalBroadcastManager.getInstance(mContext)
                                                .unregisterReceiver(blReceiver);
                                    }
                                }
                            });

                    String message = mContext
                            .getString(ResUtils.getStringId("flybird_bl_val_ok"));
                    dialog.updateMsg(message, 200, Color.BLACK);
                }
            });
        }

        // The receiver is registered before the hardware request starts, so an immediate result is
        // not lost.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bracelet_authenticate_result");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(blReceiver,
                filter);

        HardwarePayUtil.getInstance().execute(mContext, 2, blJsonData);
    }

    /**
     * Fingerprint verification: drops old receivers, listens on context for sensor status and
     * locally for results, optionally shows the native dialog, then starts the request with
     * jsonString. authParams[1] names the submit action; authParams[3], if present, is the dialog
     * text; jsonString is sent again on each retry.
     */
    private void handleFPAuthResponseReceiver(final String[] authParams, final Context context,
            final String jsonString, final JSONObject params, boolean isNativeValidate,
            final boolean isSamsungFPPay) {

        final String action = authParams[1];
        final String extMsg = (authParams.length > 3) ? authParams[3] : null;

        LogUtils.d("指纹支付 isNativeValidate:" + isNativeValidate + " isSamsungFPPay:"
                + isSamsungFPPay + " params:" + params);

        retryTime = 0;
        dialog = null;
        // Starts as ready only in fpProtocolType 1 mode; otherwise the status receiver sets it.
        fpSensorStatus = isSamsungFPPay;

        toUnregisterReceiver(); // 注册前先反注册旧 receiver

        fpStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra(
                        "com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_VALUE",
                        0);
                LogUtils.d("msp", "指纹传感器状态变化 :" + status);
                // Only status 2 changes anything: it marks the sensor ready, then either updates
                // the dialog text or sends status 0002 to the template when no dialog is up.
                switch (status) {
                    case 0:
                    case 1:
                    case 3:
                        break;

                    case 2:
                        fpSensorStatus = true;
                        if (dialog != null) {
                            String message = context
                                    .getString(ResUtils.getStringId("flybird_fp_validating"));
                            dialog.updateMsg(message, 0, Color.BLACK);
                        } else {
                            executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0002')");
                        }
                        break;

                    case 100:
                    case 102:
                    case 103:
                    case 113:
                        LogUtils.d("msp", "指纹支付状态变化 :" + status);
                        break;

                    default:
                        break;
                }
            }
        };
        IntentFilter filterStatus = new IntentFilter(
                "com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_ACTION");
        context.registerReceiver(fpStatusReceiver,
                filterStatus);

        fpResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 9999 stands in for a missing result extra and ends up in the default failure
                // branch.
                int ret = intent.getIntExtra("result", 9999);
                LogUtils.d("指纹校验广播结果:" + ret);

                // Until the sensor is ready, every result except 113 is dropped with the receivers
                // still in place.
                if (fpSensorStatus == false && ret != 113) {
                    return;
                }

                JSONObject result = new JSONObject();
                result.put("maxretrytime", String.valueOf(1));

                switch (ret) {
                    // On 100 the code reads the returned token and device details, sends status
                    // 0003, closes any dialog after 1000 ms or masks the view, merges the result
                    // with the action's param and submits through toSubmitPay, which also
                    // unregisters this receiver.
                    case 100:
                        String randomStr = intent.getStringExtra("data");
                        String vendor = String.valueOf(intent.getIntExtra("vendor", 0));
                        String protocolVersion = String.valueOf(intent.getIntExtra(
                                "protocolVersion", 0));
                        String protocolType = String.valueOf(intent.getIntExtra("protocolType", 0));
                        String deviceId = intent.getStringExtra("deviceId");
                        result.put("fingerpwd", randomStr);
                        result.put("forcePwd", "false");
                        result.put("vendor", vendor);
                        result.put("protocolVersion", protocolVersion);
                        result.put("protocolType", protocolType);
                        result.put("deviceId", deviceId);
                        executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0003')");
                        if (dialog != null) {
                            String message = context
                                    .getString(ResUtils.getStringId("flybird_fp_val_ok"));
                            dialog.updateMsg(message, 0, Color.BLACK);
                            dialog.setValidateResult(true);
                            dialog.dismiss(1000);
                            dialog = null;
                        } else {
                            if (mCurrentFormShower != null) {
                                mCurrentFormShower.addMaskView();
                            }
                        }
                        JSONObject jsonParams = params;
                        JSONObject finger = JsonUtils.merge(result, jsonParams);
                        toSubmitPay(action, finger, this);

                        break;

                    // With the sensor ready, 102 restores the content, sends 0009 and leads to
                    // unregistering; otherwise it returns and keeps listening.
                    case 102:
                        if (fpSensorStatus) {
                            if (mCurrentFormShower != null) {
                                mCurrentFormShower.resumeContentView();
                            }
                            executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0009')");
                            break;
                        }
                        return;

                    case 121:
                        return;

                    // 113 forces retryTime to 3 and falls through into the default branch, so it
                    // always takes the give-up path.
                    case 113:
                        retryTime = 3;
                    default:
                        // 先区分超出重试次数的特殊情况
                        if (retryTime >= 2) {
                            if (dialog != null) {
                                dialog.showAnimation();
                                String rslt = context
                                        .getString(ResUtils.getStringId("flybird_fp_val_failed"));
                                dialog.updateMsg(rslt + "转密码支付[" + ret + "]", 0, Color.RED);
                                dialog.dismiss(600);
                                dialog = null;
                            }
                            if (mCurrentFormShower != null) {
                                mCurrentFormShower.resumeContentView();
                            }
                            executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0004')");
                        }
                        // 其它校验失败，重新发起校验
                        else {
                            if (dialog != null) {
                                dialog.showAnimation();
                                String rslt = context
                                        .getString(ResUtils.getStringId("flybird_fp_val_failed"));
                                dialog.updateMsg(rslt + "[" + ret + "]", 0, Color.RED);
                            }
                            retryTime++;
                            HardwarePayUtil.getInstance().execute(context,
                                    1, jsonString);

                            // With no dialog, and outside fpProtocolType 1 mode, each retry also
                            // sends status 0005 to the template.
                            if (dialog == null && !isSamsungFPPay) {
                                executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0005')");
                            }
                            return; // 校验失败，且未超出重试次数，不需要unregister广播
                        }

                        break;
                }

                // Reached after success, a 102 with the sensor ready, or giving up; removes both
                // fingerprint receivers.
                toUnregisterReceiver();
            }
        };

        if (isNativeValidate) { // 非原生指纹不需要校验界面
            final String msg = extMsg;
            mCurrentFormShower.getShowerActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The content is hidden in both modes, but in fpProtocolType 1 mode no dialog
                    // is created.
                    mCurrentFormShower.hideContentView();
                    if (isSamsungFPPay) {
                        return;
                    }
                    dialog = new HardwarePayValidateDialog();
                    dialog.showDialog(mCurrentFormShower.getShowerActivity(),
                            1, msg,
                            new HardwarePayValidateDialog.DialogButtonActionListener() {

                                @Override
                                public void onAction(int buttonId) {

                                    // Button 100 shows loading with empty text, 0 sends status
                                    // 0009, and 2 sends 0004. Any other id restores the content
                                    // and goes back unless validation already succeeded. Every
                                    // button ends by removing both fingerprint receivers.
                                    if (buttonId == 100) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.showLoading("");
                                        }
                                    } else if (buttonId == 0) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.resumeContentView();
                                        }
                                        executeEvent("fp", FlybirdActionType.Type.Bncb,
                                                "('status=0009')");
                                    } else if (buttonId == 2) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.resumeContentView();
                                        }
                                        executeEvent("fp", FlybirdActionType.Type.Bncb,
                                                "('status=0004')");
                                    } else {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.resumeContentView();
                                        }
                                        if (dialog != null && !dialog.isValidateOk()) {
                                            executeEvent("fp", FlybirdActionType.Type.Back,
                                                    "{\"action\":{\"name\":\"loc:back\"}}");
                                        }
                                    }

                                    toUnregisterReceiver();
                                }
                            });
                }

            });
        }

        // Results are registered locally, while sensor status above went through context, which is
        // why toUnregisterReceiver uses two different registries.
        IntentFilter filterResult = new IntentFilter();
        filterResult.addAction("fingerprint_authenticate_result");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(fpResultReceiver,
                filterResult);

        HardwarePayUtil.getInstance().execute(context, 1, jsonString);
    }

    /**
     * Removes each fingerprint receiver from the registry it was registered with and nulls its
     * field. A field that is already null is skipped, and errors such as a receiver that was
     * already removed are swallowed.
     */
    protected void toUnregisterReceiver() {
        try {
            LogUtils.d("msp", "toUnregisterReceiver");
            if (fpStatusReceiver != null) {
                mContext.unregisterReceiver(fpStatusReceiver);
            }
            fpStatusReceiver = null;

            if (fpResultReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(fpResultReceiver);
            }
            fpResultReceiver = null;
        } catch (Throwable e) {
        }
    }

    /**
     * Feeds a synthesized event back through onEvent as if the form had sent it, with data as the
     * action data; for example, Bncb with ('status=0003') reaches the template as 'status=0003'.
     * Params stored on the type are cleared first; Bncb uses the action data only when the event's
     * params are null.
     */
    protected void executeEvent(String biz, FlybirdActionType.Type type, String data) {
        LogUtils.d("msp", "biz:" + biz + " EventType:" + type + " EventData:" + data);

        FlybirdActionType action = new FlybirdActionType(type);
        action.setActionData(data);
        type.setParams(null);
        onEvent(action);
    }

    /**
     * Sends the verified result as the request and {name: action} as the operation in a type-11,
     * what-2003 message, then unregisters the given receiver from LocalBroadcastManager.
     */
    protected void toSubmitPay(String action, JSONObject result, BroadcastReceiver receiver) {
        JSONObject newActionJson = new JSONObject();
        newActionJson.put("name", action);

        MspMessage messageSubmit = new MspMessage();
        messageSubmit.mBizId = mBizId;
        String invokeParams[] = new String[2];
        invokeParams[0] = result.toString();
        invokeParams[1] = newActionJson.toString();
        messageSubmit.mObj = invokeParams;
        messageSubmit.mType = 11;
        messageSubmit.mWhat = 2003;
        MsgSubject.getInstance().distributeMessage(messageSubmit);

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    public long getLastRequestTime() {
        return mLastRequestTime;
    }

    /**
     * Runs on the main thread because dispose posts it there. It cleans frame resources, dismisses
     * loading, disposes the shower, resets ResultCodeInstance and sets context, handler and shower
     * to null, so the delayed runnables that check them do nothing afterwards.
     */
    private void disposeUI() {
        try {
            beforeFrameChangedClean();
            if (mCurrentFormShower != null) {
                mCurrentFormShower.dismissLoading();
                mCurrentFormShower.dispose();
            }
            ResultCodeInstance.getInstance().dispose();
            mContext = null;
            mHandler = null;
            mCurrentFormShower = null;
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * Removes only pending messages whose obj is this manager, which are the error dialogs from
     * getPostRunnableMsg. Runnables posted earlier, such as showLoading, still run before the
     * queued disposeUI.
     */
    public void dispose() {
        LogUtils.w(this.getClass().getSimpleName() + " dispose  handler " + mHandler);
        mHandler.removeCallbacksAndMessages(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                disposeUI();
            }
        });
    }

    /**
     * Same teardown as dispose, then forwards the given bizId, what, obj and type as one
     * MspMessage once the UI is gone.
     */
    public void dispose(final int bizId, final int what, final Object msg, final int type) {
        LogUtils.w(this.getClass().getSimpleName() + " dispose  handler " + mHandler);
        mHandler.removeCallbacksAndMessages(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                disposeUI();
                exit(bizId, what, msg, type);
            }
        });
    }

    /**
     * Unlike exit(String), this neither clears the stack nor substitutes a default result; it only
     * sends the message as given.
     */
    private void exit(int bizId, int what, Object msg, int type) {

        MspMessage msgBack = new MspMessage();
        msgBack.mBizId = bizId;
        msgBack.mType = type;
        msgBack.mWhat = what;
        msgBack.mObj = msg;
        MsgSubject.getInstance().distributeMessage(msgBack);
    }

    /**
     * Sends the read data to the template wrapped as 'data=...'; for example 1234 becomes
     * 'data=1234'.
     */
    public void onReadSuccess(String string) {
        MspAssistUtil.backToFlyBird("'data=" + string + "'");
        LogUtils.w(string);
    }

}
