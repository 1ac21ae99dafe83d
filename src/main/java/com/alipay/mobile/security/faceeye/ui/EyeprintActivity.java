/*
 * Hosts the eyeprint flow as a BioFragmentContainer and implements EyeprintCallBack. onCreate
 * writes an SDK-entry record through the optional RecordService. It then parses the remote config
 * from the app description's JSON, fills any missing parts with defaults, and forwards to a
 * navigation fragment when the config enables one, otherwise to the detection fragment. Key
 * presses and window-focus changes go to the current fragment, which must implement
 * EyeprintActivityEvent. Records are written at entry, before each response and at destroy.
 */
package com.alipay.mobile.security.faceeye.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alipay.biometrics.ui.widget.ConfirmAlertDialog;
import com.alipay.mobile.security.bio.extservice.MediaService;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.eye.EyeOperation;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceeye.ui.fragment.EyeprintDetect;
import com.alipay.mobile.security.faceeye.ui.fragment.EyeprintNavigation;
import com.alipay.mobile.security.faceeye.workspace.DialogTypeIndex;
import com.alipay.mobile.security.faceeye.workspace.EyeDRMConfig;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

public class EyeprintActivity extends BioFragmentContainer implements EyeprintCallBack
{
  public static FragmentManager fm;
  public EyeRemoteConfig mEyeprintRemoteConfig;
  public DialogTypeIndex mDialogTypeIndex;
  private RecordService recordService;
  /**
   * Defaults to enrollment; EyeprintVerifyActivity changes it after onCreate.
   */
  protected EyeOperation mEyeOperation = EyeOperation.ENROLLMENT;

  public EyeprintActivity()
  {
    // reference to the hotpatch Hack class
    Class<Hack> hackClass = Hack.class;
  }

  protected void onCreate(Bundle paramBundle)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    super.onCreate(paramBundle);

    // Treated as optional: every record write in this class sits behind a null check.
    this.recordService = ((RecordService)this.mBioServiceManager.getBioExtService(RecordService.class));
    setVolumeControlStream(3);
    getWindow().addFlags(128);
    if (this.recordService != null) {
        // These properties go to the record service before the entry record is written. That
        // record therefore carries the action, the hashed token and, when a module is present, the
        // verify id.
        this.mBioAppDescription.getExtProperty().put("action", "EFVerify");
    	// The bis token is stored only as its MD5 digest.
    	this.mBioAppDescription.addExtProperty("bis_token", SignHelper.MD5(this.mBioAppDescription.getBistoken()));
    	if( mModule != null){
    		this.mBioAppDescription.getExtProperty().put("verifyid", mModule.getVerifyId());
    	}
    	this.recordService.setUniqueID(this.mBioAppDescription.getTag());
		this.recordService.setExtProperty(this.mBioAppDescription.getExtProperty());
    	this.recordService.write(RecordAction.ENTRY_SDK);
    }
	if(null != mBioAppDescription) {
		// If parsing gives null, a default config is built; otherwise a missing eye section or ev
		// is filled in. Either way, when a description exists, getEye() and getEv() on the config
		// return non-null values.
		this.mEyeprintRemoteConfig = JSON.parseObject(mBioAppDescription.getCfg(), EyeRemoteConfig.class);
		if (null == this.mEyeprintRemoteConfig) {
			this.mEyeprintRemoteConfig = new EyeRemoteConfig();
			mEyeprintRemoteConfig.setEv("");
			mEyeprintRemoteConfig.setEye(new EyeDRMConfig());
		}else{
			if(mEyeprintRemoteConfig.getEye() == null){
				mEyeprintRemoteConfig.setEye(new EyeDRMConfig());
			}
			if( mEyeprintRemoteConfig.getEv() == null){
				mEyeprintRemoteConfig.setEv("");
			}
		}
	}
	// Navigation comes first only when the config exists, has a navigatepage entry and that entry
	// is enabled. In every other case, including a null description, detection starts directly.
	final boolean b = ( (mEyeprintRemoteConfig != null) && (mEyeprintRemoteConfig.getNavigatepage() != null) && (mEyeprintRemoteConfig.getNavigatepage().isEnable()) );
    forward(null, (b ? new EyeprintNavigation() : new EyeprintDetect()) );
  }

  public void sendResponse(String paramString, int paramInt, String paramString2)
  {
    // The verify-callback record is written before the base class sends the response; the overload
    // below does the same.
    reportVerifyRecord();
    super.sendResponse(paramString, paramInt, paramString2);
  }

  public void sendResponse(BioFragmentResponse paramBioFragmentResponse)
  {
    reportVerifyRecord();
    super.sendResponse(paramBioFragmentResponse);
  }

  private void reportVerifyRecord()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    if (this.recordService != null)
      this.recordService.write(RecordAction.CALL_BACK_VERIFY_SYSTEM);
  }

  public EyeRemoteConfig getRemoteConfig()
  {
    return this.mEyeprintRemoteConfig;
  }

  /**
   * Builds a non-cancelable confirm dialog in which each null text leaves its part out, so a null
   * actionText or restartText drops that button. paramString1 is the extra text, paramString2 the
   * title and paramString3 the message. Nothing is shown once the activity is finishing.
   */
  public void alert(DialogTypeIndex paramEyeprintDialogTypeIndex, String paramString1, String paramString2, String paramString3, String actionText, DialogInterface.OnClickListener paramOnClickListener1, String restartText, DialogInterface.OnClickListener paramOnClickListener2, boolean cancelOnTouchOutside, boolean showClose)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    if (isFinishing())
      return;
    ConfirmAlertDialog.Builder localBuilder = new ConfirmAlertDialog.Builder(this);
    if (paramString2 != null)
      localBuilder.setTitle(paramString2);
    if (paramString3 != null)
      localBuilder.setMessage(paramString3);
    if (actionText != null)
      localBuilder.setPositiveButton(actionText, paramOnClickListener1);
    if (restartText != null)
      localBuilder.setNegativeButton(restartText, paramOnClickListener2);
    if (paramString1 != null)
      localBuilder.setExtraText(paramString1);
    localBuilder.setShowClose(showClose);
    // Kept so getAlertTag reports the type of the last dialog shown.
    this.mDialogTypeIndex = paramEyeprintDialogTypeIndex;
    ConfirmAlertDialog localConfirmAlertDialog = localBuilder.create();
    localConfirmAlertDialog.setCancelable(false);
    localConfirmAlertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    // Returning true for the back key consumes it, so back never reaches the dialog's default
    // handling; other keys return false and pass through.
    localConfirmAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
    localConfirmAlertDialog.show(paramEyeprintDialogTypeIndex);
    localConfirmAlertDialog.getWindow().setGravity(17);
  }

  public DialogTypeIndex getAlertTag()
  {
    return this.mDialogTypeIndex;
  }

  public EyeOperation getEyeOperation()
  {
    return this.mEyeOperation;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    boolean skip = false;

    // The current fragment is cast to EyeprintActivityEvent, so any fragment hosted here must
    // implement it. If it returns true the key is consumed; otherwise normal activity handling
    // applies.
    if (this.mBioFragment != null) {
      skip = ((EyeprintActivityEvent)this.mBioFragment).handleKeyEvent(keyCode, event);
    }

    if (skip) {
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  public void gotoSettings()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    Intent localIntent = new Intent("android.settings.SETTINGS");
    localIntent.setFlags(268435456);
    startActivity(localIntent);
  }

  protected void onDestroy()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    MediaService mediaService = mBioServiceManager.getBioExtService(MediaService.class);
    if (recordService != null)
    {
      // The exit record is written before super.onDestroy runs.
      recordService.write(RecordAction.EXIT_SDK);
    }
    super.onDestroy();
  }

  protected void onResume()
  {
    super.onResume();
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    // The fragment sees the focus change first, and its return value is ignored, before base
    // handling runs.
    if (this.mBioFragment != null) {
      ((EyeprintActivityEvent)this.mBioFragment).handleWindowFocus(hasFocus);
    }
    super.onWindowFocusChanged(hasFocus);
  }
}
