/*
 * String keys for card-service request parameters, plus enums for the supported card types and for
 * where an image came from.
 */
package com.alipay.android.phone.falcon.upload;

public class FalconCardServiceRequest {
	public static String RequestVToken = "BisToken";
	public static String certCode = "bizId";
	public static String businessID = "businessID";
	public static String RequestModel = "RequestModel";
	public static String inputBizParam = "inputBizParam";
	public static String RequestTotalPagesNum = "RequestTotalPagesNum";
	public static String RequestCardType = "RequestCardType";
	public static String RequestPage = "RequestPage";
	public static String tokenID = "tokenID";

	/**
	 * The trailing comments give each constant's ordinal, so inserting or reordering constants
	 * would shift the ordinals they list.
	 */
	public enum CardTypeEnum {
		IDCARD, TempIDCard, HandIDCard, HouseholdRegister, HuKou, // 0 1 2 3 4
		DriverLicense, Passport, HealthInsuranceCard, CityzenCard, SocialSecurityCard,
		// 5 6 7 8 9
		businessLicense, OrganizationCode, // 10 11
		TaxRegistration, BankCard, // 12 13
		CommonCard,// 14
	}// Card type

	public enum CardSource {
		Shoot, Albumphoto
	};

}
