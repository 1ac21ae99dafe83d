/*
 * Provides the settings screen where the user turns a gesture lock on or off, resets it, and turns
 * fingerprint unlock on or off on top of it. onCreate binds the views and listeners, and onResume
 * reads whether the current role has a gesture lock and redraws both rows through updateView and
 * updateFPItemView. Opening, closing and resetting the gesture lock only navigate through Nav, and
 * the next onResume shows the result. Fingerprint unlock is a "true"/"false" string under key
 * "isOpen" in the "fingerprintLock" preferences, which this class reads and writes.
 */
package com.norriria.android.phone.customer.account.gesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYRadioTableView;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class ManageGestureLockActivity extends Activity {
    private MYRadioTableView mSwitchGestureLock;
    private MYRadioTableView mSwitchFingerprintLock;
    private MYTableView mResetGestureLock;
    /**
     * Assigned only on API 23 (M) and above and stays null below it, so each use is behind an SDK
     * check.
     */
    private FingerprintManager mFingerprint;
    /**
     * Shown instead of the fingerprint switch when the device has fingerprint hardware but no
     * gesture lock is set yet.
     */
    private MYTextView mAddFPLockTip;
    private MYTextView mFPLockTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_gesture_lock);

        mSwitchGestureLock = (MYRadioTableView) findViewById(R.id.switch_gesture_lock);
        mResetGestureLock = (MYTableView) findViewById(R.id.reset_gesture_lock);
        mSwitchFingerprintLock = (MYRadioTableView) findViewById(R.id.switch_fingerprint_lock);
        mAddFPLockTip = (MYTextView) findViewById(R.id.addFingerprintLock_tip);
        mFPLockTip = (MYTextView) findViewById(R.id.fingerprintLock_tip);

        // Each branch only starts another screen or a dialog, and the switch's lasting state comes
        // from the next onResume, which reads the stored lock again.
        mSwitchGestureLock.setOnSwitchListener(new MYAbsTableView.OnSwitchListener() {
            @Override
            public void onSwitchListener(boolean isChecked, View view) {
                if (isChecked) {
                    openGestureLock();
                } else {
                    closeGestureLock();
                }

            }
        });

        mSwitchFingerprintLock.setOnSwitchListener(new MYAbsTableView.OnSwitchListener() {
            @Override
            public void onSwitchListener(boolean isChecked, View view) {
                updateFPState(isChecked);
            }
        });

        mResetGestureLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGestureLock();
            }
        });
        // The fingerprint service exists only from API 23, and the title changes only when
        // hardware is detected, so devices without a sensor keep the layout's title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprint = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (mFingerprint != null && mFingerprint.isHardwareDetected()) {
                ((MYTitleBar) findViewById(R.id.activity_security_manage_title_bar)).setTitleText("手势/指纹解锁");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so the rows refresh after returning from the set,
        // close or reset screens. A lock counts as present if a non-empty pattern is stored for
        // this role or the GestureLockStore flag is set.
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        String result = GestureLockStore.getGestureLock(this, loginService.getAccountInfo().getRoleId());
        boolean hasGestureLock = !TextUtils.isEmpty(result) || GestureLockStore.hasGestureLock();
        updateView(hasGestureLock);
    }

    private void updateView(boolean hasGestureLock) {
        if (hasGestureLock) {
            mSwitchGestureLock.showToggleButton(true);
            mResetGestureLock.setVisibility(View.VISIBLE);
        } else {
            mSwitchGestureLock.showToggleButton(false);
            mResetGestureLock.setVisibility(View.GONE);
        }
        // Only the exact value "true" skips the fingerprint refresh, which leaves those views as
        // they were. Null or any other value, such as "TRUE", still refreshes them.
        ConfigService mConfigService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String closeFPLock = mConfigService.getConfig("closeFPLock");
        if (closeFPLock == null || !closeFPLock.equals("true")) {
            updateFPItemView(hasGestureLock);
        }
    }

    /**
     * Picks one of four layouts: below API 23 or with no sensor, all three fingerprint views are
     * hidden. With a sensor but no gesture lock, "isOpen" is forced to "false" and only the add
     * tip shows. With both, the switch and its tip show.
     */
    private void updateFPItemView(boolean hasGestureLock) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mFingerprint != null && mFingerprint.isHardwareDetected()) {
                if (hasGestureLock) {
                    mSwitchFingerprintLock.setVisibility(View.VISIBLE);
                    mAddFPLockTip.setVisibility(View.GONE);
                    mFPLockTip.setVisibility(View.VISIBLE);
                    // For example, if the user deleted every enrolled fingerprint in system
                    // settings while "isOpen" was "true", the next resume rewrites it to "false"
                    // and shows the switch off.
                    if (!mFingerprint.hasEnrolledFingerprints()) {
                        SharePreferenceUtils.writeDataToSharePreference(this, "fingerprintLock", "isOpen", "false");
                        mSwitchFingerprintLock.showToggleButton(false);
                    } else {
                        // The default "false" means a missing preference shows the switch off.
                        String isOpen = SharePreferenceUtils.getDataFromSharePreference(this, "fingerprintLock", "isOpen", "false");
                        if (isOpen.equals("true")) {
                            mSwitchFingerprintLock.showToggleButton(true);
                        } else {
                            mSwitchFingerprintLock.showToggleButton(false);
                        }
                    }
                } else {
                    SharePreferenceUtils.writeDataToSharePreference(this, "fingerprintLock", "isOpen", "false");
                    mSwitchFingerprintLock.setVisibility(View.GONE);
                    mFPLockTip.setVisibility(View.GONE);
                    mAddFPLockTip.setVisibility(View.VISIBLE);
                }
            } else {
                mSwitchFingerprintLock.setVisibility(View.GONE);
                mFPLockTip.setVisibility(View.GONE);
                mAddFPLockTip.setVisibility(View.GONE);
            }
        } else {
            mAddFPLockTip.setVisibility(View.GONE);
            mSwitchFingerprintLock.setVisibility(View.GONE);
            mFPLockTip.setVisibility(View.GONE);
        }
    }

    /**
     * Turning on writes "true" only when fingerprints are enrolled. Otherwise a dialog sets the
     * switch back off and can open system settings. Turning off asks for confirmation before
     * writing "false". Below API 23 nothing happens.
     */
    private void updateFPState(final boolean isChecked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlertDialog dialog;
            if (isChecked) {
                if (mFingerprint.hasEnrolledFingerprints()) {
                    SharePreferenceUtils.writeDataToSharePreference(this, "fingerprintLock", "isOpen", "true");
                    mSwitchFingerprintLock.showToggleButton(true);
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("").setMessage("检测到您当前暂未录入指纹，请前往设置页面进行指纹录入")

                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The preference was never written on this path, so only the
                                    // visible switch needs undoing.
                                    mSwitchFingerprintLock.showToggleButton(false);

                                }
                            })
                            .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mSwitchFingerprintLock.showToggleButton(false);
                                    // Opens the general system settings screen, and enrollment is
                                    // picked up on the next onResume through
                                    // hasEnrolledFingerprints.
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    ManageGestureLockActivity.this.startActivity(intent);
                                }
                            });
                    dialog = dialogBuilder.create();
                    dialog.show();
                }
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("").setMessage("确认关闭指纹解锁?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling writes "true" again and turns the switch back on,
                                // undoing the toggle that opened this dialog.
                                SharePreferenceUtils.writeDataToSharePreference(ManageGestureLockActivity.this, "fingerprintLock", "isOpen", "true");
                                mSwitchFingerprintLock.showToggleButton(true);

                            }
                        })
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                SharePreferenceUtils.writeDataToSharePreference(ManageGestureLockActivity.this, "fingerprintLock", "isOpen", "false");
                                mSwitchFingerprintLock.showToggleButton(false);
                            }
                        });
                dialog = dialogBuilder.create();
                dialog.show();
            }
        }
    }

    /**
     * When fingerprint unlock is on, the user must confirm that closing the gesture lock also
     * drops fingerprint unlock. Otherwise the close screen opens directly. "isOpen" is not written
     * here, and it turns "false" in updateFPItemView once a later resume finds no gesture lock.
     */
    private void closeGestureLock() {
        final String closeMode = "mybank://account/setGestureLockCheck?action=close";
        String isOpen = SharePreferenceUtils.getDataFromSharePreference(this, "fingerprintLock", "isOpen", "false");
        if (isOpen.equals("true")) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("").setMessage("检测指纹解锁已经开启，如果关闭手势密码，指纹解锁也随之关闭，确认要关闭手势密码吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The switch was already flipped off by the user, so declining turns
                            // it back on.
                            mSwitchGestureLock.showToggleButton(true);
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Nav.to(ManageGestureLockActivity.this, closeMode);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            mSwitchGestureLock.showToggleButton(true);
                        }
                    });
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        } else {
            Nav.to(ManageGestureLockActivity.this, closeMode);
        }

    }

    /**
     * Reset goes through the same check route as close with a different action value, while
     * opening goes straight to the set screen.
     */
    private void resetGestureLock() {
        String restMode = "mybank://account/setGestureLockCheck?action=reset";
        Nav.to(this, restMode);
    }

    private void openGestureLock() {
        String openMode = "mybank://account/setGestureLock";
        Nav.to(this, openMode);
    }
}
