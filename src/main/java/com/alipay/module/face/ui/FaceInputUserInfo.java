/*
 * Collects a name and an 18-character ID number, then hands them to FaceCertHelper to start
 * certification. onCreate wires both input boxes to one shared EditTextHasNullChecker that also
 * holds the confirm button, puts IdInputKeyListener on the ID field and posts a delayed keyboard
 * popup. onClick checks the name first and then the ID, toasting the first failure, and only input
 * passing both reaches startCert. Opening the page, confirming and going back each send a
 * behaviour log tied to the module's token and verify ID.
 */
package com.alipay.module.face.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyBehavorLogger;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.ui.APInputBox;
import com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity;
import com.alipay.mobile.verifyidentity.ui.validator.EditTextHasNullChecker;
import com.alipay.module.face.FaceUserInputCertModule;
import com.alipay.module.face.helper.FaceCertHelper;
import com.nortenix.dex2jar2;

public class FaceInputUserInfo extends BaseVerifyActivity implements View.OnClickListener{
	  private static final String logTag = "FaceInputUserInfo";
      private APInputBox userNameInput;
	  private APInputBox userIdInput;
	  private Button confirmButton;
	  /**
	   * Registered as a text watcher on both fields and given the confirm button, so one checker
	   * sees both inputs together.
	   */
	  private EditTextHasNullChecker keyChecker = new EditTextHasNullChecker();

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
			dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.face_input_userinfo);
			userNameInput = (APInputBox) findViewById(R.id.userName);
			userIdInput = (APInputBox) findViewById(R.id.userId);
			confirmButton = (Button) findViewById(R.id.confirmBtn);
			// Swapping the key listener controls which keys the ID field accepts while typing;
			// checkId still validates the result on confirm.
			userIdInput.getEtContent().setKeyListener(
					new IdInputKeyListener(FaceInputUserInfo.this));
			confirmButton.setOnClickListener(this);

			keyChecker.addNeedEnabledButton(confirmButton);
			userNameInput.getEtContent().addTextChangedListener(keyChecker);
			keyChecker.addNeedCheckView(userNameInput.getEtContent());
			userIdInput.getEtContent().addTextChangedListener(keyChecker);
			keyChecker.addNeedCheckView(userIdInput.getEtContent());

			final View view = userNameInput.getEtContent();
			// The keyboard popup runs 500 ms later instead of inside onCreate; the focus request
			// below runs first, so the field already has focus when the runnable fires.
			view.postDelayed(new ShowKeyboardRunnable(this, view), 500L);
			userNameInput.getEtContent().requestFocus();
			//open
			VerifyBehavorLogger.logBehavor(BehaviourIdEnum.OPENPAGE, "UC-MobileIC-150527-11", "20000666", "rltxxxfw", mModule.getToken(), mModule.getVerifyId(), null, null);		  
     }

	  @Override
	  public void onClick(View view) {
		  dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
	      String errInfo;
	      // Hiding the keyboard is best effort: any Throwable is logged and validation still goes
	      // ahead.
	      try {
	          ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
	          getWindow().getDecorView().getWindowToken(), 0);
	      }
	      catch (Throwable t) {
	          VerifyLogCat.w(logTag, "hide InputMethod got EXCEPTION! ", t);
	      }

		  //click
		  VerifyBehavorLogger.logBehavor(BehaviourIdEnum.CLICKED, "UC-MobileIC-150527-13", "20000666", "rltxxxtj", mModule.getToken(), mModule.getVerifyId(), null, null);
	      String text = userNameInput.getInputedText();
	      String userid = userIdInput.getInputedText();
	      boolean hasError = false;
	      // matches() tests the whole string, so the name needs two or more characters and no
	      // digit anywhere: "Li" passes, while "A" and "Li3" get the toast saying the name must be
	      // filled in correctly with at least 2 characters.
	      if (TextUtils.isEmpty(text) || !text.matches("[^0-9]{2,}")) {
	          errInfo = "请正确填写姓名，且至少为2个字";
	          hasError = true;
	      }
	  	  else if(TextUtils.isEmpty(userid) || ! checkId(userid)){
		  	  errInfo = "仅支持18位身份证号";
			  hasError = true;
	      }
		  else{
	          Bundle bundle = new Bundle();
	          bundle.putString("certName", text);
			  bundle.putString("certNo", userid);
	          // mModule must be a FaceUserInputCertModule here or the cast throws
	          // ClassCastException; the name and number travel in the bundle as certName and
	          // certNo.
	          String moduleData = ((FaceUserInputCertModule)mModule).getModuleData();
			  FaceCertHelper helper = new FaceCertHelper(mModule, mModule.getVerifyId(), mModule.getToken(), moduleData, bundle);
			  helper.startCert();	
	          return;
	      }
		  if(hasError)
			  toast(errInfo, Toast.LENGTH_SHORT);
    }

	/**
	 * Null or empty input returns false; otherwise spaces are removed and the rest must be 17
	 * digits followed by a digit or X in either case, so "12345678901234567X" and "1234 5678 9012
	 * 3456 7x" pass, while a 15-digit number fails.
	 */
	private static boolean checkId(String userid){
		boolean ret= false;
		if(!TextUtils.isEmpty(userid)){
			userid=userid.replace(" ","");
			if(TextUtils.isEmpty(userid) || ! userid.matches("^\\d{17}[0-9xX]$")) {
				ret = false;
			}
			else{
				ret = true;
			}
		}
		return ret;
	}
	
	  @Override
	  public void onBackPressed(){
			dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
	        super.onBackPressed();
	     
	        // Runs after super.onBackPressed and reports a DefaultModuleResult with code "1003",
	        // together with the module's verify ID, token and name.
	        mMicroModuleContext.notifyAndFinishModule(mModule.getVerifyId(), mModule.getToken(), mModule.getModuleName(), new DefaultModuleResult("1003"));
		//back
		VerifyBehavorLogger.logBehavor(BehaviourIdEnum.CLICKED, "UC-MobileIC-150527-12", "20000666", "rltxxxfh", mModule.getToken(), mModule.getVerifyId(), null, null);
	 }
}
