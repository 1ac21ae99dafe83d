package com.alipay.fc.custprod.common.util.param;

import java.io.Serializable;

/**
 * Base of the request and result models; it adds no members, only makes them serializable.
 */
public class ToString implements Serializable {
}
