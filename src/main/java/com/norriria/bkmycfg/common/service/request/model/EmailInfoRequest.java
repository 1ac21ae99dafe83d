/*
 * Email update request carrying the new address, an sms value, a security token and a certificate
 * number.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

public class EmailInfoRequest implements Serializable {

    public String  sms;
    public String  email;
    /**
     * 身份认证的secToken
     */
    public String  securityToken;
    /**
     * 证件号
     */
    public String  certNo;


}
