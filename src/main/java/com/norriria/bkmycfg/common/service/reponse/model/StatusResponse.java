/*
 * Status page response with a title, description lines, a status type and a protocol link with its
 * description.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class StatusResponse extends CommonResult implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public List<String> descs;
    /**
     * 状态
     */
    public String type;

    /**
     * Failure codes, kept as a list separate from the descs display lines.
     */
    public List<String> failCodes;

    /**
     * 协议URL
     */
    public String protocolUrl;
    /**
     * 协议描述
     */
    public String protocolDesc;

}
