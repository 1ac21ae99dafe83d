package com.alipay.rdssecuritysdk.v2.model;

/**
 * A node of the RDS data: builds its JSON form (an object or an array).
 */
public abstract class BaseNodeModel {
    public abstract Object buildJsonNode();
}
