package com.norriria.android.phone.customer.account.lock;

/**
 * 账户密码和安全设置页的常量
 */
public class AccountSetConstant {
    
    /**
     * 正常状态
     */
    public static final int STATUS_UNLOCK = 1000;
    
    /**
     * 临时锁定
     */
    public static final int STATUS_TEMPORARY_LOCK = 1001;
    
    /**
     * 长期锁定
     */
    public static final int STATUS_LONGTIME_LOCK = 1002;
    
    /**
     * 解锁待审核
     */
    public static final int STATUS_UNLOCK_CHECKING = 1003;
    
    /**
     * 锁定解锁失败
     */
    public static final int STATUS_UNLOCK_FAIL = 1004;
    
    /**
     * 解锁成功
     */
    public static final int STATUS_UNLOCK_SUCCESS = 1005;
    
    /**
     * 锁定账号失败
     */
    public static final int STATUS_LOCK_FAIL=1006;
    
    /***
     * 锁定账号成功
     */
    public static final int STATUS_LOCK_SUCCESS=1007;
    
    /**
     * 资质待审核
     */
    public static final int STATUS_UPCOMPANYINFO_CHECKING=1008;
    
    /**
     * 资质审核成功
     */
    public static final int STATUS_UPCOMPANYINFO_SUCCESS=1009;
    
    /**
     * 资质审核失败
     */
    public static final int STATUS_UPCOMPANYINFO_FAIL=1010;
    
}
