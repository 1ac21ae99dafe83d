/*
 * An empty abstract base that groups the configuration section classes under one type.
 */
package com.alipay.mobile.security.q.faceauth.config;

public abstract class NetConfig {
}
