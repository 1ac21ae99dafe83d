// Stand-in for the bank gateway's server facade (no source in the tree or any registry): the fields and
// methods this app uses. The operation-type string is not named anywhere in the code; this one follows the
// "mybank.<system>.<module>.<method>" form of the facades that are.
package com.alipay.bkmobileappcommon.biz.rpc.widgetmsg.model;

import java.io.Serializable;
import java.util.List;

public class UserWidgetReq implements Serializable {
    public String clientId;
    /** ids of the widgets whose messages the user has seen */
    public List<String> acks;
}
