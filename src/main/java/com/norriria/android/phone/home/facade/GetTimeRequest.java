package com.norriria.android.phone.home.facade;

import java.io.Serializable;

/**
 * Request of the bank-statement wait-time query: the device id and the security token.
 */
public class GetTimeRequest implements Serializable {
    public String apdidToken;
    public String deviceId;
}
