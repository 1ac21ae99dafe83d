/*
 * Shows a full-screen dialog that checks the installed bank app's version against a list of
 * supported versions passed in the arguments. newInstance packs the list and the local version
 * into a Bundle, and initContentView reads them back. initContentView sorts the list with
 * AppCompactUtils.versionComparison and treats its first and last entries as the lowest and
 * highest supported versions. Below the lowest, the confirm button opens the app-store page and
 * fires the Callback. Above the highest, the dialog only explains and closes. Inside the range, or
 * with an empty list, the layout's own texts stay and the button just dismisses.
 */
package com.norriria.android.bankstatement.widget.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.common.BaseDialogFragment;
import com.norriria.android.bankstatement.utils.AppCompactUtils;
import com.norriria.android.bankstatement.utils.TrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * desc : 提示农业银行app版本不满足提示
 */
public class ABCBankVersionSatisfyDialog extends BaseDialogFragment {
    /**
     * newInstance writes these Bundle keys and initContentView reads them back, so the two methods
     * must use the same keys.
     */
    private static final String TYPE_BANK_KEY = "TYPE_BANK_VERSION";
    private static final String TYPE_VERSION_KEY = "TYPE_VERSION_KEY";

    /**
     * desc : 获取一个实例对象
     */
    public static ABCBankVersionSatisfyDialog newInstance(ArrayList<String> typeBank,String localVersion) {
        // Passing values as fragment arguments, not constructor parameters, lets them survive when
        // the system recreates the fragment through its no-argument constructor.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(TYPE_BANK_KEY, typeBank);
        bundle.putString(TYPE_VERSION_KEY, localVersion);
        ABCBankVersionSatisfyDialog versionSatisfyDialog = new ABCBankVersionSatisfyDialog();
        versionSatisfyDialog.setArguments(bundle);
        return versionSatisfyDialog;
    }

    TextView mTvEnsure;
    TextView mTvTitle;
    TextView mTvBankDesc;
    /**
     * The caller assigns this public field directly, and it may stay null. Only the update path
     * fires it, after the store page is requested and before the dialog closes.
     */
    public Callback callback;
    private ImageView mInstallAppLoading;
    private String localABCVersion = null;
    public static final int BBC_BANK = 0;
    public static final int ABC_BANK = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_unsatisfy_abc_app;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initContentView(@NonNull View view) {
        // The list is sorted in place below, and nothing here checks it for null, so newInstance
        // must have supplied it.
        ArrayList<String> versionInfo = getArguments().getStringArrayList(TYPE_BANK_KEY);
        String localVersion = getArguments().getString(TYPE_VERSION_KEY);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvBankDesc = view.findViewById(R.id.tv_bank_desc);
        mTvEnsure = view.findViewById(R.id.tv_ensure);
        // AppCompactUtils.versionComparison is the comparator, and the checks below rely on its
        // order: index 0 is the minimum supported version and the last index is the maximum.
        Collections.sort(versionInfo, new Comparator<String>() {
            @Override
            public int compare(String t0, String t1) {
                return AppCompactUtils.versionComparison(t0, t1);
            }
        });
        // An empty list gives no range to test, so the outer else only makes the button dismiss
        // and shows no tracking event.
        if (versionInfo.size() > 0) {
            String minVersion = versionInfo.get(0);
            String maxVersion = versionInfo.get(versionInfo.size() - 1);
            // When the comparison returns exactly -1 against the minimum, the local version counts
            // as too old, and the user is sent to update.
            if (AppCompactUtils.versionComparison(localVersion, minVersion) == -1) {
                TrackUtil.expose(this, "a95.b18711.c46999");
                mTvTitle.setText("农业银行APP版本不满足");
                mTvBankDesc.setText("您的农业银行APP版本过低，请前往应用市场更新后再试。");
                mTvEnsure.setText("去更新");
                mTvEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrackUtil.click(this, "a95.b18711.c46999.d96355");
                        goToInstallABCBankApp();
                    }
                });
            } else if (AppCompactUtils.versionComparison(localVersion, maxVersion) == 1) {
                TrackUtil.expose(this, "a95.b18711.c47000");
                mTvEnsure.setText("我知道了");
                mTvTitle.setText("农业银行APP版本不满足");
                mTvBankDesc.setText("您当前的农业银行APP版本暂不支持，我们会尽快适配更多版本，您可等待一段时间后再来尝试申请。");
                mTvEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            } else {
                // The local version lies inside the supported range, so the title and text are
                // left as the layout defines them.
                mTvEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        } else {
            mTvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }


    /**
     * The callback runs after goToMarket returns, even when no store app took the request, because
     * goToMarket catches and prints that failure.
     */
    private void goToInstallABCBankApp() {
        goToMarket(getActivity(), BankDescritionDesc.getDestPackageName());
        if (callback != null) {
            callback.call();
        }
        dismiss();
    }

    /**
     * desc : 跳转到农行下载页面
     */
    public void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public float dimAmount() {
        // This dim level of 0.55 is reported to BaseDialogFragment; the other dialogs in this
        // package use the same level.
        return 0.55f;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * The callback has one method and fires only on the update path, never on the dismiss-only
     * paths.
     */
    public interface Callback {
        void call();

    }
}
