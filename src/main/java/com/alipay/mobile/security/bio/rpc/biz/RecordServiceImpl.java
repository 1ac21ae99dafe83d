/*
 * Turns RecordAction values into preset MetaRecord entries and passes them to the BioRecordService
 * taken from the manager in onCreate. Every write overload ends in the four-argument write, which
 * fills that record's param2, param3 and param4 and hands it on. The same MetaRecord object is
 * reused for each write of an action, so its params are replaced by the next write of that action.
 * onCreate must run before any write or ID or property call, since recordService is null until
 * then.
 */
package com.alipay.mobile.security.bio.rpc.biz;

import com.alipay.mobile.security.bio.common.record.MetaRecord;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.service.BioRecordService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.norriria.android.hotspot.Hack;

import java.util.Hashtable;
import java.util.Map;

public class RecordServiceImpl implements RecordService {
	
	/**
	 * Set in onCreate; all writes and ID or property calls go through it.
	 */
	private BioRecordService recordService;
	/**
	 * Built once per instance in an anonymous subclass initializer, mapping each listed action to
	 * one mutable MetaRecord; only the actions put here can be written. ERROR_POINT and
	 * EYE_ALGORITHM use the constructor with an extra false argument.
	 */
	protected Hashtable<RecordAction, MetaRecord> metaRecords = new Hashtable<RecordAction, MetaRecord>() {
        {
			put(RecordAction.PRE_CHECK, new MetaRecord(
					"UC-YWRLSB-151214-01", "event",
					"20000189", "yjyjtiaj", 1));
			put(RecordAction.ENTER_GUIDE_PAGE, new MetaRecord(
					"UC-YWRLSB-160315-01", "event", "20000189",
					"enterGuidePage", 1));
			put(RecordAction.EXIT_GUIDE_PAGE, new MetaRecord(
					"UC-YWRLSB-160315-02", "event", "20000189",
					"exitGuidePage", 1));

			put(RecordAction.LOAD_LOCAL_GUIDE_PAGE, new MetaRecord(
					"UC-YWRLSB-160422-02", "event", "20000189",
					"loadLocalGuidePage", 3));
			put(RecordAction.CLICK_START_CAPTURE, new MetaRecord(
					"UC-YWRLSB-160422-01", "event", "20000189",
					"clickStartCapture", 2));

			put(RecordAction.ENTER_DETECTION, new MetaRecord(
					"UC-YWRLSB-151214-02", "openPage",
					"20000189", "EnterDetection", 3));
			put(RecordAction.ENTER_DETECTION_COMPLETE, new MetaRecord(
					"UC-YWRLSB-160315-03", "event", "20000189",
					"EnterDetectionComplete", 1));
			put(RecordAction.MIRROR_PROCESS_END, new MetaRecord(
					"UC-YWRLSB-160330-01", "event", "20000189",
					"mirrorProcessEnd", 1));
			put(RecordAction.CHECK_FACE_EYE, new MetaRecord(
					"UC-YWRLSB-151214-03", "event",
					"20000189", "check-face-eye", 3));

			put(RecordAction.STEP_END, new MetaRecord(
					"UC-YWRLSB-151214-05", "event", "20000189",
					"stepEnd", 1));
			put(RecordAction.SESSION_END, new MetaRecord(
					"UC-YWRLSB-151214-07", "event", "20000189",
					"sessionEnd", 2));
			put(RecordAction.STEP_FACE_SCORE, new MetaRecord(
					"UC-YWRLSB-160616-01", "event", "20000189",
					"stepFaceScore", 3));

			put(RecordAction.PIC_CAPTURE_COMPLETE, new MetaRecord(
					"UC-YWRLSB-160323-01", "event", "20000189",
					"PicCaptureComplete", 1));
			put(RecordAction.PIC_UPLOAD, new MetaRecord(
					"UC-YWRLSB-151214-09", "event", "20000189",
					"picUpload", 1));
			put(RecordAction.CSS, new MetaRecord(
					"UC-YWRLSB-151214-10", "event", "20000189",
					"css", 1));

			put(RecordAction.EXIT_SDK, new MetaRecord(
					"UC-YWRLSB-151214-16", "event", "20000189",
					"exitSDK", 1));
			put(RecordAction.ENTRY_SDK, new MetaRecord(
					"UC-YWRLSB-151214-17", "event", "20000189",
					"entrySDK", 1));
			put(RecordAction.CALL_BACK_VERIFY_SYSTEM, new MetaRecord(
					"UC-YWRLSB-160315-04", "event", "20000189",
					"callbackVerifySystem", 2));
			
			put(RecordAction.ERROR_POINT, new MetaRecord(
					"UC-YWRLSB-160422-03", "event", "20000189",
					"errorpoint",false, 2));

			put(RecordAction.ALERT_APPEAR, new MetaRecord(
					"UC-YWRLSB-160425-01", "event", "20000189",
					"AlertAppear", 2));
			put(RecordAction.ALERT_CLICK, new MetaRecord(
					"UC-YWRLSB-160425-02", "clicked", "20000189",
					"AlertClick", 2));


			put(RecordAction.EYE_ALGORITHM, new MetaRecord(
					"UC-YWRLSB-160512-01", "event", "20000189",
					"eyeAlgorithm",false, 3));

            put(RecordAction.SOUND_CLICK, new MetaRecord(
                    "UC-YWRLSB-160426-01", "clicked", "20000189",
                    "soundclick", 3));

            put(RecordAction.RETRY_ID, new MetaRecord(
                    "UC-YWRLSB-160429-01", "clicked", "20000189",
                    "retryid", 3));
            put(RecordAction.PREVIEW, new MetaRecord(
                    "UC-YWRLSB-160824-01", "clicked", "20000189",
                    "preview", 3));
            Class<Hack> hackClass = Hack.class;
		}
	};

	public RecordServiceImpl() {
		Class<Hack> hackClass = Hack.class;
	}

    /**
     * The property map is not used; this behaves like the no-argument constructor.
     */
    public RecordServiceImpl(Map<String, String> property) {
        Class<Hack> hackClass = Hack.class;
    }

	@Override
    public boolean isPreparing() {
        // Always true; nothing is loaded and loadingResource does nothing.
        return true;
    }

    @Override
    public void loadingResource() {
    }

	@Override
    public void write(RecordAction action) {
		// Passes empty strings for param2 and param3 and null for param4, so those fields are
		// reset rather than keeping the values of an earlier write of the same action.
		this.write(action, "", "", null);
	}

    @Override
    public void write(RecordAction action, String param2) {
        metaRecords.get(action);
        // For example write(PIC_UPLOAD, "x") records param2 "x", param3 "" and param4 null.
        this.write(action, param2, "", null);
    }

	@Override
    public void write(RecordAction action, String param2,
			String param3, Map<String, String> param4) {
        // The three setters below change this shared preset object in place before it is written.
        MetaRecord metaRecord = metaRecords.get(action);
        metaRecord.setParam2(param2);
        metaRecord.setParam3(param3);
        metaRecord.setParam4(param4);
		recordService.write(metaRecord);
	}
	
    @Override
    public void write(RecordAction action, String param2,
			String param3) {
       // Forwards with a null param4, as the shorter overloads also end up doing.
       this.write(action, param2, param3, null);
	}

	@Override
	public String getUniqueID() {
		return recordService.getUniqueID();
	}

	@Override
	public void setExtProperty(Map<String, String> property) {
		recordService.setExtProperty(property);
	}

    @Override
    public void setUniqueID(String bisToken) {
        recordService.setUniqueID(bisToken);
    }

	@Override
	public void onCreate(BioServiceManager manager) {
		// Fetches the system record service; onDestroy releases nothing and leaves it set.
		recordService = manager.getBioSystemService(BioRecordService.class);
		
	}

	@Override
	public void onDestroy() {
	}

}
