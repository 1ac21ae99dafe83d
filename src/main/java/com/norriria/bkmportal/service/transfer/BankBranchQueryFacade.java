/*
 * Lookup operations for choosing a bank branch: banks, provinces, cities, districts with
 * sub-branches, sub-branches by city, and a hot-bank list. All are login-checked and each returns
 * a typed result. queryBank, querySubBranchByCity and queryHotBank share BankQueryResult, so a
 * change to that type affects all three. The abstract modifiers on the interface and its methods
 * are implied by Java and change nothing.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.BankQueryRequest;
import com.norriria.bkmportal.request.transfer.DistrictQueryRequest;
import com.norriria.bkmportal.request.transfer.SubBranchQueryRequest;
import com.norriria.bkmportal.result.transfer.BankQueryResult;
import com.norriria.bkmportal.result.transfer.CityQueryRequest;
import com.norriria.bkmportal.result.transfer.CityQueryResult;
import com.norriria.bkmportal.result.transfer.DistrictQueryResult;
import com.norriria.bkmportal.result.transfer.ProvinceQueryRequest;
import com.norriria.bkmportal.result.transfer.ProvinceQueryResult;

public abstract interface BankBranchQueryFacade
{
  @OperationType("mybank.bkmportal.BankBranchQueryFacade.queryBank")
  @CheckLogin
  public abstract BankQueryResult queryBank(BankQueryRequest request);

  @OperationType("mybank.bkmportal.BankBranchQueryFacade.queryCity")
  @CheckLogin
  public abstract CityQueryResult queryCity(CityQueryRequest request);

  @OperationType("mybank.bkmportal.BankBranchQueryFacade.queryProvince")
  @CheckLogin
  public abstract ProvinceQueryResult queryProvince(ProvinceQueryRequest request);

  @OperationType("mybank.bkmportal.BankBranchQueryFacade.querySubBranchByCity")
  @CheckLogin
  public abstract BankQueryResult querySubBranchByCity(SubBranchQueryRequest request);

  @OperationType("mybank.bkmportal.BankBranchQueryFacade.querySubBranchDistrict")
  @CheckLogin
  public abstract DistrictQueryResult querySubBranchDistrict(DistrictQueryRequest request);

  /**
   * The only operation here with no request argument; it still returns the shared BankQueryResult.
   */
  @OperationType("mybank.bkmportal.BankBranchQueryFacade.queryHotBank")
  @CheckLogin
  public abstract BankQueryResult queryHotBank();
}
