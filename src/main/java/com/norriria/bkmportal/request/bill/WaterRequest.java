/*
 * Adds a detail type and max date to StmtRequest's paging, date-range and card fields.
 */
package com.norriria.bkmportal.request.bill;

import java.io.Serializable;

public class WaterRequest extends StmtRequest implements Serializable {

    public String detailType;

    public String maxDate;
}
