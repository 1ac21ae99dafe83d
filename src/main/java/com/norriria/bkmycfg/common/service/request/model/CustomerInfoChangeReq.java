/*
 * Request naming the scene code and the action for a customer information change.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

public class CustomerInfoChangeReq implements Serializable {

    //业务操作场景码
    public String sceneCode;

    //操作类型
    public String action;

}
