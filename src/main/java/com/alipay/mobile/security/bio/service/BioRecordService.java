package com.alipay.mobile.security.bio.service;

import com.alipay.mobile.security.bio.common.record.MetaRecord;

import java.util.Map;

/**
 * MetaRecord 服务。
 * 用于流水及日志服务的维护。
 */

public interface BioRecordService extends BioService{

    /**
     * 写入MetaRecord流水记录。
     *
     * @param record
     */
    public void write(MetaRecord record);


    /**
     * 设置唯一ID。
     *
     * @param uniqueID
     */
    public void setUniqueID(String uniqueID);

    /**
     * 获取唯一ID。
     * @return
     */
    public String getUniqueID();

    /**
     * 保存扩展信息。
     *
     * @param extProperty
     */
    public void setExtProperty(Map<String, String> extProperty);

}
