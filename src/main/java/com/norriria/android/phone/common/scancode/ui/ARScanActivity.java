/*
 * Hosts a code-scanning screen. onCreate inflates the layout, sets the scan library's global
 * flags, links the layout's capture fragment to a new scan controller, and then wires up the back
 * and flashlight buttons. One shared click listener serves both buttons. After acting on a click,
 * it passes the clicked view's id, as text, to the controller. The listener depends on both fields
 * that initDecodeFlows assigns.
 */
package com.norriria.android.phone.common.scancode.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyrarex.kakalib.CaptureCodeFragment;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.scancode.R;

public class ARScanActivity extends CustomFragmentActivity {


    private CaptureCodeFragment mCaptureCodeFragment;
    private KakaLibScanController mKakaLibScanController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arscan);

        initDecodeFlows();
        initControllerButtons();
    }


    private void initDecodeFlows() {

        // KaKaLibConfig flags are static, so these settings apply to the whole process, not just
        // this activity.
        KaKaLibConfig.isReleaseMode = true;
        KaKaLibConfig.needInitAnim = false;
        KaKaLibConfig.needUserTrack = false;
        KaKaLibConfig.setNeedZoom(true);

        // The fragment is looked up in the layout inflated above, so setContentView must run
        // first. If the fragment were absent, the calls below would throw a NullPointerException.
        mCaptureCodeFragment = (CaptureCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentScan);
        mKakaLibScanController = new KakaLibScanController(mCaptureCodeFragment, this);
        mCaptureCodeFragment.setScanViewVisibility(false);
        mCaptureCodeFragment.setTopTipViewVisibility(false);
        mCaptureCodeFragment.setScanController(mKakaLibScanController);
    }

    private void initControllerButtons() {
        View backBtn = findViewById(R.id.mybank_back);
        backBtn.setOnClickListener(controllerButtonClickListener);

        View flashHolder = findViewById(R.id.mybank_flashlight);
        flashHolder.setOnClickListener(controllerButtonClickListener);
        initScanTorch((ImageView) flashHolder);


    }


    private void initScanTorch(ImageView scanTorch) {
        // On devices without a camera flash the torch button is hidden, so its clicks never reach
        // torchButtonClick.
        boolean hasFlash = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            scanTorch.setVisibility(View.GONE);
        } else {
            // The torch starts off: a false tag paired with the normal icon.
            scanTorch.setTag(false);
            scanTorch.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
            scanTorch.setOnClickListener(controllerButtonClickListener);
        }
    }

    private View.OnClickListener controllerButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int v_id = v.getId();
            if (v_id == R.id.mybank_back) {
                finish();
            } else if (v_id == R.id.mybank_flashlight) {
                mCaptureCodeFragment.torchButtonClick((ImageButton) v);
            }

            // This runs for both buttons, even after finish(). The tag is the id's decimal text;
            // an id of 2131 gives "2131".
            mKakaLibScanController.setCurrentPreviewDecodeFlowByTag(v.getId() + "");
        }
    };
}
