/*
 * Drives the ID-card photo step: the user captures the front and back of a card, can preview or
 * delete each, and may continue once both image paths are set. When the view is ready, init wires
 * every control and, with mConfig true, sends an InitBisIdCardImg request. Its bisToken, clientCfg
 * and token feed the capture service in takePic and the ValidateBisCardImg request in
 * verifyCardAuth. verifyCardAuth fills the shared card-info bundle in UIConfig and reports success
 * through doCallBack. With mConfig false, capture goes through a local recognizer, and next step
 * Base64-encodes both files and uploads them on a background thread, through an injected
 * UploadIdCardImageHandler, the certify facade or the register facade.
 */
package com.norriria.android.phone.customer.account.register.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk.TokenResult;
import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.IdCardRecognizeService;
import com.norriria.android.phone.common.service.api.IdCardRecognizeService.IdCardConstants;
import com.norriria.android.phone.common.service.api.IdCardRecognizeService.IdCardRecognizeCallBack;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService.IdentityCardConstants;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService.IdentityCardRecognizeCallBack;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.NetworkUtil;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.base.AccountBaseFragment;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.config.UIConfig;
import com.norriria.android.phone.customer.account.rpc.AccountCertifyFacade;
import com.norriria.android.phone.customer.account.rpc.AccountRegisterFacade;
import com.norriria.android.phone.customer.account.utils.AccountLog;
import com.norriria.android.phone.customer.account.utils.ImageUtils;
import com.norriria.android.phone.customer.account.utils.RegisterUtils;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYStepHorizontalBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EFragment(resName = "register_idcard_take_fragment")
public class IdCardTakeFragment extends AccountBaseFragment {

    /**
     * Logger used to print the device model and the chosen capture mode during init.
     */
    private static final Logger LOG = LoggerFactory.getInstance("IdCardTakeFragment");

    @ViewById(resName = "titleBar")
    protected MYTitleBar titleBar;

    /**
     * Optional external uploader set through setUploadIdCardImageHandler. When it is non-null,
     * uploadCardImage hands both Base64 strings to it instead of calling either facade.
     */
    private UploadIdCardImageHandler uploadIdCardImageHandler;

    @ViewById(resName = "front_img_see")
    View front_img_see;
    @ViewById(resName = "front_img_delete")
    View front_img_delete;
    @ViewById(resName = "back_img_see")
    View back_img_see;
    @ViewById(resName = "back_img_delete")
    View back_img_delete;
    @ViewById(resName = "idcard_front_image")
    SimpleDraweeView idcard_front_image;
    @ViewById(resName = "idcard_front_image_holder")
    ImageView idcard_front_image_holder;
    @ViewById(resName = "idcard_reverse_image")
    SimpleDraweeView idcard_reverse_image;
    @ViewById(resName = "idcard_reverse_image_holder")
    ImageView idcard_reverse_image_holder;
    @ViewById(resName = "next_step")
    protected MYButton nextStep;

    @ViewById(resName = "register_tip")
    MYTextView register_tip;
    @ViewById(resName = "register_step_bar")
    MYStepHorizontalBar register_step_bar;

    /**
     * Local file path of the captured front image; null or empty means the front is not captured.
     * The capture callbacks set it, the delete dialog clears it, and the preview, upload and
     * next-step checks read it.
     */
    String frontImagePath;
    /**
     * Back-side counterpart of frontImagePath, with the same null-or-empty meaning and the same
     * readers and writers.
     */
    String backImagePath;
    /**
     * Hint text chosen in init by network type. It is restored into register_tip whenever a photo
     * is deleted.
     */
    String tips;
    /**
     * Created lazily by getAccountRegisterFacade. The certify facade below follows the same
     * pattern through getAccountCertifyFacade.
     */
    AccountRegisterFacade mAccountRegisterFacade;
    AccountCertifyFacade mAccountCertifyFacade;

    /**
     * Becomes true only after an InitBisIdCardImg reply has been stored. takePicWhatever checks it
     * to decide whether to repeat that request before opening the camera.
     */
    private boolean mInitCardAuth;

    /**
     * bisToken and clientCfg from the InitBisIdCardImg reply. Both are passed to the capture
     * service in takePic and sent back in the ValidateBisCardImg request.
     */
    private String mBisToken;
    private String mClientCFG;
    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult maps code 1 to the
     * front side and code 2 to the back side.
     */
    private static final int REQUEST_PERMISSION_FRONT = 1;
    private static final int REQUEST_PERMISSION_BACK = 2;
    //true：走服务端证件核验流程；false：客户端识别后单独上传照片
    private boolean mConfig = true;
    /**
     * Token from the InitBisIdCardImg reply. doCallBack returns it as idToken, and verifyCardAuth
     * uses it when UIConfig holds no token.
     */
    private String mToken;

    @AfterViews
    protected void init() {
        // Page-view tracking tagged with the current biz type and scene.
        UserTrack.openPage("page_register_IDphoto", UIConfig.getBizType(), UIConfig.getScene());

        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments Bundle. A missing or empty title keeps the layout's title.
        if (!TextUtils.isEmpty(getArguments().getString("title"))) {
            titleBar.setTitleText(getArguments().getString("title"));
        }

        // A true titleClose argument switches the title bar to the close style through the base
        // fragment's setCloseTitle.
        if (getArguments().getBoolean("titleClose")) {
            setCloseTitle(titleBar);
        }

        // The generic title button opens a help page by navigating to the in-app web container,
        // with an already URL-encoded address as its url parameter.
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_question);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav nav = Nav.from(IdCardTakeFragment.this.getContext());
                nav.toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", "https%3a%2f%2fhelp.example%2fhall%2fknowledgeList.htm%3fcategoryId%3d1984"));
            }
        });

        //分步条，只在部分场景显示分步条
        if ("ALIPAY_LOGIN_REGISTER".equals(UIConfig.getBizType())
                || "INDIVIDUAL_NORMAL_REGISTER".equals(UIConfig.getBizType())
                || "INDIVIDUAL_UPGRADE_CERTIFY".equals(UIConfig.getBizType())) {
            // The three person-registration biz types show the step bar in the person style at
            // step 2.
            register_step_bar.setType("person");
            register_step_bar.setCurrentStep(2);
            register_step_bar.setVisibility(View.VISIBLE);
        }

        // This check runs after the biz-type check, so a true stepBar argument overrides it. For
        // example, INDIVIDUAL_NORMAL_REGISTER with stepBar true ends up with type upgrade at step
        // 1.
        if (getArguments().getBoolean("stepBar")) {
            register_step_bar.setType("upgrade");
            register_step_bar.setCurrentStep(1);
            register_step_bar.setVisibility(View.VISIBLE);
        }

        // On 2G the slow-network hint is shown at once. Otherwise the normal hint is only kept in
        // tips, and register_tip keeps its layout text until a delete restores tips.
        if (NetworkUtil.is2G(getActivity())) {
            tips = getResources().getString(R.string.idcard_take_2g_tips);
            register_tip.setText(tips);
        } else {
            tips = getResources().getString(R.string.idcard_take_tips);
        }

        // Opens the captured front image full screen through ImageService. With no front path the
        // tap is only tracked and nothing else happens.
        final View.OnClickListener frontClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_IDphoto_oenlarge_clk", UIConfig.getBizType(), UIConfig.getScene());
                if (!TextUtils.isEmpty(frontImagePath)) {
                    ImageService imageService = (ImageService) ServiceManager
                            .findServiceByInterface(ImageService.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putInt("Orientation", 1);
                    bundle.putString("ScaleType", ImageView.ScaleType.FIT_CENTER.toString());
                    bundle.putBoolean("IsSupportImageScale", true);
                    bundle.putString("ImagePath", frontImagePath);
                    bundle.putBoolean("IsFullScreen", true);
                    bundle.putBoolean("IsToShowBitmap", false);
                    imageService.openPicture(bundle, null);
                }
            }
        };

        front_img_see.setOnClickListener(frontClickListener);

        // Same as the front preview but for backImagePath, except that IsToShowBitmap is not put
        // into the bundle.
        final View.OnClickListener backOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_IDphoto_penlarge_clk", UIConfig.getBizType(), UIConfig.getScene());
                if (!TextUtils.isEmpty(backImagePath)) {
                    ImageService imageService = (ImageService) ServiceManager
                            .findServiceByInterface(ImageService.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putInt("Orientation", 1);
                    bundle.putString("ScaleType", ImageView.ScaleType.FIT_CENTER.toString());
                    bundle.putBoolean("IsSupportImageScale", true);
                    bundle.putString("ImagePath", backImagePath);
                    bundle.putBoolean("IsFullScreen", true);
                    imageService.openPicture(bundle, null);
                }
            }
        };

        back_img_see.setOnClickListener(backOnClickListener);

        // Handles a tap on the front image or its placeholder. It previews an existing capture;
        // otherwise it makes sure of camera permission and starts capture for side 1.
        final View.OnClickListener frontImageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                UserTrack.trackClick("register_IDphoto_oppositephoto_clk", UIConfig.getBizType(), UIConfig.getScene());
                // The view tag works as a 500 ms click guard: the first tap sets it to an empty
                // string and a delayed task clears it. A tap at 0 ms is handled, one at 200 ms is
                // ignored, and one at 600 ms is handled again.
                if (v.getTag() == null) {
                    v.setTag("");
                    v.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            v.setTag(null);
                        }
                    }, 500);

                    // When a path is already set, the tap goes to the preview listener instead of
                    // retaking. The user must delete the photo before capturing that side again.
                    if (!TextUtils.isEmpty(frontImagePath)) {
                        frontClickListener.onClick(v);
                    } else {
                        // Without camera permission there are two routes. If the system says a
                        // rationale should be shown, PermissionUtil shows it and then runs the
                        // grant or deny task. Otherwise the fragment asks directly and continues
                        // in onRequestPermissionsResult under REQUEST_PERMISSION_FRONT.
                        if (PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.CAMERA)) {
                                PermissionUtil
                                        .buildPermissionTask(getActivity(), new String[]{Manifest.permission.CAMERA})
                                        .setRationalStr(getString(R.string.camera_permission_tip))
                                        .setTaskOnPermissionGranted(new Runnable() {
                                            @Override
                                            public void run() {
                                                takeCardFrontImage(1);
                                            }
                                        }).setTaskOnPermissionDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), getString(R.string.camera_denied_tip),
                                                Toast.LENGTH_SHORT).show();
                                        // A denial after the rationale finishes the hosting
                                        // activity, which leaves the whole flow and not just this
                                        // step.
                                        getActivity().finish();
                                    }
                                }).execute();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_FRONT);
                            }
                        } else {
                            takeCardFrontImage(1);
                        }
                    }
                }
            }
        };


        idcard_front_image.setOnClickListener(frontImageClickListener);
        idcard_front_image_holder.setOnClickListener(frontImageClickListener);


        // Mirrors the front tap handler for the back side: same click guard, preview when
        // backImagePath is set, and capture with side 2 using REQUEST_PERMISSION_BACK.
        final View.OnClickListener backImageClickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                UserTrack.trackClick("register_IDphoto_positivephoto_clk", UIConfig.getBizType(), UIConfig.getScene());
                if (v.getTag() == null) {
                    v.setTag("");
                    v.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            v.setTag(null);
                        }
                    }, 500);

                    if (!TextUtils.isEmpty(backImagePath)) {
                        backOnClickListener.onClick(v);
                    } else {
                        if (PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission
                                .CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.CAMERA)) {
                                PermissionUtil.buildPermissionTask(getActivity(), new String[]{Manifest.permission.CAMERA})
                                        .setRationalStr(getString(R.string.camera_permission_tip))
                                        .setTaskOnPermissionGranted(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Side 2 is passed to takeCardFrontImage, which
                                                // handles both sides despite its name.
                                                takeCardFrontImage(2);
                                            }
                                        }).setTaskOnPermissionDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), getString(R.string.camera_denied_tip),
                                                Toast.LENGTH_SHORT).show();
                                        getActivity().finish();
                                    }
                                }).execute();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_BACK);
                            }
                        } else {
                            takeCardFrontImage(2);
                        }
                    }
                }
            }
        };

        idcard_reverse_image.setOnClickListener(backImageClickListener);
        idcard_reverse_image_holder.setOnClickListener(backImageClickListener);

        // Deleting a side asks for confirmation first. It then clears that side's path and image,
        // hides its preview and delete controls, and hides and disables next step, because
        // continuing needs both images.
        front_img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The cancel button gets a null listener, so cancelling only closes the dialog and
                // changes no state.
                mAlertHelper.alert(null, "确定要删除这张照片吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        frontImagePath = null;
                        idcard_front_image_holder.setVisibility(View.INVISIBLE);
                        // Both the background and the image drawable are cleared so no stale card
                        // image stays visible in the drawee.
                        idcard_front_image.setBackgroundDrawable(null);
                        idcard_front_image.setImageDrawable(null);
                        front_img_see.setVisibility(View.INVISIBLE);
                        front_img_delete.setVisibility(View.INVISIBLE);
                        nextStep.setEnabled(false);
                        nextStep.setVisibility(View.GONE);
                        register_tip.setText(tips);
                    }
                }, "取消", null);
            }
        });

        // Back-side counterpart of the front delete flow; it clears backImagePath and the
        // reverse-side controls.
        back_img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertHelper.alert(null, "确定要删除这张照片吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backImagePath = null;
                        idcard_reverse_image_holder.setVisibility(View.INVISIBLE);
                        idcard_reverse_image.setBackgroundDrawable(null);
                        idcard_reverse_image.setImageDrawable(null);
                        back_img_see.setVisibility(View.INVISIBLE);
                        back_img_delete.setVisibility(View.INVISIBLE);
                        nextStep.setEnabled(false);
                        nextStep.setVisibility(View.GONE);
                        register_tip.setText(tips);
                    }
                }, "取消", null);
            }
        });

        // Next step starts hidden and disabled. The capture callbacks show and enable it only once
        // both frontImagePath and backImagePath are non-empty.
        nextStep.setVisibility(View.GONE);
        nextStep.setText("下一步");
        nextStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                UserTrack.trackClick("register_IDphoto_next_clk", UIConfig.getBizType(), UIConfig.getScene());
                // The same 500 ms tag guard as the image taps, so a quick double tap sends only
                // one verification or upload.
                if (v.getTag() == null) {
                    v.setTag("");
                    v.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            v.setTag(null);
                        }
                    }, 500);
                    // mConfig picks the route: server-side validation of the captured images
                    // through verifyCardAuth, or Base64 upload of both files through
                    // startUploadCardImage.
                    if (mConfig) {
                        verifyCardAuth();
                    } else {
                        startUploadCardImage();
                    }
                }
            }
        });
        nextStep.setEnabled(false);

        KeyboardUtils.hideInputMethod(getActivity());

        //拍照流程：单独拍照上传和整体流程
        //例外机型：单独拍照上传（点击直接拍照即可）
        ConfigService configService = (ConfigService) ServiceManager
                .findServiceByInterface(ConfigService.class.getName());
        String blackList = configService.getConfig("identity_card_auth_black_list", "*");
        if (!TextUtils.isEmpty(blackList)) {
            String[] blackListArr = blackList.split(",");
            String model = DeviceInfo.getInstance().getmMobileModel();
            if (model != null) {
                model = model.toLowerCase();
            }
            LOG.d("model:" + model);
            for (String each : blackListArr) {
                if (each != null) {
                    each = each.toLowerCase();
                }
                if (TextUtils.equals(each, model)) {
                    mConfig = false;
                    break;
                }
                if (TextUtils.equals(each, "*")) {
                    mConfig = false;
                    break;
                }
                if (TextUtils.equals(each, "#")) {
                    mConfig = true;
                    break;
                }
            }
        }

        if (uploadIdCardImageHandler != null) {
            mConfig = true;
        }
        mConfig = true;

        LOG.d("config:"+mConfig);
        // initCardAuth starts as soon as the view is ready, so bisToken and clientCfg are usually
        // in place before the first capture. takePicWhatever repeats the request if they are not.
        if (mConfig){
            initCardAuth();
        }
    }

    /**
     * Sends the base class's toast through mAlertHelper with a short duration.
     */
    @Override
    protected void toast(String msg) {
        mAlertHelper.toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Starts capture for side 1 (front) or side 2 (back) only when
     * RegisterUtils.hasCameraPermission passes. With mConfig true it goes through takePicWhatever;
     * otherwise it uses the local recognizer, whose callback stores the result.
     */
    private void takeCardFrontImage(final int idCardSide) {
        if (RegisterUtils.hasCameraPermission(mAlertHelper)) {
            if (mConfig) {
                takePicWhatever(idCardSide);
            } else {
                IdCardRecognizeService idcardService = (IdCardRecognizeService) ServiceManager.findServiceByInterface(
                        IdCardRecognizeService.class.getName());
                Bundle tParams = new Bundle();
                tParams.putInt("IDCardSide", idCardSide);
                final long startTime = System.currentTimeMillis();
                idcardService.recognizeIdCard(new IdCardRecognizeCallBack() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // The result is stored by the side the recognizer reports in
                        // ResultPhotoType, not by the requested idCardSide. Any other value only
                        // records a failed-capture event for the requested side.
                        int resultPhotoType = bundle.getInt(IdCardConstants.ResultPhotoType);
                        if (resultPhotoType == 1) {

                            // The recognizer's whole result bundle is merged into the shared
                            // card-info bundle before the path is checked, so its fields remain
                            // there even if the image is then rejected.
                            UIConfig.getCardInfoBundle().putAll(bundle);
                            frontImagePath = bundle.getString(IdCardConstants.ResultPicPath);

                            // An empty path and a missing or empty file are both treated as a
                            // blurred photo: the path is reset to null, a retry toast is shown and
                            // a false result is tracked.
                            if (TextUtils.isEmpty(frontImagePath)) {
                                frontImagePath = null;
                                toast("身份证拍糊了，再试一次吧");
                                // Elapsed time is sent in whole seconds using integer division, so
                                // 3700 ms after startTime is reported as "3".
                                UserTrack.event("register_IDopposite_photo_result", UIConfig.getBizType(),
                                        (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                                return;
                            }

                            File imgFile = new File(frontImagePath);
                            if (!imgFile.exists() || imgFile.length() <= 0) {
                                frontImagePath = null;
                                toast("身份证拍糊了，再试一次吧");
                                UserTrack.event("register_IDopposite_photo_result", UIConfig.getBizType(),
                                        (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                                return;
                            }

                            UserTrack.event("register_IDopposite_photo_result", UIConfig.getBizType(),
                                    (System.currentTimeMillis() - startTime) / 1000 + "", "true", "phenix", UIConfig.getScene());

                            // showFrontImage runs on the UI thread after a 100 ms delay, while the
                            // holder, preview and delete controls become visible immediately.
                            showFrontImage(frontImagePath);
                            idcard_front_image_holder.setVisibility(View.VISIBLE);
                            front_img_see.setVisibility(View.VISIBLE);
                            front_img_delete.setVisibility(View.VISIBLE);
                        } else if (resultPhotoType == 2) {
                            UIConfig.getCardInfoBundle().putAll(bundle);
                            backImagePath = bundle.getString(IdCardConstants.ResultPicPath);

                            if (TextUtils.isEmpty(backImagePath)) {
                                backImagePath = null;
                                toast("身份证拍糊了，再试一次吧");
                                UserTrack.event("register_IDpositive_photo_result", UIConfig.getBizType(),
                                        (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                                return;
                            }

                            File imgFile = new File(backImagePath);
                            if (!imgFile.exists() || imgFile.length() == 0) {
                                backImagePath = null;
                                toast("身份证拍糊了，再试一次吧");
                                UserTrack.event("register_IDpositive_photo_result", UIConfig.getBizType(),
                                        (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                                return;
                            }

                            UserTrack.event("register_IDpositive_photo_result", UIConfig.getBizType(),
                                    (System.currentTimeMillis() - startTime) / 1000 + "", "true", "phenix", UIConfig.getScene());

                            showReverseImage(backImagePath);
                            idcard_reverse_image_holder.setVisibility(View.VISIBLE);
                            back_img_see.setVisibility(View.VISIBLE);
                            back_img_delete.setVisibility(View.VISIBLE);
                        } else if (idCardSide == 1) {
                            UserTrack.event("register_IDopositive_photo_result", UIConfig.getBizType(),
                                    (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                        } else if (idCardSide == 2) {
                            UserTrack.event("register_IDpositive_photo_result", UIConfig.getBizType(),
                                    (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                        }

                        // This runs after either side's result, successful or not. Next step
                        // becomes usable only when both paths are non-empty, for example a fresh
                        // front capture while the back is already stored.
                        if (!TextUtils.isEmpty(backImagePath) && !TextUtils.isEmpty(frontImagePath)) {
                            nextStep.setEnabled(true);
                            nextStep.setVisibility(View.VISIBLE);
                            register_tip.setText(R.string.idcard_take_done_tips);
                        }

                    }
                }, tParams);
            }
        }
    }

    @UiThread
    protected void startUploadCardImage() {
        uploadCardImage();
    }

    @Background
    protected void uploadCardImage() {
        // Shows the progress dialog first. Each return below and the RpcException path dismiss it,
        // either directly or inside handleIdEmblemImgUploadResult.
        mAlertHelper.showProgressDialog("努力上传中");

        //关闭共享的http连接
        try {
            // Looks up the shared HTTP client class by name, gets its singleton through the static
            // getSingletonInstance, and calls close on it. Any failure here, such as the class
            // being absent, is only logged and the upload continues.
            ClassLoader classLoader = getClass().getClassLoader();
            Class aClass = classLoader.loadClass("com.alipay.mobile.common.transport.http.AndroidHttpClient");
            Method getSingletonInstance = aClass.getMethod("getSingletonInstance");
            Object httpClient = getSingletonInstance.invoke(null);
            Method close = aClass.getMethod("close");
            close.invoke(httpClient);
            AccountLog.i("IdCardTake Close Http Connection Success");
        } catch (Exception e) {
            AccountLog.e("IdCardTake Close Http Connection", e);
        }

        try {
            // ImageUtils turns each file into a Base64 string, front first. An empty result for
            // either side stops with a retake toast before any request is sent.
            String faceString = getImageString(frontImagePath);
            if (TextUtils.isEmpty(faceString)) {
                mAlertHelper.toast("获取身份证人脸面拍照图片出错，请重新拍摄", Toast.LENGTH_SHORT);
                mAlertHelper.dismissProgressDialog();
                return;
            }

            String paperString = getImageString(backImagePath);
            if (TextUtils.isEmpty(paperString)) {
                mAlertHelper.toast("获取身份证国徽面拍照图片出错，请重新拍摄", Toast.LENGTH_SHORT);
                mAlertHelper.dismissProgressDialog();
                return;
            }

            //由外部处理上传
            if (uploadIdCardImageHandler != null) {
                handleIdEmblemImgUploadResult(uploadIdCardImageHandler.synUploadImage(faceString, paperString));
                return;
            }

            CommonRpcResult rpcResult;
            // For the two reapply biz types, the certify facade uploads the front as
            // IDCARD_INFO_IMG and, only if that succeeds, the back as IDEMBLEM_IMG. The last
            // result reached is the one reported.
            if ("INDIVIDUAL_CERT_INFO_CHANGE_REAPPLY_CERITFY".equals(UIConfig.getBizType())
                    || "INDIVIDUAL_REGISTER_REAPPLY_CERTIFY".equals(UIConfig.getBizType())) {

                //重新认证流程使用认证接口上传
                rpcResult = getAccountCertifyFacade()
                        .uploadCertifyImg(UIConfig.getBizType(), "IDCARD_INFO_IMG", faceString);
                if (rpcResult.success) {
                    rpcResult = getAccountCertifyFacade()
                            .uploadCertifyImg(UIConfig.getBizType(), "IDEMBLEM_IMG", paperString);
                }
                handleIdEmblemImgUploadResult(rpcResult);
                return;
            }

            // Register path: the front goes first with the current token. A successful reply with
            // a non-empty token replaces the token in UIConfig, so the back upload carries the
            // newer one.
            RegisterResult registerResult = getAccountRegisterFacade()
                    .uploadCardFrontImage(UIConfig.getBizType(), UIConfig.getToken(), faceString);

            if (registerResult != null && registerResult.success) {
                if (StringUtils.isNotEmpty(registerResult.token)) {
                    UIConfig.setToken(registerResult.token);
                }
            }

            // name and idCardNo from a successful reply are copied into the card-info bundle.
            // Empty or missing values leave any earlier entries in place.
            if (registerResult != null && registerResult.success && registerResult.respParamsMap != null) {
                if (!TextUtils.isEmpty(registerResult.respParamsMap.get("name"))) {
                    UIConfig.getCardInfoBundle()
                            .putString(IdCardConstants.ResultName, registerResult.respParamsMap.get("name"));
                }
                if (!TextUtils.isEmpty(registerResult.respParamsMap.get("idCardNo"))) {
                    UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultCardNumber,
                            registerResult.respParamsMap.get("idCardNo"));
                }
            }

            // The back is uploaded only after a successful front upload. A failed non-null front
            // result skips it and is reported as it is.
            if (registerResult != null && registerResult.success) {
                registerResult = getAccountRegisterFacade()
                        .uploadCardBackImage(UIConfig.getBizType(), UIConfig.getToken(), paperString);

                if (registerResult != null && registerResult.success) {
                    if (StringUtils.isNotEmpty(registerResult.token)) {
                        UIConfig.setToken(registerResult.token);
                    }
                }

                // Non-empty name and idCardNo from the back reply overwrite the values stored from
                // the front reply.
                if (registerResult != null && registerResult.success && registerResult.respParamsMap != null) {
                    if (!TextUtils.isEmpty(registerResult.respParamsMap.get("name"))) {
                        UIConfig.getCardInfoBundle()
                                .putString(IdCardConstants.ResultName, registerResult.respParamsMap.get("name"));
                    }
                    if (!TextUtils.isEmpty(registerResult.respParamsMap.get("idCardNo"))) {
                        UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultCardNumber,
                                registerResult.respParamsMap.get("idCardNo"));
                    }
                }
            }

            // A null reply from either facade call gives nothing to report, so the re-upload hook
            // runs and the dialog closes without an error message.
            if (registerResult == null) {
                showReUploadImg();
                mAlertHelper.dismissProgressDialog();
                return;
            }
            handleIdEmblemImgUploadResult(registerResult);

        } catch (RpcException e) {
            // The UI is reset before the RpcException is rethrown out of this method.
            showReUploadImg();
            mAlertHelper.dismissProgressDialog();
            throw e;
        }
    }

    /**
     * Hook for subclasses, called on the UI thread whenever an upload fails or returns nothing. It
     * does nothing here.
     */
    @UiThread
    protected void showReUploadImg() {
        // 空实现，供重写
    }

    /**
     * rpcResult must be non-null, since success is read without a check. On failure the dialog
     * closes and showReUploadImg runs, and showError is skipped when isOperationTimeOut returns
     * true. On success an event is tracked and doCallBack reports to the host before the dialog
     * closes.
     */
    @UiThread
    protected void handleIdEmblemImgUploadResult(CommonRpcResult rpcResult) {
        if (!rpcResult.success) {
            mAlertHelper.dismissProgressDialog();

            showReUploadImg();
            if (isOperationTimeOut(rpcResult.resultCode, rpcResult.resultView)) {

            } else {
                showError(rpcResult.resultCode, rpcResult.showType, rpcResult.resultView);
            }

            return;
        }
        UserTrack.trackClick("register_identity_photo_success");
        doCallBack();
        mAlertHelper.dismissProgressDialog();
    }

    /**
     * Reports success to mFragmentCallBack with isSuccess true and idToken set to mToken. mToken
     * is null if no InitBisIdCardImg reply has arrived, and without a callback the result is
     * dropped.
     */
    private void doCallBack() {
        Bundle result = new Bundle();
        result.putBoolean("isSuccess", true);
        result.putString("idToken", mToken);
        if (mFragmentCallBack != null) {
            mFragmentCallBack.onResult(result);
        }
    }

    /**
     * Creates the register facade on first use and returns the same instance on later calls,
     * including calls from the background upload.
     */
    public AccountRegisterFacade getAccountRegisterFacade() {
        if (mAccountRegisterFacade == null) {
            mAccountRegisterFacade = new AccountRegisterFacade();
        }
        return mAccountRegisterFacade;
    }

    /**
     * Same lazy pattern for the certify facade, which only the reapply biz types use.
     */
    public AccountCertifyFacade getAccountCertifyFacade() {
        if (mAccountCertifyFacade == null) {
            mAccountCertifyFacade = new AccountCertifyFacade();
        }
        return mAccountCertifyFacade;
    }

    /**
     * Despite the parameter name, this is called for both the front and the back path.
     */
    private String getImageString(String frontImagePath) {
        return ImageUtils.getBase64Image(frontImagePath);
    }

    /**
     * Loads the file into the front drawee through Fresco, with resize options built from the card
     * image dimensions, and passes in the old controller for reuse. It runs 100 ms later on the UI
     * thread and does nothing once the fragment has no activity.
     */
    @UiThread(delay = 100L)
    protected void showFrontImage(String imgPath) {
        if(getActivity()!=null){
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("file://" + imgPath))
                    .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(getActivity(), getResources().getDimension(
                            R.dimen.idcard_img_width)), DensityUtil.dip2px(getActivity(), getResources().getDimension(
                            R.dimen.idcard_img_height)))).build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setOldController(idcard_front_image.getController());
            builder.setImageRequest(request);
            AbstractDraweeController controller = builder.build();
            idcard_front_image.setController(controller);
        }
    }

    /**
     * Same as showFrontImage but targets the reverse-side drawee.
     */
    @UiThread(delay = 100L)
    protected void showReverseImage(String imgPath) {
        if(getActivity()!=null){
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("file://" + imgPath))
                    .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(getActivity(), getResources().getDimension(
                            R.dimen.idcard_img_width)), DensityUtil.dip2px(getActivity(), getResources().getDimension(
                            R.dimen.idcard_img_height)))).build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setOldController(idcard_reverse_image.getController());
            builder.setImageRequest(request);
            AbstractDraweeController controller = builder.build();
            idcard_reverse_image.setController(controller);
        }
    }

    /**
     * The handler must be set before next step is pressed, because uploadCardImage reads it on the
     * background thread.
     */
    public void setUploadIdCardImageHandler(UploadIdCardImageHandler handler) {
        this.uploadIdCardImageHandler = handler;
    }

    /**
     * Called for both request codes without reading grantResults. takeCardFrontImage checks
     * RegisterUtils.hasCameraPermission itself before capturing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_FRONT) {
            takeCardFrontImage(1);
        } else if (requestCode == REQUEST_PERMISSION_BACK) {
            takeCardFrontImage(2);
        }
    }

    /**
     * Implemented by the host to replace the facade uploads, and installed with
     * setUploadIdCardImageHandler.
     */
    public interface UploadIdCardImageHandler {

        /**
         * Synchronous operation, serving as parameter for
         * {@link IdCardTakeFragment#handleIdEmblemImgUploadResult(CommonRpcResult)}
         *
         * @param front front image base64 string
         * @param back  back image base64 string
         */
        CommonRpcResult synUploadImage(String front, String back);
    }

    /**
     * With no token in UIConfig the request goes to registerInfoChange, otherwise to register. For
     * example, init with an empty token uses registerInfoChange; if its reply carried a token,
     * verifyCardAuth stores it first and then uses register.
     */
    private String getRpcMethod() {
        return TextUtils.isEmpty(UIConfig.getToken()) ? "registerInfoChange" : "register";
    }

    /**
     * Sends InitBisIdCardImg with app version, device model, OS version and device type through
     * simpleRequest. The reply fills mBisToken, mClientCFG and mToken and sets mInitCardAuth;
     * errors go to mDefaultOnError and leave the flag false.
     */
    private void initCardAuth() {
        RegisterReq req = new RegisterReq();
        req.bizType = UIConfig.getBizType();
        req.token = UIConfig.getToken();
        req.actions = "InitBisIdCardImg";
        req.reqParamsMap = new HashMap<>();
        req.reqParamsMap.put("appVersion", AppInfo.getInstance().getmProductVersion());
        req.reqParamsMap.put("deviceModel", DeviceInfo.getInstance().getmMobileModel());
        req.reqParamsMap.put("deviceType", "android");
        req.reqParamsMap.put("osVersion", DeviceInfo.getInstance().getOsVersion());
        simpleRequest(RegisterRpcManager.class, getRpcMethod(), req)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The reply is cast to RegisterResult and its respParamsMap is read
                        // without a null check. Missing keys simply leave the fields null.
                        RegisterResult result = (RegisterResult) o;
                        mBisToken = result.respParamsMap.get("bisToken");
                        mClientCFG = result.respParamsMap.get("clientCfg");
                        mToken = result.token;
                        mInitCardAuth = true;
                    }
                }, mDefaultOnError);

    }

    /**
     * Asks the server to validate the images captured under mBisToken. Only the tokens from the
     * init reply are sent here, not the image data.
     */
    private void verifyCardAuth() {
        RegisterReq req = new RegisterReq();
        req.bizType = UIConfig.getBizType();
        req.token = UIConfig.getToken();
        // Falls back to the init reply's token and also stores it in UIConfig, so getRpcMethod and
        // later steps see it.
        if (TextUtils.isEmpty(req.token)) {
            req.token = mToken;
            UIConfig.setToken(mToken);
        }

        req.actions = "ValidateBisCardImg";
        req.reqParamsMap = new HashMap<>();
        req.reqParamsMap.put("bisToken", mBisToken);
        req.reqParamsMap.put("clientCfg", mClientCFG);
        simpleRequest(RegisterRpcManager.class, getRpcMethod(), req)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        RegisterResult result = (RegisterResult) o;
                        // Each returned field is copied into the shared card-info bundle only when
                        // it is non-empty.
                        String name = result.respParamsMap.get("name");
                        if (!TextUtils.isEmpty(name)) {
                            UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultName, name);
                        }

                        String cardNum = result.respParamsMap.get("idCardNo");
                        if (!TextUtils.isEmpty(cardNum)) {
                            UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultCardNumber, cardNum);
                        }

                        String validFrom = result.respParamsMap.get("validFrom");
                        String validThru = result.respParamsMap.get("validThru");
                        // The valid period is stored only when both ends are present, joined by a
                        // hyphen: from X and thru Y give X-Y.
                        if (!(TextUtils.isEmpty(validFrom) || TextUtils.isEmpty(validThru))) {
                            UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultValidPeriod,
                                    validFrom + "-" + validThru);
                        }

                        String nation = result.respParamsMap.get("nation");
                        if (!TextUtils.isEmpty(nation)) {
                            UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultNationality, nation);
                        }

                        String address = result.respParamsMap.get("address");
                        if (!TextUtils.isEmpty(address)) {
                            UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultAddress, address);
                        }

                        String issuedBy = result.respParamsMap.get("issuedBy");
                        if (!TextUtils.isEmpty(issuedBy)) {
                            UIConfig.getCardInfoBundle().putString(IdCardConstants.ResultIssueAuthority, issuedBy);
                        }
                        // Success is reported only after all fields are stored. An RPC error goes
                        // to mDefaultOnError, so doCallBack is not reached.
                        doCallBack();
                    }
                }, mDefaultOnError);
    }

    /**
     * Ensures init data exists before capture. Without it, this sends the same InitBisIdCardImg
     * request as initCardAuth and opens the camera from its reply; with it, the camera opens at
     * once.
     */
    private void takePicWhatever(final int idCardSide) {
        if (!mInitCardAuth) {
            RegisterReq req = new RegisterReq();
            req.bizType = UIConfig.getBizType();
            req.token = UIConfig.getToken();
            req.actions = "InitBisIdCardImg";
            req.reqParamsMap = new HashMap<>();
            req.reqParamsMap.put("appVersion", AppInfo.getInstance().getmProductVersion());
            req.reqParamsMap.put("deviceModel", DeviceInfo.getInstance().getmMobileModel());
            req.reqParamsMap.put("deviceType", "android");
            req.reqParamsMap.put("osVersion", DeviceInfo.getInstance().getOsVersion());
            simpleRequest(RegisterRpcManager.class, getRpcMethod(), req)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            RegisterResult result = (RegisterResult) o;
                            mBisToken = result.respParamsMap.get("bisToken");
                            mClientCFG = result.respParamsMap.get("clientCfg");
                            mInitCardAuth = true;
                            mToken = result.token;
                            // Capture starts only after a successful reply; on error no camera
                            // opens.
                            takePic(idCardSide);
                        }
                    }, mDefaultOnError);
        } else {
            takePic(idCardSide);
        }
    }

    /**
     * Opens the card capture service with the init tokens, the security SDK's device token, and
     * the current UIConfig token as business id.
     */
    private void takePic(final int idCardSide) {
        final long startTime = System.currentTimeMillis();
        IdentityCardRecognizeService idcardService = (IdentityCardRecognizeService) ServiceManager.findServiceByInterface(IdentityCardRecognizeService.class.getName());
        Bundle tParams = new Bundle();
        // RequestPage carries side 1 or 2 and RequestTotalPagesNum is 1, so each call captures a
        // single side.
        tParams.putInt(IdentityCardConstants.RequestPage, idCardSide);
        tParams.putInt(IdentityCardConstants.RequestTotalPagesNum, 1);
        tParams.putString(IdentityCardConstants.BisToken, mBisToken);
        APSecuritySdk instance = APSecuritySdk.getInstance(getContext().getApplicationContext());
        TokenResult tokenResult = instance.getTokenResult();
        tParams.putString(IdentityCardConstants.APDID_TOKEN, tokenResult.apdidToken);
        tParams.putString(IdentityCardConstants.BIZ_ID, UIConfig.getToken());
        tParams.putString(IdentityCardConstants.inputBizParam, mClientCFG);
        tParams.putString(IdentityCardConstants.RequestCardType, "IDCARD");
        tParams.putString(IdentityCardConstants.RequestCardCode, "RequestCardCode");
        idcardService.recognizeIdentityCard(new IdentityCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                // A null bundle is ignored and leaves all state unchanged.
                if (bundle == null) {
                    return;
                }
                String resultQuitFlag = bundle.getString(IdentityCardConstants.ResultQuitFlag);
                // Any non-null quit flag other than quit counts as a finished capture. A null flag
                // or quit records a failed event for the requested side.
                if (resultQuitFlag != null && !"quit".equals(resultQuitFlag)) {
                    // The fragment may have lost its context by the time the result arrives;
                    // without one no file can be written, so the result is dropped.
                    if (IdCardTakeFragment.this.getContext() == null) {
                        return;
                    }
                    String uniqueTokenId = bundle.getString(IdentityCardConstants.uniqueTokenId);
                    String tBisToken = bundle.getString(IdentityCardConstants.BisToken);
                    //识别结果类型
                    int resultPhotoType = bundle.getInt(IdentityCardConstants.ResultPhotoType);

                    // The side comes from the returned ResultPhotoType: 1 stores the front and 2
                    // stores the back.
                    if (resultPhotoType == 1) {
                        //识别结果算法信息
                        String outputBizParam = bundle.getString(IdentityCardConstants.outputBizParam);
                        //照片数组
                        byte[] imageByte = bundle.getByteArray(IdentityCardConstants.ResultImgByte);
                        // The image bytes are written to the app's files directory under the
                        // current time in milliseconds plus .png. A capture at 1234567 ms gets
                        // 1234567.png, so each capture produces a new file.
                        InputStream inputStream = new ByteArrayInputStream(imageByte);
                        File dstFile = new File(IdCardTakeFragment.this.getContext().getFilesDir(), "" + System.currentTimeMillis() + ".png");
                        FileUtils.copyToFile(inputStream, dstFile);

                        frontImagePath = dstFile.getPath();
                        showFrontImage(frontImagePath);
                        idcard_front_image_holder.setVisibility(View.VISIBLE);
                        front_img_see.setVisibility(View.VISIBLE);
                        front_img_delete.setVisibility(View.VISIBLE);

                        UserTrack.event("register_IDopposite_photo_result", UIConfig.getBizType(),
                                (System.currentTimeMillis() - startTime) / 1000 + "", "true", "phenix", UIConfig.getScene());
                    } else if (resultPhotoType == 2) {
                        String resultValidPeriod = bundle.getString(IdentityCardConstants.ResultValidPeriod);
                        byte[] imageByte = bundle.getByteArray(IdentityCardConstants.ResultImgByte);
                        InputStream inputStream = new ByteArrayInputStream(imageByte);
                        File dstFile = new File(IdCardTakeFragment.this.getContext().getFilesDir(), "" + System.currentTimeMillis() + ".png");
                        FileUtils.copyToFile(inputStream, dstFile);

                        backImagePath = dstFile.getPath();
                        showReverseImage(backImagePath);
                        idcard_reverse_image_holder.setVisibility(View.VISIBLE);
                        back_img_see.setVisibility(View.VISIBLE);
                        back_img_delete.setVisibility(View.VISIBLE);

                        UserTrack.event("register_IDpositive_photo_result", UIConfig.getBizType(),
                                (System.currentTimeMillis() - startTime) / 1000 + "", "true", "phenix", UIConfig.getScene());
                    }

                    // The same both-sides check as in the local recognizer path decides whether
                    // next step appears.
                    if (!TextUtils.isEmpty(backImagePath) && !TextUtils.isEmpty(frontImagePath)) {
                        nextStep.setEnabled(true);
                        nextStep.setVisibility(View.VISIBLE);
                        register_tip.setText(R.string.idcard_take_done_tips);
                    }
                } else if (idCardSide == 1) {
                    UserTrack.event("register_IDopositive_photo_result", UIConfig.getBizType(),
                            (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                } else if (idCardSide == 2) {
                    UserTrack.event("register_IDpositive_photo_result", UIConfig.getBizType(),
                            (System.currentTimeMillis() - startTime) / 1000 + "", "false", "phenix", UIConfig.getScene());
                }
            }
        }, tParams);
    }
}
