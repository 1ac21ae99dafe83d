/*
 * Request setting the user's industry type and job position, tagged with an API version.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

public class IndustryTypeRequest implements Serializable {

    /**
     * 版本号
     */
    public String apiVersion;
    /**
     * 行业类型
     */
    public String industryType;
    /**
     * 职位
     */
    public String jobPosition;


}
