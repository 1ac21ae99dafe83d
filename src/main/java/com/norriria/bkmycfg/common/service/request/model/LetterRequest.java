/*
 * Message list query that filters by letter type and status, pages by pageIndex and pageSize, and
 * passes the time of the last inbox message; it extends BaseRequest.
 */
package com.norriria.bkmycfg.common.service.request.model;

import com.norriria.android.phone.common.component.rpc.BaseRequest;

import java.io.Serializable;

public class LetterRequest extends BaseRequest implements Serializable {

    /**
     * Type of letter
     */
    public String letterType;

    /**
     * Status
     */
    public String letterStatus;

    /**
     * PageIndex from Client
     */
    public int    pageIndex;

    /**
     * PageSize
     */
    public int    pageSize;

    /**
     * 最后一条收件箱消息的时间
     */
    public String lastLetterDate;

}
