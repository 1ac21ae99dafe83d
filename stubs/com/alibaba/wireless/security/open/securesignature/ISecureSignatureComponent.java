// Stand-in for the SecurityGuard SDK's open API (outside code, not served): the request-signing component.
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context, String authCode);
}
