/*
 * Serializable request holding a business content string and a return URL; BaseRequest adds no
 * fields.
 */
package com.norriria.bkmportal.request.account;

import com.norriria.bkmportal.request.BaseRequest;

import java.io.Serializable;

public class PrivateKeyInfoRequest extends BaseRequest implements Serializable {

    public String bizContent;

    public String returnUrl;
}
