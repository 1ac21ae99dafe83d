/*
 * Serializable request naming a trigger service type and business id, with a trigger parameter
 * string and a private string map of request context.
 */
package com.norriria.bkpromocore.request;

import java.io.Serializable;
import java.util.HashMap;

public class UserPrizeTriggerRequest implements Serializable {

    /**
     * 触发业务类型
     */
    public String serviceType;

    /**
     * 触发业务id
     */
    public String bizId;

    /**
     * 触发参数
     */
    public String paraJson;

    /**
     * 请求上下文
     */
    private HashMap<String, String> requestContext;
}
