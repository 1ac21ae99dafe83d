package com.alipay.mobileic.core.model.rpc;

import com.alipay.mobileic.common.service.model.MICRpcResult;

import java.io.Serializable;

public class MICProdmngResponse extends MICRpcResult implements Serializable {
}
