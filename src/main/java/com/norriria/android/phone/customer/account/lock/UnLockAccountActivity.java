/*
 * Drives an account-unlock flow: face verification first, with ID-card photos as a fallback when
 * the server asks for manual review. initData creates the shared mParams bundle, sets the business
 * type and shows the face-auth fragment, whose success callback submits certImgUnlockCustomer with
 * the face token. handleUnLockResult picks the next step from unlockState. A MANUAL state after
 * the face step stores the returned unlockToken and opens the ID-card fragment; its upload handler
 * sends that token with the two images, and its callback submits unlockCustomerByBisIDCard. FAIL,
 * SUCCESS and any other state open LockAccountActivity_ or LockAccountResultActivity_ with a
 * status code, a title and the server message.
 */
package com.norriria.android.phone.customer.account.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CustomerServiceRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.customer.BisIDCardUnlockReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.ManualAuditUnlockReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.UnlockCustomerReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.customer.CustomerUnlockResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.base.AccountBaseFragment;
import com.norriria.android.phone.customer.account.base.FragmentCallBack;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.config.UIConfig;
import com.norriria.android.phone.customer.account.register.fragment.IdCardTakeFragment;
import com.norriria.android.phone.customer.account.register.fragment.IdCardTakeFragment_;
import com.norriria.android.phone.customer.account.register.fragment.RegisterFaceAuthDoneFragment_;
import com.norriria.android.phone.customer.account.utils.AccountLog;
import com.norriria.android.phone.customer.account.utils.CleanUtils;
import com.nortenix.dex2jar0;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(resName="activity_unlock_account")
public class UnLockAccountActivity
  extends CustomFragmentActivity
{
  /**
   * Request code for LockAccountResultActivity_. onActivityResult finishes this activity with
   * RESULT_OK only when that screen returns RESULT_OK (-1).
   */
  private static final int JUMP_TO_UNLOCK = 11;
  /**
   * requestData and onDataSuccess use the literal values 10001 and 10002, so these constants and
   * those literals must stay equal for routing to match.
   */
  private static final int REQUEST_UNLOCK_ACCOUNT = 10001;
  private static final int REQUEST_UNLOCK_ACCOUNT_BY_ID_CARD = 10002;
  /**
   * Holds the latest manual-audit response; synUploadImage sets it and also returns it.
   */
  CustomerUnlockResult customerUnlockResult;
  /**
   * One bundle serves as arguments for both fragments and as the record of faceToken and idToken.
   * It is created in initData, so both open methods depend on initData having run first.
   */
  private Bundle mParams;
  /**
   * Null until a MANUAL result arrives. After that it is sent with the manual-audit upload and
   * with any later face-unlock submission.
   */
  private String unlockToken;
  
  public UnLockAccountActivity()
  {
    Class<Hack> hackClass = Hack.class;
  }
  
  /**
   * Runs once the views are bound; the business type is set in UIConfig before the face fragment
   * opens.
   */
  @AfterViews
  protected void initData()
  {
    super.initData();
    this.mParams = new Bundle();
    UIConfig.setBizType("INDIVIDUAL_CERT_UNLOCK");
    openFaceAuthDoneFragment();
  }
  
  private void openFaceAuthDoneFragment()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    RegisterFaceAuthDoneFragment_ faceAuthDoneFragment = new RegisterFaceAuthDoneFragment_();
    // Flags for the face fragment. They stay in mParams when that bundle is later passed to the
    // ID-card fragment.
    this.mParams.putBoolean("onlyFaceToken", true);
    this.mParams.putBoolean("hidenDonePage", true);
    this.mParams.putBoolean("verifyFace", true);
    faceAuthDoneFragment.setArguments(this.mParams);
    faceAuthDoneFragment.setFragmentCallBack(new FragmentCallBack()
    {
      {
        Class<Hack> hackClass = Hack.class;
      }
      
      public void onResult(Bundle bundle)
      {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // A failed face check does nothing here and leaves the face fragment in place. On success
        // the token is stored in mParams before the request is sent.
        if (bundle.getBoolean("isSuccess"))
        {
          String faceToken = bundle.getString("faceToken");
          UnLockAccountActivity.this.mParams.putString("faceToken", faceToken);
          UnLockAccountActivity.this.submitUnlockRequest(faceToken);
        }
      }
    });
    doCommit(faceAuthDoneFragment, "FaceAuthDoneFragment", false);
  }
  
  private void openIdCardTakeFragment()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // The RPC proxy is looked up once, when the fragment opens, and captured by the upload
    // handler.
    final CustomerServiceRpcManager customerServiceRpcManager = ((RpcService)ServiceManager.findServiceByInterface(RpcService.class.getName())).getRpcProxy(CustomerServiceRpcManager.class);
    IdCardTakeFragment_ idCardTakeFragment = new IdCardTakeFragment_();
    idCardTakeFragment.setUploadIdCardImageHandler(new IdCardTakeFragment.UploadIdCardImageHandler()
    {
      {
        Class<Hack> hackClass = Hack.class;
      }
      
      // Performs the manual-audit unlock RPC inside this call, sending both images with the
      // unlockToken saved from the MANUAL result. The response is kept in customerUnlockResult and
      // returned so the fragment can inspect it.
      public CommonRpcResult synUploadImage(String idInfoImg, String idEmblemImg)
      {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        ManualAuditUnlockReq request = new ManualAuditUnlockReq();
        request.idInfoImg = idInfoImg;
        request.idEmblemImg = idEmblemImg;
        request.token = UnLockAccountActivity.this.unlockToken;
        UnLockAccountActivity.this.customerUnlockResult = customerServiceRpcManager.unlockCustomerByManualAudit(request);
        return UnLockAccountActivity.this.customerUnlockResult;
      }
    });
    idCardTakeFragment.setArguments(this.mParams);
    idCardTakeFragment.setFragmentCallBack(new FragmentCallBack()
    {
      {
        Class<Hack> hackClass = Hack.class;
      }
      
      public void onResult(Bundle bundle)
      {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // A successful ID check is submitted with request code 10002, so handleUnLockResult gets
        // fromFaceAuth false and a MANUAL reply there is not routed back to this fragment.
        if (bundle.getBoolean("isSuccess"))
        {
          String idToken = bundle.getString("idToken");
          UnLockAccountActivity.this.mParams.putString("idToken", idToken);
          UnLockAccountActivity.this.submitIDUnlockRequest(idToken);
        }
      }
    });
    doCommit(idCardTakeFragment, "IdCardTakeFragment", false);
  }
  
  /**
   * Same effect as a successful face callback: it stores the token and submits the face unlock
   * request.
   */
  public void validateFaceAuth(String faceToken)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.mParams.putString("faceToken", faceToken);
    submitUnlockRequest(faceToken);
  }
  
  private void submitUnlockRequest(String faceImgToken)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    UnlockCustomerReq request = new UnlockCustomerReq();
    request.faceImgToken = faceImgToken;
    // Null on the first attempt; holds the MANUAL token when a face submission happens after the
    // fallback.
    request.unlockToken = this.unlockToken;
    requestData(10001, CustomerServiceRpcManager.class, "certImgUnlockCustomer", request);
  }
  
  private void submitIDUnlockRequest(String token)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    BisIDCardUnlockReq request = new BisIDCardUnlockReq();
    request.token = token;
    requestData(10002, CustomerServiceRpcManager.class, "unlockCustomerByBisIDCard", request);
  }
  
  /**
   * 10001 maps to a face-auth result and 10002 to an ID-card result; any other code gets only the
   * superclass handling. The while loop acts as an if that returns.
   */
  public void onDataSuccess(int requestCode, Object data)
  {
    super.onDataSuccess(requestCode, data);
    if (10001 == requestCode) {
      handleUnLockResult((CustomerUnlockResult)data, true);
    }
    while (10002 != requestCode) {
      return;
    }
    handleUnLockResult((CustomerUnlockResult)data, false);
  }
  
  /**
   * Example: FAIL opens LockAccountActivity_ with status 1004 and finishes. SUCCESS broadcasts,
   * opens the result screen for result 11 and stays open. MANUAL with fromFaceAuth true switches
   * to the ID-card step. Every other case, including MANUAL from the ID-card path, shows status
   * 1003, broadcasts and finishes.
   */
  private void handleUnLockResult(CustomerUnlockResult result, boolean fromFaceAuth)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    Bundle bundle = new Bundle();
    if (StringUtils.equals("FAIL", result.unlockState))
    {
      Intent intent = new Intent(getBaseContext(), LockAccountActivity_.class);
      bundle.putInt("status", 1004);
      bundle.putString("title", getString(R.string.unlock_fail));
      bundle.putString("descList", result.unlockMessage);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
      return;
    }
    if (StringUtils.equals("SUCCESS", result.unlockState))
    {
      Intent intent = new Intent(getBaseContext(), LockAccountResultActivity_.class);
      bundle.putInt("status", 1005);
      bundle.putString("title", getString(R.string.unlock_success));
      bundle.putString("descList", result.unlockMessage);
      // The local broadcast tells in-app receivers that the lock status changed. This activity
      // does not finish here, because it waits for the result screen's answer in onActivityResult.
      Intent broadcastIntent = new Intent("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
      LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
      intent.putExtras(bundle);
      startActivityForResult(intent, 11);
      return;
    }
    // Manual review falls back to ID card upload, but only after the face check
    if ((StringUtils.equals("MANUAL", result.unlockState)) && (fromFaceAuth))
    {
      this.unlockToken = result.unlockToken;
      UIConfig.setToken(this.unlockToken);
      openIdCardTakeFragment();
      return;
    }
    // Reached for any state other than FAIL or SUCCESS, and for MANUAL when fromFaceAuth is false.
    // It shows the under-review title with status 1003 and also sends the status-changed
    // broadcast.
    Intent intent = new Intent(getBaseContext(), LockAccountActivity_.class);
    bundle.putInt("status", 1003);
    bundle.putString("title", getString(R.string.unlock_checking));
    bundle.putString("descList", result.unlockMessage);
    Intent broadcastIntent = new Intent("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
  }
  
  /**
   * A CommonRpcResult timeout that RpcErrorUtils reports as handled stops here. Every other error,
   * including data of any other type, falls through to the superclass.
   */
  public void onDataError(int requestCode, Object data)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    if ((data instanceof CommonRpcResult))
    {
      CommonRpcResult result = (CommonRpcResult)data;
      if (RpcErrorUtils.isOperationTimeOut(this.mHelper, result.resultCode, result.resultView)) {
        return;
      }
    }
    super.onDataError(requestCode, data);
  }
  
  /**
   * A fragment already holding the tag is removed in the same transaction, so the container keeps
   * one fragment per tag. commitAllowingStateLoss lets the switch happen even after state has been
   * saved. Both callers pass false, so no step goes on the back stack.
   */
  private void doCommit(AccountBaseFragment fragment, String tag, boolean addToBackStack)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(tag);
    if (existingFragment != null) {
      transaction.remove(existingFragment);
    }
    transaction.add(R.id.unlock_container, fragment, tag);
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }
    transaction.commitAllowingStateLoss();
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    AccountLog.d("requestCode------>" + requestCode);
    // Only RESULT_OK (-1) from the result screen ends this flow with RESULT_OK; other codes leave
    // the activity open. The superclass is called in every case.
    if (11 == requestCode)
    {
      AccountLog.d("resultCode------>" + resultCode);
      if (resultCode == -1)
      {
        setActivityResult(-1);
        finish();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  public void finish()
  {
    // Cleanup runs before the superclass finish on every finish call, such as after a FAIL result,
    // an under-review result or a confirmed success.
    CleanUtils.startCleanData(this);
    AccountLog.d("cleanPath----finish--->");
    super.finish();
  }
  
  /**
   * The result intent carries an empty bundle, so callers can rely only on the code: -1 after a
   * confirmed result screen, 0 on back.
   */
  private void setActivityResult(int resultCode)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    Bundle bundle = new Bundle();
    Intent intent = new Intent();
    intent.putExtras(bundle);
    setResult(resultCode, intent);
  }
  
  public void onBackPressed()
  {
    // Sets RESULT_CANCELED (0) before the superclass handles back, so the caller sees a cancel
    // unless a later setResult overrides it.
    setActivityResult(0);
    super.onBackPressed();
  }
}
