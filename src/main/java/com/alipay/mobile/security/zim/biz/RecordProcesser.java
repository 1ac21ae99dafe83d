/*
 * Writes tracking records to the bio record service, using a fixed table that maps each
 * request/response key to a preset MetaRecord. getInstance returns one shared instance and rebinds
 * it to the given service manager on every call, so it must run before setUniqueID or record.
 * destroy drops both the service and the instance. Each record call fills the mapped MetaRecord's
 * param4, sets param2 to the next sequence number when a zimID is present, and then writes the
 * record.
 */
package com.alipay.mobile.security.zim.biz;

import com.alipay.mobile.security.bio.common.record.MetaRecord;
import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.service.BioRecordService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.nortenix.dex2jar2;

import java.util.HashMap;
import java.util.Map;

public class RecordProcesser {
	public static String KEY_VERIFY_REQUEST = "verifyRequest";

	public static String KEY_INITPROD_REQUEST = "initProdRequest";

	public static String KEY_INITPROD_RESPONSE = "initProdResponse";

	public static String KEY_AUTH_REQUEST = "authRequest";

	public static String KEY_AUTH_RESPONSE = "authResponse";

	public static String KEY_VALIDATE_REQUEST = "validateRequest";

	public static String KEY_VALIDATE_RESPONSE = "validateResponse";

	public static String KEY_VERIFY_RESPONSE = "verifyResponse";

	private BioRecordService mBioRecordService;

	/* 各记录类型对应的埋点 */
	static HashMap<String, MetaRecord> recordHashMap = new HashMap<String, MetaRecord>();
	static {
		// Each key maps to one shared MetaRecord object, so changes that record makes carry over
		// into later writes of the same type.
		recordHashMap.put(KEY_VERIFY_REQUEST, new MetaRecord("UC-RZHY-170807-01", "event", "20001117", KEY_VERIFY_REQUEST, 1));
		recordHashMap.put(KEY_INITPROD_REQUEST, new MetaRecord("UC-RZHY-170807-02", "event", "20001117", KEY_INITPROD_REQUEST, 1));
		recordHashMap.put(KEY_INITPROD_RESPONSE, new MetaRecord("UC-RZHY-170807-03", "event", "20001117", KEY_INITPROD_RESPONSE, 1));
		recordHashMap.put(KEY_AUTH_REQUEST, new MetaRecord("UC-RZHY-170807-04", "event", "20001117", KEY_AUTH_REQUEST, 1));
		recordHashMap.put(KEY_AUTH_RESPONSE, new MetaRecord("UC-RZHY-170807-05", "event", "20001117", KEY_AUTH_RESPONSE, 1));
		recordHashMap.put(KEY_VALIDATE_REQUEST, new MetaRecord("UC-RZHY-170807-06", "event", "20001117", KEY_VALIDATE_REQUEST, 1));
		recordHashMap.put(KEY_VALIDATE_RESPONSE, new MetaRecord("UC-RZHY-170807-07", "event", "20001117", KEY_VALIDATE_RESPONSE, 1));
		recordHashMap.put(KEY_VERIFY_RESPONSE, new MetaRecord("UC-RZHY-170807-08", "event", "20001117", KEY_VERIFY_RESPONSE, 1));
	}

	private static RecordProcesser _instance = null;

	private RecordProcesser() {
	}

	public static RecordProcesser getInstance(BioServiceManager bioServices) {
		if (_instance == null) {
			synchronized (RecordProcesser.class) {
				if (_instance == null) {
					_instance = new RecordProcesser();
				}
			}
		}
		// This runs even when the instance already exists. A null manager therefore throws on
		// every call, and the newest manager replaces the previous record service.
		_instance.initBioServices(bioServices);
		return _instance;
	}

	private void initBioServices(BioServiceManager bioServices) {
		if(bioServices == null){
			throw new BioIllegalArgumentException("BioServiceManager can't be null");
		}
		mBioRecordService = bioServices.getBioService(BioRecordService.class);
	}

	public void setUniqueID(String uniqueID) {
		// Null or empty IDs are ignored.
		if (!StringUtil.isNullorEmpty(uniqueID)) {
			mBioRecordService.setUniqueID(uniqueID);
		}
	}

	public void record(String recordType, BaseRecordParameter4 param4) {
		// An unknown record type, or a service cleared by destroy, makes the call do nothing.
		if (recordHashMap.containsKey(recordType) && mBioRecordService != null) {
			MetaRecord record = recordHashMap.get(recordType);

			if (null != param4) {
				/* 有zimID时，用param2传入下一个序列号 */
				record.setParam4(new HashMap<String, String>());

				// param4 is only reset to an empty map here. param2 is set only when a zimID is
				// present, so without one it keeps any value from an earlier call on the same
				// record.
				if (!StringUtil.isNullorEmpty(param4.zimID)) {
					// For example, a current sequence ID of 5 is written as "6".
					record.setParam2(((mBioRecordService.getSequenceID() + 1) + ""));
				}
			}
			mBioRecordService.write(record);
		}
	}

	public void record(String recordType, RecordParameter4 param4) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		if (recordHashMap.containsKey(recordType) && mBioRecordService != null) {
			MetaRecord record = recordHashMap.get(recordType);

			if (null != param4) {
				/* param4记录动作结果、关联信息与原因 */
				record.setParam4(new HashMap<String, String>());
				// result is stored as the text "true" or "false".
				record.getParam4().put("result", (param4.result + ""));
				if (!StringUtil.isNullorEmpty(param4.info)) {
					record.getParam4().put("info", param4.info);
				}
				Map<String, String> recordParam4;
				String reason;
				// A null or empty reason falls back to "true", the same as the field default.
				if (!StringUtil.isNullorEmpty(param4.reason)) {
					recordParam4 = record.getParam4();
					reason = param4.reason;
				}else{
					recordParam4 = record.getParam4();
					reason = "true";
				}
				recordParam4.put("reason", reason);

				/* 有zimID时，用param2传入下一个序列号 */
				if (!StringUtil.isNullorEmpty(param4.zimID)) {
					record.setParam2(((mBioRecordService.getSequenceID() + 1) + ""));
				} 

			}
			mBioRecordService.write(record);
		}
	}
	
	/**
	 * After this, the next getInstance creates a new instance.
	 */
	public void destroy(){
		mBioRecordService = null;
		_instance = null;
	}
}
