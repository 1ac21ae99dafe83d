// Stand-in for the bank gateway's server facade (no source in the tree or any registry): the fields and
// methods this app uses. The operation-type string is not named anywhere in the code; this one follows the
// "mybank.<system>.<module>.<method>" form of the facades that are.
package com.alipay.bkmobileappcommon.core.model.switches;

import com.norriria.mrpc.result.CommonResult;

import java.util.List;
import java.util.Map;

public class SwitchInfoResp extends CommonResult {
    public String responseTime;
    /** true: switches holds changes and deleteKeys removals; false: switches holds every switch */
    public boolean increment;
    public Map<String, String> switches;
    public List<String> deleteKeys;
}
