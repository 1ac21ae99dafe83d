/*
 * Shows the user's asset summary as a ring chart of balance shares plus a two-column grid of
 * product tiles, all built from one AssetSummaryResultV5 held in mResult. The base fragment drives
 * loading through loadDataFromCache, loadDataFromServer and the request callbacks. onRequestBegin,
 * onRequestEnd and onDataSuccess set mViewStatus and then call updateView. updateView picks the
 * loading, empty-tip or content panel, and when a result is held it rebuilds the chart model and
 * one CreditItemViewModel per product in mModels. updateCreditItemViews then lays out tiles from
 * mModels, reuses the views in mContorlViews unless the visible set changed, and pushes each model
 * into its tile.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.ChartViewModel;
import com.norriria.android.phone.wealth.model.CreditItemViewModel;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.bkmportal.result.gw.AssetSummaryResultV5;
import com.norriria.bkmportal.service.gw.AssetFacadeV4;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYLoadingView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Uses the base fields mIsLogin and mIsHide and the helpers requestData, callbackOnResult,
 * getIsUpdate and clearIsUpdate. onViewCreated must run before updateView can draw anything,
 * because updateView returns while mContentView is null.
 */
public class WealthAssetFragment extends WealthCustomFragment {

    /*
     *   资产视图的布局控件
     */
    protected WealthChartView mWealthChartView;
    protected View mContentView;
    protected MYLoadingView mLoadingView;
    protected MYFlowTipView mFlowTipView;
    protected MYLinearLayout mAssetContainer;

    /*
     *  数据相关的代码
     */
    //服务器请求的结果数据
    private AssetSummaryResultV5 mResult;
    //请求码
    private static final int REQUEST_HOME_FORMINFO = 10;

    /*
      * modelID
      */
    private static final String MODEL_ID_DEPOSIT = "asset_deposit";
    /**
     * A product's model id keys mModels, mContorlViews and s_color_map, so one id links the
     * product's model, its tile view and its colour. The id also appears after the '&' in the sort
     * keys built by updateCreditItemViews.
     */
    private static final String MODEL_ID_FUND = "asset_fund";
    private static final String MODEL_ID_ALIPAY = "asset_alipay";
    private static final String MODEL_ID_DHB = "asset_dhb";
    private static final String MODEL_ID_RWC = "asset_rwc";

    /*
     *  图片,文字颜色资源
     */
    //颜色表
    public static final HashMap<String, String> s_color_map = new HashMap<String, String>();

    /*
     *   中间状态控制相关代码
     */
    //数据加载状态
    private static final int VIEW_STATUS_NORMAL = 1;
    /**
     * mViewStatus matters only in updateView. With no result, EMPTY shows the flow tip, LOADING
     * shows the spinner and NORMAL shows a placeholder grid. With a result, EMPTY and LOADING show
     * the content panel but do not rebuild it.
     */
    private static final int VIEW_STATUS_EMPTY = 2;
    private static final int VIEW_STATUS_LOADING = 3;
    /**
     * Starts as NORMAL. showLoadingView, showEmtpyView and onDataSuccess change it, and each of
     * them then calls updateView.
     */
    private int mViewStatus = VIEW_STATUS_NORMAL;

    //文字必备文字
    private static final String ADVERT_DEPOSIT = "活期也享收益";
    /**
     * These are fallback texts for tiles whose server data has no description or amount.
     * ADVERT_FUND_YESTODAY_PROFIT is a prefix that gets joined with a profit figure,
     * ADVERT_FUND_NO_PROFIT or ADVERT_FUND_WAITING.
     */
    private static final String ADVERT_FUND_WAITING = "客官别急";
    private static final String ADVERT_FUND_YESTODAY_PROFIT = "昨日收益: ";
    private static final String ADVERT_FUND_NO_PROFIT = "暂无收益";
    private static final String ADVERT_FUND = "大额灵活的货币基金";
    private static final String ADVERT_RWC = "";
    private static final String ADVERT_ALIPAY = "未绑定支付宝帐户";
    private static final String ADVERT_DHB = "随时存取的定期存款";
    private static final String EMPTY_TIPS = "";

    /**
     * Holds the current tile model per model id. updateView replaces entries on each render but
     * nothing here removes them, so an id put once stays for the life of this fragment instance.
     */
    private Map<String, CreditItemViewModel> mModels = new HashMap<String, CreditItemViewModel>();
    /**
     * Holds the tile view per model id. Only addCreditItemViewRow fills it, and
     * updateCreditItemViews clears it when it rebuilds the grid. An id with no entry here gets no
     * data update.
     */
    private Map<String, WealthCreditItemView> mContorlViews = new HashMap<String, WealthCreditItemView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WealthLog.d("****WealthAssetFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_wealth_asset, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All five views must be looked up before initView runs, because initView calls methods on
        // mWealthChartView and mLoadingView.
        mWealthChartView = (WealthChartView) view.findViewById(R.id.asset_chartview);
        mLoadingView = (MYLoadingView) view.findViewById(R.id.asset_loading);
        mContentView = view.findViewById(R.id.asset_content);
        mAssetContainer = (MYLinearLayout) view.findViewById(R.id.asset_container);
        mFlowTipView = (MYFlowTipView) view.findViewById(R.id.asset_flowtip);

        initView();
        // Tells the host listener that the view now exists, passing this class's name as the
        // payload.
        callbackOnResult(OnResultListener.ON_RESULT_ACTION_FRAGMENT_CREATED, this.getClass().getName());
    }

    static {
        // The block is static, so the colour table is filled once per class load and shared by
        // every instance. Chart slices and tiles read the same hex value for a product, so their
        // colours match.
        s_color_map.put(MODEL_ID_DEPOSIT, "#1adf8f");
        s_color_map.put(MODEL_ID_FUND, "#ffc903");
        s_color_map.put(MODEL_ID_DHB, "#23c2c7");
        s_color_map.put(MODEL_ID_RWC, "#00a2ac");
        s_color_map.put(MODEL_ID_ALIPAY, "#108ee9");
    }

    //初始化控件的方法
    @Override
    protected void initView() {
        super.initView();

        // Arguments are optional; without them mIsLogin and mIsHide keep whatever the base class
        // set. hideSensitivity sends every amount shown here through WealthUtil.getHideNumber()
        // instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsLogin = bundle.getBoolean("isLogin");
            mIsHide = bundle.getBoolean("hideSensitivity");
            WealthLog.d("****WealthAssetFragment has bundle");
        }

        //设置图表和加载提示视图的类型
        WealthLog.d("****WealthAssetFragment initView:" + mIsHide);

        // Puts the chart into its asset mode before any data reaches it.
        mWealthChartView.setViewType(WealthChartView.VIEW_TYPE_ASSET);
        mLoadingView.setLoadingTextVisibility(true);
    }


    //按占比换算成角度,非零的小项至少占5度
    private int getPercentFromDegree360(double subTotal, double total) {
        // Converts a share of the total into whole degrees of a 360-degree ring. A total below
        // 0.001 gives 0, which also avoids dividing by zero. A positive share under 5 degrees is
        // raised to 5, then the result is floored. For example, 1 of 100 gives 3.6, raised to 5,
        // and 50 of 100 gives 180. A negative share is floored but not raised.
        if (total < 0.001) {
            return  0;
        }

        double percent = subTotal / total * 360.0;
        if (percent > 0.001 && percent < 5.0) {
            percent = 5.0;
        }

        return (int) Math.floor(percent);
    }

    //图表的数据填充
    private ChartViewModel makeChartViewModel() {
        // Builds the ring chart model from mResult, which must be non-null. A product counts only
        // when its section is present and its flags show it holds money: virtual card plus card
        // view for deposit, visible open account for fund, visible bound account for Alipay, and
        // visible hasDeposit for DHB and RWC. A product that does not count adds 0 to the total
        // and gets no slice.
        ChartViewModel model = new ChartViewModel();

        boolean isDeposit = false;
        boolean isFund = false;
        boolean isAlipay = false;
        boolean isDHB = false;
        boolean isRWC = false;
        double sumDeposit = 0.0;
        double sumFund = 0.0;
        double sumAliplay = 0.0;
        double sumDHB = 0.0;
        double sumRWC = 0.0;

        //解析status的信息
        //活期
        if (mResult.depositView != null && mResult.depositView.hasVirtualCard && mResult.depositView.bankCardView != null) {
            isDeposit = true;
        }
        //基金
        if (mResult.fundAccountView != null && mResult.fundAccountView.visible && mResult.fundAccountView.openAccount) {
            isFund = true;
        }
        //支付宝
        if (mResult.alipaySummaryView != null && mResult.alipaySummaryView.visible && mResult.alipaySummaryView.hasBindAlipay) {
            isAlipay = true;
        }
        //定活
        if (mResult.dhbAccountView != null && mResult.dhbAccountView.visible && mResult.dhbAccountView.hasDeposit) {
            isDHB = true;
        }
        //RWC
        if (mResult.sycAccountView != null && mResult.sycAccountView.visible && mResult.sycAccountView.hasDeposit) {
            isRWC = true;
        }


        //活期
        if (isDeposit)
            sumDeposit = WealthUtil.getDouble(mResult.depositView.bankCardView.depositAmount);

        //基金
        if (isFund)
            sumFund = WealthUtil.getDouble(mResult.fundAccountView.fundAmount);

        //支付宝
        if (isAlipay)
            sumAliplay = WealthUtil.getDouble(mResult.alipaySummaryView.alipaySumAmount);

        //定活
        if (isDHB)
            sumDHB= WealthUtil.getDouble(mResult.dhbAccountView.depositAmount);

        //RWC
        if (isRWC)
            sumRWC = WealthUtil.getDouble(mResult.sycAccountView.depositAmount);


        // Amount strings are parsed by WealthUtil.getDouble, and the total covers only the
        // products that count.
        double sumTotal = sumDeposit + sumFund + sumAliplay + sumDHB + sumRWC;
        model.dataList = new ArrayList<ChartViewModel.ChartData>();

        if (mIsHide) {
            model.secondText = WealthUtil.getHideNumber();
        } else {
            // Formats with exactly two decimals, at least one integer digit and groups of three.
            // In a locale that uses commas, 1234.5 becomes 1,234.50 and 0.5 becomes 0.50. The
            // default DecimalFormat takes its separators from the device locale.
            DecimalFormat formatter = new DecimalFormat();
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumIntegerDigits(1);
            formatter.setMinimumFractionDigits(2);
            formatter.setGroupingSize(3);
            model.secondText = formatter.format(sumTotal);
        }

        //空图没数据
        if (sumTotal < 0.001) {
            //这种状态,默认就是空图
            return model;
        }

        // Code from here on runs only with a positive total. An empty total has already returned
        // with an empty dataList and without setting isUpdate.
        int percentDeposit = 0;
        int percentFund= 0;
        int percentAlipay = 0;
        int percentDHB = 0;
        int percentRWC = 0;

        //活期
        if (isDeposit) {
            percentDeposit = getPercentFromDegree360(sumDeposit, sumTotal);

        }

        //基金
        if (isFund) {
            percentFund = getPercentFromDegree360(sumFund, sumTotal);
        }

        //支付宝
        if (isAlipay) {
            percentAlipay = getPercentFromDegree360(sumAliplay, sumTotal);
        }

        //定活
        if (isDHB) {
            percentDHB = getPercentFromDegree360(sumDHB, sumTotal);
        }

        //RWC
        if (isRWC) {
            percentRWC = getPercentFromDegree360(sumRWC, sumTotal);
        }


        // 校正和
        int sumDeprect = percentDeposit + percentFund + percentAlipay + percentDHB + percentRWC;
        // Flooring and the 5-degree minimum can leave the slices summing to something other than
        // 360, so the largest slice absorbs the difference. For example, deposit 1 and fund 99 of
        // 100 give 5 and 356 (356.4 floored), which sum to 361, so fund drops to 355. On a tie,
        // the first match in the chain below wins, in the order Alipay, fund, deposit, DHB, RWC.
        if (sumDeprect != 360 && sumDeprect > 0) {
            // 校正最大项偏差
            int max = Math.max(percentAlipay , percentFund );
            max = Math.max(max, percentDeposit);
            max = Math.max(max, percentDHB);
            max = Math.max(max, percentRWC);

            if (max == percentAlipay) {
                percentAlipay += 360 - sumDeprect;
            } else if (max == percentFund) {
                percentFund += 360 - sumDeprect;
            } else if (max == percentDeposit) {
                percentDeposit += 360 - sumDeprect;
            } else if (max == percentDHB) {
                percentDHB += 360 - sumDeprect;
            } else if (max == percentRWC) {
                percentRWC += 360 - sumDeprect;
            }
        }


        // Slices are added only when some degrees were assigned. They reach the chart in this
        // order: deposit, fund, DHB, RWC, Alipay. Each slice takes its name from a string resource
        // and its colour from s_color_map, the same colour its tile uses.
        if (sumDeprect > 0) {
            if (isDeposit) {
                ChartViewModel.ChartData data = model.new ChartData();
                // getActivity() is dereferenced here and in every tile builder, so these run only
                // while the fragment is attached.
                data.name = getActivity().getResources().getString(R.string.wealthhome_mybank_current);
                data.percent = percentDeposit;
                data.color = s_color_map.get(MODEL_ID_DEPOSIT);
                model.dataList.add(data);
            }

            if (isFund) {
                ChartViewModel.ChartData data2 = model.new ChartData();
                data2.name = getActivity().getResources().getString(R.string.wealthhome_mybank_alipay_financial);
                data2.percent = percentFund;
                data2.color = s_color_map.get(MODEL_ID_FUND);
                model.dataList.add(data2);
            }

            if (isDHB) {
                ChartViewModel.ChartData datadhb = model.new ChartData();
                datadhb.name = getActivity().getString(R.string.wealthhome_mybank_dhb);
                datadhb.percent = percentDHB;
                datadhb.color = s_color_map.get(MODEL_ID_DHB);
                model.dataList.add(datadhb);
            }

            if (isRWC) {
                ChartViewModel.ChartData datashiyu = model.new ChartData();
                datashiyu.name = getActivity().getResources().getString(R.string.wealthhome_mybank_rwc);
                datashiyu.percent = percentRWC;
                datashiyu.color = s_color_map.get(MODEL_ID_RWC);
                model.dataList.add(datashiyu);
            }

            if (isAlipay) {
                ChartViewModel.ChartData data3 = model.new ChartData();
                data3.name = getActivity().getResources().getString(R.string.wealthhome_mybank_alipay);
                data3.percent = percentAlipay;
                data3.color = s_color_map.get(MODEL_ID_ALIPAY);
                model.dataList.add(data3);
            }
        }

        // Reads the base class's update flag. updateView clears the flag only after the chart and
        // tiles are built, so this read must come before clearIsUpdate.
        model.isUpdate = getIsUpdate();

        return model;
    }

    //活期视图模型
    private CreditItemViewModel makeDepositViewModel() {
        // Builds the deposit tile; its order of 11 sorts it first. With a virtual card and card
        // view, the tile shows the raw amount string, masked when mIsHide, and leaves bigAdvert
        // unset if the amount is empty. Otherwise it shows the server's deposit description, or
        // ADVERT_DEPOSIT when that description is empty or the whole deposit section is missing.
        CreditItemViewModel model = new CreditItemViewModel();
        model.order = 11;
        model.title = getActivity().getResources().getString(R.string.wealthhome_mybank_current);
        // This link is fixed; unlike the other product tiles, no server field overrides it.
        model.scheme = "mybank://trans/currentAccount?jumpNative=1";
        model.trackClick = "mine_current_clk";
        model.color = s_color_map.get(MODEL_ID_DEPOSIT);

        if (mResult.depositView != null && mResult.depositView.bankCardView != null&& mResult.depositView.hasVirtualCard) {
            if (!TextUtils.isEmpty(mResult.depositView.bankCardView.depositAmount)) {
                model.bigAdvert = mIsHide ? WealthUtil.getHideNumber() : (mResult.depositView.bankCardView.depositAmount);
            }

        } else {
            //显示描述
            WealthLog.w("makeDepositViewModel is null");

            if(mResult.depositView != null) {
                model.smallAdvert = mResult.depositView.depositDesc;

                if (TextUtils.isEmpty(model.smallAdvert))
                {
                    model.smallAdvert = ADVERT_DEPOSIT;
                }
            }
            else
            {
                model.smallAdvert = ADVERT_DEPOSIT;
            }

        }

        return model;
    }

    //RWC的视图模型
    private CreditItemViewModel makeRWCViewModel() {
        // Builds the RWC tile with order 22. A section that is present but hidden, or one that is
        // missing, makes the tile invisible, so updateCreditItemViews leaves it out of the grid.
        // When the tile is shown, the server's title and targetUrl replace the resource title and
        // the built-in link.
        CreditItemViewModel model = new CreditItemViewModel();
        model.order = 22;
        model.title = getActivity().getResources().getString(R.string.wealthhome_mybank_rwc);
        model.trackClick = "mine_syc_clk";
        model.color = s_color_map.get(MODEL_ID_RWC);

        String smallAdvert = ADVERT_RWC;
        // Invisible models never get a view, so the texts set in the hidden and missing branches
        // are never pushed to a tile.
        if( mResult.sycAccountView != null && !mResult.sycAccountView.visible) {
            model.isVisible = false;
            model.smallAdvert = smallAdvert;
        }
        else if (mResult.sycAccountView != null) {
            model.scheme = "mybank://h5app/offline?appId=20000261";

            if(!TextUtils.isEmpty(mResult.sycAccountView.title))
            {
                model.title = mResult.sycAccountView.title;
            }

            if(!TextUtils.isEmpty(mResult.sycAccountView.targetUrl))
            {
                model.scheme = mResult.sycAccountView.targetUrl;
            }

            //有购买显示收益
            if (mResult.sycAccountView.hasDeposit) {
                // With hasDeposit set, the tile shows the amount, and also the count description
                // when that is non-empty. If the description is empty, smallAdvert stays unset.
                model.bigAdvert = mIsHide ? WealthUtil.getHideNumber() : mResult.sycAccountView.depositAmount;

                if(!TextUtils.isEmpty(mResult.sycAccountView.depositCountDesc)) {
                    model.smallAdvert = mResult.sycAccountView.depositCountDesc;
                }
            } else {
                // With no deposit, the tile uses the short description, or ADVERT_RWC when that is
                // empty.
                if(!TextUtils.isEmpty(mResult.sycAccountView.depositDescShort))
                {
                    smallAdvert = mResult.sycAccountView.depositDescShort;
                }

                model.smallAdvert = smallAdvert;
            }
        }
        else
        {
            WealthLog.w("makeRWCViewModel is null");
            model.isVisible = false;
            model.smallAdvert = ADVERT_DHB;
            model.bigAdvert = ADVERT_FUND_WAITING;
        }

        return model;
    }

    //定活的视图模型
    private CreditItemViewModel makeDHBViewModel() {
        // Builds the DHB tile with order 21, the same way as the RWC tile but with no server title
        // override. When the section is missing, isVisible is not set, so the model keeps its
        // default visibility and carries ADVERT_DHB with ADVERT_FUND_WAITING as its amount text.
        CreditItemViewModel model = new CreditItemViewModel();
        model.order = 21;
        model.title = getActivity().getString(R.string.wealthhome_mybank_dhb);
        model.trackClick = "mine_dhb_clk";
        model.color = s_color_map.get(MODEL_ID_DHB);

        String smallAdvert = ADVERT_DHB;
        if( mResult.dhbAccountView != null && !mResult.dhbAccountView.visible) {
            model.isVisible = false;
            model.smallAdvert = smallAdvert;
        }
        else if (mResult.dhbAccountView != null) {
            model.scheme = "mybank://h5app/offline?appId=20000251";

            if(!TextUtils.isEmpty(mResult.dhbAccountView.targetUrl))
            {
                model.scheme = mResult.dhbAccountView.targetUrl;
            }

            //有购买显示收益
            if (mResult.dhbAccountView.hasDeposit) {
                model.bigAdvert = mIsHide ? WealthUtil.getHideNumber() : mResult.dhbAccountView.depositAmount;

                if(!TextUtils.isEmpty(mResult.dhbAccountView.depositCountDesc)) {
                    model.smallAdvert = mResult.dhbAccountView.depositCountDesc;
                }
            } else {
                if(!TextUtils.isEmpty(mResult.dhbAccountView.depositDescShort))
                {
                    smallAdvert = mResult.dhbAccountView.depositDescShort;
                }

                model.smallAdvert = smallAdvert;
            }
        }
        else
        {
            WealthLog.w("makeDHBViewModel is null");
            model.smallAdvert = ADVERT_DHB;
            model.bigAdvert = ADVERT_FUND_WAITING;
        }

        return model;
    }

    /**
     * Builds the fund tile with order 12. A missing or hidden section makes it invisible with
     * ADVERT_FUND. Otherwise it uses the built-in link unless targetUrl overrides it. When the
     * service is offline, it shows fundDesc or ADVERT_FUND. When online without an account, it
     * sets isUsing to false with the same text. When online with an account, it shows fundAmount
     * and a yesterday-profit line.
     */
    private CreditItemViewModel makeFundViewModel() {
        CreditItemViewModel model = new CreditItemViewModel();
        model.order = 12;
        model.title = getActivity().getResources().getString(R.string.wealthhome_mybank_alipay_financial);
        model.trackClick = "mine_financial_clk";
        model.color = s_color_map.get(MODEL_ID_FUND);

        String depositAdvert = ADVERT_FUND;
        if (mResult.fundAccountView == null) {
            WealthLog.w("makeFundViewModel is null");
            model.isVisible = false;
            model.smallAdvert = depositAdvert;
        } else {
            // The scheme is set only when the section exists, so a missing section leaves the
            // model's default link.
            model.scheme = "mybank://h5app/offline?appId=20000210";

            if(!TextUtils.isEmpty(mResult.fundAccountView.targetUrl))
            {
                model.scheme = mResult.fundAccountView.targetUrl;
            }

            //先处理不可见的情况
            if (!mResult.fundAccountView.visible) {
                model.isVisible = false;
                model.smallAdvert = depositAdvert;
            } else {
                //要看online才能继续
                if (mResult.fundAccountView.online) {
                    //如果openAccount为true的话,那么就认为一定有数据
                    if (mResult.fundAccountView.openAccount) {
                        //如果基金账户开了,就要判断金额是否是有效的
                        //显示基金的额度
                        if (!TextUtils.isEmpty(mResult.fundAccountView.fundAmount)) {
                            model.bigAdvert = mIsHide ? WealthUtil.getHideNumber() : mResult.fundAccountView.fundAmount;
                        }

                        // If profitCalculated is false, the figure is not ready yet and the line
                        // uses the waiting text. If it is true, an empty profit, or one that
                        // parses below 0.001, uses the no-profit text. For example, 0.00 or -1.00
                        // gives the prefix plus ADVERT_FUND_NO_PROFIT even when amounts are
                        // hidden, while 1.23 shows 1.23, or the mask when mIsHide.
                        if (mResult.fundAccountView.profitCalculated) {
                            if (TextUtils.isEmpty(mResult.fundAccountView.profitForLastDay)) {
                                model.smallAdvert = ADVERT_FUND_YESTODAY_PROFIT + ADVERT_FUND_NO_PROFIT;
                            } else {
                                model.smallAdvert = ADVERT_FUND_YESTODAY_PROFIT + (mIsHide ? WealthUtil.getHideNumber() : mResult.fundAccountView.profitForLastDay);

                                //如果钱为0
                                if (WealthUtil.getDouble(mResult.fundAccountView.profitForLastDay) < 0.001)
                                {
                                    model.smallAdvert = ADVERT_FUND_YESTODAY_PROFIT + ADVERT_FUND_NO_PROFIT;
                                }
                            }
                        } else {
                            model.smallAdvert = ADVERT_FUND_YESTODAY_PROFIT + ADVERT_FUND_WAITING;
                        }
                    } else {
                        model.isUsing = false;
                        model.smallAdvert = mResult.fundAccountView.fundDesc;
                        if(TextUtils.isEmpty(model.smallAdvert))
                        {
                            model.smallAdvert = depositAdvert;
                        }
                    }
                } else {
                    model.smallAdvert = mResult.fundAccountView.fundDesc;
                    if(TextUtils.isEmpty(model.smallAdvert))
                    {
                        model.smallAdvert = depositAdvert;
                    }
                }
            }
        }

        return model;
    }

    /**
     * Builds the Alipay tile with order 31, so it sorts last; it is never clickable and gets no
     * scheme or click tracking. The checks run in order. A missing section leaves the model at its
     * defaults; a hidden one makes it invisible; an unbound account shows ADVERT_ALIPAY; a bound
     * one sets isUsing and shows the amount, masked when mIsHide.
     */
    private CreditItemViewModel makeAlipayViewModel() {
        CreditItemViewModel model = new CreditItemViewModel();
        model.order = 31;
        model.title = getActivity().getResources().getString(R.string.wealthhome_mybank_alipay);
        model.color = s_color_map.get(MODEL_ID_ALIPAY);
        model.isClickable = false;

        //判断有效性
        if (mResult.alipaySummaryView == null) {
            //不处理
        } else if (!mResult.alipaySummaryView.visible) {
            //1.看是否可显示
            model.isVisible = false;
        } else if (!mResult.alipaySummaryView.hasBindAlipay) {
            //2.看是否已绑定
            model.smallAdvert = ADVERT_ALIPAY;
        } else {
            model.isUsing = true;
            //显示支付宝的额度
            if (!TextUtils.isEmpty(mResult.alipaySummaryView.alipaySumAmount)) {
                model.bigAdvert = mIsHide ? WealthUtil.getHideNumber() : mResult.alipaySummaryView.alipaySumAmount;
            }
        }

        return model;
    }

    /**
     * Appends a full-width divider 0.5 dp tall to mAssetContainer, inset by 10 dp on each side
     * when hasMaring is true. updateCreditItemViews uses the inset form between rows and the
     * full-width form after the last row. Does nothing before the container has been found.
     */
    private void addSepratedLine(boolean hasMaring) {
        if (mAssetContainer == null) {
            return;
        }

        Context context = mAssetContainer.getContext();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WealthUtil.dip2px(getContext(), 0.5f));

        View line = new View(context);

        if(hasMaring) {
            linearParams.rightMargin = WealthUtil.dip2px(getContext(), 10.0f);
            linearParams.leftMargin = WealthUtil.dip2px(getContext(), 10.0f);
        }
        line.setBackgroundColor(getContext().getResources().getColor(R.color.gray_one_line_color));
        mAssetContainer.addView(line, linearParams);
    }

    /**
     * Appends one two-slot row and registers its slots in mContorlViews under each model's
     * modelId, which the caller must set first. The first model must be non-null. When second is
     * null or invisible, the second slot and the row's line view are hidden and nothing is
     * registered for that slot.
     */
    private void addCreditItemViewRow(CreditItemViewModel viewModel, CreditItemViewModel second) {
        if (mAssetContainer == null) {
            return;
        }

        Context context = mAssetContainer.getContext();

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        WealthCreditTwoView view1 = new WealthCreditTwoView(context);
        mAssetContainer.addView(view1, linearParams);

        WealthCreditItemView view2 = view1.getFirstItemView();
        view2.setViewType(WealthCreditItemView.VIEW_TYPE_ASSET);

        // This registration is what lets the final loop of updateCreditItemViews push data into
        // the slot later.
        mContorlViews.put(viewModel.modelId, view2);

        //如果second为空的话,就隐藏掉
        if (second == null || !second.isVisible) {
            view1.getSecondItemView().setVisibility(View.GONE);
            view1.getLineView().setVisibility(View.GONE);
        } else {
            WealthCreditItemView view3 = view1.getSecondItemView();
            view3.setViewType(WealthCreditItemView.VIEW_TYPE_ASSET);
            mContorlViews.put(second.modelId, view3);
        }
    }

    /**
     * Lays out the visible tiles two per row in order and fills them with data. The grid is torn
     * down and rebuilt only when the visible set differs from the views in mContorlViews.
     * Otherwise the existing views are kept and only receive new data.
     */
    private void updateCreditItemViews() {
        //1.校验页面是否需要重新构造
        boolean hasFormate = false;

        //1.1 只保留可见的物件,不可见的要去掉
        List<String> creditModels = new LinkedList<String>();
        for (String modelID : mModels.keySet()) {
            //可见就是有效的模型
            if (!mModels.get(modelID).isVisible) {
                continue;
            }

            // The sort key is the order, then '&', then the model id, sorted as text. Every order
            // set by the tile builders has two digits, so text order matches numeric order:
            // 11&asset_deposit, 12&asset_fund, 21&asset_dhb, 22&asset_rwc, 31&asset_alipay. A
            // three-digit order such as 100 would sort before 11.
            creditModels.add(mModels.get(modelID).order + "&" + modelID);
            // A visible model with no registered view means the grid is missing a tile, which
            // forces a rebuild.
            if (mContorlViews.get(modelID) == null) {
                hasFormate = true;
            }
        }

        //排序,把可见的物件记下来
        Collections.sort(creditModels);

        //2.判断是否需要重新创建界面
        if (!hasFormate) {
            // The reverse check: a registered view whose model is gone or now invisible also
            // forces a rebuild, which drops hidden products from the grid.
            for (String modelID : mContorlViews.keySet()) {
                CreditItemViewModel model = mModels.get(modelID);
                if (model == null || !model.isVisible) {
                    hasFormate = true;
                    break;
                }
            }
        }


        //3.构造界面,先从空白的列表开始
        if (hasFormate) {
            // The rebuild starts from an empty container so that no stale tile or divider remains.
            mContorlViews.clear();

            if (mAssetContainer != null) {
                mAssetContainer.removeAllViews();
            }

            CreditItemViewModel first = null;
            CreditItemViewModel second = null;

            //4.每行构造两个物件
            for (int j = 0; j < creditModels.size(); j++) {
                String orderKey = creditModels.get(j);

                String[] array = orderKey.split("&");
                // Keys built above split into an order and an id; this guard skips any key that
                // lacks both.
                if (array == null || array.length < 2) {
                    continue;
                }

                String modelId = array[1];

                // Even positions open a row and odd positions complete it. With five visible
                // tiles, the rows (deposit, fund) and (DHB, RWC) each get an inset divider, since
                // neither ends the list. Alipay is then left in first and gets a row of its own
                // with a full-width divider.
                if (j % 2 == 0) {
                    //第一个物件
                    first = mModels.get(modelId);
                    // modelId is written into the model so that addCreditItemViewRow can register
                    // the slot under it.
                    first.modelId = modelId;
                } else {
                    second = mModels.get(modelId);
                    second.modelId = modelId;
                    //是第二个物件,构造一行后添加分割线
                    addCreditItemViewRow(first, second);

                    // Only a pair that ends the list gets a full-width divider; with four tiles,
                    // that is the second row.
                    if (j == creditModels.size() - 1) {
                        addSepratedLine(false);
                    } else {
                        addSepratedLine(true);
                    }
                    // Reset so that the check after the loop sees only an unpaired tile.
                    first = second = null;
                }
            }

            // An odd count leaves the last tile here, and its row hides the empty second slot.
            if (first != null) {
                //下面的空的item隐藏掉
                addCreditItemViewRow(first, null);
                addSepratedLine(false);
            }

        }

        //5.更新数据到每一项
        for (String modelID : mModels.keySet()) {
            // Models without a view, including invisible ones, are skipped.
            WealthCreditItemView itemView = mContorlViews.get(modelID);
            if (itemView == null) {
                continue;
            }

            // This runs on every call, whether or not the grid was rebuilt, so reused views show
            // the latest models.
            itemView.updateData(mModels.get(modelID));
        }
    }

    /**
     * Picks which panel to show and rebuilds all models when a result is held and the status is
     * NORMAL. It needs the views from onViewCreated, so it returns before they exist.
     */
    @Override
    protected void updateView() {
        WealthLog.w("****WealthAssetFragment updateView:" + mViewStatus);

        if (mContentView == null) {
            //视图没初始化
            return;
        }

        if (isEmptyData()) {
            if (VIEW_STATUS_EMPTY == mViewStatus) {
                //显示空数据界面
                mContentView.setVisibility(View.GONE);
                mFlowTipView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            } else if (VIEW_STATUS_LOADING == mViewStatus) {
                //显示加载界面
                mContentView.setVisibility(View.GONE);
                mFlowTipView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                // No result but NORMAL status, as when a request ends without data. This shows the
                // content panel with an empty chart and placeholder tiles for deposit, fund and
                // DHB, and tells the host there is no user view. Entries for other ids left from
                // an earlier render stay in mModels and are laid out too if visible.
                WealthLog.w("WealthAssetFragment updateView,noting data and normal:" + mViewStatus);
                mFlowTipView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);

                //如果请求结果为空
                //用户资产信息
                mWealthChartView.updateData(null);

                //活期的模型
                CreditItemViewModel viewModel = new CreditItemViewModel();
                viewModel.smallAdvert = ADVERT_DEPOSIT;
                mModels.put(MODEL_ID_DEPOSIT, viewModel);

                //基金
                CreditItemViewModel fundModel = new CreditItemViewModel();
                fundModel.smallAdvert = ADVERT_FUND;
                mModels.put(MODEL_ID_FUND, fundModel);

                //定活
                CreditItemViewModel dhbModel = new CreditItemViewModel();
                dhbModel.smallAdvert = ADVERT_DHB;
                mModels.put(MODEL_ID_DHB, dhbModel);

                updateCreditItemViews();
                callbackOnResult(OnResultListener.ON_RESULT_ACTION_UPDATE_USERVIEW,null);
            }
        } else {
            WealthLog.w("WealthAssetFragment updateView,show normal:" + mViewStatus);
            mFlowTipView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);

            // With a result, EMPTY and LOADING show the content panel but skip the rebuild; the
            // next updateView in NORMAL status draws the data.
            if (VIEW_STATUS_EMPTY == mViewStatus || VIEW_STATUS_LOADING == mViewStatus) {
                //直接不处理
                return;
            }

            //如果来回切换,需要更新界面
            mFlowTipView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);

            //用户信息
            String cardNo = "";
            // The card number is passed on only when the deposit section allows showing it;
            // otherwise an empty string is written. Either way, the value is stored into
            // mResult.userView itself before that object is handed to the host listener.
            if (mResult.depositView != null && mResult.depositView.hasVirtualCard && mResult.depositView.showCardNo &&mResult.depositView.bankCardView!= null) {
                cardNo = mResult.depositView.bankCardView.cardNo;
            }

            //用户信息
            if (mResult.userView != null) {
                mResult.userView.cardNo = cardNo;
                WealthLog.d("****WealthAssetFragment show showCard");
                callbackOnResult(OnResultListener.ON_RESULT_ACTION_UPDATE_USERVIEW,mResult.userView);
            } else {
                WealthLog.d("****WealthAssetFragment has noUserView");
                callbackOnResult(OnResultListener.ON_RESULT_ACTION_UPDATE_USERVIEW,null);
            }

            //用户资产信息
            mWealthChartView.updateData(makeChartViewModel());
            //活期的模型
            mModels.put(MODEL_ID_DEPOSIT, makeDepositViewModel());
            //基金
            mModels.put(MODEL_ID_FUND, makeFundViewModel());
            //dhb
            mModels.put(MODEL_ID_DHB, makeDHBViewModel());
            //支付宝
            mModels.put(MODEL_ID_ALIPAY, makeAlipayViewModel());
            //RWC
            mModels.put(MODEL_ID_RWC, makeRWCViewModel());

            // All five models must be in mModels before the grid is laid out.
            updateCreditItemViews();
            // Comes last because makeChartViewModel has already read the update flag.
            clearIsUpdate();
        }
    }

    /**
     * true enters LOADING and false returns to NORMAL; either way, updateView redraws at once.
     */
    private void showLoadingView(boolean show) {

        if (show) {
            mViewStatus = VIEW_STATUS_LOADING;
        } else {
            mViewStatus = VIEW_STATUS_NORMAL;
        }

        updateView();
    }

    /**
     * Shows a toast naming the change, then sets EMPTY or NORMAL and redraws.
     */
    private void showEmtpyView(boolean show) {
        if (show) {
            toast("show EmptyView ", Toast.LENGTH_LONG);
        } else {
            toast("hide EmptyView ", Toast.LENGTH_SHORT);
        }

        if (show) {
            mViewStatus = VIEW_STATUS_EMPTY;
        } else {
            mViewStatus = VIEW_STATUS_NORMAL;
        }

        updateView();
    }

    @Override
    protected void loadDataFromCache() {
        // The key is built from the same facade class and method name that loadDataFromServer
        // requests. mResult is null when nothing is cached, and isEmptyData then reports empty.
        String key = RpcServiceHelper.toCacheKey(AssetFacadeV4.class, "getAssetSummaryV5");
        mResult = (AssetSummaryResultV5) RpcServiceHelper.get(key, AssetSummaryResultV5.class);

        if (mResult != null) {
            WealthLog.d("****WealthAssetFragment loadDataFromCache has cache");
        } else {
            WealthLog.d("****WealthAssetFragment loadDataFromServer no cache");
        }
    }

    @Override
    protected void loadDataFromServer() {
        WealthLog.d("****WealthAssetFragment loadDataFromServer begin");
        // The callbacks below act only on REQUEST_HOME_FORMINFO, the code passed here; the result
        // is handled in onDataSuccess.
        requestData(REQUEST_HOME_FORMINFO, AssetFacadeV4.class, "getAssetSummaryV5");
    }

    @Override
    protected boolean isEmptyData() {
        // Emptiness only means no result is held; the result's content is not checked.
        return mResult == null;
    }

    @Override
    protected void clearData() {
        // Leaves mModels and the laid-out tiles as they are; the next updateView without data
        // shows placeholders.
        mResult = null;
    }

    @Override
    public void onDataSuccess(int requestCode, Object data) {
        super.onDataSuccess(requestCode, data);

        // Other request codes are left to the base class.
        if (requestCode == REQUEST_HOME_FORMINFO) {
            //设置各种结果
            mResult = (AssetSummaryResultV5) data;

            WealthLog.w("****WealthAssetFragment onDataSuccess :" + mResult);
            // Resets the status so updateView takes the full rebuild path even if a loading state
            // was set.
            mViewStatus = VIEW_STATUS_NORMAL;
            //更新页面
            updateView();
        }
    }

    @Override
    public void onDataError (int requestCode, Object data){
        super.onDataError(requestCode, data);
        WealthLog.d("****WealthAssetFragment onDataError begin");

        // Only logs here; mResult and the shown panels stay as they were.
        if (requestCode == REQUEST_HOME_FORMINFO) {
            WealthLog.d(data != null ? "****WealthAssetFragment onDataError data" :
                    "****WealthAssetFragment onDataError null");
        }
    }

    @Override
    public void onRpcException (int requestCode, RpcException rpcException){
        super.onRpcException(requestCode, rpcException);
        WealthLog.d("****WealthAssetFragment onRpcException begin");
    }

    @Override
    public void onRequestBegin ( int requestCode){
        // Without data, the full-screen loading panel is shown. With data, the current screen
        // stays and the host is asked for a progress bar instead.
        if (REQUEST_HOME_FORMINFO == requestCode) {
            if (isEmptyData()) {
                showLoadingView(true);
            } else {
                callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR,true);
                WealthLog.d("****WealthAssetFragment onRequestBegin else");
            }
        }
    }

    @Override
    public void onRequestEnd ( int requestCode){
        if (REQUEST_HOME_FORMINFO == requestCode) {
            // Ends the host's refresh view and progress bar, then sets NORMAL and redraws; with no
            // result, that draws the placeholder grid.
            callbackOnResult(OnResultListener.ON_RESULT_ACTION_FINISH_REFRESHVIEW,null);
            callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR,false);
            showLoadingView(false);
        }
    }
}
