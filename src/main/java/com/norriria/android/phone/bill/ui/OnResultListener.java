package com.norriria.android.phone.bill.ui;

import android.os.Bundle;

/**
 * 选择时间 分类 状态之后的回调函数
 */
public interface OnResultListener {
	/** 返回的结构 获取条件 时间 分类 状态 用于请求网络数据 */
    void onPickViewResult(Bundle bundle);
}
