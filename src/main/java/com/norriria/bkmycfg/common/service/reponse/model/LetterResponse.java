/*
 * Paged message list response: letters holds one page, letterSize the total count and sizePerPage
 * the page size, alongside a to-do flag with its text and jump target.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.bkmycfg.common.service.control.Letter;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class LetterResponse extends CommonResult implements Serializable {
    /**
     * 是否有待办事项
     */
    public boolean hasDbsx;
    /**
     * 待办事项文案
     */
    public String  dbsxDesc;
    /**
     * 待办事项跳转
     */
    public String  dbsxSchema;
    /**
     * 消息总数
     */
    public int     letterSize;
    /**
     * 单页条数
     */
    public int     sizePerPage;

    /**
     * 消息列表
     */
    public List<Letter> letters;
}
