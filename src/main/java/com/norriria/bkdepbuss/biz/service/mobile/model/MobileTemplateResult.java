/*
 * Shared result of the template-style queries, carrying only a list of strings.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.List;

/**
 * 查询模板结果
 */
public class MobileTemplateResult extends MobileResult implements Serializable {

    public List<String> infos;
}
