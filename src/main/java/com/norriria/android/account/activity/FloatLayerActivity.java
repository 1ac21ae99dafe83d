/*
 * Shows a translucent pop-up layer for a star-collecting promotion and closes itself once the user
 * acts on it. onCreate reads the "starType" extra and takes one of two paths. A tip type shows a
 * static hint card at once. A star type first sends a trigger RPC, and the callback then chooses a
 * prize card, a "not chosen" card, a join-activity alert, or finishing with a toast. Every card
 * path sets the two view fields, then runs the same pop-in animation. The matching close animation
 * finishes the activity. Exposure and click events are reported to SpmTracker using codes looked
 * up from three maps.
 */
package com.norriria.android.account.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.account.R;
import com.norriria.android.account.checkStand.ColorEvaluator;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.bkpromocore.facade.PromoRpcManager;
import com.norriria.bkpromocore.request.UserPrizeTriggerRequest;
import com.norriria.bkpromocore.result.TriggerPrizeVO;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * One activity instance serves one pop-up. The card layout is chosen at runtime, either in
 * onCreate or in the RPC callback.
 */
public class FloatLayerActivity extends CustomActivity {
    /**
     * The card that scales in and out. Each initView method assigns it, and showPopView and
     * closeActivity rely on it being set first.
     */
    private LinearLayout mContentView;
    /**
     * The full-screen backdrop whose backgroundColor value is animated between 0 and 150.
     */
    private LinearLayout mBgView;
    /**
     * Request code passed to requestData; onDataSuccess matches on it to recognise the trigger
     * response.
     */
    private final int USER_TRIGGER_REQUEST = 0x12;
    /**
     * Opened by the "check stars", "form" and "join now" actions, each of which then finishes
     * without the close animation.
     */
    private String ACTIVITY_URL = "https://render.alipay.com/p/h5/mybankH5Activity/www/activityPage.html?__webview_options__=pd%3DNO";

    /**
     * Keyed by the tip starType for the exposure code, and by the starType plus "_click" for the
     * button click code.
     */
    private HashMap<String,String> tipSpmMap = new HashMap<String, String>() {{
        put("bizStarTip","a690.b6551");
        put("kakaStarTip","a690.b6552");
        put("moneyStarTip","a690.b6571");
        put("bizStarTip_click","a690.b6551.c14220.d26331");
        put("kakaStarTip_click","a690.b6552.c14221.d26332");
        put("moneyStarTip_click","a690.b6571.c14268.d26402");
    }};
    /**
     * Used when the user has not joined the activity. The key is the caller's "pageId" extra, then
     * "_", then create, go or cancel, matching what spmForUnRes builds.
     */
    private HashMap<String,String> unresSpmMap  = new HashMap<String, String>() {{
        //未参加活动
        put("money_trans_success_create","a690.b6593");
        put("money_trans_success_go","a690.b6593.c14293.d26458");
        put("money_trans_success_cancel","a690.b6593.c14293.d26459");

        put("money_suiyi_success_create","a690.b6597");
        put("money_suiyi_success_go","a690.b6597.c14297.d26470");
        put("money_suiyi_success_cancel","a690.b6597.c14297.d26474");

        put("money_dinghuo_success_create","a690.b6595");
        put("money_dinghuo_success_go","a690.b6595.c14295.d26464");
        put("money_dinghuo_success_cancel","a690.b6595.c14295.d26465");

        put("kaka_trans_out_create","a690.b6589");
        put("kaka_trans_out_go","a690.b6589.c14289.d26446");
        put("kaka_trans_out_cancel","a690.b6589.c14289.d26447");

        put("kaka_bind_create","a690.b6587");
        put("kaka_bind_go","a690.b6587.c14287.d26440");
        put("kaka_bind_cancel","a690.b6587.c14287.d26441");

        put("kaka_credit_create","a690.b6591");
        put("kaka_credit_go","a690.b6591.c14291.d26452");
        put("kaka_credit_cancel","a690.b6591.c14291.d26453");

        put("home_loan_create","a690.b6585");
        put("home_loan_go","a690.b6585.c14285.d26434");
        put("home_loan_cancel","a690.b6585.c14285.d26435");

        put("biz_news_create","a690.b6581");
        put("biz_news_go","a690.b6581.c14281.d26422");
        put("biz_news_cancel","a690.b6581.c14281.d26423");

        put("biz_money_create","a690.b6583");
        put("biz_money_go","a690.b6583.c14283.d26428");
        put("biz_money_cancel","a690.b6583.c14283.d26429");
    }};

    /**
     * Used when a prize card is shown. Keys take the same pageId form as unresSpmMap, but the
     * suffixes are create, go and form, as sent by spmForRedPkg.
     */
    private HashMap<String,String> pkgSpmMap = new HashMap<String, String>() {{
        //红包
        put("money_trans_success_create","a690.b6594");
        put("money_trans_success_go","a690.b6594.c14294.d26461");
        put("money_trans_success_form","a690.b6594.c14294.d26462");

        put("money_suiyi_success_create","a690.b6606");
        put("money_suiyi_success_go","a690.b6606.c14298.d26472");
        put("money_suiyi_success_form","a690.b6606.c14298.d26473");

        put("money_dinghuo_success_create","a690.b6596");
        put("money_dinghuo_success_go","a690.b6596.c14296.d26467");
        put("money_dinghuo_success_form","a690.b6596.c14296.d26468");

        put("kaka_trans_out_create","a690.b6590");
        put("kaka_trans_out_go","a690.b6590.c14290.d26449");
        put("kaka_trans_out_form","a690.b6590.c14290.d26450");

        put("kaka_bind_create","a690.b6588");
        put("kaka_bind_go","a690.b6588.c14288.d26443");
        put("kaka_bind_form","a690.b6588.c14288.d26444");

        put("kaka_credit_create","a690.b6592");
        put("kaka_credit_go","a690.b6592.c14292.d26455");
        put("kaka_credit_form","a690.b6592.c14292.d26456");

        put("home_loan_create","a690.b6586");
        put("home_loan_go","a690.b6586.c14286.d26437");
        put("home_loan_form","a690.b6586.c14286.d26438");

        put("biz_news_create","a690.b6582");
        put("biz_news_go","a690.b6582.c14282.d26425");
        put("biz_news_form","a690.b6582.c14282.d26426");

        put("biz_money_create","a690.b6584");
        put("biz_money_go","a690.b6584.c14284.d26431");
        put("biz_money_form","a690.b6584.c14284.d26432");
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String starType = getIntent().getStringExtra("starType");
        if(starType == null){
            finish();
            return;
        }
        // Star types need the server result before anything can be drawn, so no layout is set
        // here. Tip types are drawn at once and their exposure is tracked first.
        if(starType.equals("kakaStar") || starType.equals("moneyStar") || starType.equals("bizStar")){
            initData(starType);
        }else if(starType.equals("kakaStarTip") || starType.equals("moneyStarTip") || starType.equals("bizStarTip")){
            spmForTipCreate(starType);
            initViewForTip(starType);
        }else{
            finish();
        }
    }

    /**
     * Builds the hint card, which has a single "got it" button. That button tracks the click and
     * then runs the close animation. The "check stars" title is hidden, and the cancel button is
     * wired but made invisible.
     */
    private void initViewForTip(final String starType){
        setContentView(R.layout.activity_floating_layer);
        mContentView = (LinearLayout) findViewById(R.id.float_layer_contentView);
        mBgView = (LinearLayout) findViewById(R.id.float_layer_bgView);

        findViewById(R.id.activity_floating_illustration_view).setVisibility(View.VISIBLE);
        final TextView title = (TextView) findViewById(R.id.float_layer_illustration_title);
        final TextView subtitle = (TextView) findViewById(R.id.float_layer_illustration_subtitle);
        final TextView subtitle1 = (TextView) findViewById(R.id.float_layer_illustration_subtitle1);
        final ImageView image = (ImageView) findViewById(R.id.float_layer_illustration_img);

        ((TextView) findViewById(R.id.float_layer_goOnBtn_title)).setText("知道了");
        ((TextView) findViewById(R.id.float_layer_checkStarsBtn_title)).setVisibility(View.GONE);

        LinearLayout goOnBtn = (LinearLayout) findViewById(R.id.float_layer_goOnBtn);
        goOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spmForTipClick(starType);
                closeActivity();
            }
        });
        LinearLayout cancelBtn = (LinearLayout) findViewById(R.id.float_layer_cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        cancelBtn.setVisibility(View.GONE);
        // The three checks are independent. onCreate only lets the three tip values through, so
        // exactly one of them fills the texts and picture.
        if(starType.equals("moneyStarTip")){
            title.setText("\"聚财星\"攻略");
            subtitle.setText("找到聚财星其实并不难");
            subtitle1.setText("多到\"成功页\"去逛逛吧");
            image.setImageResource(R.drawable.float_layer_illustration_money);
        }
        if(starType.equals("kakaStarTip")){
            title.setText("\"经营星\"攻略");
            subtitle.setText("获取经营星的秘籍就是");
            subtitle1.setText("让钱充分动起来~");
            image.setImageResource(R.drawable.float_layer_illustration_kaka);
        }
        if(starType.equals("bizStarTip")){
            title.setText("\"商机星\"攻略");
            subtitle.setText("多关注资讯及资产信息");
            subtitle1.setText("愿亲未来不错过任何一次商机");
            image.setImageResource(R.drawable.float_layer_illustration_biz);
        }
        // Must come after the view fields are assigned above, because the animators target them.
        showPopView();
    }

    /**
     * Used when the trigger result's resultCode equals the first special code in onDataSuccess.
     * Cancel and continue both run the animated close, while "check stars" leaves for the activity
     * page.
     */
    private void initViewForUnchoosed(){
        setContentView(R.layout.activity_floating_layer);
        mContentView = (LinearLayout) findViewById(R.id.float_layer_contentView);
        mBgView = (LinearLayout) findViewById(R.id.float_layer_bgView);


        LinearLayout cancelBtn = (LinearLayout) findViewById(R.id.float_layer_cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        findViewById(R.id.activity_floating_unchoosed_view).setVisibility(View.VISIBLE);

        LinearLayout goOnBtn = (LinearLayout) findViewById(R.id.float_layer_goOnBtn);
        goOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // Calls finish() directly, so the backdrop and card are not animated out before the page
        // opens.
        LinearLayout checkStarsBtn = (LinearLayout) findViewById(R.id.float_layer_checkStarsBtn);
        checkStarsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Nav.from(FloatLayerActivity.this).toH5(ACTIVITY_URL);
                finish();
            }
        });
        showPopView();
    }
    /**
     * Builds the prize card. money is the already formatted amount, hasAll says this star
     * completes the set, and starType picks the title.
     */
    private void initViewForChoosed(final String money, final boolean hasAll, final String starType){
        setContentView(R.layout.activity_floating_layer);
        mContentView = (LinearLayout) findViewById(R.id.float_layer_contentView);
        mBgView = (LinearLayout) findViewById(R.id.float_layer_bgView);


        LinearLayout cancelBtn = (LinearLayout) findViewById(R.id.float_layer_cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        findViewById(R.id.activity_floating_choosed_view).setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.float_layer_title);
        if(starType.equals("kakaStar")){
            title.setText("找到\"经营星\"红包");
        }
        if(starType.equals("moneyStar")){
            title.setText("找到\"聚财星\"红包");
        }
        if(starType.equals("bizStar")){
            title.setText("找到\"商机星\"红包");
        }
        TextView moneyText = (TextView) findViewById(R.id.float_layer_money);
        // The suffix is exactly three characters, so text.length()-3 marks where it starts. For
        // example, "12.50(元)" has length 8: the amount 0..5 is bold and 5..8 is drawn at 0.3 of
        // the size.
        SpannableString text = new SpannableString(money+"(元)");
        text.setSpan(new RelativeSizeSpan(0.3f), text.length()-3, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length()-3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyText.setText(text);

        LinearLayout goOnBtn = (LinearLayout) findViewById(R.id.float_layer_goOnBtn);
        TextView goOnBtnTitle = (TextView) findViewById(R.id.float_layer_goOnBtn_title);
        // With a full set, the main button leads to the activity page and the "check stars" button
        // is hidden. Otherwise the main button only closes the layer.
        goOnBtnTitle.setText(hasAll? "去合成创业星" : "继续找星星");
        goOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks "form" or "go" before leaving, since both branches end the activity.
                if(hasAll){
                    spmForRedPkg("form");
                    Nav.from(FloatLayerActivity.this).toH5(ACTIVITY_URL);
                    finish();
                }else{
                    spmForRedPkg("go");
                    closeActivity();
                }

            }
        });

        LinearLayout checkStarsBtn = (LinearLayout) findViewById(R.id.float_layer_checkStarsBtn);
        if(hasAll){
            checkStarsBtn.setVisibility(View.GONE);
        }else{
            checkStarsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Nav.from(FloatLayerActivity.this).toH5(ACTIVITY_URL);
                    finish();
                }
            });
        }
        showPopView();
    }
    /**
     * The str argument is not read; the message text is fixed. Both buttons report a click through
     * spmForUnRes and then finish, and only "join now" opens the activity page.
     */
    private void showAlert(String str){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        AlertDialog alertDialog;
        alert.setMessage("亲,还没参加活动哦~").setPositiveButton("立即参加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spmForUnRes("go");
                Nav.from(FloatLayerActivity.this).toH5(ACTIVITY_URL);
                finish();
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spmForUnRes("cancel");
                        finish();
                    }
                });
        alertDialog = alert.create();
        // With outside touches and back presses both disabled, the dialog can only be left through
        // its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        alertDialog.show();
    }

    /**
     * onCreate calls this only with the three star types, so one of the three checks always sets
     * campId.
     */
    protected void initData(String starType) {
        String campId = "";
        if(starType.equals("kakaStar")){
            campId = "2018061210000000033399";
        }
        if(starType.equals("moneyStar")){
            campId = "2018061210000000033427";
        }
        if(starType.equals("bizStar")){
            campId = "2018061210000000033426";
        }
        // The reply arrives later through onDataSuccess, onDataError or onRpcException, tagged
        // with USER_TRIGGER_REQUEST. Until then no layout is shown.
        requestData(USER_TRIGGER_REQUEST, PromoRpcManager.class, "userTrigger", makeRequestData(campId));
    }
    /**
     * paraJson is a one-element JSON array holding {"campId": campId}. bizId joins the current
     * millisecond count with the text of a random double, which makes repeated triggers carry
     * different ids.
     */
    private UserPrizeTriggerRequest makeRequestData(String campId) {
        UserPrizeTriggerRequest taskPrizeRequest = new UserPrizeTriggerRequest();
        taskPrizeRequest.serviceType = "com.norriria.bkpromocore.biz.route.CampTriggerPortalRouteFacade#userTrigger";
        JSONObject bzParams = new JSONObject();
        bzParams.put("campId",campId);
        JSONArray paraArr = new JSONArray();
        paraArr.add(bzParams);
        taskPrizeRequest.paraJson = JSONArray.toJSONString(paraArr);
        taskPrizeRequest.bizId = ""+System.currentTimeMillis()+Math.random();
        return taskPrizeRequest;
    }
    /**
     * The backdrop animates its value from 0 to 150 over 300 ms through ColorEvaluator. Only after
     * that do both scale animators grow the card from 0 to 1 together, so the whole entrance takes
     * about 600 ms.
     */
    private void showPopView(){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bgAnimator = ObjectAnimator.ofInt(mBgView,"backgroundColor",0,150);
        bgAnimator.setEvaluator(new ColorEvaluator());
        bgAnimator.setDuration(300);
        ObjectAnimator contentAnimatorX = ObjectAnimator.ofFloat(mContentView,"scaleX",0.0f,1f);
        contentAnimatorX.setDuration(300);
        ObjectAnimator contentAnimatorY = ObjectAnimator.ofFloat(mContentView,"scaleY",0.0f,1f);
        contentAnimatorY.setDuration(300);
        animatorSet.play(contentAnimatorX).with(contentAnimatorY).after(bgAnimator);
        animatorSet.start();
    }
    /**
     * Reverses showPopView. The card shrinks first, then the backdrop fades from 150 to 0, and the
     * activity finishes when that last animator ends. This needs the view fields to be set, so it
     * is only reachable from the card views.
     */
    private void closeActivity(){

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bgAnimator = ObjectAnimator.ofInt(mBgView,"backgroundColor",150,0);
        bgAnimator.setDuration(300);
        bgAnimator.setEvaluator(new ColorEvaluator());
        bgAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // finish() is tied to the backdrop animator because it runs last in the set.
                animation.cancel();
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator contentAnimatorX = ObjectAnimator.ofFloat(mContentView,"scaleX",1f,0.0f);
        contentAnimatorX.setDuration(300);
        ObjectAnimator contentAnimatorY = ObjectAnimator.ofFloat(mContentView,"scaleY",1f,0.0f);
        contentAnimatorY.setDuration(300);
        animatorSet.play(contentAnimatorX).with(contentAnimatorY).before(bgAnimator);
        animatorSet.start();
    }
    @Override
    public void onDataSuccess(int requestCode, Object o) {
        switch (requestCode) {
            case USER_TRIGGER_REQUEST:
                if(o instanceof TriggerPrizeVO){
                    TriggerPrizeVO taskPrizeVO = (TriggerPrizeVO)o;
                    if(taskPrizeVO.resultObj == null || !(taskPrizeVO.resultObj instanceof com.alibaba.fastjson.JSONObject)){
                        finish();
                        return;
                    }
                    com.alibaba.fastjson.JSONObject resultObj = (com.alibaba.fastjson.JSONObject) taskPrizeVO.resultObj;
                    // A failed trigger is split by resultCode. One code shows the "not chosen"
                    // card, another shows the join alert with its exposure tracked, and any other
                    // code shows resultDesc as a toast and finishes.
                    if(resultObj.getBoolean("success") == false){
                        if(resultObj.getString("resultCode") !=null && resultObj.getString("resultCode").equals("AE13112191103102")){
                            initViewForUnchoosed();
                        }else if(resultObj.getString("resultCode") !=null && resultObj.getString("resultCode").equals("AE13112191103105")){
                            spmForUnRes("create");
                            showAlert(resultObj.getString("resultDesc"));
                        }else{
                            showCustomToast(resultObj.getString("resultDesc"));
                            finish();
                        }
                    }else{
                        // On success only the first entry of resultObj.winPrizeDetailList is used.
                        // A missing or empty list, or a null first entry, finishes without showing
                        // anything.
                        if(resultObj.getJSONObject("resultObj") !=null && resultObj.getJSONObject("resultObj").getJSONArray("winPrizeDetailList") !=null && !resultObj.getJSONObject("resultObj").getJSONArray("winPrizeDetailList").isEmpty()){
                            com.alibaba.fastjson.JSONObject winPrizeDetail = resultObj.getJSONObject("resultObj").getJSONArray("winPrizeDetailList").getJSONObject(0);
                            if(winPrizeDetail !=null){
                                spmForRedPkg("create");//红包展现点
                                // prizeAmount is read as an integer in cents and shown with two
                                // decimals. For example, 1250 becomes "12.50" and 5 becomes
                                // "0.05".
                                String money = new DecimalFormat("0.00").format(winPrizeDetail.getIntValue("prizeAmount")/100.0);
                                // starNum is kept as a string in the "starActivity" preferences,
                                // defaulting to "0". A stored "2" means this prize is the third
                                // star, so hasAll is true.
                                String nums = SharePreferenceUtils.getDataFromSharePreference(this,"starActivity","starNum","0");
                                boolean hasAll = nums.equals("2");
                                // The title is chosen from the same "starType" extra that started
                                // this request.
                                initViewForChoosed(money,hasAll,getIntent().getStringExtra("starType"));
                                //保存当前星星个数、集齐三个时设置合成成功只能一次
                                SharePreferenceUtils.writeDataToSharePreference(this,"starActivity","starNum",""+(Integer.valueOf(nums)+1));
                                // The count is written after the card is built. For example, "2"
                                // becomes "3", and isFormed is set to "true" only when that third
                                // star is reached.
                                if(nums.equals("2")){
                                    SharePreferenceUtils.writeDataToSharePreference(this,"starActivity","isFormed","true");
                                }
                            }else{
                                finish();
                            }
                        }else{
                            finish();
                        }


                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataError(int requestCode, Object o) {
        // Any data error closes the activity without animation or message, because no layout may
        // have been set yet.
        finish();
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
        // RPC failures end the activity the same way as data errors.
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // the back key is swallowed while the layer is shown
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }

        }
        // Keys other than back keep the default handling, so the layer is left only through its
        // own buttons or a finishing callback.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    /**
     * Exposure for a tip card. The starType itself is the map key; for example, "kakaStarTip"
     * looks up its page code.
     */
    private void spmForTipCreate(String str){
        if(str == null){
            return;
        }
        SpmTracker.expose(this, tipSpmMap.get(str),"MYBANKAPP");
    }
    /**
     * Click on the tip card's button. The key adds "_click", for example "moneyStarTip_click".
     */
    private void spmForTipClick(String str){
        if(str == null){
            return;
        }
        SpmTracker.click(this, tipSpmMap.get(str+"_click"),"MYBANKAPP");
    }

    /**
     * The key is built from the caller's "pageId" extra plus "_" plus str; for example, pageId
     * "kaka_bind" with "go" gives "kaka_bind_go". "create" is reported as an exposure and every
     * other value as a click. Without a pageId nothing is tracked.
     */
    private void spmForUnRes(String str){
        if(str == null){
            return;
        }
        String pageId = getIntent().getStringExtra("pageId");
        if(pageId == null){
            return;
        }
        if(str.equals("create")){
            SpmTracker.expose(this, unresSpmMap.get(pageId+"_"+str),"MYBANKAPP");
        }else{
            SpmTracker.click(this, unresSpmMap.get(pageId+"_"+str),"MYBANKAPP");
        }
    }
    /**
     * Follows the same key rule as spmForUnRes but reads pkgSpmMap, whose actions are create, go
     * and form.
     */
    private void spmForRedPkg(String str){
        if(str == null){
            return;
        }
        String pageId = getIntent().getStringExtra("pageId");
        if(pageId == null){
            return;
        }
        if(str.equals("create")){
            SpmTracker.expose(this, pkgSpmMap.get(pageId+"_"+str),"MYBANKAPP");
        }else{
            SpmTracker.click(this, pkgSpmMap.get(pageId+"_"+str),"MYBANKAPP");
        }
    }
}
