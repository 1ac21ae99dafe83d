/*
 * Holds one feedback record tied to a detail number, with its submitted text, images and outcome;
 * MobileFeedBackResult carries it as a single nested object.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import java.io.Serializable;
import java.util.List;

public class MobileFeedBack implements Serializable {

    /**
     *图片
     */
    public List<String> backImgList;

    /**
     *反馈记录号
     */
    public String feedBackNbr;

    /**
     *反馈结果
     */
    public String backResult;

    /**
     *做反馈的明细编号
     */
    public String dtlRcnclNbr;

    /**
     *reject原因
     */
    public String rcnclMsg;

    /**
     * 提交反馈的详细内容
     */
    public String backDesc;
}
