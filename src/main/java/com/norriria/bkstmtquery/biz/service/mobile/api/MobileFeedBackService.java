/*
 * Login-guarded RPC contract for feedback on single-transaction reconciliation on mobile. A caller
 * can confirm a detail reconciliation, file feedback with text and image URLs, or cancel filed
 * feedback. The confirm, apply and cancel requests each carry a password alongside the
 * reconciliation number. Images go through separate upload and download calls that return
 * MoblieImageResult. Feedback is read back by its number, passed as a bare String rather than a
 * request object.
 */
package com.norriria.bkstmtquery.biz.service.mobile.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileApplyFeedBackReq;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileCancelFeedBackReq;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileDownloadImageReq;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileRcnclConfirmReq;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileUploadImageReq;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileFeedBackResult;
import com.norriria.bkstmtquery.biz.service.mobile.result.MoblieImageResult;
import com.norriria.mrpc.result.CommonResult;

/**
 * Upload and download requests both carry the reconciliation number and an image URL. Download
 * also takes the feedback number, which is the same key that cancellation and queryFeedBackMobile
 * use.
 */
public interface MobileFeedBackService {

    /**
     * 单笔对账反馈
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.applyFeedBackMobile")
    CommonResult applyFeedBackMobile(MobileApplyFeedBackReq request);

    /**
     * 撤销单笔对账反馈
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.cancelFeedBackMobile")
    CommonResult cancelFeedBackMobile(MobileCancelFeedBackReq request);

    /**
     * 单笔对账确认
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.rcnclConfirmMobile")
    CommonResult rcnclConfirmMobile(MobileRcnclConfirmReq request);

    /**
     * 上传反馈图片
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.imageUploadMobile")
    MoblieImageResult imageUploadMobile(MobileUploadImageReq request);

    /**
     * 下载反馈图片
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.imageDownloadMobile")
    MoblieImageResult imageDownloadMobile(MobileDownloadImageReq request);

    /**
     * key:feedBackNbr 反馈单号
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.queryFeedBackMobile")
    MobileFeedBackResult queryFeedBackMobile(String feedBackNbr);
}
