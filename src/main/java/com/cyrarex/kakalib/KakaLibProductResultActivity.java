/*
 * Shows a product passed in the intent under KEY_OF_PRODUCT inside a fragment, plus a button that
 * opens another app or offers its download page. onCreate sets the tracking page name, checks the
 * product, wires the title button and creates an image binder shared with the fragment, then adds
 * the fragment. onResume rebuilds the app button each time the page returns, and onDestroy
 * releases the binder.
 */
package com.cyrarex.kakalib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;
import com.norriria.android.phone.common.scancode.R;

/**
 * 展示商品信息和广告
 */
public class KakaLibProductResultActivity extends BaseFragmentActivity {

    protected static final String TAG = "KakaLibProductResultActivity";
    public static final String KEY_OF_PRODUCT = "KEY_OF_PRODUCT";
    /**
     * Created in onCreate and given to the fragment for its images, then destroyed in onDestroy.
     * It stays null if onCreate finished early.
     */
    private ImagePoolBinder mImageBinder;

    public ImagePoolBinder getmImageBinder() {
        return mImageBinder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base class tracks this page.
        super.setPageName("huoyansdk_barcode_tb");
        super.onCreate(savedInstanceState);
        // 设置页面
        int pageLayout = KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_product_result_activity",
                R.layout.kakalib_product_result_activity);
        setContentView(pageLayout);

        Intent intent = getIntent();
        final TBBarcodeResult product = (TBBarcodeResult) intent.getSerializableExtra(KEY_OF_PRODUCT);
        // Without a product there is nothing to show, so the page closes. onDestroy still runs and
        // skips the binder, which is still null.
        if (null == product) {
            finish();
            return;
        }

        initHeaders();

        // 初始化imageBinder
        mImageBinder = new ImagePoolBinder(this.getClass().getName(), getApplication(), 1,
                0);

        // The binder must already exist here, because the fragment receives it through
        // getmImageBinder().
        showProductMessageFragment(product);
        checkHuoyanPRMsg();
    }


    /**
     * 设置标题
     */
    private void initHeaders() {

        // The title bar's left button acts as the back button and also shows the page title text.
        Button leftTitle = (Button) findViewById(KakaLibTitleBarHelper.getLeftButtonId(this));
        leftTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int titleStrId = KakaLibResourceUtil.getStringIdByName(this, "kakalib_activity_name_product");
        leftTitle.setText(titleStrId);
    }

    @Override
    protected void onResume() {

        // 设置广告
        final Button huoyanButton = (Button) findViewById(KakaLibResourceUtil.getIdByName(this, "buttonDownloadHuoyan",
                R.id.buttonDownloadHuoyan));
        // This is checked on every resume, not once in onCreate, so the label and the action
        // follow installs or removals made while the page was in the background.
        final boolean isHuoyanInstalled = KaKaLibUtils.isAppInstalled(this,
                getString(KakaLibResourceUtil.getStringIdByName(this, "kakalib_kaka_package_name", R.string.kakalib_kaka_package_name)));

        // If the package is installed, the button shows the open string and launches the app.
        // Otherwise it shows the download string, logs a click event and opens the download page.
        int resName = isHuoyanInstalled ? KakaLibResourceUtil.getStringIdByName(this, "kakalib_huoyan_ad_open", R.string.kakalib_huoyan_ad_open) :
                KakaLibResourceUtil.getStringIdByName(this, "kakalib_huoyan_ad_download", R.string.kakalib_huoyan_ad_download);
        huoyanButton.setText(resName);

        huoyanButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                KakaLibLog.Logd(TAG, "huoyan button clicked");
                if (isHuoyanInstalled) {
                    KaKaLibUtils.openApp(KakaLibProductResultActivity.this, getString(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_kaka_package_name", R.string.kakalib_kaka_package_name)));
                } else { // 下载
                    UserTrackHelper.getUserTrackWrapper().onButtonClick("huoyansdk_barcode_tb_down");
                    KaKaLibUtils.openHuoyanDownloadPage(KakaLibProductResultActivity.this);
                }
            }
        });

        // Called last, so the base class reports the resume only after the button is set up.
        super.onResume();
    }

    private void checkHuoyanPRMsg() {
    }

    @Override
    protected void onDestroy() {
        KakaLibLog.Logi(TAG, "------onDestroy");
        super.onDestroy();
        // The binder is null when onCreate returned early for a missing product.
        if (getmImageBinder() != null) {
            getmImageBinder().destroy();
        }
    }

    private void showProductMessageFragment(final TBBarcodeResult product) {
        if (product == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Product4TaobaoDialogFragment fragment = Product4TaobaoDialogFragment.newInstance(product);
        fragment.setImageBinder(getmImageBinder());
        fragment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the click, then opens a search list for the product keyword. If no activity
                // handles that intent, the exception is swallowed and nothing happens.
                UserTrackHelper.getUserTrackWrapper().onButtonClick("huoyansdk_barcode_tb_search");
                try {
                    KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(KakaLibProductResultActivity.this, product.getKeyword());
                } catch (ActivityNotFoundException e) {
                    // 无法打开淘宝客户端时忽略
                }
            }
        });

        // The fragment goes into the container found by name, with R.id.containerOfProductMsg as
        // the fallback, and is tagged KEY_OF_PRODUCT.
        int id = KakaLibResourceUtil.getIdByName(this, "containerOfProductMsg", R.id.containerOfProductMsg);
        transaction.add(id, fragment, KEY_OF_PRODUCT);
        transaction.commit();
    }

}
