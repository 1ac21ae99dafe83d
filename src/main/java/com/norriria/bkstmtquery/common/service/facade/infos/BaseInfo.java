package com.norriria.bkstmtquery.common.service.facade.infos;

/**
 * 基础信息
 */
public class BaseInfo {

}
