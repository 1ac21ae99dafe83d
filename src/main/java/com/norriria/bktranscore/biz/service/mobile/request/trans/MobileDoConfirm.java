/*
 * Carries only the event ID tsId, as a public serializable string field.
 */
package com.norriria.bktranscore.biz.service.mobile.request.trans;

import java.io.Serializable;

public class MobileDoConfirm implements Serializable {

    /**事件ID*/
    public String tsId;
}
