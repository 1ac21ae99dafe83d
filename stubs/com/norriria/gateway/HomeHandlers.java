// Stand-in for the bank gateway's portal operations of the home area (home, finance, loan, transfer and
// setting pages, the bank-statement wait time, the app-config app list), part of the gateway stand-in
// GatewayServer. Pages are built from the server's State: the caller's name and cards with their balances.
// The service hall's messages are the caller's account movements (the State's transactions on the
// caller's cards, newest first); its to-do is the caller's transfers waiting for confirmation.
// Its own state: per customer the start time of a pending bank-statement supply (none until set), and the
// ids of the messages a customer has read.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import com.norriria.gateway.GatewayServer.PendingTransfer;
import com.norriria.gateway.GatewayServer.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

class HomeHandlers {
    /** Per server state: role id -> countdown start of a pending bank-statement supply. */
    private static final Map<State, Map<String, String>> SUPPLY_WAIT = new WeakHashMap<State, Map<String, String>>();

    static synchronized Map<String, String> supplyWait(State state) {
        Map<String, String> m = SUPPLY_WAIT.get(state);
        if (m == null) {
            m = new HashMap<String, String>();
            SUPPLY_WAIT.put(state, m);
        }
        return m;
    }

    /** Per server state: role id -> ids of the messages read. */
    private static final Map<State, Map<String, Set<String>>> READ_LETTERS = new WeakHashMap<State, Map<String, Set<String>>>();
    static final int LETTER_PAGE_SIZE = 10;

    static synchronized Set<String> readLetters(State state, Customer customer) {
        Map<String, Set<String>> m = READ_LETTERS.get(state);
        if (m == null) {
            m = new HashMap<String, Set<String>>();
            READ_LETTERS.put(state, m);
        }
        Set<String> ids = m.get(customer.roleId);
        if (ids == null) {
            ids = new HashSet<String>();
            m.put(customer.roleId, ids);
        }
        return ids;
    }

    /** Sets (or with null clears) the pending bank-statement countdown of a customer. */
    static void setSupplyWait(State state, Customer customer, String cutdownStartTime) {
        if (cutdownStartTime == null) {
            supplyWait(state).remove(customer.roleId);
        } else {
            supplyWait(state).put(customer.roleId, cutdownStartTime);
        }
    }

    // ---------------------------------------------------------------- page building

    static JSONObject section(String styleId, JSONObject data, JSONObject... subSections) {
        JSONObject s = new JSONObject();
        JSONObject style = new JSONObject();
        style.put("styleId", styleId);
        s.put("style", style);
        s.put("sectionData", data == null ? null : data.toJSONString());
        JSONArray subs = new JSONArray();
        for (JSONObject sub : subSections) {
            subs.add(sub);
        }
        s.put("subSections", subs);
        return s;
    }

    static JSONObject action(String url) {
        JSONObject a = new JSONObject();
        a.put("url", url);
        return a;
    }

    static JSONObject image(String name) {
        JSONObject i = new JSONObject();
        i.put("name", name);
        i.put("width", 10);
        i.put("height", 10);
        return i;
    }

    static JSONObject titleBar(String title, boolean login) {
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("bgImage1", image("home_section_white_v320"));
        // The header background heads the list, and the tabs lay their first section 167-180 dp over it.
        JSONObject header = image("home_section_white_v320");
        header.put("width", 360);
        header.put("height", 200);
        d.put("bgImage2", header);
        if (!login) {
            JSONObject button = new JSONObject();
            button.put("text", "登录");
            button.put("actionSPM", action("mybank://login/index"));
            d.put("loginButton", button);
        }
        return section("320@0008", d);
    }

    static JSONObject line(String title, String subtitle, String url) {
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("subtitle", subtitle);
        d.put("titleColor", "#333333");
        d.put("subtitleColor", "#999999");
        d.put("actionSPM", action(url));
        return section("320@0014", d);
    }

    static JSONObject card(String title, JSONObject... lines) {
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("footerHeight", 15);
        return section("320@001", d, lines);
    }

    static JSONObject page(JSONObject header, JSONObject... sections) {
        JSONObject r = GatewayServer.ok();
        r.put("header", header);
        JSONArray list = new JSONArray();
        for (JSONObject s : sections) {
            list.add(s);
        }
        r.put("sections", list);
        JSONObject footer = new JSONObject();
        footer.put("text", "本行");
        footer.put("textColor", "#999999");
        r.put("footer", section("320@0011", footer));
        return r;
    }

    static String tail(String cardNo) {
        return TransHandlers.tail(cardNo);
    }

    /** One line per card of the customer: "卡 ****1234" with its balance. */
    static JSONObject[] cardLines(Customer c, String url) {
        JSONObject[] lines = new JSONObject[c.cards.size()];
        for (int i = 0; i < lines.length; i++) {
            Card card = c.cards.get(i);
            lines[i] = line("卡 ****" + tail(card.cardNo), "余额 " + TransHandlers.money(card.balance).getString("amt") + " 元", url);
        }
        return lines;
    }

    // ---------------------------------------------------------------- handlers

    static Object indexV320(Call call) {
        Customer c = call.customer();
        return page(titleBar("你好，" + c.name, true),
                card("我的账户", cardLines(c, "mybank://bill/index")),
                card("常用", line("转账", "转到银行卡", "mybank://home/transfer")));
    }

    static Object indexPublicV320(Call call) {
        return page(titleBar("本行", false),
                card("欢迎", line("登录后查看资产", "立即登录", "mybank://login/index")));
    }

    static Object financeV320(Call call) {
        Customer c = call.customer();
        return page(titleBar("理财", true), card("可用于理财的余额", cardLines(c, "mybank://home/finance")));
    }

    static Object financePublicV320(Call call) {
        return page(titleBar("理财", false), card("理财", line("登录后查看理财", "立即登录", "mybank://login/index")));
    }

    static Object loanV320(Call call) {
        Customer c = call.customer();
        return page(titleBar("贷款", true), card("我的贷款", line(c.name, "暂无贷款", "mybank://home/loan")));
    }

    static Object loanPublicV320(Call call) {
        return page(titleBar("贷款", false), card("贷款", line("登录后查看额度", "立即登录", "mybank://login/index")));
    }

    static Object transferV320(Call call) {
        Customer c = call.customer();
        return page(titleBar("转账", true), card("转出账户", cardLines(c, "mybank://home/transfer")));
    }

    static Object transferPublicV320(Call call) {
        return page(titleBar("转账", false), card("转账", line("登录后转账", "立即登录", "mybank://login/index")));
    }

    static Object settingV320(Call call) {
        Customer c = call.customer();
        JSONObject r = GatewayServer.ok();
        JSONArray sections = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("title", "安全管理");
        item.put("actionSPM", action("mybank://setting/securityManager"));
        sections.add(section("320@4001", item));
        JSONObject about = new JSONObject();
        about.put("title", "关于");
        about.put("actionSPM", action("mybank://setting/about"));
        sections.add(section("320@4001", about));
        JSONObject logout = new JSONObject();
        logout.put("title", "退出登录 " + c.name);
        logout.put("actionSPM", action("mybank://setting/logout"));
        sections.add(section("320@4003", logout));
        r.put("sections", sections);
        return r;
    }

    /** The signed-in caller, or null: the bank-statement queries carry no login check. */
    static Customer caller(Call call) {
        Customer c = call.state.getCustomer(call.header("userId"));
        return c == null || c.sessionId == null ? null : c;
    }

    static Object getWaitSupplyListTime(Call call) {
        Customer c = caller(call);
        JSONObject req = call.arg(0);
        JSONObject r = GatewayServer.ok();
        r.put("traceId", req.getString("deviceId"));
        String start = c == null ? null : supplyWait(call.state).get(c.roleId);
        if (start != null) {
            JSONObject obj = new JSONObject();
            obj.put("cutdownStartTime", start);
            r.put("resultObj", obj);
        }
        return r;
    }

    static Object clearSupplyList(Call call) {
        Customer c = caller(call);
        if (c != null) {
            setSupplyWait(call.state, c, null);
        }
        return GatewayServer.ok();
    }

    // ---------------------------------------------------------------- service hall

    /** The caller's movements, newest first. */
    static List<Transaction> movements(State state, Customer c) {
        Set<String> cardNos = new HashSet<String>();
        for (Card card : c.cards) {
            cardNos.add(card.cardNo);
        }
        List<Transaction> list = new ArrayList<Transaction>();
        List<Transaction> all = state.getTransactions();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (cardNos.contains(all.get(i).cardNo)) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    static Object getLetters(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        int pageIndex = Math.max(1, req.getIntValue("pageIndex"));
        List<Transaction> list = movements(call.state, c);
        Set<String> read = readLetters(call.state, c);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JSONArray letters = new JSONArray();
        for (int i = (pageIndex - 1) * LETTER_PAGE_SIZE; i < list.size() && i < pageIndex * LETTER_PAGE_SIZE; i++) {
            Transaction t = list.get(i);
            JSONObject letter = new JSONObject();
            letter.put("id", t.transactionNo);
            letter.put("title", t.amount.signum() < 0 ? "转出通知" : "转入通知");
            letter.put("date", time.format(t.time));
            letter.put("dateTitle", day.format(t.time));
            letter.put("content", "尾号" + tail(t.cardNo) + "的账户" + (t.amount.signum() < 0 ? "转出" : "转入")
                    + TransHandlers.money(t.amount.abs()).getString("amt") + "元，" + t.name);
            letter.put("status", read.contains(t.transactionNo) ? 1 : 0);
            letter.put("contentType", "text");
            letters.add(letter);
        }
        JSONObject r = GatewayServer.ok();
        r.put("letterSize", list.size());
        r.put("sizePerPage", LETTER_PAGE_SIZE);
        r.put("letters", letters);
        return r;
    }

    static Object changeLetterStatus(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String letterId = req.getString("letterId");
        for (Transaction t : movements(call.state, c)) {
            if (t.transactionNo.equals(letterId)) {
                readLetters(call.state, c).add(letterId);
                return GatewayServer.ok();
            }
        }
        return GatewayServer.fail("LETTER_NOT_FOUND", "消息不存在");
    }

    static Object getDbsx(Call call) {
        Customer c = call.customer();
        int pending = 0;
        synchronized (call.state) {
            for (PendingTransfer p : call.state.pendingTransfers.values()) {
                if (p.payer == c) {
                    pending++;
                }
            }
        }
        JSONObject r = GatewayServer.ok();
        r.put("hasDbsx", pending > 0);
        if (pending > 0) {
            r.put("dbsxDesc", "您有" + pending + "笔转账待确认");
            r.put("dbsxSchema", "mybank://home/transfer");
        }
        return r;
    }

    // ---------------------------------------------------------------- older home (assets / loan / financing tabs)

    static JSONObject row(String title, String subTitle, String url) {
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("titleColor", "#333333");
        d.put("subTitle", subTitle);
        d.put("subTitleColor", "#999999");
        d.put("hasLine", true);
        d.put("universalAction", action(url));
        return section("301@3002", d);
    }

    static JSONObject oldPage(JSONObject header, JSONObject... rows) {
        JSONObject r = GatewayServer.ok();
        r.put("header", header);
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.add(row);
        }
        r.put("sections", list);
        JSONObject footer = new JSONObject();
        footer.put("title", "本行");
        r.put("footer", section("3@011", footer));
        return r;
    }

    static JSONObject unloginHeader(String title) {
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("amount", "****");
        d.put("cardNo", "**** **** ****");
        JSONObject login = new JSONObject();
        login.put("text", "登录");
        login.put("actionSPM", action("mybank://login/index"));
        d.put("alipayLogin", login);
        return section("3@014", d);
    }

    static JSONObject button(String text, String url) {
        JSONObject b = new JSONObject();
        b.put("text", text);
        b.put("actionSPM", action(url));
        return b;
    }

    /**
     * Logged-in assets header: the total of the caller's balances; the first card's number and bank (the customer's
     * cards are this bank's) on the back face, the flip picture (a plain placeholder) and 转入/转出 for that card: 转入
     * on the transfer portal, 转出 on the settle-type card's transfer-out page (mybank://trans/transMain), or for a
     * direct or not upgraded account on the portal, which picks its page.
     */
    static JSONObject loginHeader(State state, Customer c) {
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        for (Card card : c.cards) {
            total = total.add(card.balance);
        }
        JSONObject d = new JSONObject();
        d.put("title", "总资产(元)");
        d.put("amount", TransHandlers.money(total).getString("amt"));
        d.put("name", c.name);
        if (!c.cards.isEmpty()) {
            Card first = c.cards.get(0);
            d.put("cardNo", "**** **** **** " + tail(first.cardNo));
            d.put("bank", "本行");
            JSONObject flip = image("image_holder");
            flip.put("width", 24);
            flip.put("height", 24);
            d.put("switchImage", flip);
            d.put("transIn", button("转入", "mybank://trans/index"));
            d.put("transOut", button("转出", "1".equals(TransHandlers.accountType(state, c, first))
                    ? "mybank://trans/transMain?arrangementNo=" + first.arrangementNo : "mybank://trans/index"));
        }
        return section("3@010", d);
    }

    static Object getAssetsIndex(Call call) {
        Customer c = call.customer();
        JSONObject[] rows = new JSONObject[c.cards.size()];
        for (int i = 0; i < rows.length; i++) {
            Card card = c.cards.get(i);
            rows[i] = row("卡 ****" + tail(card.cardNo), "余额 " + TransHandlers.money(card.balance).getString("amt") + " 元", "mybank://bill/index");
        }
        return oldPage(loginHeader(call.state, c), rows);
    }

    static Object getPublicAssetsIndex(Call call) {
        return oldPage(unloginHeader("总资产(元)"), row("登录后查看资产", "立即登录", "mybank://login/index"));
    }

    static Object getLoanIndex(Call call) {
        Customer c = call.customer();
        return oldPage(loginHeader(call.state, c), row("我的贷款", "暂无贷款", "mybank://home/loan"));
    }

    static Object getPublicLoanIndex(Call call) {
        return oldPage(unloginHeader("贷款"), row("本行贷款", "登录后查看额度", "mybank://login/index"));
    }

    static Object getFinancingIndex(Call call) {
        Customer c = call.customer();
        return oldPage(loginHeader(call.state, c), row("余利宝", "随存随取", "mybank://home/finance"));
    }

    static Object getPublicFinancingIndex(Call call) {
        return oldPage(unloginHeader("理财"), row("余利宝", "登录后查看理财", "mybank://login/index"));
    }

    /** The older single-list home: the assets page. */
    static Object getIndex(Call call) {
        return getAssetsIndex(call);
    }

    static Object getPublicIndex(Call call) {
        return getPublicAssetsIndex(call);
    }
}
