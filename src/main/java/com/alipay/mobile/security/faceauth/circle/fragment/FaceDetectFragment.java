/*
 * Hosts the face detection screen. It inflates the FaceCircle view, hands it, the service manager
 * and the host callback to a FaceCircleWorkspace, and forwards lifecycle, key, focus and broadcast
 * events to that workspace. On API 23 and up it checks the camera permission when the view is
 * created, and on the result it shows or hides the camera and starts or stops the workspace timer.
 * It also writes entry-timing records and, while resumed, raises screen brightness to the remotely
 * configured light level.
 */
package com.alipay.mobile.security.faceauth.circle.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.ScreenUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.circle.workspace.FaceCircleWorkspace;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.HashMap;
import java.util.Map;

public class FaceDetectFragment extends FaceCircleFragment implements
        ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * 采集的画面UI
   */
  private FaceCircle mFaceCircle;
  /**
   * 用于与本地/远程的算法/模式的交互类
   */
  private FaceCircleWorkspace mFaceCircleWorkspace;
  /**
   * 网络配置的控制类
   */
  private FaceRemoteConfig mFaceRemoteConfig;
  /**
   * Makes sure the enter-detection end record and its time cost are written only on the first
   * onResume.
   */
  private boolean firstEnter = true;
  /**
   * Lowest brightness to enforce while resumed. onCreateView replaces it with the remote config
   * value.
   */
  private int mLight = 255;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.face_circle_pattern_component, container, false);
    mFaceCircle = (FaceCircle) view.findViewById(R.id.face_circle_pattern_component);
    // The workspace is built and initialised before the config and permission steps, because the
    // denied-permission branch calls into it.
    mFaceCircleWorkspace = new FaceCircleWorkspace(this);
    mFaceCircleWorkspace.init(mBioServiceManager, mFaceCircle, mFaceCircleCallBack);
    mFaceRemoteConfig = mFaceCircleCallBack.getRemoteConfig();
    mLight = mFaceRemoteConfig.getColl().getLight();
    mFaceCircle.init(mFaceRemoteConfig);
    // Without permission, capture is paused: the callback is told, the system dialog is requested,
    // the camera is hidden and the timer is stopped. onRequestPermissionsResult later reverses or
    // confirms this.
    if (isSupportPermissionDialog()) {
      if (ActivityCompat.checkSelfPermission(getActivity(),
          Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        mFaceCircleCallBack.setCameraPermission(false);
        requestCameraPermission();
        mFaceCircleWorkspace.setCameraVisible(false);
        mFaceCircleWorkspace.stopTimerTask();
      }
    }
    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mBioServiceManager != null) {
      RecordExtService recordExtService = mBioServiceManager.getBioService(RecordExtService.class);
      if (recordExtService != null) {
        // The enter time is recorded only when a record service exists, and onResume subtracts
        // from it.
        TimeRecord.getInstance().setEnterDetectionTime(System.currentTimeMillis());
        recordExtService.write(RecordExtAction.RECORD_ENTER_DETECTION_START);
      }
    }
    BioLog.i("EyeprintDetect onCreate");
  }

  @Override
  public void onResume() {
    BioLog.i("EyeprintDetect onResume");
    RecordExtService recordExtService = mBioServiceManager.getBioService(RecordExtService.class);
    if (recordExtService != null && firstEnter) {
      Map<String, String> temp_map = new HashMap<>();
      // For example, entry at 1000 ms and a first resume at 1350 ms write timecost "350".
      long enterTime = System.currentTimeMillis() - TimeRecord.getInstance().getEnterDetectionTime();
      temp_map.put("timecost", "" + enterTime);
      recordExtService.write(RecordExtAction.RECORD_ENTER_DETECTION_END, temp_map);
      firstEnter = false;
    }
    mFaceCircleWorkspace.onResume();
    // Posted to run after onResume returns. Brightness only goes up: with mLight 200 and current
    // brightness 120 it becomes 200, and with current brightness 220 it stays unchanged.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        int light = ScreenUtil.getScreenBrightness(getContext());
        if (mLight > light) {
          ScreenUtil.setScreenBrightness(getActivity(), mLight);
        }
      }
    });
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mFaceCircleWorkspace.onPause();
    // Once the posted task runs, it reads the brightness ScreenUtil reports and applies that value
    // back through the activity.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        int light = ScreenUtil.getScreenBrightness(getContext());
        ScreenUtil.setScreenBrightness(getActivity(), light);
      }
    });
  }


  @Override
  public boolean ontActivityEvent(int keyCode, KeyEvent event) {
    if (mFaceCircleWorkspace != null) {
      return mFaceCircleWorkspace.ontActivityEvent(keyCode, event);
    }
    return false;
  }

  @Override
  public boolean onWindowFocusChanged(boolean hasFocus) {
    return mFaceCircleWorkspace.onWindowFocusChanged(hasFocus);
  }
  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * The workspace is stopped, then destroyed, before the base view teardown.
   */
  @Override
  public void onDestroyView() {
    mFaceCircleWorkspace.onStop();
    mFaceCircleWorkspace.onDestroy();
    super.onDestroyView();
  }

  /**
   * Parses the string SDK field. A value of 23 or more turns on the runtime permission request,
   * and a non-numeric value would throw NumberFormatException.
   */
  protected boolean isSupportPermissionDialog() {
    return (Build.VERSION.SDK != null && Integer.parseInt(Build.VERSION.SDK) >= 23);
  }

  protected void requestCameraPermission() {
    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
  }


  /**
   * Acts only on REQUEST_CAMERA when a workspace exists. Exactly one granted result restores the
   * camera and restarts the timer. Anything else, including an empty array, keeps the camera
   * hidden and opens the workspace's permission dialog.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    if (requestCode == REQUEST_CAMERA && grantResults != null && mFaceCircleWorkspace != null) {
      if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        mFaceCircleCallBack.setCameraPermission(true);
        mFaceCircleWorkspace.setCameraVisible(true);
        mFaceCircleWorkspace.startTimerTask();
      } else {
        mFaceCircleCallBack.setCameraPermission(false);
        mFaceCircleWorkspace.setCameraVisible(false);
        mFaceCircleWorkspace.stopTimerTask();
        mFaceCircleWorkspace.openPermissionDialog();
      }
    }
  }

  @Override
  public void onReceiveAction(Intent intent) {
    if (mFaceCircleWorkspace != null) {
      mFaceCircleWorkspace.onReceiveAction(intent);
    }
  }
}
