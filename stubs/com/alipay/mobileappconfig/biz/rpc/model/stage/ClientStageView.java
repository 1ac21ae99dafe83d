// Stand-in for the app-config SDK's stage model (no registry serves it): a stage code and its apps.
package com.alipay.mobileappconfig.biz.rpc.model.stage;

import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppView;

import java.io.Serializable;
import java.util.List;

public class ClientStageView implements Serializable {
    public String stageCode;
    public List<ClientAppView> appList;
}
