// Stand-in for the bank gateway's "my info" and "news" page operations (bkmportal personal settings v13 and newest
// v12), part of the gateway stand-in GatewayServer. The pages are Section trees (MyInfoResult: header and sections,
// each with a style id the app's MyModuleParser reads and its sectionData as JSON text), built from the State:
// my info shows the signed-in customer's name and first card, a tool bar (服务大厅, 账户·银行卡, 交易记录, with the
// links the app's own entries open) and the number of bound cards; the news are the
// signed-in caller's account movements, newest first (as the service hall's messages).
package com.norriria.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.Transaction;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

class MyInfoHandlers {
    static final int NEWS_SIZE = 10;

    private static JSONObject row(String title, String subTitle, String url) {
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("subTitle", subTitle);
        d.put("hasLine", true);
        d.put("lineColor", "#d9d9d9");
        d.put("universalAction", HomeHandlers.action(url));
        return HomeHandlers.section("301@1002", d);
    }

    private static JSONObject toolItem(String title, String url) {
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("titleColor", "#FFFFFF");
        d.put("bgColor", "#00C2C2");
        d.put("universalAction", HomeHandlers.action(url));
        return d;
    }

    /** MyInfoRequest -> MyInfoResult of the signed-in customer: header (301@105), tool bar (3@109) and modules (301@104). */
    static Object getMyInfo(Call call) {
        Customer c = call.customer();
        JSONObject header = new JSONObject();
        header.put("titlePrefix", "你好，");
        header.put("title", c.name);
        header.put("titleColor", "#FFFFFF");
        header.put("bgColor", "#00C2C2");
        header.put("navigationBarBgColor", "#00C2C2");
        header.put("cardNo", c.cards.isEmpty() ? "" : "**** **** **** " + HomeHandlers.tail(c.cards.get(0).cardNo));
        header.put("universalAction", HomeHandlers.action("mybank://setting/userInfo"));
        int bound = AccountHandlers.boundCards(call.state, c).size();
        JSONArray sections = new JSONArray();
        JSONObject toolBar = new JSONObject();
        toolBar.put("bgColor", "#00C2C2");
        toolBar.put("items", new JSONObject[] {toolItem("服务大厅", "mybank://servicehall/index?tab=help&showTab=false"),
                toolItem("账户·银行卡", "mybank://account/bindingCardList"),
                toolItem("交易记录", "mybank://bill/index?needLogin=true&utseed=bill")});
        sections.add(HomeHandlers.section("3@109", toolBar));
        sections.add(HomeHandlers.section("301@104", null,
                row("账户·银行卡", bound == 0 ? "" : bound + "张", "mybank://account/bindingCardList"),
                row("交易记录", "", "mybank://bill/index?needLogin=true"),
                row("账户与安全", "", "mybank://setting/securityManager"),
                row("关于", "", "mybank://setting/about")));
        JSONObject logout = new JSONObject();
        logout.put("title", "安全退出");
        logout.put("titleColor", "#383838");
        logout.put("universalAction", HomeHandlers.action("mybank://setting/logout"));
        sections.add(HomeHandlers.section("301@104", null, HomeHandlers.section("301@1006", logout)));
        JSONObject r = GatewayServer.ok();
        r.put("header", HomeHandlers.section("301@105", header));
        r.put("sections", sections);
        return r;
    }

    /**
     * MyInfoRequest -> MyInfoResult: a module (3@102) with the news header (3@101) and one item (3@1001) per
     * movement of the signed-in caller (the newest ten); signed out, the header asks to sign in.
     */
    static Object getUnLoginNews(Call call) {
        Customer c = HomeHandlers.caller(call);
        List<Transaction> movements = c == null ? null : HomeHandlers.movements(call.state, c);
        JSONObject head = new JSONObject();
        head.put("title", c == null ? "登录后查看账户动态" : c.name + "的账户动态");
        head.put("subTitle", c == null ? "" : "共" + movements.size() + "条");
        head.put("titleColor", "#ffffff");
        head.put("subTitleColor", "#ffffff");
        head.put("navigationBarBgColor", "#00C2C2");
        head.put("universalAction", HomeHandlers.action(c == null ? "mybank://login/index" : "mybank://bill/index?needLogin=true"));
        JSONObject[] items = new JSONObject[1 + (c == null ? 0 : Math.min(NEWS_SIZE, movements.size()))];
        items[0] = HomeHandlers.section("3@101", head);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (int i = 1; i < items.length; i++) {
            Transaction t = movements.get(i - 1);
            JSONObject item = new JSONObject();
            item.put("title", "尾号" + HomeHandlers.tail(t.cardNo) + (t.amount.signum() < 0 ? "转出" : "转入")
                    + TransHandlers.money(t.amount.abs()).getString("amt") + "元，" + t.name);
            item.put("subTitle", time.format(t.time));
            item.put("titleColor", "#000000");
            item.put("subTitleColor", "#B6B6B6");
            item.put("hasLine", true);
            item.put("universalAction", HomeHandlers.action("mybank://bill/detail?voucherNo=" + t.transactionNo));
            items[i] = HomeHandlers.section("3@1001", item);
        }
        JSONArray sections = new JSONArray();
        sections.add(HomeHandlers.section("3@102", null, items));
        JSONObject r = GatewayServer.ok();
        r.put("sections", sections);
        return r;
    }
}
