package com.norriria.bkmportal.model.district;

/**
 * @ClassName City
 * @Description 地级市级别的行政单位
 */
public class City extends District {
}
