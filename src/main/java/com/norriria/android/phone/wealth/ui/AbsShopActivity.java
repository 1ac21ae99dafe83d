/*
 * Base screen that shows a list of shops, or a certification guide in its place, depending on the
 * certification status. onCreate sets up the views and either parses shop data passed in the
 * intent as JSON or requests it from the server. Results come back through onDataSuccess, keyed by
 * request code: shop data goes to updateShopView, which fills the list through the subclass and
 * may start a second request for certification progress. updateAccountCertStatus then chooses
 * which of the list, verifying guide, failed guide or flow tip is visible. Subclasses supply the
 * title, the item click listener and the way the list is filled.
 */
package com.norriria.android.phone.wealth.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.guide.VerifyFailedGuideView;
import com.norriria.android.phone.common.component.guide.VerifyingGuideView;
import com.norriria.android.phone.common.utils.NetworkUtil;
import com.norriria.android.phone.wealth.R;
import com.norriria.bkmportal.model.alipay.TbShopInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfoView;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.request.alipay.AccBindInfoRequest;
import com.norriria.bkmportal.result.CertifyProgressQueryResultV4;
import com.norriria.bkmportal.result.alipay.AccBindInfoResult;
import com.norriria.bkmportal.service.alipay.AlipayBindFacade;
import com.norriria.bkmportal.service.gw.CertifyProgressQueryFacadeV4;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.List;

public abstract class AbsShopActivity extends CustomActivity {

    /**
     * Intent extra holding a JSON-serialised TbShopInfoView. When it is present, onCreate skips
     * the first network request.
     */
    protected static final String INTENT_PARAM_SHOP_INFO       = "intent_param_shop_info";
    protected static final String INTENT_PARAM_ALIPAY_ID       = "intent_param_alipay_id";

    /**
     * Request codes passed to requestData and matched again in onDataSuccess to route each result
     * to its handler.
     */
    protected static final int      REQUEST_CODE_GET_ALIPAY_INFO       = 1;
    protected static final int      REQUEST_CODE_QUEST_CERTIFY_PROGRESS = 2;


    protected MYListView mListView;
    protected MYTitleBar mTitleBar;
    protected VerifyingGuideView mVerifyingGuideView;
    protected VerifyFailedGuideView mVerifyFailedGuideView;
    protected MYFlowTipView mFlowTipView;
    protected MYLoadingView mLoadView;

    protected String currentAlipayId;
    protected BaseAdapter mListAdapter;

    protected TbShopInfoView mTbShopInfoView;
    protected View mHeadView;
    protected View mFootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI looks up every child view by id.
        setContentView(R.layout.activity_select_shop);
        // Calls the abstract getOnItenClickListener and getTitleBarTitle while the base onCreate
        // is still running, so subclass fields they read must already be set by field
        // initialisers.
        initUI();

        currentAlipayId = getIntent().getStringExtra(INTENT_PARAM_ALIPAY_ID);

        String shopInfoStr = getIntent().getStringExtra(INTENT_PARAM_SHOP_INFO);
        // No extra, or an empty one, means no shop data was handed over, so it is fetched from the
        // server.
        if(TextUtils.isEmpty(shopInfoStr)){
            getShopInfo();
        } else {
            try{
                // If parsing throws, the catch below falls back to the same server request, so bad
                // JSON costs a round trip instead of a crash.
                mTbShopInfoView = JSON.parseObject(shopInfoStr, TbShopInfoView.class);
                updateShopView(mTbShopInfoView);
            }catch (Exception e){
                //json 解析错误
                getShopInfo();
            }
        }
    }

    /**
     * Also used as the retry action of the flow tip. The request object is sent with no fields
     * set.
     */
    protected void getShopInfo(){
        AccBindInfoRequest request = new AccBindInfoRequest();
        requestData(REQUEST_CODE_GET_ALIPAY_INFO, AlipayBindFacade.class, "getAlipayAccsBindInfo", request);
    }


    private void initUI(){
        mListView = (MYListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(getOnItenClickListener());
        mVerifyingGuideView = (VerifyingGuideView) findViewById(R.id.verifying_guide_guide);
        mVerifyFailedGuideView = (VerifyFailedGuideView) findViewById(R.id.verifying_guide_fail_guide);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.flow_tip_view);
        mLoadView = (MYLoadingView) findViewById(R.id.loading_view);

        mTitleBar = (MYTitleBar) this.findViewById(R.id.title_bar);
        mTitleBar.setTitleText(getTitleBarTitle());
    }

    @Override
    public void onDataSuccess(int opt, Object obj) {
        super.onDataSuccess(opt, obj);
        // Request codes with no branch here are ignored by this class after the superclass has
        // handled them.
        if(opt == REQUEST_CODE_GET_ALIPAY_INFO){
            AccBindInfoResult result = (AccBindInfoResult) obj;
            updateShopView(result.tbShopInfoView);
        } else if (opt == REQUEST_CODE_QUEST_CERTIFY_PROGRESS){
            updateAccountCertStatus((CertifyProgressQueryResultV4) obj);
        }
    }

    private void updateAccountCertStatus(CertifyProgressQueryResultV4 result) {
        // Reads certifyView without a null check, so the result must always carry one.
        String certifyStatus = result.certifyView.certifyStatus;
        CertifyView view = result.certifyView;
        // "1" shows the list. "2" and "3" show the verifying guide, with the expected date or the
        // description. "4" shows the failed guide. Any other value hides all three and shows the
        // empty tip.
        if ("1".equals(certifyStatus)) {
            setMainContentStutas(true, false, false);
        } else if ("2".equals(certifyStatus)) {
            setMainContentStutas(false, false, true);
            mVerifyingGuideView.setText(view.expectedCertificatedDate);
            mVerifyingGuideView.setIconId(R.drawable.inset_verifying_hard);
        } else if ("3".equals(certifyStatus)) {
            setMainContentStutas(false, false, true);
            if (!TextUtils.isEmpty(view.desc)) {
                mVerifyingGuideView.setText(view.desc);
            }
            mVerifyingGuideView.setIconId(R.drawable.inset_verifying_hard);
        } else if ("4".equals(certifyStatus)) {
            setMainContentStutas(false, true, false);
            mVerifyingGuideView.setIconId(R.drawable.inset_verify_failed);
            mVerifyFailedGuideView.setText("网商有数");
            StringBuilder builder = new StringBuilder("");
            // Each reason gets its own trailing newline, so ["a", "b"] becomes "a\nb\n".
            for (String item : result.certifyView.failReasons) {
                builder.append(item);
                builder.append("\n");
            }
            mVerifyFailedGuideView.setReason(builder.toString());
            mVerifyFailedGuideView.setVerifyInfo(view.needCertifyCert, result.certifyView.failCerts, result.certifyView.failNoCert);
        } else {
            // network is false here, so the tip is always the empty/no-data type and never the
            // network error type.
            setMainContentStutas(false, false, false);
            setFlowTipView(true, false);
        }
    }


    private void updateShopView(TbShopInfoView tbShopInfoView){
        // The list is filled before the status check, so the adapter already holds data whichever
        // view ends up visible.
        updateShopList(tbShopInfoView.shopInfos);
        // This certifyStatus is read separately from the progress result: here only "3" skips the
        // progress query and shows the shop list at once.
        if ("3".equals(tbShopInfoView.certifyStatus)) {
            //认证状态为3时直接显示店铺列表
            setMainContentStutas(true, false, false);
        } else {
            // Unlike getShopInfo, no request object is passed. The result arrives in onDataSuccess
            // under REQUEST_CODE_QUEST_CERTIFY_PROGRESS.
            requestData(REQUEST_CODE_QUEST_CERTIFY_PROGRESS, CertifyProgressQueryFacadeV4.class, "queryCertifyProgress");
        }
    }

    /**
     * When shown, it hides the list. The network-error type is chosen only when the caller asks
     * for the network check and the device is offline; otherwise the no-data tip is shown. Either
     * way the tip's action re-runs getShopInfo.
     */
    protected void setFlowTipView(boolean isShow, boolean network) {
        if (isShow) {
            mFlowTipView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            if (network && !NetworkUtil.isConnected(this)) {
                mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
            } else {
                mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
                mFlowTipView.setTips(getString(R.string.warn_nodata), null);
            }
            mFlowTipView.setAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShopInfo();
                }
            });
        } else {
            mFlowTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Each flag toggles exactly one of the three views. The flow tip is not touched, so a tip
     * shown earlier stays visible until setFlowTipView(false, ...) is called.
     */
    private void setMainContentStutas(boolean isList, boolean isFail, boolean isVerifying) {
        mListView.setVisibility(isList ? View.VISIBLE : View.GONE);
        mVerifyFailedGuideView.setVisibility(isFail ? View.VISIBLE : View.GONE);
        mVerifyingGuideView.setVisibility(isVerifying ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from initUI during onCreate, before any shop data exists.
     */
    abstract protected AdapterView.OnItemClickListener getOnItenClickListener();

    /**
     * Called with tbShopInfoView.shopInfos for every shop result, from the intent or from the
     * server.
     */
    abstract protected void updateShopList(List<TbShopInfo> shopInfos);

    abstract protected String getTitleBarTitle();
}
