/*
 * Serializable card record with raw, display and encrypted card numbers, an account number and a
 * status string.
 */
package com.norriria.bktranscore.biz.service.mobile.model;

import java.io.Serializable;

public class MobileCardVo implements Serializable {
    public String cardNo;
    public String cardNoView;
    public String encryptCardNo;
    public String arrangementNO;
    public String status;
}
