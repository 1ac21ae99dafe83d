/*
 * Records tracking events: each write call looks up a numeric action code in a fixed table of
 * metadata records, builds a Behavor from that record's case, action, app and seed IDs, and hands
 * it to the shared behaviour logger. The first parameter slot always holds this instance's unique
 * ID, and the caller's values shift into slots two and three. Extension properties set on the
 * instance are merged into every event, and the four-argument write adds per-call ones on top.
 * Codes missing from the table are dropped without any logging.
 */
package com.alipay.mobile.security.q.faceauth.biz;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.android.phone.falcon.idcard.detector.record.MetaRecord;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.android.phone.falcon.idcard.detector.record.SignHelper;

import java.util.Hashtable;
import java.util.Map;

public class RecordServiceImpl implements RecordService {

	/**
	 * Filled by an instance initializer inside an anonymous Hashtable subclass, so each
	 * RecordServiceImpl builds its own table; the 28 keys cover every code from 3000 to 3027
	 * exactly once, and listing order does not matter.
	 */
	Hashtable<Integer, MetaRecord> actionMaps = new Hashtable<Integer, MetaRecord>() {
		{
			put(3000, new MetaRecord("UC-RLSB-150829-03",
					"openPage", "20000189", "facevoicestate", ""));
			put(3001, new MetaRecord("UC-RLSB-150829-01",
					"event", "20000189", "entryBeh", ""));
			put(3002, new MetaRecord("UC-RLSB-150511-03",
					"event", "20000189", "passBeh", ""));
			put(3003, new MetaRecord("UC-RLSB-150829-10",
					"event", "20000189", "timeOutBeh", ""));
			put(3004, new MetaRecord("UC-RLSB-150829-19",
					"clicked", "20000189", "returnBeh", ""));
			put(3005, new MetaRecord("UC-RLSB-150511-06",
					"event", "20000189", "exitBeh", ""));
			put(3006, new MetaRecord("UC-RLSB-150511-07",
					"event", "20000189", "zpbhg", ""));
			put(3007, new MetaRecord("UC-RLSB-150511-08",
					"event", "20000189", "sbzhs", ""));
			put(3008, new MetaRecord("UC-RLSB-150511-09",
					"event", "20000189", "yhklhs", ""));
			put(3009, new MetaRecord("UC-RLSB-150829-02",
					"event", "20000189", "yjyjtiaj", ""));
			put(3010, new MetaRecord("UC-RLSB-150829-15",
					"event", "20000189", "css", ""));
			put(3011, new MetaRecord("UC-RLSB-150829-07",
					"event", "20000189", "facemine", ""));
			put(3012, new MetaRecord("UC-RLSB-150511-13",
					"event", "20000189", "faceupload", ""));
			put(3013, new MetaRecord("UC-RLSB-150829-05",
					"event", "20000189", "facedzks", ""));
			put(3014, new MetaRecord("UC-RLSB-150829-08",
					"event", "20000189", "facedzcg", ""));
			put(3022, new MetaRecord("UC-RLSB-150829-17", 
					"event", "20000189", "faceuploadtoken", ""));
			put(3025, new MetaRecord("UC-RLSB-150720-01", 
					"event", "20000189", "faceproperty", ""));
			put(3026, new MetaRecord("UC-RLSB-151229-01", 
					"event", "20000189", "webnavinfo", ""));
			put(3023, new MetaRecord("UC-RLSB-150720-02", 
					"event", "20000189", "facenavpageexit", ""));
			put(3024, new MetaRecord("UC-RLSB-150720-03", 
					"event", "20000189", "facenavpagestart", ""));
			put(3015, new MetaRecord("UC-RLSB-150829-13", 
					"event", "20000189", "picScore", ""));
			put(3016, new MetaRecord("UC-RLSB-150829-14", 
					"event", "20000189", "picUpload", ""));
			put(3017, new MetaRecord("UC-RLSB-150829-20", 
					"event", "20000189", "SystemCutBeh", ""));
			put(3018, new MetaRecord("UC-RLSB-150829-21", 
					"event", "20000189", "exitSDK", ""));
			put(3019, new MetaRecord("UC-RLSB-150829-22", 
					"event", "20000189", "entrySDK", ""));
			put(3020, new MetaRecord("UC-RLSB-150829-04", 
					"event", "20000189", "faceproperty-mirror", ""));
			put(3021, new MetaRecord("UC-RLSB-150829-06", 
					"event", "20000189", "faceproperty-action", ""));
			put(3027, new MetaRecord("UC-RLSB-151224-01", 
					"event", "20000189", "navUrlLoadFail", ""));
		}
	};	
	
	/**
	 * Goes into the first parameter slot of every event; both constructors replace the empty
	 * default, and setUniqueID can change it later.
	 */
	private String mUniqueID = "";
	
	/**
	 * 用于存放扩展属性，write方法调用时会合并到埋点中
	 */
	private Map<String, String> mExtParam1 = null;
	
	/**
	 * 构造函数，生成UniqueID
	 */
	public RecordServiceImpl() {
		// The ID is the SHA1 of the current millis followed by a random number from 0 to 10000,
		// so two instances created in the same millisecond normally get different IDs.
		mUniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(Math.random() * 10000.0f));
	}
	
	/**
	 * 构造函数接收mExtParam1，并生成UniqueID
	 */
	public RecordServiceImpl(Map<String, String> extParam) {
		// The map is kept by reference, so changes the caller later makes to it appear in
		// subsequent events.
		this.mExtParam1 = extParam;
		mUniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(Math.random() * 10000.0f));
	}
	
	/**
	 * 不带自定义参数的埋点方法
	 */
	@Override
	public void write(int actionCode) {
		// An empty string, not null, fills the second slot.
		write(actionCode, "");
	}

	/**
	 * 普通的埋点方法，埋点的param1为UniqueID，param2为传入的param1
	 */
	@Override
	public void write(int actionCode, String param1){
		// The int is boxed for the Hashtable lookup; an unknown code yields null and the method
		// does nothing, not even the log line.
		MetaRecord record = this.actionMaps.get(actionCode);		
		if (record != null) {			
			FaceLog.i("actionCode:" + actionCode + " seedID:" + record.getSeedID() + " caseid" + record.getCaseID() + " param1:" + param1);
			Behavor behavor = new Behavor();
			behavor.setUserCaseID(record.getCaseID());
			behavor.setTrackId(record.getActionID());
			behavor.setAppID(record.getAppID());
			behavor.setSeedID(record.getSeedID());
			behavor.setParam1(mUniqueID);
			behavor.setParam2(param1);
			addExtParam(behavor, mExtParam1);
			// The logger entry point follows the record's action ID: "clicked" goes to click,
			// "openPage" to openPage, anything else to event with a null first argument.
			if ("clicked".equals(behavor.getTrackId())) {
				LoggerFactory.getBehavorLogger().click(behavor);
			} else if ("openPage".equals(behavor.getTrackId())) {
				LoggerFactory.getBehavorLogger().openPage(behavor);
			} else {
				LoggerFactory.getBehavorLogger().event(null, behavor);
			}
		}
	}

	/**
	 * 普通的埋点方法，埋点的param1为UniqueID，param2、param3为传入的param1、param2，extParam为额外的扩展属性
	 */
	@Override
	public void write(int actionCode, String param1, String param2, Map<String, String> extParam){
		MetaRecord record = this.actionMaps.get(actionCode);	
		
		if (record != null) {			
			FaceLog.i("actionCode:" + actionCode + " seedID:" + record.getSeedID() + " caseid" + record.getCaseID() + " param1:" + param1 + " param2:" + param2);
			Behavor behavor = new Behavor();
			behavor.setUserCaseID(record.getCaseID());
			behavor.setTrackId(record.getActionID());
			behavor.setAppID(record.getAppID());
			behavor.setSeedID(record.getSeedID());
			behavor.setParam1(mUniqueID);
			behavor.setParam2(param1);
			behavor.setParam3(param2);
			// Instance properties are added first and the per-call map second, so both sets reach
			// the event; a null map at either step adds nothing.
			addExtParam(behavor, mExtParam1);
			addExtParam(behavor, extParam);
			if ("clicked".equals(behavor.getTrackId())) {
				LoggerFactory.getBehavorLogger().click(behavor);
			} else if ("openPage".equals(behavor.getTrackId())) {
				LoggerFactory.getBehavorLogger().openPage(behavor);
			} else {
				LoggerFactory.getBehavorLogger().event(null, behavor);
			}
		}
	}
	
	/**
	 * 普通的埋点方法，埋点的param1为UniqueID，param2、param3为传入的param1、param2
	 */
	@Override
	public void write(int actionCode, String param1, String param2) {
		// Passes a null extension map, which addExtParam skips, so only the instance properties
		// are added.
		write(actionCode, param1, param2, null);
	}
	
	/**
	 * 添加扩展属性到Behavor中
	 * @param behavor
	 * @param extParam
	 */
	private void addExtParam(Behavor behavor, Map<String, String> extParam) {
		// A null map adds nothing; inside a map, entries whose key or value is null are skipped
		// and the rest are converted with toString and added in the map's iteration order.
		if (extParam != null) {
			for(Map.Entry<String, String> entry : extParam.entrySet()) {
				Object k = entry.getKey();
				Object v = entry.getValue();
				if (k != null && v != null) {
					behavor.addExtParam(k.toString(), v.toString());
				}
			}
		}
	}
	
	/**
	 * 特殊的埋点，根据参数个数调用对应的write方法，超过两个参数时不记录
	 */
	public void specialWrite(int actionCode, String... params) {
		// A null varargs array, as from specialWrite(code, (String[]) null), counts as no
		// arguments, while a single null String still counts as one.
		int count = 0;
		if (params == null)
			count = 0;
		else
			count = params.length;
		// Counts above two match no case, so specialWrite(3012, "a", "b", "c") records nothing;
		// two arguments go through the three-argument write and so carry no per-call extension
		// map.
		switch (count) {
		case 0:
			this.write(actionCode);
			break;
		case 1:
			this.write(actionCode, params[0]);
			break;
		case 2:
			this.write(actionCode, params[0], params[1]);
			break;
		}
	}
	
	
	/**
	 * Returns the current ID, which is the constructor's hash until setUniqueID replaces it.
	 */
	@Override
	public String getUniqueID() {
		return mUniqueID;
	}

	/**
	 * Replaces the whole instance map rather than merging into it; passing null stops instance
	 * properties from being added.
	 */
	@Override
	public void setExtProperty(Map<String, String> property) {
		this.mExtParam1 = property;
	}

	/**
	 * Affects only events written after the call; the value goes to setParam1 as is.
	 */
	@Override
	public void setUniqueID(String uniqueID) {
		this.mUniqueID = uniqueID;
	}
	
}
