package com.norriria.bkmportal.model.district;

/**
 * @ClassName Province
 * @Description 省级别的行政单位
 */
public class Province extends District {

}
