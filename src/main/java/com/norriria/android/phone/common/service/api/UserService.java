/*
 * Declares a service that returns the user's card list as a transfer page-load result.
 */
package com.norriria.android.phone.common.service.api;

import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferLoadDataResult;

public abstract class UserService extends CommonService {

    public abstract MobileTransferLoadDataResult getUserCardList();

}
