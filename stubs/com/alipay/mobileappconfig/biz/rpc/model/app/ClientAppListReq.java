// Stand-in for the app-config SDK's request model (no registry serves it): platform, stages asked for,
// pre-release flag and screen width.
package com.alipay.mobileappconfig.biz.rpc.model.app;

import java.io.Serializable;
import java.util.List;

public class ClientAppListReq implements Serializable {
    public String platform;
    public List<String> stageList;
    public boolean pre;
    public int width;
}
