package com.norriria.bkmportal.request.transfer;

import com.norriria.android.phone.common.component.rpc.BaseRequest;

/**
 * Extends the rpc component BaseRequest, not the com.norriria.bkmportal.request.BaseRequest that the
 * bill requests use.
 */
public class TransferIndexRequest extends BaseRequest {

}
