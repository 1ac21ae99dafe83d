package com.alipay.rdssecuritysdk.v2;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.norriria.android.phone.common.h5container.plugin.MYBankRdsPlugin;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's "rdsChecker" calls record the user's actions in the RDS node models; the page's end hands them back. */
@RunWith(RobolectricTestRunner.class)
public class RdsDataTest {
    private final MYBankRdsPlugin plugin = new MYBankRdsPlugin();
    private JSONObject lastResult;

    private void call(String actionType, String ctrl, String text) {
        JSONObject param = new JSONObject();
        param.put("actionType", actionType);
        param.put("pageName", "transfer");
        param.put("user", "u1");
        param.put("ctrl", ctrl);
        param.put("text", text);
        plugin.handleEvent(new H5Event(MYBankRdsPlugin.RDS, param, null), bridge());
    }

    @Test
    public void pageActionsAreRecordedAndHandedBackAtThePageEnd() throws Exception {
        plugin.onInitialize(null);
        // before the page opens nothing is recorded
        call("onControlClick", "early", null);
        call("onPageBegin", null, null);
        call("onControlClick", "submit", null);
        call("onControlClick", "submit", null);
        call("onKeyDown", "amount", "5");
        call("onPageEnd", null, null);

        org.json.JSONObject data = new org.json.JSONObject(lastResult.getString("data"));
        assertEquals("u1", data.getString("user"));
        assertEquals("transfer", data.getJSONObject("env").getString("pageName"));
        JSONArray actions = data.getJSONObject("ua").getJSONArray("action");
        assertEquals(3, actions.length());
        assertEquals("pe", actions.getJSONObject(0).getString("et"));
        // two clicks in a row make one click node counted twice
        assertEquals("cc", actions.getJSONObject(1).getString("et"));
        assertEquals("submit", actions.getJSONObject(1).getString("cn"));
        assertEquals("2", actions.getJSONObject(1).getString("num"));
        assertEquals("ei", actions.getJSONObject(2).getString("et"));
        assertEquals("4", data.getJSONObject("ua").getString("num"));

        // after the page's end, actions wait for the next page
        call("onControlClick", "late", null);
        call("onPageEnd", null, null);
        data = new org.json.JSONObject(lastResult.getString("data"));
        assertEquals(3, data.getJSONObject("ua").getJSONArray("action").length());
    }

    private H5BridgeContext bridge() {
        return (H5BridgeContext) java.lang.reflect.Proxy.newProxyInstance(
                H5BridgeContext.class.getClassLoader(), new Class[]{H5BridgeContext.class},
                (proxy, method, args) -> {
                    if ("sendBridgeResult".equals(method.getName()) && args.length == 1 && args[0] instanceof JSONObject) {
                        lastResult = (JSONObject) args[0];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }
}
