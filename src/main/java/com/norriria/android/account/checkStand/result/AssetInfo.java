package com.norriria.android.account.checkStand.result;

import com.norriria.android.hotspot.Hack;

import java.util.Map;

/**
 * One payment option. enable is a String, not a boolean, so test its text; selected and visible
 * are real booleans.
 */
public class AssetInfo {
    public String assetType; // 资产类型
    public String ipId; // 钱包id
    public String ipRoleId; // 钱包角色id
    public String enable; // 是否可用
    public String disableReason; // 置灰文案，用以显示不可用的置灰态文案
    public boolean selected; // 是否选中
    public boolean visible; // 是否可见
    public String showName; // 如招行 借记卡
    public String showCardNo; // 如(尾号1234)
    public LimitInfo limitInfo; // 限额信息
    public CashierMoney actualBalance; // 余额
    public CashierMoney availableBalance; // 可用余额
    public Map<String, String> assetInfoExt; // 扩展信息

    public AssetInfo() {
        Class<Hack> c = Hack.class;
    }
}
