/*
 * Gateway RPC interface for the logged-in user's profile. It reads user info, the head image and
 * the email, changes the head image, and manages the gesture password. It also stores a profile,
 * changes the industry type and submits a customer information change. Each of its eight methods
 * carries @CheckLogin. UserInfoBizImpl builds a proxy of it but forwards only getUserInfo.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.reponse.model.CustomerInfoChangeResult;
import com.norriria.bkmycfg.common.service.reponse.model.ImageResponse;
import com.norriria.bkmycfg.common.service.reponse.model.ProfileResponse;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.bkmycfg.common.service.request.model.CustomerInfoChangeReq;
import com.norriria.bkmycfg.common.service.request.model.GesturePasswordRequest;
import com.norriria.bkmycfg.common.service.request.model.ImageRequest;
import com.norriria.bkmycfg.common.service.request.model.IndustryTypeRequest;
import com.norriria.bkmycfg.common.service.request.model.ProfileRequest;
import com.norriria.mrpc.result.CommonResult;

public interface UserInfoFacade {

    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.userinfo.get.userinfo")
    UserInfoResponse getUserInfo();
    
    /**
     * Takes and returns the same ImageRequest and ImageResponse types that FeedBackFacade uses for
     * its image upload.
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.userinfo.change.userheadimage")
    ImageResponse changUserHeadImage(ImageRequest param);
    
    /**
     * Returns the same UserInfoResponse type as getUserInfo and getEmail.
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.userinfo.get.headimage")
    UserInfoResponse getHeadImage();
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.userinfo.get.email")
    UserInfoResponse getEmail();
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.userinfo.manage.gesturePassword")
    CommonResult manageGesturePassword(GesturePasswordRequest param);
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.userinfo.store.storeProfile")
    ProfileResponse storeProfile(ProfileRequest param);
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.userinfo.modify.industryType")
    CommonResult modifyIndustryType(IndustryTypeRequest param);
    
    /**
     * Its operation key lies outside the mybank.bkmycfg namespace that the other seven methods
     * use.
     */
    @CheckLogin
    @OperationType(value = "alipay.fc.customer.change.idv")
    CustomerInfoChangeResult customerInfoChange(CustomerInfoChangeReq request);
    
}
