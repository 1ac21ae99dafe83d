package com.norriria.gm.algorithm;

/**
 * 缓存 PreComp 计算信息接口;
 * 允许在单一点下存储预计算点;
 */
public interface JPPreCompInfo {

}
