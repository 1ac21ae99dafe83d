// Stand-in for the SecurityGuard SDK's open API (outside code, not served): the data encryption component.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

public interface IDynamicDataEncryptComponent {
    String dynamicEncrypt(String data);

    String dynamicDecrypt(String data);
}
