// Stand-in for the app-config SDK's response model (no registry serves it): result code and the stages
// with their apps.
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.alipay.mobileappconfig.biz.rpc.model.stage.ClientStageView;

import java.io.Serializable;
import java.util.List;

public class ClientAppListRes implements Serializable {
    public int resultCode;
    public String resultMsg;
    public List<ClientStageView> stageList;
}
