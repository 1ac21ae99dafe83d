package com.alipay.android.phone.falcon.behavior;

import com.alipay.mobile.security.bio.behavior.BisClientInfo;

import java.util.List;

/** The behavior data sent with an upload: token, client, common fields and the task list. */
public class BisBehavLog {
    private BisBehavToken behavToken;
    private BisClientInfo clientInfo;
    private BisBehavCommon behavCommon;
    private List<BisBehavTask> behavTask;

    public BisBehavToken getBehavToken() {
        return behavToken;
    }

    public void setBehavToken(BisBehavToken behavToken) {
        this.behavToken = behavToken;
    }

    public BisClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(BisClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public BisBehavCommon getBehavCommon() {
        return behavCommon;
    }

    public void setBehavCommon(BisBehavCommon behavCommon) {
        this.behavCommon = behavCommon;
    }

    public List<BisBehavTask> getBehavTask() {
        return behavTask;
    }

    public void setBehavTask(List<BisBehavTask> behavTask) {
        this.behavTask = behavTask;
    }
}
