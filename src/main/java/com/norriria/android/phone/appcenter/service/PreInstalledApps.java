/*
 * Holds a fixed, in-memory catalogue of sixteen app descriptions, keyed by app id. Both public
 * lookups call init first, so the map is built lazily on the first request and then reused for the
 * life of the process. Each entry is an AppInfo filled field by field with an id, a display name,
 * a version, a main URL, an auto-install flag, a type and a JSON string of launch settings.
 * Nothing is read from disk or the network; every value is written here.
 */
package com.norriria.android.phone.appcenter.service;

import com.norriria.android.phone.common.service.api.AppCenterService.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class PreInstalledApps {
    /**
     * Cache shared by both public methods; it stays null until the first init call, and after that
     * it always refers to the same map instance.
     */
    private static Map<String, AppInfo> sMustAppInfos;

    /**
     * Looks up a single entry by id. For example, "20000288" returns the entry built as transfer.
     * An id not in the catalogue, including null, returns null because HashMap.get finds no
     * matching key.
     */
    public static AppInfo getAppInfo(String appId) {
        init();
        return sMustAppInfos.get(appId);
    }

    /**
     * Returns the cached map itself, not a copy. Any change a caller makes to it is therefore seen
     * by later getAppInfo and getAppInfos calls.
     */
    public static Map<String, AppInfo> getAppInfos() {
        init();
        return sMustAppInfos;
    }

    /**
     * Builds the catalogue once. It creates the map, fills in one AppInfo per app, and registers
     * each under its own appId.
     */
    private static void init() {
        // A non-null map means the catalogue is already built, so later calls return here without
        // doing anything.
        if (null != sMustAppInfos) {
            return;
        }
        // The field is assigned before any entry is added, so until init reaches its last put the
        // map holds only part of the catalogue.
        sMustAppInfos = new HashMap<String, AppInfo>();
        //账单
        AppInfo heZi = new AppInfo();
        // The appId set here becomes the map key in the put calls at the end of init, so lookups
        // succeed only with exactly this string.
        heZi.appId = "20000226";
        heZi.appName = "账单";
        heZi.version = "0.0.1";
        heZi.mainUrl = "https://20000226.h5app.vendor.example/www/pages/index.html";
        // Every entry in this catalogue uses the same three values: version "0.0.1", autoInstall
        // true and type "H5App".
        heZi.autoInstall = true;
        heZi.type = "H5App";
        // extra is kept as raw JSON text and is not parsed here. Its launchParams object carries
        // page flags as "YES"/"NO" strings plus a url path, which here matches the path at the end
        // of mainUrl.
        heZi.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/pages/index.html\"}}";

        //网商宝
        AppInfo wangShangBao = new AppInfo();
        wangShangBao.appId = "20000210";
        wangShangBao.appName = "网商宝";
        wangShangBao.version = "0.0.1";
        wangShangBao.mainUrl = "https://20000210.h5app.alipay.com/www/home.html";
        wangShangBao.autoInstall = true;
        wangShangBao.type = "H5App";
        // Unlike most entries, this JSON nests a homeParams object inside launchParams and adds a
        // top-level forceFallback key next to launchParams.
        wangShangBao.extra = "{\"launchParams\":{\"homeParams\":{\"pullRefresh\":\"YES\",\"titleBarColor\":\"41644\"},\"url\":\"/www/home.html\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"showLoading\":\"NO\",\"pullRefresh\":\"YES\",\"showOptionMenu\":\"NO\"},\"forceFallback\":\"YES\"}";

        //风险评测
        AppInfo fengXianCePing = new AppInfo();
        fengXianCePing.appId = "20000213";
        fengXianCePing.appName = "风险评测";
        fengXianCePing.version = "0.0.1";
        fengXianCePing.mainUrl = "https://20000213.h5app.vendor.example/www/src/index.html";
        fengXianCePing.autoInstall = true;
        fengXianCePing.type = "H5App";
        // Here the url inside launchParams names a different page than the path in mainUrl, so the
        // two fields are not always the same.
        fengXianCePing.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/riskAssessment.html\"}}";

        //银行卡管理
        AppInfo yinHangKaGuanLi = new AppInfo();
        yinHangKaGuanLi.appId = "20000227";
        yinHangKaGuanLi.appName = "银行卡管理";
        yinHangKaGuanLi.version = "0.0.1";
        yinHangKaGuanLi.mainUrl = "https://20000227.h5app.alipay.com/www/cardManager.html";
        yinHangKaGuanLi.autoInstall = true;
        yinHangKaGuanLi.type = "H5App";
        // Adds showOptionMenu "YES", whereas the entries that set this key further down use "NO".
        yinHangKaGuanLi.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"showOptionMenu\":\"YES\",\"url\":\"/www/cardManager.html\"}}";

        //企业工单审批
        AppInfo qiyeShenPi = new AppInfo();
        qiyeShenPi.appId = "20000219";
        qiyeShenPi.appName = "企业工单审批";
        qiyeShenPi.version = "0.0.1";
        qiyeShenPi.mainUrl = "https://20000219.h5app.vendor.example/www/pages/index.html";
        qiyeShenPi.autoInstall = true;
        qiyeShenPi.type = "H5App";
        qiyeShenPi.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/pages/index.html\"}}";

        //网商有数
        AppInfo cstid = new AppInfo();
        cstid.appId = "20000222";
        cstid.appName = "网商有数";
        cstid.version = "0.0.1";
        cstid.mainUrl = "https://20000222.h5app.vendor.example/www/index.html";
        cstid.autoInstall = true;
        cstid.type = "H5App";
        cstid.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/index.html\"}}";

        //贷款
        AppInfo dort = new AppInfo();
        dort.appId = "20000223";
        dort.appName = "贷款";
        dort.version = "0.0.1";
        dort.mainUrl = "https://20000223.h5app.vendor.example/www/index.html";
        dort.autoInstall = true;
        dort.type = "H5App";
        dort.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/index.html\"}}";

        //定活宝
        AppInfo dinghuobao = new AppInfo();
        dinghuobao.appId = "20000251";
        dinghuobao.appName = "定活宝";
        dinghuobao.version = "0.0.1";
        dinghuobao.mainUrl = "https://20000251.h5app.vendor.example/www/index.html";
        dinghuobao.autoInstall = true;
        dinghuobao.type = "H5App";
        // Besides the common launch flags, this entry also sets showProgress and showOptionMenu to
        // "NO".
        dinghuobao.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"showProgress\":\"NO\",\"showOptionMenu\":\"NO\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/index.html\"}}";

        //随意存
        AppInfo xiaocun = new AppInfo();
        xiaocun.appId = "20000261";
        xiaocun.appName = "随意存";
        xiaocun.version = "0.0.1";
        xiaocun.mainUrl = "https://20000261.h5app.vendor.example/www/index.html";
        xiaocun.autoInstall = true;
        xiaocun.type = "H5App";
        xiaocun.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"YES\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showOptionMenu\":\"NO\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/index.html\"}}";

        //理财
        AppInfo licai = new AppInfo();
        licai.appId = "20000200";
        licai.appName = "理财";
        licai.version = "0.0.1";
        licai.mainUrl = "https://20000200.h5app.vendor.example/www/index.html";
        licai.autoInstall = true;
        licai.type = "H5App";
        // pullRefresh is "NO" here, while most other entries set it to "YES".
        licai.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"NO\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"url\":\"/www/index.html\"}}";

        //转账
        AppInfo transfer = new AppInfo();
        transfer.appId = "20000288";
        transfer.appName = "转账";
        transfer.version = "0.0.1";
        transfer.mainUrl = "https://20000288.h5app.alipay.com/www/index.html";
        transfer.autoInstall = true;
        transfer.type = "H5App";
        // This JSON has spaces after some commas and a homeParams block; JSON ignores whitespace
        // between tokens, so the spacing does not change the parsed content.
        transfer.extra = "{\"launchParams\": {\"url\": \"/www/index.html\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"showLoading\":\"NO\",\"pullRefresh\":\"YES\",\"showOptionMenu\":\"NO\", \"showBackBtnName\":\"NO\",\"homeParams\":{\"titleBarColor\":\"41644\"}, \"showProgress\":\"NO\"}}";

        //账单
        AppInfo heZi1 = new AppInfo();
        // Shares its display name with the first entry but has a different appId. Because the map
        // is keyed by id, both entries are kept.
        heZi1.appId = "20000289";
        heZi1.appName = "账单";
        heZi1.version = "0.0.1";
        heZi1.mainUrl = "https://20000289.h5app.vendor.example/www/index.html";
        heZi1.autoInstall = true;
        heZi1.type = "H5App";
        heZi1.extra = "{\"launchParams\": {\"url\": \"/www/index.html\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"showLoading\":\"NO\",\"pullRefresh\":\"YES\",\"showOptionMenu\":\"NO\", \"showBackBtnName\":\"NO\", \"showProgress\":\"NO\"}}";

        //通用包
        AppInfo lendingPack = new AppInfo();
        lendingPack.appId = "20000290";
        lendingPack.appName = "通用包";
        lendingPack.version = "0.0.1";
        lendingPack.mainUrl = "https://20000290.h5app.vendor.example/www/jiebei.html";
        lendingPack.autoInstall = true;
        lendingPack.type = "H5App";
        // The launchParams here has only the url and five display flags. It omits backBehavior,
        // safePayEnabled, ssoLoginEnabled and ttid, which many other entries set.
        lendingPack.extra = "{\"launchParams\": {\"url\": \"/www/jiebei.html\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"showLoading\":\"NO\",\"pullRefresh\":\"YES\",\"showOptionMenu\":\"NO\"}}";

        //蚂蚁借呗
        AppInfo jieBei = new AppInfo();
        jieBei.appId = "20000180";
        jieBei.appName = "蚂蚁借呗";
        jieBei.version = "0.0.1";
        jieBei.mainUrl = "https://20000180.h5app.vendor.example/www/home.htm";
        jieBei.autoInstall = true;
        jieBei.type = "H5App";
        jieBei.extra = "{\"launchParams\": {\"url\": \"/www/home.htm\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"showLoading\":\"NO\",\"pullRefresh\":\"YES\",\"showOptionMenu\":\"NO\"}}";

        //开通快捷
        AppInfo easyPay = new AppInfo();
        easyPay.appId = "20000229";
        easyPay.appName = "开通快捷";
        easyPay.version = "0.0.1";
        easyPay.mainUrl = "https://20000229.h5app.vendor.example/www/easyPay.html";
        easyPay.autoInstall = true;
        easyPay.type = "H5App";
        easyPay.extra = "{\"launchParams\":{\"backBehavior\":\"pop\",\"pullRefresh\":\"NO\",\"safePayEnabled\":\"YES\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"ssoLoginEnabled\":\"YES\",\"ttid\":\"12zfb0000050\",\"showOptionMenu\":\"NO\",\"url\":\"/www/easyPay.html\"}}";

        //新账单
        AppInfo bill = new AppInfo();
        // The only id here that does not start with 2000, which shows ids are free-form strings
        // and not a numeric range.
        bill.appId = "68687289";
        bill.appName = "新账单";
        bill.version = "0.0.1";
        bill.mainUrl = "https://68687289.h5app.alipay.com/www/index.html";
        bill.autoInstall = true;
        bill.type = "H5App";
        bill.extra = "{\"launchParams\": {\"url\": \"/www/index.html\",\"showTitleBar\":\"YES\",\"showToolBar\":\"NO\",\"showLoading\":\"NO\",\"pullRefresh\":\"NO\",\"showOptionMenu\":\"NO\", \"showBackBtnName\":\"NO\", \"showProgress\":\"NO\"}}";

        // put replaces any earlier value under the same key, so two entries sharing an appId would
        // leave only the later one. The sixteen ids here are all different, so all sixteen stay.
        sMustAppInfos.put(heZi.appId, heZi);
        sMustAppInfos.put(wangShangBao.appId, wangShangBao);
        sMustAppInfos.put(fengXianCePing.appId, fengXianCePing);
        sMustAppInfos.put(yinHangKaGuanLi.appId, yinHangKaGuanLi);
        sMustAppInfos.put(qiyeShenPi.appId, qiyeShenPi);
        sMustAppInfos.put(cstid.appId, cstid);
        sMustAppInfos.put(dort.appId, dort);
        sMustAppInfos.put(dinghuobao.appId, dinghuobao);
        sMustAppInfos.put(xiaocun.appId, xiaocun);
        sMustAppInfos.put(licai.appId, licai);
        sMustAppInfos.put(transfer.appId, transfer);
        sMustAppInfos.put(heZi1.appId, heZi1);
        sMustAppInfos.put(lendingPack.appId, lendingPack);
        sMustAppInfos.put(jieBei.appId, jieBei);
        sMustAppInfos.put(easyPay.appId, easyPay);
        // HashMap does not keep insertion order, so code that iterates getAppInfos cannot rely on
        // the order of these calls.
        sMustAppInfos.put(bill.appId, bill);
    }
}
