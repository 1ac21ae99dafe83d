/*
 * Groups the string keys used at each bind-card step into nested classes. The steps are the start
 * tokens, the displayed user identity, the entered card, the mobile number, the bound card and the
 * arrangement number for a contract upgrade. Keys are case-sensitive strings, so readers must use
 * these exact constants. The outer class also names the L2TOL4 flow.
 */
package com.alipay.fc.custprod.biz.service.gw.dict;

import com.norriria.android.hotspot.Hack;

public class CardBindConstants {
	
	public CardBindConstants() {
		Class<Hack> c = Hack.class;
	}
	
	public static class Start{
		public static final String BIZ_TOKEN = "bizToken";
		public static final String CTU_TOKEN = "ctuToken";
		
		public Start() {
			Class<Hack> c = Hack.class;
		}
	}
	
	public static class DisplayUserInfo{
		public static final String NAME = "name";
		public static final String CERTTYPE = "certType";
		public static final String CERTNO = "certNo";
		
		public DisplayUserInfo() {
			Class<Hack> c = Hack.class;
		}
	}
	
	/**
	 * Keys for the card-number step: the card's type and number, cardInstName and cardInstId,
	 * whether the card is bindable, and the online-banking route result.
	 */
	public static class InputCardNo{
		public static final String CARD_TYPE = "cardType";
		public static final String CARD_NO = "cardNo";
		public static final String CARD_INST_NAME = "cardInstName";
		public static final String BINDABLE = "bindable";
		public static final String CARD_INST_ID = "cardInstId";
		// 网银路由结果
		public static final String ROUTE_RESULT = "routeResult";
		
		public InputCardNo() {
			Class<Hack> c = Hack.class;
		}
	}
	
	public static class InputMobile{
		public static final String PHONE_NUMBER = "phoneNumber";
		
		public InputMobile() {
			Class<Hack> c = Hack.class;
		}
	}
	
	/**
	 * Unlike the other keys, which begin in lower case, this value is MyBankCardNo with a capital
	 * M, and lookups are case-sensitive.
	 */
	public static class BindCard{
		public static final String MY_BANK_CARD_NO = "MyBankCardNo";
		
		public BindCard() {
			Class<Hack> c = Hack.class;
		}
	}
	
	public static class UpgradeContract{
		public static final String ARRANGEMENT_NO = "arrangementNo";
		
		public UpgradeContract() {
			Class<Hack> c = Hack.class;
		}
	}
	
	/**"L2TOL4"业务流程*/
	public static final String L2TOL4 = "L2TOL4"; 

}
