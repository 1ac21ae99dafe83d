package com.norriria.android.account.activity;

import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.account.R;
import com.norriria.android.phone.common.h5container.PluginPages;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.PromoHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The star campaign's float layer (mybank://account/floatLayer?starType=&pageId=) as a web page's star opens it
 * (MyBankStarPlugin): a tip shows its picture, a star asks the campaign for the customer's prize.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatLayerTest {
    /** bizStar's campaign (FloatLayerActivity.initData). */
    private static final String BIZ_STAR_CAMPAIGN = "2018061210000000033426";
    private Application app;
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
        SharePreferenceUtils.writeDataToSharePreference(app, "starActivity", "isActivityTime", "true");
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** The page calls callStarUp; a star type is drawn on the page and tapped. */
    private FloatLayerActivity open(String starType) {
        H5PageImpl page = PluginPages.openPage();
        call(page, "callStarUp", "s1", json("starType", starType, "pageId", "biz_news"));
        View star = page.getRootView().findViewById(com.norriria.android.phone.common.h5container.R.id.my_h5_star_icon);
        if (star != null) {
            ((View) star.getParent()).performClick();
        }
        return Robolectric.buildActivity(FloatLayerActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tipShowsItsPicture() {
        FloatLayerActivity layer = open("moneyStarTip");
        assertEquals(View.VISIBLE, layer.findViewById(R.id.activity_floating_illustration_view).getVisibility());
        assertEquals("\"聚财星\"攻略", ((TextView) layer.findViewById(R.id.float_layer_illustration_title)).getText().toString());
        ImageView picture = layer.findViewById(R.id.float_layer_illustration_img);
        assertEquals(R.drawable.float_layer_illustration_money, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void starShowsSeededPrize() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000341", "周三四");
        PromoHandlers.seedPrize(gateway, customer, BIZ_STAR_CAMPAIGN, "8.88");
        AccountTestSupport.signIn(customer);
        FloatLayerActivity layer = open("bizStar");
        // The page sets its layout only once the campaign answered.
        await(() -> layer.findViewById(R.id.float_layer_money) != null && layer.findViewById(R.id.float_layer_money).isShown());
        assertEquals("8.88(元)", ((TextView) layer.findViewById(R.id.float_layer_money)).getText().toString());
        assertEquals("找到\"商机星\"红包", ((TextView) layer.findViewById(R.id.float_layer_title)).getText().toString());
    }

    @Test
    public void starWithoutPrizeShowsNotChosenLayer() throws Exception {
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000342", "吴三四"));
        FloatLayerActivity layer = open("bizStar");
        await(() -> layer.findViewById(R.id.activity_floating_unchoosed_view) != null
                && layer.findViewById(R.id.activity_floating_unchoosed_view).isShown());
        assertFalse(layer.isFinishing());
    }
}
