/*
 * Carries a raiseApplySeqno, an image URL, company text, a password description and lists of
 * company images, company infos and Section blocks.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.control.Section;
import com.jalrodex.ecmobile.model.mybank.CompanyImage;
import com.jalrodex.ecmobile.model.mybank.CompanyInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class RaiseAmtApplicationResult extends CommonResult implements Serializable {

    public String raiseApplySeqno;

    public String imageUrl;

    /**
     * A single string, separate from the structured companyInfos list below; the two are filled
     * independently.
     */
    public String companyInfo;

    public String transPwdDesc;

    //经营信息
    public List<CompanyImage> companyImages;

    public List<CompanyInfo> companyInfos;

    public List<Section> sections;

}
