/*
 * Abstract base for upload requests: it holds an int type code naming the kind of upload, one of
 * the eight constants 0 to 7, and an isMonitor flag. The code defaults to TYPE_UP_IMAGE;
 * subclasses may overwrite type in their constructors, and callers may change it with setType.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.norriria.android.hotspot.Hack;

/**
 * 请求实体父类
 */
public abstract class Request {

    /**
     * 上传配置
     */
    public static final int  TYPE_UP_CONFIG        = 0;
    /**
     * 普通上传
     */
    public static final int  TYPE_UP_IMAGE         = 1;
    /**
     * 安全行为上传
     */
    public static final int  TYPE_UP_BEHAVE        = 2;
    /**
     * 镜像工具上传
     */
    public static final int  TYPE_UP_MIRROR_IMAGE  = 3;
    /**
     * 普通json上传
     */
    public static final int  TYPE_UP_JSON_IMAGE    = 4;
    /**
     * json请求上传
     */
    public static final int  TYPE_UP_JSON_REQUEST  = 5;
    /**
     * pb请求上传
     */
    public static final int  TYPE_UP_PB_REQUEST    = 6;

    /**
     * pb数据上传
     */
    public static final int  TYPE_UP_PB_DATA       = 7;

    /**
     * 请求类型
     */
    protected int            type                  = TYPE_UP_IMAGE;
    
    /**
     * 是否计算上传时间的请求
     */
    public boolean isMonitor = false;

    public Request(){
        Class<Hack> hack = Hack.class;
    }

    /**
     * getType
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * setType
     * @param type
     */
    public void setType(int type) {
        // No range check: any int is stored, including values outside the listed constants.
        this.type = type;
    }
}
