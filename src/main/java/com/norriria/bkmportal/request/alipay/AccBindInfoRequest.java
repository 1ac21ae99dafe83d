/*
 * Serializable request pairing a current-date string with a refresh flag that defaults to false.
 */
package com.norriria.bkmportal.request.alipay;

import java.io.Serializable;

public class AccBindInfoRequest implements Serializable {

	public String currentDate;
	public boolean refresh = false;

}
