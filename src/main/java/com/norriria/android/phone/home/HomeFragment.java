/*
 * Builds and refreshes a home tab screen: it requests a page description from HomeFacade,
 * `getIndex` when logged in and `getPublicIndex` otherwise, and falls back to a built-in JSON
 * default when the reply data is null. onDataSuccess serializes the reply and compares it with the
 * previous one, and updateUI rebuilds the screen only when it differs. The rebuild turns header,
 * body sections and footer into ViewModel objects through ModuleParser. The header goes into one
 * of two header layouts, and the body and footer go into a RecyclerView through HomeAdapter.
 * Queries are started at creation, on tab entry or return, on login or logout broadcasts, from a
 * delayed Handler message and from pull-to-refresh. All but the last pass through a one-second
 * throttle. Badge counts from BadgeService and the login mode of the last render
 * (mLastUpdateLogin) are kept in fields so that later header rebuilds and layout switches stay
 * consistent.
 */
package com.norriria.android.phone.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SignAlipayQuickPayService;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.login.utils.AlipayLoginUtils;
import com.norriria.android.phone.home.facade.HomeFacade;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.mvvm.ModuleInflater;
import com.norriria.android.phone.mvvm.ModuleParser;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Alert;
import com.norriria.android.phone.mvvm.vm.Empty;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.Notification;
import com.norriria.android.phone.mvvm.vm.TitleBar;
import com.norriria.android.phone.mvvm.vm.UnLoginHeader;
import com.norriria.android.phone.mvvm.vm.UnloginAlert;
import com.norriria.android.phone.ui.CustomLayoutManager;
import com.norriria.bkmportal.result.gw.DepositAccountQueryResult;
import com.norriria.bkmportal.result.gw.IndexQueryRequest;
import com.norriria.bkmportal.service.gw.CertifyProgressQueryFacadeV4;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends AbsLauncherFragment {
    public static final Logger LOG = LoggerFactory.getInstance("HomePageFragment");

    /**
     * TitleBar model taken from the most recent header build; the badge callback flips its
     * `hasNewMsg` so the visible header follows. It stays null until a header containing a
     * TitleBar has been built.
     */
    private TitleBar mTitleBar;
    /**
     * Last badge state reported by the callback, kept so that a TitleBar created later by
     * resetTitle starts with the correct flag.
     */
    private boolean mHasNewMsg;
    /**
     * Flat list backing HomeAdapter, one entry per row, rebuilt by updateUI. Row positions also
     * serve as view types, so the list order defines which layout each row gets.
     */
    private List<ViewModel> mViewModels = new ArrayList<>();
    private HomeAdapter mAdapter;
    /**
     * Request codes let the shared request callbacks tell the logged-in query from the public one;
     * onDataSuccess also uses them to pick which default JSON to parse.
     */
    private static final int REQUEST_CODE_INDEX_QUERY = 16;
    private static final int REQUEST_CODE_PUBLIC_INDEX_QUERY = 17;
    private View mContentView;
    private SwipeRefreshLayout mSwipeRefreshWidget;

    private AnnouncementService.Announcement mAnnouncement;
    private BadgeService.BadgeCallback mBadgeCallback;
    /**
     * Only one of the two header containers is visible at a time; switchLoginUI toggles them
     * together with the list padding.
     */
    private ViewGroup mLoginHeaderLayout;
    private ViewGroup mUnloginHeaderLayout;

    private HomeBroadcastReceiver mReceiver;
    private RecyclerView mRecyclerView;
    private AnnouncementService mAnnouncementService;
    private BadgeService mBadgeService;
    private HashMap<Integer, ViewDataBinding> mViewDataBindings = new HashMap<>();

    /**
     * Both badge ids are registered with the same callback, so the flag reflects whichever id
     * reported most recently.
     */
    private static final String REGISTER_ID_MESSAGE = "mybkmsg";

    private static final String REGISTER_ID_SERVICE = "mybankfccsmsg";

    /**
     * Fallback page for the public query when the reply data is null, parsed by fastjson into
     * HomeResult. It has a footer and sections but no header, because the logged-out header is
     * built locally by getUnloginHeaderVM.
     */
    private static final String UNLOGIN_DEFAULT_DATA = "{\n" +
            "    \"footer\": {\n" +
            "        \"style\": {\n" +
            "            \"styleId\": \"04\",\n" +
            "            \"parentStyleId\": \"04\",\n" +
            "            \"baseStyleId\": \"04\"\n" +
            "        },\n" +
            "        \"name\": \"footer\",\n" +
            "        \"sectionData\": {\n" +
            "            \"subTitle\": \"随时随地为您服务\",\n" +
            "            \"title\": \"浙江网商银行\",\n" +
            "            \"backgroundImage\": {\n" +
            "                \"height\": 0,\n" +
            "                \"width\": 0,\n" +
            "                \"name\": \"footer_background\",\n" +
            "                \"url\": \"\"\n" +
            "            }\n" +
            "        }\n" +
            "    },\n" +
            "    \"sections\": [\n" +
            "        {\n" +
            "            \"style\": {\n" +
            "                \"styleId\": \"05\",\n" +
            "                \"parentStyleId\": \"05\",\n" +
            "                \"baseStyleId\": \"05\"\n" +
            "            },\n" +
            "            \"name\": \"loan\",\n" +
            "            \"subSections\": [\n" +
            "                {\n" +
            "                    \"style\": {\n" +
            "                        \"styleId\": \"07001\",\n" +
            "                        \"parentStyleId\": \"07000\",\n" +
            "                        \"baseStyleId\": \"07000\"\n" +
            "                    },\n" +
            "                    \"name\": \"loan_1\",\n" +
            "                    \"sectionData\": {\n" +
            "                        \"action\": \"mybank://h5app/offline?appId=20000223\",\n" +
            "                        \"image\": {\n" +
            "                            \"height\": 0,\n" +
            "                            \"width\": 0,\n" +
            "                            \"name\": \"loan_public_1\",\n" +
            "                            \"url\": \"https://zos.alipayobjects.com/rmsportal/dLAkaeUEUcDCQcp.png\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            ],\n" +
            "            \"sectionData\": {\n" +
            "                \"title\": \"\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"style\": {\n" +
            "                \"styleId\": \"05\",\n" +
            "                \"parentStyleId\": \"05\",\n" +
            "                \"baseStyleId\": \"05\"\n" +
            "            },\n" +
            "            \"name\": \"finance\",\n" +
            "            \"subSections\": [\n" +
            "                {\n" +
            "                    \"style\": {\n" +
            "                        \"styleId\": \"07001\",\n" +
            "                        \"parentStyleId\": \"07000\",\n" +
            "                        \"baseStyleId\": \"07000\"\n" +
            "                    },\n" +
            "                    \"name\": \"finance_1\",\n" +
            "                    \"sectionData\": {\n" +
            "                        \"action\": \"mybank://h5app/offline?appId=20000251\",\n" +
            "                        \"image\": {\n" +
            "                            \"height\": 0,\n" +
            "                            \"width\": 0,\n" +
            "                            \"name\": \"finance_public_1\",\n" +
            "                            \"url\": \"https://zos.alipayobjects.com/rmsportal/eDVUoDNfCyuAKON.png\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            ],\n" +
            "            \"sectionData\": {\n" +
            "                \"title\": \"\"\n" +
            "            }\n" +
            "        },\n" +
            "    ],\n" +
            "    \"showType\": 0,\n" +
            "    \"success\": true\n" +
            "}";
    /**
     * True until the first rebuild that gets past the no-change check; it gates the load-finished
     * broadcast so it is sent once.
     */
    private boolean mFirstUpdate = true;


    /**
     * Time of the last query that queryData let through; starting at 0 means the first call always
     * passes.
     */
    private long mLastQueryTime = 0;
    /**
     * Message `what` 0 triggers a cached query; initData posts it with a delay during start-up
     * auto-login, and onDestroy removes any pending one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getUserInfoFromServer(true);
                    break;
            }
        }

    };
    /**
     * Login mode of the last rendered data. It starts false, so a first public render counts as no
     * mode change and switchLoginUI is not called; initView already applies the same refresh
     * offsets as the logged-out branch.
     */
    private boolean mLastUpdateLogin;

    /**
     * Fallback page for the logged-in query when the reply data is null. Unlike the public default
     * it carries a header section, which resetTitle parses into the header view models.
     */
    private static final String LOGIN_DEFAULT_DATA = "{\n" +
            "    \"showType\": 0,\n" +
            "    \"success\": true,\n" +
            "    \"footer\": {\n" +
            "        \"style\": {\n" +
            "            \"styleId\": \"04\",\n" +
            "            \"parentStyleId\": \"04\",\n" +
            "            \"baseStyleId\": \"04\"\n" +
            "        },\n" +
            "        \"name\": \"footer\",\n" +
            "        \"sectionData\": {\n" +
            "            \"subTitle\": \"随时随地为您服务\",\n" +
            "            \"title\": \"浙江网商银行\",\n" +
            "            \"backgroundImage\": {\n" +
            "                \"height\": 0,\n" +
            "                \"width\": 0,\n" +
            "                \"name\": \"footer_background\",\n" +
            "                \"url\": \"\"\n" +
            "            }\n" +
            "        }\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "        \"style\": {\n" +
            "            \"styleId\": \"09\",\n" +
            "            \"parentStyleId\": \"09\",\n" +
            "            \"baseStyleId\": \"09\"\n" +
            "        },\n" +
            "        \"name\": \"header\",\n" +
            "        \"subSections\": [\n" +
            "            {\n" +
            "                \"style\": {\n" +
            "                    \"styleId\": \"09001\",\n" +
            "                    \"parentStyleId\": \"09001\",\n" +
            "                    \"baseStyleId\": \"09001\"\n" +
            "                },\n" +
            "                \"name\": \"bar\",\n" +
            "                \"sectionData\": {\n" +
            "                    \"leftIcon\": {\n" +
            "                        \"name\": \"leftIcon\",\n" +
            "                        \"action\": \"mybank://setting/userInfo?needLogin=true&utseed=userInfo\",\n" +
            "                        \"image\": {\n" +
            "                            \"height\": 0,\n" +
            "                            \"width\": 0,\n" +
            "                            \"name\": \"header_left_icon\"\n" +
            "                        }\n" +
            "                    },\n" +
            "                    \"middleIcon\": {\n" +
            "                        \"name\": \"middleIcon\",\n" +
            "                        \"image\": {\n" +
            "                            \"height\": 0,\n" +
            "                            \"width\": 0,\n" +
            "                            \"name\": \"header_middle_icon\",\n" +
            "                            \"url\": \"\"\n" +
            "                        }\n" +
            "                    },\n" +
            "                    \"rightIcon\": {\n" +
            "                        \"name\": \"rightIcon\",\n" +
            "                        \"action\": \"mybank://bill/index?needLogin=true&utseed=bill\",\n" +
            "                        \"text\": \"交易记录\",\n" +
            "                        \"image\": {\n" +
            "                            \"height\": 0,\n" +
            "                            \"width\": 0,\n" +
            "                            \"name\": \"header_right_icon\",\n" +
            "                            \"url\": \"\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"style\": {\n" +
            "                    \"styleId\": \"09002\",\n" +
            "                    \"parentStyleId\": \"09002\",\n" +
            "                    \"baseStyleId\": \"09002\"\n" +
            "                },\n" +
            "                \"name\": \"tools\",\n" +
            "                \"sectionData\": {\n" +
            "                    \"items\": [\n" +
            "                        {\n" +
            "                            \"name\": \"贷款\",\n" +
            "                            \"action\": \"mybank://h5app/offline?appId=20000223&needLogin=true&utseed=loan\",\n" +
            "                            \"image\": {\n" +
            "                                \"height\": 0,\n" +
            "                                \"width\": 0,\n" +
            "                                \"name\": \"header_loan\",\n" +
            "                                \"url\": \"\"\n" +
            "                            }\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"name\": \"理财\",\n" +
            "                            \"action\": \"mybank://h5app/offline?appId=20000200&needLogin=true&utseed=financing\",\n" +
            "                            \"image\": {\n" +
            "                                \"height\": 0,\n" +
            "                                \"width\": 0,\n" +
            "                                \"name\": \"header_finance\",\n" +
            "                                \"url\": \"\"\n" +
            "                            }\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"name\": \"转账\",\n" +
            "                            \"action\": \"mybank://trans/index?needLogin=true&utseed=trans\",\n" +
            "                            \"image\": {\n" +
            "                                \"height\": 0,\n" +
            "                                \"width\": 0,\n" +
            "                                \"name\": \"header_transfer\",\n" +
            "                                \"url\": \"\"\n" +
            "                            }\n" +
            "                        }\n" +
            "                    ]\n" +
            "                }\n" +
            "            }\n" +
            "        ],\n" +
            "        \"sectionData\": {\n" +
            "            \"animationType\": \"default\",\n" +
            "            \"color\": \"#000000\",\n" +
            "            \"backgroundImage\": {\n" +
            "                \"height\": 0,\n" +
            "                \"width\": 0,\n" +
            "                \"name\": \"header_background\",\n" +
            "                \"url\": \"https://zos.alipayobjects.com/rmsportal/KLFTwYckatTBKaB.png\"\n" +
            "            }\n" +
            "        }\n" +
            "    },\n" +
            "    \"sections\": [\n" +
            "        {\n" +
            "            \"style\": {\n" +
            "                \"styleId\": \"05\",\n" +
            "                \"parentStyleId\": \"05\",\n" +
            "                \"baseStyleId\": \"05\"\n" +
            "            },\n" +
            "            \"name\": \"loan\",\n" +
            "            \"subSections\": [\n" +
            "                {\n" +
            "                    \"style\": {\n" +
            "                        \"styleId\": \"07001\",\n" +
            "                        \"parentStyleId\": \"07000\",\n" +
            "                        \"baseStyleId\": \"07000\"\n" +
            "                    },\n" +
            "                    \"name\": \"loan_1\",\n" +
            "                    \"sectionData\": {\n" +
            "                        \"action\": \"\",\n" +
            "                        \"image\": {\n" +
            "                            \"height\": 160,\n" +
            "                            \"width\": 375,\n" +
            "                            \"name\": \"loan_public_1\",\n" +
            "                            \"url\": \"https://zos.alipayobjects.com/rmsportal/nxqnAHacBhPtCMG.png\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            ],\n" +
            "            \"sectionData\": {\n" +
            "                \"title\": \"\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"style\": {\n" +
            "                \"styleId\": \"05\",\n" +
            "                \"parentStyleId\": \"05\",\n" +
            "                \"baseStyleId\": \"05\"\n" +
            "            },\n" +
            "            \"name\": \"finance\",\n" +
            "            \"subSections\": [\n" +
            "                {\n" +
            "                    \"style\": {\n" +
            "                        \"styleId\": \"07001\",\n" +
            "                        \"parentStyleId\": \"07000\",\n" +
            "                        \"baseStyleId\": \"07000\"\n" +
            "                    },\n" +
            "                    \"name\": \"finance_1\",\n" +
            "                    \"sectionData\": {\n" +
            "                        \"action\": \"\",\n" +
            "                        \"image\": {\n" +
            "                            \"height\": 160,\n" +
            "                            \"width\": 375,\n" +
            "                            \"name\": \"finance_public_1\",\n" +
            "                            \"url\": \"https://zos.alipayobjects.com/rmsportal/kmBJbRrpvqpNRCp.png\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            ],\n" +
            "            \"sectionData\": {\n" +
            "                \"title\": \"\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * Dialog opened by showAlert, kept so that a newer dialog replaces it and the update-dialog
     * broadcast can dismiss it.
     */
    private Dialog mDialog;
    /**
     * JSON text of the last data handled by onDataSuccess; an identical serialization means the
     * page did not change and the rebuild is skipped.
     */
    private String mCacheData;

    /**
     * Drops a query, rather than deferring it, if the previous accepted one was at most one second
     * ago. Example: a call at 10000 ms passes and stores 10000; a call at 10500 is dropped (500 is
     * not > 1000); a call at exactly 11000 is also dropped; a call at 11001 passes.
     */
    private void queryData() {
        //1秒钟内不连续请求
        long current = System.currentTimeMillis();
        if (current - mLastQueryTime > 1 * 1000) {
            getUserInfoFromServer(true);
            mLastQueryTime = current;
        }
    }

    /**
     * Unregisters any existing receiver first, so calling this again does not leave two receivers
     * delivering the same broadcasts. Registration goes through LocalBroadcastManager, so only
     * in-process local broadcasts reach it.
     */
    private void registerAccountChangeListener() {
        unregisterAccountChangeListener();
        mReceiver = new HomeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        intentFilter.addAction("com.norriria.login.ACTION_LOGIN_OUT");
        intentFilter.addAction("com.norriria.android.phone.common.service.update_dialog_show");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterAccountChangeListener() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Clears any earlier badge registration first; unregisterBadgeCallback nulls both fields, and
     * the service is then looked up again.
     */
    private void initServices() {
        unregisterBadgeCallback();
        mAnnouncementService = ServiceManager.findServiceByInterface(AnnouncementService.class.getName());
        mBadgeService = ServiceManager.findServiceByInterface(BadgeService.class.getName());
        mBadgeCallback = new BadgeService.BadgeCallback() {
            public void update(BadgeService.SYTLE style, int count) {
                // Badge updates are ignored while no content view exists.
                if (mContentView == null) {
                    return;
                }
                // A positive count sets the flag and a zero or negative count clears it. Both the
                // field and the current TitleBar are updated, so the live header changes now and a
                // later header rebuild starts in the same state.
                if (count > 0) {
                    if (mTitleBar != null) {
                        mTitleBar.hasNewMsg.set(true);
                    }
                    mHasNewMsg = true;
                } else {
                    mHasNewMsg = false;
                    if (mTitleBar != null) {
                        mTitleBar.hasNewMsg.set(false);
                    }
                }
            }
        };
        if (mBadgeService != null) {
            mBadgeService.register(REGISTER_ID_MESSAGE, mBadgeCallback);
            mBadgeService.register(REGISTER_ID_SERVICE, mBadgeCallback);
        }
    }

    /**
     * Acts only when a service was found. It removes the callback under both ids and nulls both
     * fields, so a second call does nothing.
     */
    private void unregisterBadgeCallback() {
        if (mBadgeService != null) {
            mBadgeService.unregister(REGISTER_ID_MESSAGE, mBadgeCallback);
            mBadgeService.unregister(REGISTER_ID_SERVICE, mBadgeCallback);
            mBadgeCallback = null;
            mBadgeService = null;
        }
    }

    /**
     * If the login service reports an auto-login still running at start, the first query is posted
     * as message 0 three seconds later, so hasLogin is checked after that delay instead of
     * immediately. Otherwise the cached query runs at once.
     */
    protected void initData() {
        initServices();
        boolean autoLoginIng = ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName())).isAutoLoginIngOnStart();
        if (autoLoginIng) {
            LOG.d("initData auto login");
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            LOG.d("initData not auto login");
            getUserInfoFromServer(true);
        }
        registerAccountChangeListener();
        // The hooker compares the full URI string exactly, so an intent with extra or reordered
        // query parameters does not match. It returns false for the two URIs handled here and true
        // for every other intent, including null intents and intents without data. The second
        // argument, 3, is passed unchanged to registerPriorHooker.
        Nav.registerPriorHooker(new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        if (TextUtils.equals(uri.toString(), "mybank://login/account?scene=alipay&utseed=alipayLogin")) {
                            // Starts the AlipayLoginUtils login with this fragment and the base
                            // class's mDefaultOnError handler. This is the same URI that
                            // getUnloginHeaderVM stores as the header's login URL.
                            AlipayLoginUtils.doAlipayLogin(getActivity(), HomeFragment.this, mDefaultOnError);
                            return false;
                        } else if (TextUtils.equals(uri.toString(), "mybank://account/upgradeSuccess")) {
                            // Shows a long toast, then records the page open and a page start and
                            // end with the same spm id back to back.
                            AppUtils.toast(getActivity(), "开通成功", Toast.LENGTH_LONG);
                            UserTrack.openPage("page_register_alipay_success");
                            // Inside the anonymous NavHooker, `this` is the hooker instance, not
                            // the fragment, so both track calls are keyed on the hooker object.
                            TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b2451", this);
                            TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b2451", this, "MYBANKAPP",
                                    null);
                            return false;
                        }
                    }
                }
                return true;
            }
        }, 3);
    }

    private boolean hasLogin() {
        return AppUtils.hasLogin();
    }

    /**
     * The logged-in header is shorter: spinner offsets of 112 to 164 dp and 128 dp list padding,
     * against 272 to 312 dp and 272 dp for the logged-out header. The shown header's translation
     * is reset to 0 and the list is scrolled to the top, so header and first row line up again
     * after a mode switch.
     */
    private void switchLoginUI(boolean hasLogin) {
        if (hasLogin) {
            mSwipeRefreshWidget.setProgressViewOffset(true,
                    ViewUtils.dp2Pixel(112, getContext()),
                    ViewUtils.dp2Pixel(164, getContext()));
            mRecyclerView.setPadding(0, ViewUtils.dp2Pixel(128, getContext()), 0, 0);
            mUnloginHeaderLayout.setVisibility(View.GONE);
            mLoginHeaderLayout.setVisibility(View.VISIBLE);
            ViewCompat.setTranslationY(mLoginHeaderLayout, 0);
        } else {
            mSwipeRefreshWidget.setProgressViewOffset(true,
                    ViewUtils.dp2Pixel(272, getContext()),
                    ViewUtils.dp2Pixel(312, getContext()));
            mRecyclerView.setPadding(0, ViewUtils.dp2Pixel(272, getContext()), 0, 0);
            mUnloginHeaderLayout.setVisibility(View.VISIBLE);
            mLoginHeaderLayout.setVisibility(View.GONE);
            ViewCompat.setTranslationY(mUnloginHeaderLayout, 0);
        }
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData can start a request whose callbacks
        // use mSwipeRefreshWidget, mRecyclerView and the header layouts.
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        initData();
        return mContentView;
    }

    /**
     * The login state at call time picks the facade method and request code. `checkCache` picks
     * between the base class's cached request and a direct one; pull-to-refresh passes false, and
     * every other caller passes true.
     */
    private void getUserInfoFromServer(boolean checkCache) {
        boolean hasLogin = hasLogin();
        LOG.d("getUserInfoFromServer login state is:" + hasLogin);
        boolean lastUpdate = mLastUpdateLogin;
        if (hasLogin) {
            if (checkCache) {
                requestDataWithCache(REQUEST_CODE_INDEX_QUERY, HomeFacade.class,
                        "getIndex", true, buildHomeRequest());
            } else {
                requestData(REQUEST_CODE_INDEX_QUERY, HomeFacade.class,
                        "getIndex", buildHomeRequest());
            }
        } else {
            if (checkCache) {
                requestDataWithCache(REQUEST_CODE_PUBLIC_INDEX_QUERY, HomeFacade.class,
                        "getPublicIndex", true, buildHomeRequest());
            } else {
                requestData(REQUEST_CODE_PUBLIC_INDEX_QUERY, HomeFacade.class,
                        "getPublicIndex", buildHomeRequest());
            }
        }
    }

    /**
     * Fills in the device id and the role id from the login service. A non-empty `preview` query
     * parameter on the launching activity's intent is also copied into the request and into the
     * static IndexQueryRequest.PREVIEW_MODE, which keeps the last non-empty value across requests.
     */
    private IndexQueryRequest buildHomeRequest() {
        IndexQueryRequest request = new IndexQueryRequest();
        request.utdid = UTDevice.getUtdid(getContext());
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            if (!TextUtils.isEmpty(uri.getQueryParameter("preview"))) {
                IndexQueryRequest.PREVIEW_MODE = uri.getQueryParameter("preview");
                request.preview = IndexQueryRequest.PREVIEW_MODE;
            }
        }

        LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService != null) {
            request.lastLoginRoleId = loginService.getAccountInfo().getRoleId();
        }

        return request;
    }

    @Override
    public void onRequestBegin(int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_INDEX_QUERY:
                break;
            case REQUEST_CODE_PUBLIC_INDEX_QUERY:
                break;
            default:
                super.onRequestBegin(requestCode);
                break;
        }
    }

    @Override
    public void onRequestEnd(int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_INDEX_QUERY:
            case REQUEST_CODE_PUBLIC_INDEX_QUERY:
                mSwipeRefreshWidget.setRefreshing(false);
                break;
            default:
                super.onRequestEnd(requestCode);
        }
    }

    private void cleanCache() {
        mCacheData = null;
    }

    @Override
    public void onDataSuccess(int requestCode, Object data) {
        super.onDataSuccess(requestCode, data);
        if (data == null) {
            if (requestCode == REQUEST_CODE_INDEX_QUERY) {
                data = JSON.parseObject(LOGIN_DEFAULT_DATA, HomeResult.class);
            } else {
                data = JSON.parseObject(UNLOGIN_DEFAULT_DATA, HomeResult.class);
            }
        }
        String strData = JSON.toJSONString(data);
        LOG.d("onDataSuccess:" + strData);
        boolean dataChange = !TextUtils.equals(strData, mCacheData);
        mCacheData = strData;
        if (requestCode == REQUEST_CODE_INDEX_QUERY && data instanceof HomeResult) {
            HomeResult homeResult = ((HomeResult) data);
            updateUI(homeResult, dataChange, true);
            boolean success = homeResult.success;
        } else if (requestCode == REQUEST_CODE_PUBLIC_INDEX_QUERY && data instanceof HomeResult) {
            updateUI((HomeResult) data, dataChange, false);
        }
    }

    private void setCacheInfo(String key, String value) {
        AccountInfo accountInfo = ((LoginService) ServiceManager
                .findServiceByInterface(LoginService.class.getName())).getAccountInfo();
        String roleId = "none";
        if (accountInfo != null) {
            roleId = accountInfo.getRoleId();
            if (roleId == null) {
                roleId = "none";
            }
        }
        SharePreferenceUtils.writeDataToSharePreference(getContext(), "wealth", (roleId + key), value);
    }

    /**
     * 菜单指示器
     */
    @Override
    public View getIndicator(ViewGroup container) {
        // Inflates the tab indicator without attaching it (`attachToRoot` false), leaving the
        // caller to add it to the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.home_indicator, container, false);
    }

    @Override
    protected void showProgress(boolean show) {
        super.showProgress(show);
    }

    /**
     * 从新回到页面
     */
    @Override
    public void onReturn() {
        // Re-query is throttled by queryData, so returning right after another trigger does not
        // start a second request.
        queryData();
        AppUtils.setWindowStatusBarColor(getActivity(), R.color.home_bg_gray);
        UserTrack.openPage("page_main");
        TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b2444", this);
    }



    //点击切换页面
    @Override
    public void onUserTab() {
        queryData();
        AppUtils.setWindowStatusBarColor(getActivity(), R.color.home_bg_gray);
        UserTrack.trackClick("main_home_clk");
        UserTrack.openPage("page_main");

        //面板日志
        TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b2444", this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as not handled by this fragment.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the logging context with the current role id each time the fragment resumes.
        log();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed query so it cannot run after destruction, then drops the
        // broadcast receiver and badge registrations.
        mHandler.removeMessages(0);
        unregisterAccountChangeListener();
        unregisterBadgeCallback();

    }

    @Override
    public void onLeaveTab() {
        super.onLeaveTab();
        // Closes the page span that onUserTab and onReturn open under the same spm id.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a93.b2444", this, "MYBANKAPP",
                null);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Uses the account role id as the customer id. It sets that id as the `actionID` context
     * parameter and the user id of the logging context, then emits a `home_login` behavior event
     * carrying the same id. Nothing is logged when no login service is found.
     */
    private void log() {
        LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService == null) return;
        String customerId = loginService.getAccountInfo().getRoleId();
        com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().putContextParam("actionID", customerId);
        com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().setUserId(customerId);

        Behavor behavor = new Behavor();
        behavor.setSeedID("home_login");
        behavor.setParam1(customerId);
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    private List<ViewModel> getUnloginHeaderVM() {
        List<ViewModel> headerVMs = new ArrayList<>();

        UnLoginHeader unLoginHeader = new UnLoginHeader();
        Image helpIcon = new Image();
        helpIcon.setName("header_help");
        helpIcon.setTargetUrl("mybank://servicehall/index?tab=help&utseed=help");
        unLoginHeader.setHelpIcon(helpIcon);
        unLoginHeader.setIcon("res://com.norriria.android.phone/" + R.drawable.header_logo);
        unLoginHeader.setAlipayLoginUrl("mybank://login/account?scene=alipay&utseed=alipayLogin");
        unLoginHeader.setMybankLoginUrl("mybank://login/account?scene=person&utseed=mybankLogin");
        unLoginHeader.setRegisterUrl("mybank://register/personRegister?utseed=register");
        unLoginHeader.setLogoText("res://com.norriria.android.phone/" + R.drawable.header_logo_text);
        headerVMs.add(unLoginHeader);

        return headerVMs;
    }

    /**
     * Chooses models and container by mode: the parsed server header when logged in, the local
     * header otherwise. The container is emptied first, then the HeaderBehavior of both header
     * layouts is reset, not just the one in use. Both layouts must therefore have
     * CoordinatorLayout params with a HeaderBehavior attached, or the casts fail.
     */
    private void resetTitle(HomeResult result, boolean login) {
        List<ViewModel> viewModels = null;
        ViewGroup container = null;
        if (login) {
            Section headerSection = result.getHeader();
            viewModels = ModuleParser.parse(getContext(), headerSection);
            container = mLoginHeaderLayout;
        } else {
            viewModels = getUnloginHeaderVM();
            container = mUnloginHeaderLayout;
        }
        container.removeAllViews();
        CoordinatorLayout.LayoutParams headerLP = (CoordinatorLayout.LayoutParams) mLoginHeaderLayout.getLayoutParams();
        HeaderBehavior headerBehavior = (HeaderBehavior) headerLP.getBehavior();
        headerBehavior.reset();
        CoordinatorLayout.LayoutParams unloginHeaderLP = (CoordinatorLayout.LayoutParams) mUnloginHeaderLayout.getLayoutParams();
        HeaderBehavior unloginHeaderBehavior = (HeaderBehavior) unloginHeaderLP.getBehavior();
        unloginHeaderBehavior.reset();
        if (viewModels != null) {
            ViewDataBinding viewDataBinding = null;
            for (ViewModel model : viewModels) {
                // Captures the TitleBar so badge updates can reach it, and seeds it with the badge
                // state already known.
                if (model instanceof TitleBar) {
                    this.mTitleBar = (TitleBar) model;
                    ((TitleBar) model).hasNewMsg.set(mHasNewMsg);
                }
                if (model != null) {
                    // Each model is inflated by its class into the container and bound at once;
                    // views are appended in list order, and null models are skipped.
                    viewDataBinding = ModuleInflater.from(getContext()).inflate(LayoutInflater.from(getContext()), model.getClass(), container, true);
                    ModuleInflater.from(getContext()).bindingData(viewDataBinding, model);
                }
            }
        }
    }

    /**
     * Returns early when onDataSuccess found no change. The header is rebuilt on every change, but
     * the layout switch runs only when the login mode differs from the previous render. The
     * announcement is looked up by a mode-specific scheme first, then by the general index scheme.
     */
    private void updateUI(HomeResult result, boolean dataChange, boolean login) {
        if (!dataChange) {
            LOG.d("updateUI data not change");
            return;
        }
        boolean accountChange = (mLastUpdateLogin != login);
        this.mLastUpdateLogin = login;
        resetTitle(result, login);
        if (accountChange) {
            switchLoginUI(login);
        }
        Section footerSection;
        List<ViewModel> footerViewModels;
        mAnnouncement = login ? mAnnouncementService.getAnnouncementByScheme("mybank://home/login")
                : mAnnouncementService.getAnnouncementByScheme("mybank://home/unlogin");
        if (mAnnouncement == null) {
            mAnnouncement = mAnnouncementService.getAnnouncementByScheme("mybank://home/index");
        }
        // The list is rebuilt from scratch. An announcement, if any, comes first, as an Alert when
        // logged in or an UnloginAlert when logged out.
        mViewModels.clear();
        mViewDataBindings.clear();
        //初始化解析数据
        if (mAnnouncement != null) {
            ViewModel viewModel;
            if (login) {
                Alert alert = new Alert();
                alert.setText(mAnnouncement.text);
                alert.setTargetUrl(mAnnouncement.targetUrl);
                viewModel = alert;
            } else {
                UnloginAlert unloginAlert = new UnloginAlert();
                unloginAlert.setText(mAnnouncement.text);
                unloginAlert.setTargetUrl(mAnnouncement.targetUrl);
                viewModel = unloginAlert;
            }
            mViewModels.add(viewModel);
        }
        int index = 0;
        // Each section's models are followed by an Empty spacer, except when `index` is 0 and the
        // first parsed model is a Notification. The `continue` also skips `index++`. Example:
        // sections [Notification, Image, X] give no spacer after the first, while index stays 0;
        // the Image section then gets a spacer and index becomes 1; X gets a spacer. A section
        // that parses to nothing adds no rows but still advances `index`.
        for (Section section : result.getSections()) {
            List<ViewModel> parsed = ModuleParser.parse(getContext(), section);
            if (parsed != null && parsed.size() > 0) {
                mViewModels.addAll(parsed);
                if (index == 0 && parsed.get(0) instanceof Notification) { //公告样式
                    continue;
                }
                ViewModel empty = new Empty();
                mViewModels.add(empty);
            }
            index++;
        }
        footerSection = result.getFooter();
        footerViewModels = ModuleParser.parse(getContext(), footerSection);
        // The footer models go last.
        mViewModels.addAll(footerViewModels);
        // A new adapter is set on every rebuild instead of notifying the old one. View types are
        // positions, so a holder made for one list's model class would not fit a different list;
        // replacing the adapter makes RecyclerView drop the old adapter's views.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        // The load-finished broadcast and status-bar colour are sent only after the first rebuild;
        // later rebuilds skip them.
        if (mFirstUpdate) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED"));
            AppUtils.setWindowStatusBarColor(getActivity(), R.color.home_bg_gray);
        }
        mFirstUpdate = false;
    }

    @Override
    protected void initView() {
        mLoginHeaderLayout = (ViewGroup) mContentView.findViewById(R.id.login_header);
        mUnloginHeaderLayout = (ViewGroup) mContentView.findViewById(R.id.unlogin_header);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());

        mSwipeRefreshWidget = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfoFromServer(false);
            }
        });
        mSwipeRefreshWidget.setProgressViewOffset(true,
                ViewUtils.dp2Pixel(272, getContext()),
                ViewUtils.dp2Pixel(312, getContext()));
        mSwipeRefreshWidget.setColorSchemeResources(R.color.color_main);
    }

    private void bindQuickPayIfNeed() {
        ConfigService configService = ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if (TextUtils.equals("1", configService.getConfig("show_sign_fast_alipay_activity"))) {
            if (hasLogin() && TextUtils.equals("0", SharePreferenceUtils.getDataFromSharePreference(getContext(), "home", "bind", "0"))) {
                SharePreferenceUtils.writeDataToSharePreference(getContext(), "home", "bind", "1");
                queryAccountState();
            }
        }

    }

    /**
     * Acts on the deposit account result on the main thread. With certify status "3" and account
     * type "1" or "2", it does nothing if quick pay is already signed, otherwise it shows the
     * signing dialog (empty URL). With status "3" and any other type, it shows a dialog pointing
     * to an account navigation URI. Status "1" shows one pointing to another. Other statuses, or
     * no `certifyView`, show nothing. A failed request sets the `bind` preference back to "0".
     */
    private void queryAccountState() {
        request(CertifyProgressQueryFacadeV4.class, "queryDepositAccount")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        DepositAccountQueryResult result = (DepositAccountQueryResult) o;
                        if (result.certifyView != null && TextUtils.equals(result.certifyView.certifyStatus, "3")) {
                            if (TextUtils.equals(result.accountType, "1") || TextUtils.equals(result.accountType, "2")) {
                                if (result.isHasQuickPay()) { //已经签约
                                    return;
                                }
                                //弹窗引导签约
                                showAlert("");
                            } else {
                                //弹窗引导开户
                                showAlert("mybank://account/L3ToL4");
                            }
                        } else if (result.certifyView != null && TextUtils.equals(result.certifyView.certifyStatus, "1")) {
                            //弹窗引导开户
                            showAlert("mybank://account/upgrade");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SharePreferenceUtils.writeDataToSharePreference(getContext(), "home", "bind", "0");
                    }
                });

    }

    /**
     * Does nothing unless the fragment is visible to the user, and dismisses a dialog still
     * showing so that at most one is open. The dialog cannot be closed by back or by an outside
     * touch, only by its two buttons. After showing, the `bind` preference is set to "1".
     */
    private void showAlert(final String url) {
        boolean visible = getUserVisibleHint();
        if (!visible) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        final Context context = getActivity();
        final Dialog alertDialog = new Dialog(context, R.style.MDDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.home_dialog_update, null);
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                UserTrack.trackClick("mybank_kichi_dialog_close");
            }
        });
        dialogView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL means signing through SignAlipayQuickPayService with an empty
                // argument; its response is ignored and errors go to mDefaultOnError. Any other
                // URL is opened through Nav. Either way the dialog is then dismissed.
                if (TextUtils.isEmpty(url)) { //代签约
                    SignAlipayQuickPayService signAlipayQuickPayService = ServiceManager.findServiceByInterface(SignAlipayQuickPayService.class.getName());
                    signAlipayQuickPayService.sign(getContext(), "").subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object response) {
                        }
                    }, mDefaultOnError);
                } else {
                    Nav.from(context).toUri(url);
                }
                UserTrack.trackClick("mybank_kichi_dialog_update");
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        UserTrack.openPage("mybank_kichi_dialog_show");
        mDialog = alertDialog;
        SharePreferenceUtils.writeDataToSharePreference(getContext(), "home", "bind", "1");
    }

    /**
     * Rows are keyed by position: getItemViewType returns the position, and onCreateViewHolder
     * uses that type as an index into mViewModels to choose the layout. Each position therefore
     * gets its own holder type.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LOG.d("onCreateViewHolder:" + viewType);
            Context context = parent.getContext();
            // Every row is the home_recycler_item wrapper with the model class's layout inflated
            // into it and attached; the resulting binding is stored on the holder for later binds.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.home_recycler_item, parent, false));
            holder.viewDataBinding = ModuleInflater.from(context).inflate(LayoutInflater.from(context),
                    mViewModels.get(viewType).getClass(), (ViewGroup) holder.itemView, true);

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            LOG.d("onBindViewHolder:" + position);
            ViewModel viewModel = mViewModels.get(position);
            // The model is serialized and compared with the JSON last bound to this holder, so
            // rebinding a row whose model serializes the same, for example when scrolling back to
            // it, skips bindingData.
            String data = JSON.toJSONString(viewModel);
            if (TextUtils.equals(data, holder.data)) {
                return;
            }
            holder.data = data;
            ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, viewModel);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting zero rows.
            return mViewModels != null ? mViewModels.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * JSON of the model last bound to this holder; null until the first bind, so the first
             * bind always goes through.
             */
            String data;
            /**
             * Binding created once in onCreateViewHolder and reused for every bind of this holder.
             */
            ViewDataBinding viewDataBinding;
        }
    }

    //注册登录成功后刷新数据的监听
    private class HomeBroadcastReceiver extends BroadcastReceiver {
        /**
         * Login success and logout both trigger a throttled query; logout also resets the `bind`
         * preference to "0". The update-dialog broadcast closes this fragment's dialog if it is
         * showing and, only in that case, resets `bind` to "0". Intents without an action are
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.norriria.login.ACTION_LOGIN_SUCCESS") || action.equals("com.norriria.login.ACTION_LOGIN_OUT")) {
                queryData();
                if (action.equals("com.norriria.login.ACTION_LOGIN_OUT")) {
                    SharePreferenceUtils.writeDataToSharePreference(getContext(), "home", "bind", "0");
                }
            } else if (action.equals("com.norriria.android.phone.common.service.update_dialog_show")) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    SharePreferenceUtils.writeDataToSharePreference(getContext(), "home", "bind", "0");
                }
            }
        }
    }
}
