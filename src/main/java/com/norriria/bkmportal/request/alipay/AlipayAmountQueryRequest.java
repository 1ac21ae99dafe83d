/*
 * Serializable request carrying an Alipay user id and an arrangement number as public strings.
 */
package com.norriria.bkmportal.request.alipay;

import java.io.Serializable;

public class AlipayAmountQueryRequest implements Serializable {

	public String alipayUid;

	public String arrangementNo;

}
