/*
 * Carries a validation call: validation type, operation type code, token ID, chosen types and a
 * data string.
 */
package com.alipay.fc.identifycore.core.model.rpc;

import java.io.Serializable;
import java.util.List;

public class FciRpcRequest implements Serializable {

    /**
     * 验证类型
     */
    public String              validateType;

    /**
     * 操作类型
     */
    public String              operationTypeCode;

    /**
     * tokenId
     */
    public String              tokenId;

    /**
     * List of chosen type strings, null until set.
     */
    public List<String>        chosenType;

    public String              data;


}
