/*
 * Push request adding a push category and a role id to the inherited device details.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

public class PushRequest  extends DeviceCommonRequest implements Serializable{

    /**
     * 推送类别标识
     */
    public String  pushCoreType;



    /**
     * 角色id
     */

    public  String roleId;
}
