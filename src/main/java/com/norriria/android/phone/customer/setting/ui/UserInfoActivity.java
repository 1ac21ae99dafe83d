/*
 * Shows the signed-in customer's profile rows (name, ID number, phone, email, login account, bank
 * card, avatar, occupation) and sends each row tap to the screen or RPC that changes it. Profile
 * data come either as JSON in the launching intent or from the getUserInfo request, and both paths
 * end in updateView; the shared mUserInfo must be set before any edit action does anything.
 * Refreshes come from three places: a local broadcast receiver registered in init, onResume when
 * mNeedUpdateUserInfo was set before leaving for an edit screen, and requestData results routed by
 * request code through onDataSuccess and onDataError. Logout asks for confirmation, unbinds push
 * info on a background thread, then logs out and navigates home. A badge service callback shows or
 * hides a new-message flag on the message row.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.HeaderImgStore;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.DataUtil;
import com.norriria.android.phone.customer.SettingLog;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.customer.setting.ui.util.SettingJumpHelper;
import com.norriria.android.phone.customer.setting.ui.view.CustomHeadView;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.gw.StatusManagerFacade;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.CustomerInfoChangeResult;
import com.norriria.bkmycfg.common.service.reponse.model.StatusResponse;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.bkmycfg.common.service.request.model.CustomerInfoChangeReq;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mobile.commonui.widget.WidgetMsgFlag;
import com.norriria.mrpc.result.CommonResult;

import java.util.List;

/**
 * 个人信息界面activity
 */
public class UserInfoActivity extends CustomActivity {
    /**
     * Badge ids passed to register in initBadge and to acknowledge in onMessage, so both calls use
     * the same pair of ids.
     */
    private static final String REGISTER_ID_MESSAGE= "mybkmsg";
    private static final String REGISTER_ID_SERVICE= "mybankfccsmsg";
    /**
     * Static, so every instance shares it and each onCreate overwrites it from the
     * jobv2_switch_close config. It is true only when that config equals "0", and onOccupation
     * uses it to choose which occupation field to pass on.
     */
    private static boolean jobV2Enabled = true;;
    /**
     * Extra key whose value is a UserInfoResponse serialized as JSON; when init finds a non-empty
     * value, it parses it and skips the first getUserInfo request.
     */
    public static final String INTENT_KEY_USER_INFO = "com.norriria.android.phone.common.setting.ui.UserInfoActivity.intent.key.user.info";
    /**
     * 头像url
     */
    public static final String ACTIVTIY_RESULT_HEAD_IMAGE_URL = "com.norriria.android.phone.common.setting.ui.UserInfoActivity.head.image.url";

    /**
     * 查询身份证信息
     */
    private static final int REQUEST_CODE_QUERY_IDCARD_INFO = 16;

    /**
     * 查询用户信息
     */
    private static final int REQUEST_CODE_QUERY_USER_INFO = 17;

    /**
     * 用户头像修改
     */
    private static final int REQUEST_CODE_CHANGE_HEAD = 18;

    /**
     * Request code for the customerInfoChange RPC sent from the ID row in its pending-change
     * state; a successful result opens the rename card-binding route.
     */
    private static final int REQUEST_CODE_CHANGE_CERTNO = 19;
    /**
     * 修改个人信息需求 是否需要更新用户信息
     */
    private boolean mNeedUpdateUserInfo = false;

    /**
     * 标题
     */
    protected MYTitleBar mTitleBar;

    /**
     * 头像部分
     */
    protected CustomHeadView mHeadView;

    /**
     * 姓名 TableView
     */
    protected MYTableView mTableViewRealName;

    /***
     * 身份证号码
     */
    protected MYTableView mTableViewIdCard;

    /**
     * 身份证到期日
     */
    protected MYTableView mTableViewIdCardDueDate;

    /**
     * 支付宝信息
     */
    protected MYTableView mTableViewAlipayAccount;

    /**
     * 登录账号
     */
    protected MYTableView mTableViewLoginAccount;

    /**
     * 手机号码
     */
    protected MYTableView mTableViewPhone;

    /**
     * 邮箱
     */
    protected MYTableView mTableViewEmail;
    /**
     * 消息通知
     */
    protected MYTableView mTableViewMessage;

    /**
     * 从业资质
     */
    protected MYTableView mTableViewOccupation;
    /**
     * 退出按钮
     */
    protected MYButton mButton;

    protected MYTableView mTableViewUpdateIdCard;

    /**
     * Created in registerBroadcastReceiver during init; onDestroy unregisters it and sets it back
     * to null.
     */
    private StatusChangeReceiver mReceiver = null;

    /**
     * Current profile, null until the intent extra or getUserInfo fills it. While it is null,
     * changeImage, bindPhone, bindEmail and onOccupation return without acting. onActivityResult
     * updates its headImageUrl in place.
     */
    private UserInfoResponse mUserInfo;



    /**
     * Can be null when the service lookup finds nothing, which is why initBadge and onMessage both
     * check it.
     */
    private BadgeService mBadgeService;

    private BadgeService.BadgeCallback mBadgeCallback;

    /**
     * Created in init before initBadge runs, so the badge callback always has a flag to show or
     * hide.
     */
    private WidgetMsgFlag mNewImageFlag;
    /**
     * Bank-card row; updateView shows it with cardNo only when showCardNo is true and hides it
     * otherwise.
     */
    MYTableView activity_user_info_tableview_my_bank_card;

    /**
     * Finds the views and attaches their click handlers, sets jobV2Enabled from config, and calls
     * init last, because initView and updateView use the table views found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        mTitleBar = (MYTitleBar)findViewById(R.id.activity_user_info_titlebar);

        mHeadView = (CustomHeadView)findViewById(R.id.activity_user_info_headview_user_head);
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeImage();
            }
        });

        mTableViewRealName = (MYTableView)findViewById(R.id.activity_user_info_tableview_real_name);

        mTableViewIdCard = (MYTableView)findViewById(R.id.activity_user_info_tableview_id_card);

        mTableViewAlipayAccount = (MYTableView)findViewById(R.id.activity_user_info_tableview_alipay_account);

        mTableViewLoginAccount = (MYTableView)findViewById(R.id.activity_user_info_tableview_login_account);

        mTableViewPhone = (MYTableView)findViewById(R.id.activity_user_info_tableview_phone);
        mTableViewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });

        mTableViewEmail = (MYTableView)findViewById(R.id.activity_user_info_tableview_email);
        mTableViewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindEmail();
            }
        });
        mTableViewMessage = (MYTableView)findViewById(R.id.message);
        mTableViewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessage();
            }
        });
        mPrivateBtn = (MYTableView)findViewById(R.id.private_item);
        mPrivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page through the app's H5 navigation.
                Nav.from(UserInfoActivity.this).toH5("https://render.alipay.com/p/c/k5erqmvm");
            }
        });

        mButton = (MYButton)findViewById(R.id.activity_user_info_button_logout);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        mTableViewOccupation = (MYTableView)findViewById(R.id.activity_user_info_occupation);
        mTableViewOccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOccupation();
            }
        });

        activity_user_info_tableview_my_bank_card = (MYTableView)findViewById(R.id.activity_user_info_tableview_my_bank_card);
        ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // Only the exact string "0" enables v2; any other value, including null, disables it.
        // Example: the config returns "1", jobV2Enabled becomes false, and onOccupation then
        // passes industryType.
        jobV2Enabled = "0".equals(configService.getConfig("jobv2_switch_close"));
        init();

    }


    /**
     * Steps run in order: read and parse the intent JSON, call initView to set defaults, then
     * either fetch the profile or bind the parsed one, and finally register the receiver and
     * badge. An exception from getStringExtra is logged and leaves json null, which leads to the
     * network fetch.
     */
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            String json = null;

            try{
                json = intent.getStringExtra(INTENT_KEY_USER_INFO);
            } catch(Exception e){
                SettingLog.w("init()-> getIntent exception");
            }

            if (!StringUtils.isEmpty(json)) {
                mUserInfo = JSON.parseObject(json, UserInfoResponse.class);
            }
        }

        initView();

        if (mUserInfo == null) {
            // The result arrives later in onDataSuccess under REQUEST_CODE_QUERY_USER_INFO.
            // mNeedUpdateUserInfo is false here, so onRequestBegin shows no progress dialog for
            // this first load.
            requestUserInfo();
        } else {
            updateView(mUserInfo);
        }
        registerBroadcastReceiver();
        mNewImageFlag = new WidgetMsgFlag(this);
        mTableViewMessage.attachNewFlag2LeftText(mNewImageFlag);
        initBadge();
    }
    /**
     * Both ids share one callback that shows the flag when num is greater than 0 and hides it
     * otherwise, so the last report wins. Example: the message id reports 3, then the service id
     * reports 0, and the flag ends up hidden.
     */
    private void initBadge() {
        mBadgeService = (BadgeService) ServiceManager.findServiceByInterface(BadgeService.class.getName());
        mBadgeCallback = new BadgeService.BadgeCallback() {

            @Override
            public void update(BadgeService.SYTLE style, int num) {
                if(num>0){
                    mNewImageFlag.showMsgFlag();
                }else {
                    mNewImageFlag.hideMsgFlag();
                }
            }
        };
        // Without the service, no badge is registered. onMessage then skips acknowledge.
        if(mBadgeService!=null){

            mBadgeService.register(REGISTER_ID_MESSAGE, mBadgeCallback);
            mBadgeService.register(REGISTER_ID_SERVICE, mBadgeCallback);
        }
    }
    /**
     * Sets the head row label and default avatar, sets the avatar's vertical margins and fixed
     * size from dimension resources, then chooses which account rows to show based on account
     * type.
     */
    @Override
    protected void initView() {
        super.initView();
        mHeadView.setLeftText("头像");
        SimpleDraweeView rightView = mHeadView.getRightImageView();
        rightView.setVisibility(View.VISIBLE);

        // 加载默认头像
        rightView.setImageURI(Uri.parse("res:///" + R.drawable.head_default));
        // 更改图片所占空间宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        params.setMargins(params.leftMargin, (int)getResources().getDimension(R.dimen.s_outer_vertical_margin), params.rightMargin,
            (int)getResources().getDimension(R.dimen.s_outer_vertical_margin));
        rightView.setLayoutParams(params);
        // This fetches the same LayoutParams object again, so the margins set above are kept when
        // the width and height are added.
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        headParams.width = (int)getResources().getDimension(R.dimen.head_image_width);
        headParams.height = (int)getResources().getDimension(R.dimen.head_image_height);
        rightView.setLayoutParams(headParams);

        // 判断是否个人，个人则不显示登录账号
        AccountService service = (AccountService)ServiceManager.findServiceByInterface(AccountService.class.getName());
        // When getAccountInfo returns null, both account rows keep the visibility set in the
        // layout.
        AccountInfo info = service.getAccountInfo();
        if (info != null) {
            // The alipay account row is hidden in both branches; only the login account row
            // depends on whether the account is a company account.
            if (info.isCompanyAccount()) {
                //公司开户
                mTableViewLoginAccount.setVisibility(View.VISIBLE);
                mTableViewAlipayAccount.setVisibility(View.GONE);
            } else {
                //个人开户
                mTableViewLoginAccount.setVisibility(View.GONE);
                mTableViewAlipayAccount.setVisibility(View.GONE);
            }
        }

        if (isApkDebugable(this)) {
            mHeadView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mButton.getVisibility();

                    return false;
                }
            });

        }
        showLogoutButton();

    }

    /**
     * 测试用，判断是否在debug模式
     * 
     * @param context
     * @return
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            SettingLog.d("isApkDebugable(Context context):" + e.getMessage());
        }
        return false;
    }

    /**
     * 根据数据更新view
     */
    private void updateView(UserInfoResponse data) {
        if (data != null) {
            if (data.showCardNo) {
                activity_user_info_tableview_my_bank_card.setRightText(data.cardNo);
                activity_user_info_tableview_my_bank_card.setVisibility(View.VISIBLE);
            } else {
                activity_user_info_tableview_my_bank_card.setVisibility(View.GONE);
            }
            // 真实姓名
            mTableViewRealName.setRightText(data.realName);

            // 身份证
            String status = SharePreferenceUtils.getDataFromSharePreference(this, "changeCertNo", "shouldChange", "false");
            if (status.equals("true")) {
                mTableViewIdCard.setRightText("待修改");
                mTableViewIdCard.setArrowImageVisibility(View.VISIBLE);
                mTableViewIdCard.setClickable(true);
                mTableViewIdCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomerInfoChangeReq customerInfoChangeReq = new CustomerInfoChangeReq();
                        customerInfoChangeReq.sceneCode = "ALIPAY_CHANGE_CERTNO_SELF_MANAGER";
                        requestData(REQUEST_CODE_CHANGE_CERTNO, UserInfoFacade.class, "customerInfoChange", customerInfoChangeReq);
                    }
                });
            } else {
                // Without the pending flag, the row shows certNo with no arrow and is not
                // clickable.
                mTableViewIdCard.setArrowImageVisibility(View.GONE);
                mTableViewIdCard.setRightText(data.certNo);
                mTableViewIdCard.setClickable(false);
            }
            // 电话
            mTableViewPhone.setRightText(data.mobile);
            // 邮箱
            if (StringUtils.isEmpty(data.email)) {
                mTableViewEmail.setRightText("未绑定");
            } else {
                mTableViewEmail.setRightText(data.email);
            }

            // 登录账号
            mTableViewLoginAccount.setRightText(data.currAccount);

            // 支付宝账号
            if (StringUtils.isEmpty(data.alipayAccount)) {
                mTableViewAlipayAccount.setVisibility(View.GONE);
            }

            // 头像
            String imageUrl = data.headImageUrl;
            // A non-empty URL replaces the default avatar and is saved as the last login user's
            // image URL; an empty one keeps the default from initView.
            if (!StringUtils.isEmpty(imageUrl)) {
                mHeadView.getRightImageView().setVisibility(View.VISIBLE);
                mHeadView.getRightImageView().setImageURI(Uri.parse(imageUrl));

                // 保存图片路径
                HeaderImgStore.saveLastLoginUserImgUrl(this.getApplicationContext(), imageUrl);
            }

            "Normal".equals(data.certNoStatus);
            // 从业资质
            ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
            mTableViewOccupation.setVisibility(View.VISIBLE);
            if("0".equals(configService.getConfig("jobv2_switch_close"))){
                if (TextUtils.isEmpty(data.jobPosition)) {
                    return;
                }
                mTableViewOccupation.setRightText(OccupationActivity.getOccupation(data.jobPosition));
            }else {
                if (TextUtils.isEmpty(data.industryType)) {
                    return;
                }
                mTableViewOccupation.setRightText(OccupationActivity.getOccupation(data.industryType));
            }
        }
    }

    /**
     * 修改头像
     */
    protected void changeImage() {
        if (mUserInfo != null) {
            UserTrack.trackClick("personal_pic_clk");

            Bundle bundle = new Bundle();
            String url = mUserInfo.headImageUrl == null ? "" : mUserInfo.headImageUrl;
            bundle.putString("com.norriria.android.phone.customer.setting.ui.ChangeImageActivity.intent.key.image.url", url);
            SettingJumpHelper.startActivityForResult(UserInfoActivity.this, bundle, ChangeImageActivity.class, REQUEST_CODE_CHANGE_HEAD);
        }
    }

    /**
     * 修改头像返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_CHANGE_HEAD) {
            return;
        }
        if (data != null) {
            String url = data.getStringExtra(ACTIVTIY_RESULT_HEAD_IMAGE_URL);
            if (!StringUtils.isEmpty(url)) {
                if (mUserInfo != null) {
                    mUserInfo.headImageUrl = url;
                }
                // 更新头布
                mHeadView.getRightImageView().setVisibility(View.VISIBLE);
                mHeadView.getRightImageView().setImageURI(Uri.parse(url));
            }
        }
    }

    /**
     * 修改手机号
     */
    protected void bindPhone() {
        if (mUserInfo != null) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            if (deviceInfo != null) {
                String id = deviceInfo.getmDid();
                Nav.from(getBaseContext()).toH5(DataUtil.CHANGE_BIND_PHONE + "&deviceId=" + id);
                mNeedUpdateUserInfo = true;
            }
        }
    }

    /**
     * 绑定邮箱
     */
    protected void bindEmail() {
        if (mUserInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email", mUserInfo.email);
            SettingJumpHelper.startActivity(this, bundle, EmailManageActivity.class);
        }
    }

    /**
     * 消息通知
     */
    protected void onMessage() {
        if (mBadgeService != null) {
            mBadgeService.acknowledge(REGISTER_ID_MESSAGE);
            mBadgeService.acknowledge(REGISTER_ID_SERVICE);
        }
        Nav.from(this).toUri(Uri.parse("mybank://servicehall/index?tab=message&showTab=true"));
    }

    /**
     * 退出登录
     */
    protected void logout() {
        mHelper.alert("", getResources().getString(R.string.setting_text_logout_tip), getResources().getString(R.string.setting_common_text_confirm),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mButton.setEnabled(false);
                    AccountService accService = ((AccountService)ServiceManager.findServiceByInterface(AccountService.class.getName()));
                    AccountInfo info = accService.getAccountInfo();
                    String roldId = info != null ? info.getRoleId() : null;
                    unbindPushInfo(roldId);
                    LoginService service = (LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName());
                    mHelper.showProgressDialog("");
                    service.logout(new LoginService.LoginOutCallback() {
                        @Override
                        public void onLoginOut() {
                            mHelper.dismissProgressDialog();
                            Nav.from(getBaseContext()).toUri(NavUri.scheme("mybank").host("home").path("/index"));

                        }
                    });
                }
            }, getResources().getString(R.string.setting_common_text_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
    }

    /**
     * 重新验证身份证信息
     */
    protected void queryIdcardInfo() {
        checkIdCard();
    }

    /*
     * begin rpc request
     */
    private void checkIdCard() {
        requestData(REQUEST_CODE_QUERY_IDCARD_INFO, StatusManagerFacade.class, "getCertNoStatus");
    }

    /**
     * Used for the first load and for every refresh (onResume, broadcasts); its result is handled
     * in onDataSuccess under REQUEST_CODE_QUERY_USER_INFO.
     */
    private void requestUserInfo() {
        requestData(REQUEST_CODE_QUERY_USER_INFO, UserInfoFacade.class, "getUserInfo");
    }

    /**
     * Routes each result by request code. For the cert-number change, data that is not a
     * CustomerInfoChangeResult is ignored; otherwise its user id, token, name and role id become
     * extras for the bindCard4Rename route.
     */
    @Override
    public void onDataSuccess(int requestCode, Object data) {
        super.onDataSuccess(requestCode, data);
        if (requestCode == REQUEST_CODE_QUERY_IDCARD_INFO) {
            // 更新身份证信息
            StatusResponse idCardInfo = (StatusResponse)data;
            toUpdateIdcard(idCardInfo);
        } else if (requestCode == REQUEST_CODE_QUERY_USER_INFO) {
            mUserInfo = (UserInfoResponse)data;
            updateView(mUserInfo);
        } else if (requestCode == REQUEST_CODE_CHANGE_CERTNO) {
            if (data instanceof CustomerInfoChangeResult) {
                CustomerInfoChangeResult customerInfoChangeResult = (CustomerInfoChangeResult)data;
                Bundle bundle = new Bundle();
                bundle.putString("alipayUserId", customerInfoChangeResult.alipayUserId);
                bundle.putString("token", customerInfoChangeResult.token);
                bundle.putString("alipayCertName", customerInfoChangeResult.name);
                bundle.putString("roleId", customerInfoChangeResult.roleId);
                Nav.from(this).withExtras(bundle).toUri(NavUri.scheme("mybank").host("account").path("/bindCard4Rename"));
            }
        }
    }

    /**
     * An ID-status failure only shows a toast and skips the base class's handling. Any other
     * failure clears mNeedUpdateUserInfo so a later onResume does not fetch again, then hands off
     * to the base class.
     */
    @Override
    public void onDataError(int requestCode, Object error) {
        if (requestCode == REQUEST_CODE_QUERY_IDCARD_INFO) {
            mHelper.toast("获取更新信息失败", Toast.LENGTH_SHORT);
        } else {
            mNeedUpdateUserInfo = false;
            super.onDataError(requestCode, error);
        }
    }

    /**
     * 跳转 身份证信息更新
     */
    private void toUpdateIdcard(StatusResponse response) {
        if (response != null) {
            String title = response.title;
            String status = response.type;
            // 原因 文字
            List<String> descList = response.descs;
            // 错误reason
            List<String> errorList = response.failCodes;

            StringBuilder sb = new StringBuilder();

            if (descList != null) {
                for (int i = 0; i < descList.size(); i++) {
                    sb.append(descList.get(i));
                    if (i < descList.size() - 1) {
                        sb.append(",");
                    }
                }
            }
            StringBuilder mistake = new StringBuilder();
            if (errorList != null) {
                for (int i = 0; i < errorList.size(); i++) {
                    mistake.append(errorList.get(i));
                    if (i < errorList.size() - 1) {
                        mistake.append(",");
                    }
                }
            }

            if (status == null)
                status = "";
            if (title == null)
                title = "";
            Nav.from(this).toUri(NavUri.scheme("mybank").host("account").path("/updateExpireIdCard")
                    .param("status", status).param("title", title)
                    .param("errorList", mistake.toString()).param("descList", sb.toString()));
        }
    }

    /**
     * The flag is cleared before requestUserInfo, so each return from an edit screen triggers
     * exactly one fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedUpdateUserInfo) {
            mNeedUpdateUserInfo = false;
            requestUserInfo();
        }
    }

    /*
     * end rpc requst
     */
    /**
     * 在mNeedUpdateUserInfo为false且请求的为getUserInfo接口时不进行弹框
     * 
     * @param requestCode
     */
    @Override
    public void onRequestBegin(int requestCode) {
        if (requestCode == REQUEST_CODE_QUERY_USER_INFO && !mNeedUpdateUserInfo) {
            SettingLog.d("onrequestBegin->do not show progress dialog");
        } else {
            super.onRequestBegin(requestCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 广播处理状态改变
     */
    private class StatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !UserInfoActivity.this.isFinishing()) {
                if ("com.norriria.android.phone.common.constant.ACTION_BIND_EMIAL_STATUS_CHANGED".equals(intent.getAction())
                    || "com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED".equals(intent.getAction())
                    || "com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED".equals(intent.getAction())) {
                    // 状态改变后重新拉取个人信息
                    requestUserInfo();

                }
            }
        }
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent through that manager in this
     * process reach the receiver.
     */
    private void registerBroadcastReceiver() {
        mReceiver = new StatusChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 注册广播
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_BIND_EMIAL_STATUS_CHANGED");
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED");
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }
    /**
     * Row found in onCreate whose tap opens the fixed web page.
     */
    private MYTableView mPrivateBtn;

    @SuppressWarnings("rawtypes")
    protected void unbindPushInfo(final String aRolId) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RpcService service = (RpcService)ServiceManager.findServiceByInterface(RpcService.class.getName());
                    PushInfoFacade proxy = service.getRpcProxy(PushInfoFacade.class);
                    PushRequest bindDeviceRequest = new PushRequest();
                    DeviceInfo deviceInfo = DeviceInfo.getInstance();
                    AppInfo appInfo = AppInfo.getInstance();

                    bindDeviceRequest.appVersion = appInfo.getmProductVersion();

                    bindDeviceRequest.channel = appInfo.getmChannels();
                    bindDeviceRequest.deviceId = deviceInfo.getmDid();
                    bindDeviceRequest.deviceModel = deviceInfo.getmMobileModel();
                    bindDeviceRequest.deviceToken = getToken();
                    bindDeviceRequest.imei = deviceInfo.getImei();
                    bindDeviceRequest.imsi = deviceInfo.getImsi();
                    bindDeviceRequest.netType = getNetworkState();
                    bindDeviceRequest.osType = "android";
                    bindDeviceRequest.osVersion = deviceInfo.getOsVersion();
                    if (aRolId != null) {
                        bindDeviceRequest.roleId = aRolId;
                    }

                    bindDeviceRequest.pushCoreType = "cloudPushCore";
                    CommonResult result = proxy.unBindPushInfo(bindDeviceRequest);
                    if (result != null) {
                        SettingLog.i("onRegister: bindDeviceInfo, result.success:" + result.success + ";result.resultView:" + result.resultView);
                    }
                } catch (Exception e) {
                    SettingLog.w("onRegitster:bind device info failed, e.getMessage():" + e.getMessage());
                }
            }
        });
    }

    /**
     * Maps the NetworkUtils type to a label; an unlisted type returns "". Example:
     * NETWORK_TYPE_LTE gives "lte", and NETWORK_TYPE_3G gives "3g-4g".
     */
    private String getNetworkState() {
        String mNetworkState = "";
        int netWorkState = NetworkUtils.getNetType(getApplicationContext());
        switch (netWorkState) {
            case NetworkUtils.NETWORK_TYPE_2G:
                mNetworkState = "2g";
                break;
            case NetworkUtils.NETWORK_TYPE_3G:
                mNetworkState = "3g-4g";
                break;
            case NetworkUtils.NETWORK_TYPE_WIFI:
                mNetworkState = "wifi";
                break;
            case NetworkUtils.NETWORK_TYPE_INVALID:
                mNetworkState = "invalid";
                break;
            case NetworkUtils.NETWORK_TYPE_LTE:// 4G网络
                mNetworkState = "lte";
                break;
            default:
                break;
        }
        return mNetworkState;
    }
    /**
     * Reads the pushToken key from the push-service preferences and returns "" when no token was
     * stored.
     */
    private String getToken() {
        return SharePreferenceUtils.getDataFromSharePreference(this.getApplicationContext(), "com.norriria.android.phone.service", "pushToken", "");
    }
    private boolean showLogoutButton() {
        String showLoginOutString = SharePreferenceUtils.getDataFromSharePreference(this.getApplicationContext(), "com.norriria.android.phone.customer",
            "showLogoutButton", "true");
        if ("true".equals(showLoginOutString)) {
            return true;
        } else {
            return false;
        }
    }

    private void storeLogoutButtonStatus(boolean flag) {
        SharePreferenceUtils.writeDataToSharePreference(this.getApplicationContext(), "com.norriria.android.phone.customer", "showLogoutButton", String.valueOf(flag));
    }

    /**
     * Returns without acting while the profile is not loaded. Otherwise it sets
     * mNeedUpdateUserInfo so onResume fetches again, and passes jobPosition or industryType,
     * chosen by jobV2Enabled, as the occupation extra.
     */
    protected void onOccupation() {
        // 用户信息未加载时不跳转
        if (mUserInfo == null) {
            return;
        }
        mNeedUpdateUserInfo = true;
        Bundle bundle = new Bundle();
        bundle.putString("occupation", jobV2Enabled ? mUserInfo.jobPosition : mUserInfo.industryType);
        Nav.from(this).withExtras(bundle).toUri(Uri.parse("mybank://setting/occupation"));
    }
}
