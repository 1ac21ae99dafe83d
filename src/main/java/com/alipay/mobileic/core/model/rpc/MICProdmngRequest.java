package com.alipay.mobileic.core.model.rpc;

import com.alipay.mobileic.common.service.model.ToString;

import java.io.Serializable;

public class MICProdmngRequest extends ToString implements Serializable {
}
