/*
 * Single-field serializable request holding only an Alipay id string.
 */
package com.norriria.bkmportal.request.alipay;

import java.io.Serializable;

public class SignTabaoAgreementRequest implements Serializable {

	public String alipayId;
}
