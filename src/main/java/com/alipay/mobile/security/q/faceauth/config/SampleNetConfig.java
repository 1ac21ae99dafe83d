/*
 * Sample section; it has the same fields as ActionNetConfig but is a type separate from the login
 * section.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class SampleNetConfig extends ActionNetConfig {
}
