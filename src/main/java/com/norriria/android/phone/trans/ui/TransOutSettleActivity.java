/*
 * Lets the user start an outgoing transfer from an account number that is typed in, picked from
 * the phone's contacts or taken from a grid of past payees. On creation it asks for the payee form
 * of the arrangement number passed in the intent. The Next button sends the typed account to the
 * server for recognition through requestData, and each reply comes back by request code into
 * onDataSuccess. A recognised account fills the cached form and either opens the form activity at
 * once or, for a phone number, first lets the user choose one of its accounts. Touch, click and
 * focus events go to an RDSClient, whose data is attached to the account query, and a local
 * broadcast about changed history reloads the payee grid.
 */
package com.norriria.android.phone.trans.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.norriria.android.phone.common.component.contacts.MobileContactListActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.adapter.HistoryPayeeGirdAdapter;
import com.norriria.android.phone.trans.model.UserInputContent;
import com.norriria.android.phone.trans.ui.widget.BottomPopupActionDialog;
import com.norriria.bkmportal.model.transfer.PayeeAccount;
import com.norriria.bkmportal.model.transfer.PayeeAccountForm;
import com.norriria.bkmportal.model.transfer.PayeeAccountRecognition;
import com.norriria.bkmportal.model.transfer.PayeeView;
import com.norriria.bkmportal.request.transfer.AccountQueryRequest;
import com.norriria.bkmportal.request.transfer.QueryHistoryPayeeRequest;
import com.norriria.bkmportal.request.transfer.out.PayeeAccountFormRequest;
import com.norriria.bkmportal.result.transfer.HistoryPayeeQueryResult;
import com.norriria.bkmportal.result.transfer.PayeeAccountQueryResult;
import com.norriria.bkmportal.result.transfer.out.PayeeAccountFormResult;
import com.norriria.bkmportal.service.transfer.TransferFacade;
import com.norriria.bkmportal.service.transfer.TransferOutFacade;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.commonui.widget.MYAutoCompleteTextView;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYGridView;
import com.norriria.mobile.commonui.widget.MYHorizontalScrollView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYResizableImageView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
* 转出主页面
* 1、输入账号，识别后跳到相应的收款账号输入页面。
* 2、联系人列表（最近转账记录）
* 3、右上角图标支持跳转到手机联系人
*/
public class TransOutSettleActivity extends BaseTransActivity{

    /**
     * Intent extra key that carries the arrangement number from startTransOutActivity to initData.
     */
    private final static String PARAM_ARRANGEMENT_NO = "arrangementNo";

    /**
     * Page name passed to every RDSClient call made from this screen.
     */
    private final static String RDS_PAGE_NAME = "ForgetPwdPage";

    private String mArrangementNo;

    /**
     * True until a history query succeeds, and while true the down arrow sends a new query instead
     * of reusing mHistoryPayeesAll; it is set back to true after leaving for the form or when a
     * history-change broadcast arrives while the grid is hidden.
     */
    private boolean mIsFirstRequestHistoryPayees;

    /**
     * Decides in onRequestBegin whether history queries show the base progress indicator; it is
     * set to true when the user opens the list with the down arrow.
     */
    private boolean mShowProgress;

    /**
     * Whether the history area is open; it drives the arrow and visibility in updateArrowView and
     * decides whether a history-change broadcast reloads the list at once.
     */
    private boolean mShowHistoryPayees;

    /**
     * Receives the page's touch, click and focus events and, through onPageEnd, gives the data
     * string sent with the account query.
     */
    private RDSClient mRdsClient;


    /**
     * Holds at most seven payees from the full list plus a trailing placeholder, and is the grid
     * adapter's list, so its last position is the placeholder.
     */
    private List<PayeeView> mHistoryPayeesLimited;
    /**
     * Full list from the last successful history query, reused when the arrow opens the list
     * again.
     */
    private List<PayeeView> mHistoryPayeesAll;

    //手机通讯录请求码
    private static final int REQUEST_MOBILE_CONTACT = 1;

    /**
     * Shares the value 1 with REQUEST_MOBILE_CONTACT, but this one is used with requestData and
     * that one with startActivityForResult, so they never meet in the same handler.
     */
    private static final int REQ_HISTORY_PAEE = 1;

    private static final int REQ_GET_PAYEE_ACCOUNT_FORM = 17;//获取转账页面信息

    private static final int REQ_QUERY_PAYEE_ACCOUNT = 18;//查询校验账号

    /**
     * E.g. an entry of five characters is rejected locally with a toast and no server call.
     */
    private static final int MIN_ACCOUNT_LENGTH = 6;//最小账号长度

    /**
     * Set before an account query is sent and cleared in onRequestEnd, so more taps on Next while
     * a query is running send nothing.
     */
    private boolean mIsQuerying;

    /**
     * The account text as it was when Next was tapped; this value, not the current box text, is
     * written into the form on recognition.
     */
    private String mUserInputPayeeAccount;

    /**
     * Form returned by getPayeeAccountForm, into which recognition results and the chosen payee
     * account are written before it goes to the form activity; null until that request succeeds.
     */
    private PayeeAccountForm mPayeeAccountForm;

	/**
	 * Carries the entered payee number to the form activity; the phone-account dialog overwrites
	 * it with the chosen account.
	 */
	private UserInputContent mUserInputContent = new UserInputContent();

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private HistoryChangeReceiver mReceiver;

    protected MYButton mButton;
    protected MYGridView mGirdViewHistoryContacts;
    protected MYHorizontalScrollView mHorizontalScrollView;
    protected MYAutoCompleteTextView mInputBoxAccount;
    protected MYLinearLayout mLinearLayoutContactsContainer;
    protected MYLinearLayout mLinearLayoutEmptyContacts;
    protected MYResizableImageView mResizableImageView;
    protected MYTextView mTextViewTransTip;
    protected MYTitleBar mTitleBar;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings a running instance back to the top, and
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    public static void startTransOutActivity(Context context, String arrangementNo) {
        Intent intent = new Intent(context, TransOutSettleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PARAM_ARRANGEMENT_NO, arrangementNo);
        context.startActivity(intent);
    }

    /**
     * True when opened through a link whose path is /transMain; it only changes the referring page
     * name sent to the RDS client.
     */
    private boolean isFromScheme() {
        Uri uri  = getIntent().getData();
        return null != uri && "/transMain".equals(uri.getPath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_out_settle);
        // initUI must run first, because initTitleBar, initInputBox and initData all use the views
        // it finds.
        initUI();
        initTitleBar();
        initInputBox();
        initData();
        // The form is requested as soon as the screen opens; if it has not arrived when an account
        // is recognised, onDataSuccess requests it again.
        getPayeeAccountForm();
        registerTransFinishBroadcastReceiver();
        mRdsClient = new RDSClient();
        // updateRdsData uses mRdsClient, so the client must be created just before it.
        updateRdsData();
    }

    /**
     * Builds the page-entry record for the RDS client: security tokens when the security SDK
     * returns them, the device id sent under both utdid and tid, app version and package, and the
     * page and referring page names.
     */
    private void updateRdsData(){
        Map<String, String> rdsData = new HashMap();
        APSecuritySdk.TokenResult securityData = APSecuritySdk.getInstance(this).getTokenResult();
        if (null != securityData) {
            rdsData.put("umidToken", securityData.umidToken);
            rdsData.put("apdidToken", securityData.apdidToken);
        }

        rdsData.put("utdid", UTDevice.getUtdid(this));
        rdsData.put("tid", UTDevice.getUtdid(this));
        rdsData.put("appver", AppUtils.getVersion(this.getApplicationContext()));
        rdsData.put("appname", "mayibank");
        rdsData.put("appPackageName", AppUtils.getPackageName(this.getApplicationContext()));
        rdsData.put("appkey", "YOUR_APP_KEY");
        rdsData.put("pageName", RDS_PAGE_NAME);
        rdsData.put("refPageName", isFromScheme() ? "transMain" : "transPortal");
        mRdsClient.onPage(this.getApplicationContext(), rdsData, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when the launching intent has no such extra; the value is passed on unchanged to
        // requests and to the next activities.
        mArrangementNo = getIntent().getStringExtra(PARAM_ARRANGEMENT_NO);

        mIsFirstRequestHistoryPayees = true;
        mShowProgress = false;
        mShowHistoryPayees = false;
        mHistoryPayeesLimited = new ArrayList<>();

        EditTextHasNullChecker checker = new EditTextHasNullChecker();
        checker.addNeedCheckView(mInputBoxAccount.getInputView());
        // Starts disabled; onActivityResult also enables it directly after a contact is picked.
        mButton.setEnabled(false);
        checker.addNeedEnabledButton(mButton);

        registerBroadcastReceiver();
    }

    /**
     * Sends the form request for the current arrangement; the result is stored in
     * mPayeeAccountForm by onDataSuccess.
     */
    private void getPayeeAccountForm(){
        PayeeAccountFormRequest payeeAccountFormRequest = new PayeeAccountFormRequest();
        payeeAccountFormRequest.arrangementNo = mArrangementNo;
        requestData(REQ_GET_PAYEE_ACCOUNT_FORM, TransferOutFacade.class,
                "getPayeeAccountForm", payeeAccountFormRequest);
    }

    /**
     * The title bar's generic button opens the phone contact picker, whose result is handled in
     * onActivityResult.
     */
    private void initTitleBar() {
        mTitleBar.setScheme("mybank://trans/transMain");
        mTitleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_phone);
        mTitleBar.setGenericButtonVisiable(true);
        mTitleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startContactListActivity();
            }
        });
    }

    private void initUI(){

        mResizableImageView = (MYResizableImageView) findViewById(R.id.trans_main_resizableImageView);
        mGirdViewHistoryContacts = (MYGridView) findViewById(R.id.history_girdview);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mHorizontalScrollView = (MYHorizontalScrollView) findViewById(R.id.trans_main_scrollView);

        mButton = (MYButton) findViewById(R.id.btn_trans_confirm);
        // Clicks go through the shared mOnClickListener, and every touch also reports its
        // coordinates to the RDS client.
        mButton.setOnClickListener(mOnClickListener);
        mButton.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRdsClient.onTouchScreen(RDS_PAGE_NAME, "NextBtn", event.getX(), event.getY());
                // Returning false leaves the touch unconsumed, so the normal click still fires.
                return false;
            }
        });

        mLinearLayoutEmptyContacts = (MYLinearLayout) findViewById(R.id.trans_main_empty_view);
        mLinearLayoutContactsContainer = (MYLinearLayout) findViewById(R.id.trans_main_his_area);

        mTextViewTransTip = (MYTextView) findViewById(R.id.trans_main_txt);

        mInputBoxAccount = (MYAutoCompleteTextView) findViewById(R.id.trans_main_cardNum_inputbox);
    }

    private void initInputBox(){
        mInputBoxAccount.setNameFlagText("账户");
        mInputBoxAccount.getNameFlag().setVisibility(View.VISIBLE);
        // The filter cuts entries off at 34 characters, so with MIN_ACCOUNT_LENGTH an accepted
        // account has 6 to 34 characters.
        mInputBoxAccount.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(34)});
        mInputBoxAccount.getInputView().setTextColor(Color.BLACK);
        mInputBoxAccount.getDownArrowView().setVisibility(View.VISIBLE);

        mInputBoxAccount.getDownArrowView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mRdsClient.onControlClick(RDS_PAGE_NAME, "AccountDownBox");
                // An open list is only closed; a closed one is filled by a new query the first
                // time or after a reset, and otherwise from the cached full list.
                if(mShowHistoryPayees){
                    mShowHistoryPayees = false;
                    updateArrowView();
                }else{
                    if(mIsFirstRequestHistoryPayees){
                        mShowProgress = true;
                        queryHistoryPayee();
                    }else {
                        updateHistoryView(mHistoryPayeesAll);
                    }
                    // Taking focus away from the account box means the next tap on it fires the
                    // focus listener, which closes the list again.
                    mInputBoxAccount.clearFocus();
                    mTextViewTransTip.requestFocus();
                    KeyboardUtil.hideInputMethod(TransOutSettleActivity.this);
                }
            }
        });

        mInputBoxAccount.getInputView().setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
               // Focusing the box to type hides the history list.
               if(hasFocus){
                   mShowHistoryPayees = false;
                   updateArrowView();
                   mRdsClient.onGetFocus(RDS_PAGE_NAME, "AccountET");
               }else{
                   mRdsClient.onLostFocus(RDS_PAGE_NAME, "AccountET");
               }
            }
        });
    }

    /**
     * Turns the arrow to 180 degrees when opening and back to 0 when closing, shows or hides the
     * history area and tip, and sets the image to alpha 127 of 255 while the list is open.
     */
    protected void updateArrowView(){
        if(mShowHistoryPayees){
            ObjectAnimator.ofFloat(mInputBoxAccount.getDownArrowView(), "rotation", 0, 180)
                    .setDuration(200)
                    .start();
            mLinearLayoutContactsContainer.setVisibility(View.VISIBLE);
            mTextViewTransTip.setVisibility(View.VISIBLE);
            mResizableImageView.setAlpha(127);
        }else{
            ObjectAnimator.ofFloat(mInputBoxAccount.getDownArrowView(), "rotation", -180, 0)
                    .setDuration(200)
                    .start();
            mLinearLayoutContactsContainer.setVisibility(View.GONE);
            mTextViewTransTip.setVisibility(View.GONE);
            mResizableImageView.setAlpha(255);
        }
    }

    /**
     * Shows the empty view for a null or empty list; otherwise copies the first seven payees, or
     * all if there are fewer, then adds the placeholder and rebuilds the grid. E.g. ten payees
     * give 7 plus 1 = 8 items, and three payees give 4 items.
     */
    protected void updateHistoryView(List<PayeeView> historyPayees){
        if(historyPayees == null || historyPayees.size() == 0){
            showEmptyView();
            return;
        }
        mHistoryPayeesLimited.clear();
        if(historyPayees.size() > 7){
            for(int i=0; i<7; i++){
                mHistoryPayeesLimited.add(historyPayees.get(i));
            }
        }else{
            mHistoryPayeesLimited.addAll(historyPayees);
        }

        // The placeholder has only a display name; the item listener finds it by its last
        // position, not by its content.
        PayeeView morePayeeView = new PayeeView();
        morePayeeView.payeeCertName = "更多";
        mHistoryPayeesLimited.add(morePayeeView);
        initGirdView();
    }

    /**
     * Marks the list as shown even when it is empty, so the arrow turns and the next arrow tap
     * closes it.
     */
    protected void showEmptyView(){
        mHorizontalScrollView.setVisibility(View.GONE);
        mLinearLayoutEmptyContacts.setVisibility(View.VISIBLE);
        mShowHistoryPayees = true;
        updateArrowView();
        mLinearLayoutContactsContainer.setVisibility(View.VISIBLE);
    }

    private void initGirdView(){
        mShowHistoryPayees = true;
        updateArrowView();

        // Each column is a quarter of the screen width, so a grid of more than four items is wider
        // than the screen and is scrolled by the horizontal scroll view.
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Gives one column per item in a single row. The list already holds the placeholder and
        // has at most 8 items, so sizes 7 and 8 both give 8 columns, and smaller sizes get one
        // spare column, e.g. 4 items give 5 columns.
        int numColumns = ((mHistoryPayeesLimited.size() < 7) ? mHistoryPayeesLimited.size()+1 : 8);

        ViewGroup.LayoutParams params = mGirdViewHistoryContacts.getLayoutParams();
        // E.g. on a screen 1080 pixels wide each column is 270 pixels, and 8 columns make the grid
        // 2160 pixels wide.
        params.width = numColumns * (windowWidth / 4);//每个联系人图标占屏幕宽度的1/4
        mGirdViewHistoryContacts.setLayoutParams(params);
        mGirdViewHistoryContacts.setColumnWidth(windowWidth / 4);
        mGirdViewHistoryContacts.setStretchMode(GridView.NO_STRETCH);

        mGirdViewHistoryContacts.setNumColumns(numColumns);

        mGirdViewHistoryContacts.setAdapter(new HistoryPayeeGirdAdapter(this, mHistoryPayeesLimited));
        // A transparent selector removes the default press highlight on grid items.
        mGirdViewHistoryContacts.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGirdViewHistoryContacts.setOnItemClickListener(mOnItemClickListener);

        mGirdViewHistoryContacts.setVisibility(View.VISIBLE);
        mHorizontalScrollView.setVisibility(View.VISIBLE);
        mLinearLayoutEmptyContacts.setVisibility(View.GONE);

        mTextViewTransTip.setVisibility(View.VISIBLE);
        mLinearLayoutContactsContainer.setVisibility(View.VISIBLE);
    }

    private void registerBroadcastReceiver() {
        mReceiver = new HistoryChangeReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_TRANS_HISTORY_CHANGE");
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    private class HistoryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A changed transfer history reloads the payee list and updates the grid while it is
            // shown; otherwise the next opening reloads it.
            if ("com.norriria.android.phone.common.constant.ACTION_TRANS_HISTORY_CHANGE".equals(intent.getAction())) {
                if (mShowHistoryPayees) {
                    queryHistoryPayee();
                } else {
                    //下次展开历史账户时重新加载
                    mIsFirstRequestHistoryPayees = true;
                }
            }
        }
    }

    /**
     * Clears the account box, then opens the full history for the last position (the placeholder)
     * or the form for the tapped payee's account id.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            mInputBoxAccount.getInputView().setText("");
            if(position == mHistoryPayeesLimited.size() - 1){
                TransAccountHistoryActivity.startAccountHistoryActivity(TransOutSettleActivity.this,mArrangementNo);
                return;
            }

            PayeeView payeeView = mHistoryPayeesLimited.get(position);
            startTransFormActivityByHistory(payeeView.contactAccountId);
        }
    };

    /**
     * Shared click listener keyed by view id; only the Next button is handled, and the query is
     * started before the click is reported to the RDS client.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if(R.id.btn_trans_confirm == resId){
                checkAndQueryPayeeAccount();
                mRdsClient.onControlClick(RDS_PAGE_NAME, "NextBtn");
            }
        }
    };

    /**
     * 本地校验输入的账号，格式正确的进行服务端查询
     */
	private void checkAndQueryPayeeAccount() {
        // The entry is stored in mUserInputContent before it is checked, so even a rejected entry
        // replaces the earlier number.
        mUserInputPayeeAccount = mInputBoxAccount.getInputView().getText().toString();
		mUserInputContent.setPayeeNo(mUserInputPayeeAccount);
		// E.g. "12345" has five characters and only gets a toast; "123456" passes and goes to the
		// server unless a query is already running.
		if (TextUtils.isEmpty(mUserInputPayeeAccount) || mUserInputPayeeAccount.length() < MIN_ACCOUNT_LENGTH) {
            toast("账号格式错误", Toast.LENGTH_LONG);
        } else {
            KeyboardUtil.hideInputMethod(TransOutSettleActivity.this);
            if (!mIsQuerying) {
				mIsQuerying = true;
				queryPayeeAccount(mUserInputPayeeAccount);
			}
		}
	}

	/**
	 * Attaches the data string built from onPageEnd and sends the V2 account query; the reply is
	 * handled in onDataSuccess under REQ_QUERY_PAYEE_ACCOUNT.
	 */
	private void queryPayeeAccount(String payeeAccountNo) {
		AccountQueryRequest request = new AccountQueryRequest();
        request.accountNo = payeeAccountNo;
        request.rdsData = getRdsDataString();
        requestData(REQ_QUERY_PAYEE_ACCOUNT, TransferOutFacade.class, "queryPayeeAccountV2", request);
	}

    /**
     * Sends an empty request; the reply arrives under REQ_HISTORY_PAEE and replaces
     * mHistoryPayeesAll.
     */
    private void queryHistoryPayee(){
        requestData(REQ_HISTORY_PAEE, TransferFacade.class,
                "queryHistoryPayee", new QueryHistoryPayeeRequest());
    }

    private void startContactListActivity() {
        Intent intent = new Intent(this, MobileContactListActivity.class);
        startActivityForResult(intent, REQUEST_MOBILE_CONTACT);
    }

    private void startTransFormActivityByHistory(String contactAccountId){
        TransOutSettleFormActivity.startTransOutFormByHistoryAccount(this, mArrangementNo, contactAccountId);
    }

    private void startTransFormActivity() {
        // Hands the cached form and the user's input to the form activity.
        TransOutSettleFormActivity.startTransOutFormByPayeeAccount(this, mPayeeAccountForm, mUserInputContent);
        //下次展开历史账户时重新加载
        mIsFirstRequestHistoryPayees = true;
    }

    /**
     * Takes the string from onPageEnd and, when it parses as a JSON object with a data field,
     * returns that field; a string that fails to parse or has no such field is returned unchanged.
     */
    private String getRdsDataString(){
        String rdsData = mRdsClient.onPageEnd(this, getAccount());
        try{
            JSONObject jsObj = new JSONObject(rdsData);
            rdsData = jsObj.optString("data", rdsData);
        }catch (Exception exception){
        }
        return rdsData;
    }

    /**
     * Last login name from the login service, passed to onPageEnd.
     */
    private String getAccount(){
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        return loginService.getAccountInfo().getLastLoginName();
    }

    @Override
    public void onDataSuccess(int requestCode, Object data) {
        // A history reply replaces the cached full list, redraws the grid and clears the
        // first-request flag; a form reply caches the form; an account reply is checked for
        // recognition and routed by transfer type.
        super.onDataSuccess(requestCode, data);
        if(requestCode == REQ_HISTORY_PAEE){
            mHistoryPayeesAll = ((HistoryPayeeQueryResult)data).historyPayeeViews;
            updateHistoryView(mHistoryPayeesAll);
            mIsFirstRequestHistoryPayees = false;
        }else if(REQ_GET_PAYEE_ACCOUNT_FORM == requestCode){
            PayeeAccountFormResult result = (PayeeAccountFormResult) data;
            mPayeeAccountForm = result.payeeAccountForm;
        }else if(REQ_QUERY_PAYEE_ACCOUNT == requestCode) {
            PayeeAccountQueryResult result = (PayeeAccountQueryResult) data;
            PayeeAccountRecognition recognition = result.payeeAccountRecognition;
            if (recognition == null || !recognition.recognized) {
                showAlert("对不起，我们识别不出此账号，不能为你转账");
            } else {
                // When the form has not arrived yet, it is requested and handling stops here; the
                // form reply is only cached, so the user has to tap Next again.
                if (mPayeeAccountForm == null) {
                    getPayeeAccountForm();
                    return;
                }
                mPayeeAccountForm.transferType = recognition.transferType;
                mPayeeAccountForm.payeeAccountNo = mUserInputPayeeAccount;

                // BANK and ALIPAY take the first recognised account and go straight to the form,
                // PHONE lets the user choose among the accounts, and any other type does nothing
                // more.
                if ("BANK".equals(recognition.transferType)
                        || "ALIPAY".equals(recognition.transferType)) {
                    mPayeeAccountForm.payeeAccount = recognition.payeeAccountList.get(0);
                    startTransFormActivity();
                } else if ("PHONE".equals(recognition.transferType)) {
                    showBottomPopDialog(recognition.payeeAccountList);
                }
            }
        }
    }

    @Override
    public void onRequestBegin(int requestCode) {
        // History queries show the progress indicator only once mShowProgress is set; every other
        // request keeps the base behaviour.
        if(requestCode == REQ_HISTORY_PAEE){
            if(mShowProgress){
                super.onRequestBegin(requestCode);
            }
        }else{
            super.onRequestBegin(requestCode);
        }
    }

    @Override
    public void onRequestEnd(int requestCode) {
        // Clearing mIsQuerying when the account query ends lets Next send a new query.
        super.onRequestEnd(requestCode);
        if(REQ_QUERY_PAYEE_ACCOUNT == requestCode) {
            mIsQuerying = false;
        }
    }

	/**
	 * 手机号对应多个账户时供用户选择
	 * @param payeeAccounts
	 */
	protected void showBottomPopDialog(List<PayeeAccount> payeeAccounts){
		// Rows are added from the last list entry to the first, and each row's listener keeps its
		// own account and the dialog so it can close it.
		BottomPopupActionDialog dialog = new BottomPopupActionDialog(this);
		dialog.setTitle("该手机号对应以下账户，请选择");
		if(payeeAccounts != null && payeeAccounts.size() > 0){
			for(int i=payeeAccounts.size()-1; i >= 0; i--){
				PayeeAccount account = payeeAccounts.get(i);
				dialog.addPayeeAccount(account ,new MyOnClickListener(account, dialog), true);
			}
		}
		dialog.show();
	}

    /**
     * Handles a tap on one account row: stores the payee number (the login id when there is one,
     * else the account number), puts the account into the form, closes the dialog and opens the
     * form.
     */
    class MyOnClickListener implements View.OnClickListener{
    	private PayeeAccount accountVo;
    	private Dialog dialog;

    	public MyOnClickListener(PayeeAccount accountVo, Dialog dialog){
    		this.accountVo = accountVo;
    		this.dialog = dialog;
    	}

		@Override
		public void onClick(View v) {
			if(mUserInputContent != null) {
                //有支付宝登录号时优先使用，否则用账号
                if(TextUtils.isEmpty(accountVo.alipayLoginId)){
                    mUserInputContent.setPayeeNo(accountVo.accountNo);
                } else{
                    mUserInputContent.setPayeeNo(accountVo.alipayLoginId);
                }
            }
			// mPayeeAccountForm is non-null here, because the dialog is shown only after
			// onDataSuccess has checked it.
			mPayeeAccountForm.payeeAccount = accountVo;
			dialog.dismiss();
			startTransFormActivity();
		}
    }

    /**
     * Shows a one-button alert with an empty title, and the button only closes it.
     */
    protected void showAlert(String message){
		alert("", message, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		},
		null,
		null);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the contact list is handled; a cancelled pick leaves the box
        // as it was.
        if (RESULT_OK == resultCode && REQUEST_MOBILE_CONTACT == requestCode) {
            String mobileContactNumber = data.getStringExtra("mobileContactNumber");
            if (!TextUtils.isEmpty(mobileContactNumber)) {
                mInputBoxAccount.getInputView().setText(mobileContactNumber);
            }
            // The button is enabled even when the returned number is empty and the box keeps its
            // old text.
            mButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered during creation are removed before the base class is torn
        // down.
        unregisterTransFinishBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
