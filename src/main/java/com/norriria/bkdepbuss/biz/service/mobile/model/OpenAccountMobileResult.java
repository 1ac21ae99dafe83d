/*
 * Result of openAccountApply: MobileResult plus the bsnId string.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;

public class OpenAccountMobileResult extends MobileResult implements Serializable {

	public String bsnId;

}
