package com.norriria.facade;

import java.io.Serializable;

/**
 * The preview field copies the static PREVIEW_MODE when the request is constructed, so set
 * PREVIEW_MODE first. Later changes leave existing requests untouched.
 */
public class MyInfoRequest implements Serializable{
    public MyInfoRequest(){}

    //预览模式，区分是否登录
    public static String PREVIEW_MODE;
    /**
     * 预览模式
     */
    public String preview = PREVIEW_MODE;

    /**
     * 客户端平台(Android/iOS/WEB)
     */
    public String platform = "android";

    /**
     * 会员身份的角色标识 memberRole 字段为以下值的角色，不能在该页面展示： IMPOWERED_AYASE("2"); //签约艾灵角色
                                                    BIND_CARD("3"); //操作人绑卡
                                                    IMPOWERED_STORE_TOB("4"); //签约公测门店角色
                                                    INTEREST_TO_B("5"); //TO B公测角色
                                                    BIND_TERMINAL("6"); //门店pos机绑定角色

     * 上次登录的角色标识
     */
    public String lastLoginRoleId;


    /*
     * 请求设备除ANDROID和IOS以外的其他设备（无线TV端和笔记本端）需要请求数据的utdid
     */
    public String utdid;
}
