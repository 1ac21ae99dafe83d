// Stand-in for the SecurityGuard SDK's open API (outside code, not served): the parameters of a request to sign.
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
