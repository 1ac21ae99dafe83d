/*
 * Hosts the live eye detection screen. It builds a remote config from the callback's app
 * description, hands the FaceEyePattern view and that config's border scale to a Workspace, and
 * starts verification. Lifecycle, key and focus events are then forwarded to the workspace, which
 * onCreateView creates and every later callback uses. On Android 6.0 and up it also asks for the
 * camera permission and keeps the camera hidden until onRequestPermissionsResult reports a grant.
 */
package com.alipay.mobile.security.faceeye.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceeye.ui.EyeprintActivity;
import com.alipay.mobile.security.faceeye.ui.component.FaceEyePattern;
import com.alipay.mobile.security.faceeye.workspace.EyeDRMConfig;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.alipay.mobile.security.faceeye.workspace.UIPattern;
import com.alipay.mobile.security.faceeye.workspace.Workspace;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

public class EyeprintDetect extends EyeprintFragment
{
  private Workspace workspace;
  public EyeRemoteConfig remoteConfig;
  private UIPattern uiPattern;
  /**
   * Makes ENTER_DETECTION_COMPLETE be recorded on the first onResume only.
   */
  private boolean firstResume = true;

  public EyeprintDetect()
  {
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    View localView = paramLayoutInflater.inflate(R.layout.faceeye_pattern_component, paramViewGroup, false);
    // Without an app description remoteConfig stays null and the border scale step below is
    // skipped.
    if (this.callBack.getAppDescription() != null)
    {
      this.remoteConfig = JSON.parseObject(this.callBack.getAppDescription().getCfg(), EyeRemoteConfig.class);
      // When parsing yields null, a default config with an empty eye and ev is used.
      if (this.remoteConfig == null)
      {
        EyeRemoteConfig localEyeRemoteConfig = new EyeRemoteConfig();
        localEyeRemoteConfig.setEv("");
        EyeDRMConfig localEyeDRMConfig = new EyeDRMConfig();
        localEyeRemoteConfig.setEye(localEyeDRMConfig);
        this.remoteConfig = localEyeRemoteConfig;
      }
      else
      {
        // A parsed config may lack eye or ev; filling them keeps the later getEye() calls from
        // returning null.
        if (this.remoteConfig.getEye() == null)
          this.remoteConfig.setEye(new EyeDRMConfig());
        if (this.remoteConfig.getEv() == null)
          this.remoteConfig.setEv("");
      }
    }
    this.uiPattern = ((FaceEyePattern)localView.findViewById(R.id.faceeye_pattern_component));
    if ((this.uiPattern != null) && (this.remoteConfig != null))
      this.uiPattern.getDetectingPattern().makeScale(this.remoteConfig.getEye().getBorderScale());
    // Casts the host activity to EyeprintActivity, so this fragment only works inside that
    // activity.
    this.workspace = new Workspace(this.bioServiceManager, (EyeprintActivity)getActivity(), this.uiPattern);
    this.workspace.startVerify(this.callBack.getAppDescription());
    // Build.VERSION.SDK is the API level as a string, and a result other than 0
    // (PERMISSION_GRANTED) means the camera is not yet allowed. Request code 0 is the one
    // onRequestPermissionsResult checks.
    if ((Build.VERSION.SDK != null) && (Integer.parseInt(Build.VERSION.SDK) >= 23) && (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != 0))
    {
      ActivityCompat.requestPermissions(getActivity(), new String[] { "android.permission.CAMERA" }, 0);
      this.workspace.setCameraVisible(false);
    }
    return localView;
  }

  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    super.onCreate(paramBundle);
    BioLog.i("EyeprintDetect onCreate");
    RecordService localRecordService = this.bioServiceManager.getBioExtService(RecordService.class);
    if (localRecordService != null)
      localRecordService.write(RecordAction.ENTER_DETECTION);
  }

  @Override
  public void onResume()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    BioLog.i("EyeprintDetect onResume");
    super.onResume();
    if (this.firstResume)
    {
      RecordService localRecordService = this.bioServiceManager.getBioExtService(RecordService.class);
      if (localRecordService != null)
        localRecordService.write(RecordAction.ENTER_DETECTION_COMPLETE);
      this.firstResume = false;
    }
    // Runs on every resume, including the one after the permission dialog closes.
    this.workspace.onResume();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Pausing only interrupts the workspace; destroying it waits for onDestroyView.
    this.workspace.onInterrupt();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    this.workspace.destroy();
  }

  @Override
  public final boolean handleKeyEvent(int paramInt, KeyEvent paramKeyEvent)
  {
    super.handleKeyEvent(paramInt, paramKeyEvent);
    // The base call always returns false, so the result comes only from the workspace.
    return this.workspace.handleKeyDown(paramInt);
  }

  @Override
  public final boolean handleWindowFocus(boolean paramBoolean)
  {
    // The workspace is refreshed before the base result, which is always false, is returned.
    this.workspace.refreshOnFocus(paramBoolean);
    return super.handleWindowFocus(paramBoolean);
  }

  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    if (paramInt == 0)
    {
      // Only a single result equal to 0 (granted) shows the camera; a denial or an empty result
      // array, as when the request is cancelled, keeps it hidden.
      if ((paramArrayOfInt.length == 1) && (paramArrayOfInt[0] == 0))
        this.workspace.setCameraVisible(true);
      else
        this.workspace.setCameraVisible(false);
    }
  }
}
