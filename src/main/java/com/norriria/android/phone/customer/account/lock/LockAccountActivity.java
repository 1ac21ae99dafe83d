/*
 * Screen where a customer locks the account or asks to unlock it, with the layout chosen by a lock
 * status. parseParams reads status, title and descList from the intent's URI query, mapping status
 * names to AccountSetConstant codes, or from intent extras when the query has no status. It closes
 * the page on an unknown status. initView binds the card and five buttons, and chooseShowView
 * shows the set that matches the status. Locking first asks for the six-digit password and then
 * sends the lockCustomer RPC. The outcome opens LockAccountResultActivity, except that a result
 * code ending in "304" offers a password reset instead. The unlock paths open the unlock page for
 * a result and close this page when it returns RESULT_OK.
 */
package com.norriria.android.phone.customer.account.lock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CustomerServiceRpcManager;
import com.norriria.android.phone.common.callback.password.SixDigitsPwdValidateCallBack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.utils.AccountLog;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYCardView;
import com.norriria.mrpc.result.CommonResult;

/**
 *  客户主动锁定、解锁页面
 */
public class LockAccountActivity extends CustomActivity {

    /**
     * 锁定状态
     */
    private int mLockStatus;
    /**
     * 锁定页面提示信息
     */
    private String descList;
    /**
     * 锁定账号头部标题
     */
    private String mTitle;

    /**
     * Shows the title, description and head image for the current status. The setStatus methods
     * fill it.
     */
    protected MYCardView mCardView;

    /**
     * 锁定按钮
     */
    protected MYButton mLockConfirmBtn;

    /**
     * 重新加载
     */
    protected MYButton mUnLockReLoadBtn;

    /**
     * 申请解锁
     */
    protected MYButton mLockUnLockBtn;

    /**
     * 申请解锁，立即解锁
     */
    protected MYButton mLockUnLockSoonBtn;

    /**
     * 返回
     */
    protected MYButton mBackBtn;

    /**
     * 锁定账号
     */
    private static final int REQUEST_LOCK_ACCOUNT = 10000;

    /**
     * Sent as the "cardNo" extra of the lock-failure result page.
     */
    private String mCardNo;
    /**
     * Request code for the unlock page. onActivityResult matches it to decide whether to close
     * this page.
     */
    private static final int JUMP_TO_UNLOCK=0x000B;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseParams must run before initView, because chooseShowView reads mLockStatus, mTitle
        // and descList. finish does not stop onCreate, so initView still runs after an unknown
        // status.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockaccount);
        parseParams();
        initView();
    }

    /**
     * @function 方法的功能：解析参数
     */
    private void parseParams() {

        try {
            // The URI query takes priority. When "status" is present and non-empty, title and
            // descList are also read from the URI and the extras are ignored. For example,
            // "?status=InterimLock" maps to STATUS_TEMPORARY_LOCK (1001). An unrecognised name
            // maps to -1.
            String statuss=(this.getIntent().getData()!=null)?this.getIntent().getData().getQueryParameter("status"):null;
            if(!TextUtils.isEmpty(statuss)){
                statuss=this.getIntent().getData().getQueryParameter("status");
                mTitle=this.getIntent().getData().getQueryParameter("title");
                descList=this.getIntent().getData().getQueryParameter("descList");
                if("Normal".equals(statuss)){
                    mLockStatus=AccountSetConstant.STATUS_UNLOCK;
                }else if("InterimLock".equals(statuss)){
                    mLockStatus=AccountSetConstant.STATUS_TEMPORARY_LOCK;
                }else if("Locked".equals(statuss)){
                    mLockStatus=AccountSetConstant.STATUS_LONGTIME_LOCK;
                }else if("UnLockApproval".equals(statuss)){
                    mLockStatus=AccountSetConstant.STATUS_UNLOCK_CHECKING;
                }else if("unlockfail".equals(statuss)){
                    mLockStatus=AccountSetConstant.STATUS_UNLOCK_FAIL;
                }else  {
                    mLockStatus=-1;
                }
            }else {
                // Fallback path: a missing "status" extra defaults to -1, which closes the page
                // below.
                mLockStatus = getIntent().getIntExtra("status", -1);
                mTitle=getIntent().getStringExtra("title");
                descList=getIntent().getStringExtra("descList");

            }



        } catch (Exception e) {
            try {
                // Any exception while reading parameters forces status -1, so the check below
                // closes the page.
                mLockStatus=-1;
            } catch (Exception e1) {
                finish();
            }
        }
        if(mLockStatus==-1) finish();

    }

    @Override
    protected void initView() {
        mCardView=(MYCardView)findViewById(R.id.lockaccount_cardview);
        mLockConfirmBtn= (MYButton)findViewById(R.id.lock_cofirm);
        mUnLockReLoadBtn= (MYButton)findViewById(R.id.lock_result_reload);
        mLockUnLockBtn= (MYButton)findViewById(R.id.lock_unlock);
        mLockUnLockSoonBtn= (MYButton)findViewById(R.id.lock_unlock_main);
        mBackBtn=(MYButton)findViewById(R.id.lock_result_back);
        chooseShowView(true);
    }

    /**
     * Only the five codes 1000 to 1004 have layouts. Any other value leaves the views untouched
     * and, when finishWhenUnknown is true, closes the page. The only call site passes true.
     */
    private void chooseShowView(boolean finishWhenUnknown) {
        AccountLog.d("**********chooseShowView********"+mLockStatus);
        if (AccountSetConstant.STATUS_UNLOCK == mLockStatus) {
            setStatusLockNormal();
        } else if (AccountSetConstant.STATUS_TEMPORARY_LOCK == mLockStatus) {
            setStatusTemporaryLock();
        } else if ((AccountSetConstant.STATUS_LONGTIME_LOCK == mLockStatus)){
            setStatusLongtimeLock();
        }else if(AccountSetConstant.STATUS_UNLOCK_CHECKING == mLockStatus){
            setStatusUnLockCheck();
        }else if (AccountSetConstant.STATUS_UNLOCK_FAIL == mLockStatus) {
            setStatusUnLockCheckFail();

        }else {
            //未识别状态
            if (finishWhenUnknown) {
                finish();
            }
        }
    }
    /**
     * Long-term lock shows only the immediate-unlock button, and that button's handler goes to
     * goUnlock.
     */
    private void setStatusLongtimeLock()
    {
        setTitleDesc(getString(R.string.lock_account_unlock_title));
        mLockConfirmBtn.setVisibility(View.GONE);
        mUnLockReLoadBtn.setVisibility(View.GONE);
        mLockUnLockBtn.setVisibility(View.GONE);
        mLockUnLockSoonBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        mCardView.setRatioHeadImage(R.drawable.inset_unlock, 1.7447495F);
    }


    /**
     * Temporary lock reuses the confirm button with the long-term-lock label and also shows the
     * apply-unlock button.
     */
    private void setStatusTemporaryLock(){
        setTitleDesc(getString(R.string.lock_account_status_title));
        mLockConfirmBtn.setVisibility(View.VISIBLE);
        mLockConfirmBtn.setText(getString(R.string.lock_account_lock_longtime));
        mUnLockReLoadBtn.setVisibility(View.GONE);
        mLockUnLockBtn.setVisibility(View.VISIBLE);
        mLockUnLockSoonBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mCardView.setRatioHeadImage(R.drawable.inset_lock, 1.7447495F);
    }

    /**
     * setTitleDesc first writes descList into the card. The description is then set again, falling
     * back to the default lock description when descList is empty.
     */
    private void setStatusLockNormal(){

        String title=getString(R.string.lock_account_lock_title);
        String detail=getString(R.string.lock_account_lock_desc);
        setTitleDesc(title);
        String desc="";

        if(!TextUtils.isEmpty(descList))
        {
            desc=descList;
        }else {
            desc=detail;
        }
        mCardView.setDescTextSeparatorStyle(desc);
        mLockConfirmBtn.setVisibility(View.VISIBLE);
        mLockConfirmBtn.setText(getString(R.string.lock_account_lock));
        mUnLockReLoadBtn.setVisibility(View.GONE);
        mLockUnLockSoonBtn.setVisibility(View.GONE);
        mLockUnLockBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mCardView.setRatioHeadImage(R.drawable.inset_lock,1.7447495F);
    }




    private void setStatusUnLockCheck(){
        AccountLog.d("**********SetStatusUnLockCheck********"+mLockStatus);
        setTitleDesc(getString(R.string.unlock_checking));
        mLockConfirmBtn.setVisibility(View.GONE);
        mUnLockReLoadBtn.setVisibility(View.GONE);
        mLockUnLockBtn.setVisibility(View.GONE);
        mLockUnLockSoonBtn.setVisibility(View.GONE);
        // The back button is shown unless the boolean extra "hidenBackButton" is true. The default
        // is false.
        boolean isHidenBackButton = getIntent().getBooleanExtra("hidenBackButton", false);
        if (isHidenBackButton) {
            mBackBtn.setVisibility(View.GONE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
        }

        mCardView.setRatioHeadImage(R.drawable.inset_verifying, 1.7447495F);
    }

    /**
     * @description 审核失败
     */
    private void setStatusUnLockCheckFail() {
        // The failure layout offers only the reload button, which reopens the unlock page. It sets
        // the head image without a ratio, unlike the other states.
        setTitleDesc(getString(R.string.unlock_fail));

        mLockConfirmBtn.setVisibility(View.GONE);
        mUnLockReLoadBtn.setVisibility(View.VISIBLE);
        mLockUnLockSoonBtn.setVisibility(View.GONE);
        mLockUnLockBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mCardView.setHeadImage(R.drawable.inset_failed);
    }


    private void setTitleDesc(String titleDesc) {

        // A title passed in through the URI or extras replaces the per-status default. The
        // description is always descList, even when it is empty.
        String title = TextUtils.isEmpty(mTitle) ? titleDesc : mTitle;
        mCardView.setTitleText(title);
        mCardView.setDescTextSeparatorStyle(this.descList);

    }

    public void lockAccount(View v) {
        // Locking starts with password entry: getCardNoEnd calls checkPasswordService, whose
        // callback calls lockAccount(String) with the encrypted password.
        getCardNoEnd();
    }

    public void unLockAccount(View v) {
        // unLockAccount, unLockAccountSoon and reload all lead to the same unlock page.
        goUnlock();
    }
    public void unLockAccountSoon(View v){

        goUnlock();
    }


    public void back(View v) {
       this.finish();
    }

    public void reload(View v) {
        goUnlock();
    }

    private void goUnlock() {
        // onActivityResult closes this page when the unlock page returns RESULT_OK.
        Nav.from(this).forResult(JUMP_TO_UNLOCK).toUri(NavUri.scheme("mybank").host("account").path("/unlock"));
    }

    protected void checkPasswordService(String cardNum) {
        PasswordService passwordService = ServiceManager.findServiceByInterface(PasswordService.class.getName());
        passwordService.validateSixDigitsPwd(mHelper, this, new SixDigitsPwdValidateCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                // Only a non-null Bundle whose "success" is true goes on to lock. Its "encryptPwd"
                // becomes the RPC argument. Every other outcome is only logged.
                if (bundle != null && bundle.getBoolean("success")) {
                    AccountLog.w("onPasswordSuccess");
                    if (bundle.getBoolean("success")) {
                        AccountLog.i("密码回调成功");
                        String encryptPwd = bundle.getString("encryptPwd");
                        LockAccountActivity.this.lockAccount(encryptPwd);
                    } else {
                        AccountLog.i("密码校验失败！");
                    }
                } else {
                    AccountLog.w("oPasswordFailed");
                }
            }
        });
    }

    protected void lockAccount(final String pwd){

        // REQUEST_LOCK_ACCOUNT tags the request so that onDataSuccess and onDataError can route
        // its response. The empty string and the encrypted password are the arguments to
        // lockCustomer.
        requestData(REQUEST_LOCK_ACCOUNT, CustomerServiceRpcManager.class, "lockCustomer", "", pwd);


    }


    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        // On a successful lock, a local broadcast announces the status change. The result page
        // then opens with STATUS_LOCK_SUCCESS (1007), and this page finishes so back navigation
        // skips it.
        if(REQUEST_LOCK_ACCOUNT == requestCode){
            Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            Intent it=new Intent(getBaseContext(),LockAccountResultActivity.class);
            it.putExtra("status",AccountSetConstant.STATUS_LOCK_SUCCESS);
            startActivity(it);
            finish();
        }
    }

    @Override
    public void onRequestEnd(int requestCode) {
        super.onRequestEnd(requestCode);
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        // Errors from other request codes are neither handled here nor passed to super. A null
        // lock result falls back to super's default handling.
        if(REQUEST_LOCK_ACCOUNT == requestCode) {
            if(result == null){
                super.onDataError(requestCode, result);
            } else {
                // The error result is cast to CommonResult. A result code ending in "304" shows an
                // alert offering to reset the trade password, and the page stays open.
                CommonResult commonResult = (CommonResult)result;
                if(!TextUtils.isEmpty(commonResult.resultCode)&&commonResult.resultCode.endsWith("304")) {
                    AccountLog.d("************alert*******************");
                    mHelper.alert("", commonResult.resultView, "找回密码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            com.norriria.android.phone.customer.account.common.utils.Nav.to(getBaseContext(),"mybank://setting/resetTradePwd");

                        }
                    }, "取消", null);
                    return;
                }
                // Every other lock error opens the result page with STATUS_LOCK_FAIL (1006),
                // passing the server's resultView as descList along with resultCode and cardNo,
                // then finishes.
                Intent intent=new Intent(getBaseContext(),LockAccountResultActivity.class);
                Bundle data=new Bundle();
                data.putInt("status", AccountSetConstant.STATUS_LOCK_FAIL);
                data.putString("descList",commonResult.resultView);
                data.putString("resultCode",commonResult.resultCode);
                data.putString("cardNo",mCardNo);

                intent.putExtras(data);
                startActivity(intent);
                finish();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the unlock page closes this page. Cancelling leaves the current
        // status showing. super is called in both cases.
        if(JUMP_TO_UNLOCK==requestCode&&resultCode==RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void getCardNoEnd()
    {

        mCardNo=(!TextUtils.isEmpty(mCardNo))?mCardNo:mCardNo;
        checkPasswordService(mCardNo);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before parseParams, because parseParams reads getIntent(). initView
        // then rebinds the views and reapplies the new status.
        this.setIntent(intent);
        parseParams();
        initView();
    }
}
