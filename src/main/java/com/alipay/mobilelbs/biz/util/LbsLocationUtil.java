package com.alipay.mobilelbs.biz.util;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * Helpers the location services share for fixes and reverse-geocode results.
 */
public class LbsLocationUtil {
	/** Two coordinates closer than this (degrees) are the same spot. */
	private static final double SAME_LOCATION_DELTA = 0.000001d;

	/**
	 * Narrows the result's adcode to the area level asked for: up to 4 the city's adcode, 5 the
	 * district's, 6 and more the finest one the server gave. A missing part keeps the adcode as it is.
	 */
	public static void chooseAdcodeByLevel(ReGeocodeResult result, int level) {
		if (result == null) {
			return;
		}
		String adcode = null;
		if (level <= 4) {
			adcode = result.getCityAdcode();
		} else if (level == 5) {
			adcode = result.getDistrictAdcode();
		}
		if (adcode != null && adcode.length() > 0) {
			result.setAdcode(adcode);
		}
	}

	public static boolean isSameLocation(double lat1, double lat2, double lon1, double lon2) {
		return Math.abs(lat1 - lat2) < SAME_LOCATION_DELTA && Math.abs(lon1 - lon2) < SAME_LOCATION_DELTA;
	}

	/** Copies the address parts of a reverse geocode onto the fix. */
	public static void setReGeocodeToLocation(LBSLocation location, ReGeocodeResult result) {
		if (location == null || result == null) {
			return;
		}
		location.setCountry(result.getCountry());
		location.setProvince(result.getProvince());
		location.setCity(result.getCity());
		location.setCityCode(result.getCityCode());
		location.setDistrict(result.getDistrict());
		location.setAdCode(result.getAdcode());
		location.setAddress(result.getFormatAddress());
	}

	public static void printReGeocodeResult(ReGeocodeResult result) {
		if (result == null) {
			LoggerFactory.getTraceLogger().info("LbsLocationUtil", "reGeocodeResult == null");
			return;
		}
		LoggerFactory.getTraceLogger().info("LbsLocationUtil", "reGeocodeResult, country=" + result.getCountry()
				+ ", province=" + result.getProvince() + ", city=" + result.getCity() + ", district=" + result.getDistrict()
				+ ", adcode=" + result.getAdcode() + ", fromCache=" + result.isFromCache());
	}
}
