/*
 * Empty serializable base class that adds no fields or methods to its subclasses.
 */
package com.alipay.mobileic.common.service.model;

import java.io.Serializable;

public class ToString implements Serializable {
}
