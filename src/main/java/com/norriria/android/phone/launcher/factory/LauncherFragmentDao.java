/*
 * Turns a configured list of tab names into launcher fragment entries, each made of a route id and
 * a fragment class name. The list comes from ConfigService under app_new_tab_config, with a
 * four-name list as the default when the key is absent. getFragmentUrls gives a fixed
 * position-to-route map that does not read the configuration.
 */
package com.norriria.android.phone.launcher.factory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.launcher.bean.LauncherFragmentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherFragmentDao {
    public static final List<LauncherFragmentData> getFragmentData() {
        List<LauncherFragmentData> fragments = new ArrayList<LauncherFragmentData>();
        //根据配置动态加载最多四个Tab
        String tabConfigStr = ((ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("app_new_tab_config", "[\"homeV320\",\"financeV320\",\"loanV320\",\"transferV320\"]");
        // The configuration must be a JSON array of strings. Each recognized name maps to one
        // route and class pair, and home and homeV320 share the same route with different classes.
        List<String> tabStrs = JSON.parseArray(tabConfigStr, String.class);
        for (String tabConfig : tabStrs) {
            LauncherFragmentData data = null;
            if (TextUtils.equals("homeV320", tabConfig)) {
                data = new LauncherFragmentData("mybank://home/index", "com.norriria.android.phone.homeV320.home.HomeTabFragmentV320");
            } else if (TextUtils.equals("financeV320", tabConfig)) {
                data = new LauncherFragmentData("mybank://home/finance", "com.norriria.android.phone.homeV320.finance.FinanceTabFragmentV320");
            } else if (TextUtils.equals("loanV320", tabConfig)) {
                data = new LauncherFragmentData("mybank://home/loan", "com.norriria.android.phone.homeV320.loan.LoanTabFragmentV320");
            } else if (TextUtils.equals("transferV320", tabConfig)) {
                data = new LauncherFragmentData("mybank://home/transfer", "com.norriria.android.phone.homeV320.transfer.TransferTabFragmentV320");
            } else if (TextUtils.equals("home", tabConfig)) {
                data = new LauncherFragmentData("mybank://home/index", "com.norriria.android.phone.home.HomeTabFragment");
            } else if (TextUtils.equals("news", tabConfig)) {
                data = new LauncherFragmentData("mybank://wealth/index", "com.norriria.myNews.MyNewsFragment");
            } else if (TextUtils.equals("mine", tabConfig)) {
                data = new LauncherFragmentData("mybank://setting/index", "com.norriria.myInfo.MyInfoFragment");
            }
            // Unrecognized names produce null and are skipped without using a slot. The cap is
            // checked only for recognized names, so a config of five known names keeps the first
            // four.
            if (null != data && fragments.size() < 4) {
                fragments.add(data);
            }
        }
        return fragments;
    }

    /**
     * The positions 0 to 3 match the default tab order, and a new map is built on each call.
     */
    public static final Map<Integer, String> getFragmentUrls() {
        Map<Integer, String> urls = new HashMap<Integer, String>();
        urls.put(0, "mybank://home/index");
        urls.put(1, "mybank://home/finance");
        urls.put(2, "mybank://home/loan");
        urls.put(3, "mybank://home/transfer");
        return urls;
    }

}
