/*
 * Adds business type, status, max date and delete flag to StmtRequest's paging and date-range
 * fields.
 */
package com.norriria.bkmportal.request.bill;

import java.io.Serializable;

public class BillRequest extends StmtRequest implements Serializable {
   public String busiType;

   /**
    * Redeclaring cardNo hides StmtRequest.cardNo, so the two are separate fields and setting one
    * leaves the other unset.
    */
   public String cardNo;

   public  String status;

   public  String maxDate;
    public String deleteFlag;
}
