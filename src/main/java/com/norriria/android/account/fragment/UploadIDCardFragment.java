/*
 * Lets the user pick photos of the front and back of an identity card from the album through a
 * recognition service, preview them, and then submit them for verification, copying the recognized
 * card fields into the fragment arguments before moving on. On creation the views are wired first,
 * and then an authorization call stores a bisToken and a client config that each album request
 * carries. takeID repeats that call whenever the bisToken is still empty. Each album result is
 * checked, shown in the matching preview and its path stored, and the next button stays disabled
 * until both a front and a back path are set. Pressing it runs verification, whose success writes
 * the fields and calls next(), which logs the page end.
 */
package com.norriria.android.account.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.TakeIDCardFacade;
import com.norriria.android.phone.common.service.api.IdCardRecognizeService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.mobile.common.utils.DensityUtil;

import java.io.File;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * 上传身份证成功后的回调名：{@link IdentityCardRecognizeService.IdentityCardConstants#ResultName}
 * 身份证的姓名
 *
 * 上传身份证成功后的回调名：{@link IdentityCardRecognizeService.IdentityCardConstants#ResultCardNumber}
 * 身份证号码
 *
 * 上传身份证成功后的回调名：{@link IdentityCardRecognizeService.IdentityCardConstants#ResultValidFrom}
 * 有效期开始日期
 *
 * 上传身份证成功后的回调名：{@link IdentityCardRecognizeService.IdentityCardConstants#ResultValidThru}
 * 有效期结束日期
 * <p>
 * 上传身份证成功后的回调名：{@link IdentityCardRecognizeService.IdentityCardConstants#ResultNationality}
 * 国籍
 *
 * 上传身份证成功后的回调名：{@link IdentityCardRecognizeService.IdentityCardConstants#ResultAddress}
 * 地址
 *
 * 上传身份证成功后的回调名：{@link IdentityCardRecognizeService.IdentityCardConstants#ResultIssueAuthority}
 * 签发机关
 **/
public class UploadIDCardFragment extends AbsAccountFragment {
    /**
     * Request code checked in onRequestPermissionsResult; a result with this code re-runs
     * initAuth.
     */
    private static final int REQUEST_PERMISSION = 1;
    /**
     * Created in initData, after initView, so it exists before any upload click can call takeID
     * and use it.
     */
    private TakeIDCardFacade mTakeIDCardFacade;
    /**
     * Filled by initAuth or takeID from the authorization response. Empty means takeID must
     * authorize again before opening the album. It is also sent to verifyIDCard.
     */
    private String mBisToken;
    /**
     * Client config from the same authorization response, passed to the recognition service as
     * inputBizParam.
     */
    private String mClientCFG;
    /**
     * Preview views and their holders for page 1 (front) and page 2 (back); a holder is made
     * visible only after its image is shown.
     */
    private SimpleDraweeView mIdCardFrontImage;
    private SimpleDraweeView mIdCardReverseImage;
    private View mIdCardFrontHolder;
    private View mIdCardReverseHolder;

    private Button mNextStepButton;
    /**
     * Paths of the accepted front and back photos; checkNextState enables the next button only
     * when both are non-empty.
     */
    private String mFontImagePath;
    private String mReverseImagePath;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_upload_id_card, container, false);

        // The views must exist before initData, because later callbacks write into the previews
        // and the next button.
        initView();
        initData();

        // Page-start tracking; next() logs the page end with the same id.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1415", this);
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();

        mTakeIDCardFacade = new TakeIDCardFacade(this);

        // Fetched up front so that the first upload click usually finds mBisToken already set and
        // skips a second authorization round trip.
        initAuth();

    }

    @Override
    protected void initView() {
        initTitle();
        initUpload();
        initNext();
    }

    private void initTitle() {
        TextView textView = (TextView) mContentView.findViewById(R.id.title);
        SpannableString spanString = new SpannableString("请上传本人身份证");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3199FC"));
        // Colors the characters at indexes 3 and 4 of the title; in "请上传本人身份证" these are 本 and 人,
        // so "本人" appears in the highlight color.
        spanString.setSpan(span, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        // Starts disabled; only checkNextState turns it on, once both sides have a photo.
        mNextStepButton.setEnabled(false);
    }


    private void initUpload() {
        // Button 1 requests the front (page 1) and button 2 the back (page 2); the page number
        // travels through takeID and invokeAlbum and picks which preview and path the result
        // fills.
        View mUploadCardFromAlbumButton = mContentView.findViewById(R.id.upload_id_card_1);
        mUploadCardFromAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeID(1);
            }
        });

        View mUploadhotoFromAlbumButton = mContentView.findViewById(R.id.upload_id_card_2);
        mUploadhotoFromAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeID(2);
            }
        });

        mIdCardFrontImage = (SimpleDraweeView) mContentView.findViewById(R.id.id_card_front_image);
        mIdCardReverseImage = (SimpleDraweeView) mContentView.findViewById(R.id.id_card_reverse_image);

        mIdCardFrontHolder = mContentView.findViewById(R.id.id_card_front_image_holder);
        mIdCardReverseHolder = mContentView.findViewById(R.id.id_card_reverse_image_holder);
    }


    private void onNext() {
        verifyIDCard();
    }


    private void initAuth() {
        // Errors go to the shared mRegisterOnError handler. On success only fields are set;
        // nothing in the UI changes.
        mTakeIDCardFacade.initIDCardAuth(mToken, mBizType).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object result) {
                RegisterResult registerResult = (RegisterResult) result;

                mBisToken = registerResult.respParamsMap.get("bisToken");
                mClientCFG = registerResult.respParamsMap.get("clientCfg");

                // A token that already exists is kept. An empty one is replaced by the server's
                // and also written to the arguments under "token", so later steps reading the
                // arguments see it.
                if (TextUtils.isEmpty(mToken)) {
                    // 本地没有Token时，使用后台返回的
                    mToken = registerResult.token;
                    getArguments().putString("token", mToken);
                }
            }
        }, mRegisterOnError);
    }

    private void verifyIDCard() {
        // Sends the current token, biz type and bisToken. Whether both photos are present is
        // enforced only by the button being disabled until checkNextState passes.
        mTakeIDCardFacade.verifyIDCard(mToken, mBizType, mBisToken).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object result) {
                RegisterResult registerResult = (RegisterResult) result;

                // Each of the seven fields is always written to the arguments. A missing or empty
                // value becomes "", so later steps find the key present instead of absent.
                String fullName = registerResult.respParamsMap.get("name");
                if (!TextUtils.isEmpty(fullName)) {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultName, fullName);
                } else {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultName, "");
                }

                String cardNumber = registerResult.respParamsMap.get("idCardNo");
                if (!TextUtils.isEmpty(cardNumber)) {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber, cardNumber);
                } else {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber, "");
                }


                // The two date fields also treat the literal text "null" in any case as missing;
                // for example "NULL" is stored as "".
                String validBeginDate = registerResult.respParamsMap.get("validFrom");
                if (!TextUtils.isEmpty(validBeginDate) && !"null".equalsIgnoreCase(validBeginDate)) {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidFrom, validBeginDate);
                } else {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidFrom, "");
                }


                String validEndDate = registerResult.respParamsMap.get("validThru");
                if (!TextUtils.isEmpty(validEndDate) && !"null".equalsIgnoreCase(validEndDate)) {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidThru, validEndDate);
                } else {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidThru, "");
                }

                String nationality = registerResult.respParamsMap.get("nation");
                if (!TextUtils.isEmpty(nationality)) {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultNationality, nationality);
                } else {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultNationality, "");
                }

                String address = registerResult.respParamsMap.get("address");
                if (!TextUtils.isEmpty(address)) {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultAddress, address);
                } else {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultAddress, "");
                }

                String issueAuthority = registerResult.respParamsMap.get("issuedBy");
                if (!TextUtils.isEmpty(issueAuthority)) {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultIssueAuthority, issueAuthority);
                } else {
                    getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultIssueAuthority, "");
                }

                // Called only after all seven fields are written, so whatever runs from next() can
                // read them from the arguments.
                next();
            }
        }, mRegisterOnError);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code is ignored apart from the super call.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                initAuth();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard every time the page returns to the foreground.
        KeyboardUtil.hideInputMethod(getActivity());
    }

    private void takeID(final int page) {
        // With no bisToken yet, authorizes first and opens the album only from the success
        // callback. On failure the album is not opened and mRegisterOnError handles it.
        if (TextUtils.isEmpty(mBisToken)) {
            mTakeIDCardFacade.initIDCardAuth(mToken, mBizType).subscribe(new rx.functions.Action1<Object>() {
                @Override
                public void call(Object result) {
                    RegisterResult registerResult = (RegisterResult) result;

                    mBisToken = registerResult.respParamsMap.get("bisToken");
                    mClientCFG = registerResult.respParamsMap.get("clientCfg");

                    if (TextUtils.isEmpty(mToken)) {
                        // 本地没有Token时，使用后台返回的
                        mToken = registerResult.token;
                        getArguments().putString("token", mToken);
                    }

                    invokeAlbum(page);
                }
            }, mRegisterOnError);
        } else {
            // Authorization already done, so the album opens at once with the stored bisToken.
            invokeAlbum(page);
        }
    }


    private void invokeAlbum(final int page) {
        // The recognition service is looked up by its interface name on every call.
        IdentityCardRecognizeService identityCardRecognizeService = (IdentityCardRecognizeService) ServiceManager.findServiceByInterface(IdentityCardRecognizeService.class.getName());


        Bundle options = new Bundle();

        // 1/2 对应身份证正反面
        options.putInt(IdentityCardRecognizeService.IdentityCardConstants.RequestPage, page);

        // Each request asks for a single page, the one side given by page.
        options.putInt(IdentityCardRecognizeService.IdentityCardConstants.RequestTotalPagesNum, 1);

        // mBisToken and mClientCFG are sent as they are, so they come from whichever authorization
        // call finished last.
        options.putString(IdentityCardRecognizeService.IdentityCardConstants.BisToken, mBisToken);

        APSecuritySdk mAPSecuritySdk = APSecuritySdk.getInstance(getContext().getApplicationContext());
        // The apdid token from the security SDK is read synchronously here and passed along with
        // the request.
        APSecuritySdk.TokenResult tokenResult = mAPSecuritySdk.getTokenResult();

        options.putString(IdentityCardRecognizeService.IdentityCardConstants.APDID_TOKEN, tokenResult.apdidToken);
        // The business id sent is the same mToken used for authorization and verification.
        options.putString(IdentityCardRecognizeService.IdentityCardConstants.BIZ_ID, mToken);

        options.putString(IdentityCardRecognizeService.IdentityCardConstants.inputBizParam, mClientCFG);


        options.putString(IdentityCardRecognizeService.IdentityCardConstants.RequestCardType, "IDCARD");
        options.putString(IdentityCardRecognizeService.IdentityCardConstants.RequestCardCode, "RequestCardCode");

        // 从相册选择图片
        options.putString("type", "album");


        // The callback may run after the user has left this page; all of its early returns leave
        // the stored paths and the button state as they were.
        identityCardRecognizeService.recognizeIdentityCard(new IdentityCardRecognizeService.IdentityCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle rstBundle) {
                // A null bundle or the "quit" flag means the user left the picker, so it returns
                // without a toast.
                if (null == rstBundle) {
                    return;
                }

                // quit 表示界面已退出
                String quitFlag = rstBundle.getString(IdentityCardRecognizeService.IdentityCardConstants.ResultQuitFlag);
                if ("quit".equals(quitFlag)) {
                    return;
                }

                // The picture path is read with the IdCardRecognizeService constant, while the
                // quit flag uses the IdentityCardRecognizeService one.
                String picFilePath = rstBundle.getString(IdCardRecognizeService.IdCardConstants.ResultPicPath);
                if (TextUtils.isEmpty(picFilePath)) {
                    toast("请上传清晰的二代身份证照片");
                    return;
                }

                File file = new File(picFilePath);
                // Rejects a path whose file is absent or zero bytes long with the same toast used
                // for an empty path, so a bad pick never enables the next button.
                if (!file.exists() || file.length() <= 0) {
                    toast("请上传清晰的二代身份证照片");
                    return;
                }
                // Page 1 fills the front preview and path, page 2 the back. Any other value stores
                // nothing, but checkNextState still runs.
                if (page == 1) {
                    showIdCardImage(mIdCardFrontImage, picFilePath);
                    mIdCardFrontHolder.setVisibility(View.VISIBLE);
                    mFontImagePath = picFilePath;

                } else if (page == 2) {
                    showIdCardImage(mIdCardReverseImage, picFilePath);
                    mIdCardReverseHolder.setVisibility(View.VISIBLE);
                    mReverseImagePath = picFilePath;

                }
                // For example, after only the front is picked the button stays disabled; once the
                // back is also picked it becomes enabled.
                checkNextState();


            }
        }, options);
    }

    private void checkNextState() {
        // Only enables the button. No path ever gets cleared here, so once enabled it stays
        // enabled.
        if (!TextUtils.isEmpty(mFontImagePath) && !TextUtils.isEmpty(mReverseImagePath)) {
            mNextStepButton.setEnabled(true);
        }
    }

    // 展示图片
    protected void showIdCardImage(SimpleDraweeView holder, String picFilePath) {
        // Skipped when the fragment is detached, since the resize below reads the fragment's
        // resources.
        if (getActivity() == null) {
            return;
        }
        // Builds a file URI from the plain path so Fresco loads the local photo.
        Uri sourceUri = Uri.parse("file://" + picFilePath);
        // Decodes at the idcard_img_width by idcard_img_height pixel sizes instead of the full
        // photo resolution, which keeps memory use low for large camera images.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(sourceUri)
                .setResizeOptions(new ResizeOptions(getResources().getDimensionPixelSize(com.norriria.android.phone.customer.account.R.dimen.idcard_img_width), getResources().getDimensionPixelSize(com.norriria.android.phone.customer.account.R.dimen.idcard_img_height)))
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets Fresco reuse it when a side is picked again,
        // instead of building a fresh one each time.
        controllerBuilder.setOldController(holder.getController());
        controllerBuilder.setImageRequest(imageRequest);
        DraweeController controller = controllerBuilder.build();
        holder.setController(controller);
    }

    /**
     * 图片缩放
     *
     * @param picFilePath
     */
    private void scaleImage(String picFilePath) {
        // Opens the photo at picFilePath in the image service's full-screen viewer, in portrait,
        // fit to center, with zoom enabled; the null second argument passes no callback.
        ImageService imageService = (ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName());
        Bundle option = new Bundle();
        option.putInt("Orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        option.putString("ScaleType", ImageView.ScaleType.FIT_CENTER.toString());
        option.putBoolean("IsSupportImageScale", true);
        option.putString("ImagePath", picFilePath);
        option.putBoolean("IsFullScreen", true);
        imageService.openPicture(option, null);
    }


    @Override
    protected void next() {
        super.next();
        // Runs after the base class's next(). The scene code comes from mScene, and idphotoChoice
        // is always "y".
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("idphotoChoice",   "y");
        properties.put("scenaryCode", mScene);

        // Closes the page tracking opened in onCreateView under the same id, attaching the
        // properties above.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1415", this, "MYBANKAPP", properties);

    }
}
