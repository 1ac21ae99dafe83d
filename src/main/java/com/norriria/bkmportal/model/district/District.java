package com.norriria.bkmportal.model.district;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName District
 * @Description 行政区划基础模型
 */
public class District extends ToString implements Serializable {

    /**
     * 行政单位名称
     */
    public String name;

    /**
     * 行政单位编码
     */
    public String code;

}
