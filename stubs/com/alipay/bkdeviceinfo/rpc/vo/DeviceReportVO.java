// Stand-in for the bank gateway's server facade (no source in the tree or any registry): the fields and
// methods this app uses. The operation-type string is not named anywhere in the code; this one follows the
// "mybank.<system>.<module>.<method>" form of the facades that are.
package com.alipay.bkdeviceinfo.rpc.vo;

import java.io.Serializable;
import java.util.Map;

public class DeviceReportVO implements Serializable {
    public String apdidToken;
    public String umidToken;
    public Map<String, String> staticInfoMap;
    public Map<String, String> dynamicInfoMap;
}
