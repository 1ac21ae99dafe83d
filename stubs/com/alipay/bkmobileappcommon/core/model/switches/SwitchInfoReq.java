// Stand-in for the bank gateway's server facade (no source in the tree or any registry): the fields and
// methods this app uses. The operation-type string is not named anywhere in the code; this one follows the
// "mybank.<system>.<module>.<method>" form of the facades that are.
package com.alipay.bkmobileappcommon.core.model.switches;

import java.io.Serializable;

public class SwitchInfoReq implements Serializable {
    public String clientVersion;
    public String channelId;
    public String imei;
    public String clientId;
    public String systemType;
    /** null asks for every switch, else only those changed since this time */
    public String lastResponseTime;
    public String userId;
    public String utdid;
}
