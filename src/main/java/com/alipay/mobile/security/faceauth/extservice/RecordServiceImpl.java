/*
 * Turns each RecordExtAction into a MetaRecord from a fixed table, stamps it with a running
 * sequence number, the current retry ID and caller parameters, logs it and hands it to the
 * platform BioRecordService. onCreate must run first, since it looks up that service, and the
 * unique ID and extension properties are simply forwarded to it. The sequence counter and retry ID
 * live in this instance and are never reset, so they span every write made through it.
 */
package com.alipay.mobile.security.faceauth.extservice;

import com.alipay.mobile.security.bio.common.record.MetaRecord;
import com.alipay.mobile.security.bio.service.BioRecordService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;

import java.util.Hashtable;
import java.util.Map;

public class RecordServiceImpl implements RecordExtService {
    /**
     * Null until onCreate runs; write, getUniqueID, setUniqueID and setExtProperty all dereference
     * it.
     */
    private BioRecordService mBioRecordService;

    /**
     * Copied into param3 of every record; stays null until setRetryID is called.
     */
    private String retryID;

    /**
     * Starts at 1 and rises by one per write, so the first record gets param2 "1", the second "2",
     * and so on.
     */
    private int sequenceId = 1;
    /**
     * Holds one MetaRecord per action, created once; write mutates that shared object in place, so
     * the object for an action carries whatever params were set on its latest write.
     */
    protected Hashtable<RecordExtAction, MetaRecord> actionMaps = new Hashtable<RecordExtAction, MetaRecord>() {
        {
            put(RecordExtAction.RECORD_ENTRY_SDK, new MetaRecord("UC-YWRLSB-161114-01", "event", "20000189", "entrySDK", 1));
            put(RecordExtAction.RECORD_ENTER_GUIDE_PAGE, new MetaRecord("UC-YWRLSB-161114-02", "event", "20000189", "enterGuidePage", 1));
            put(RecordExtAction.RECORD_EXIT_GUIDE_PAGE, new MetaRecord("UC-YWRLSB-161114-03", "event", "20000189", "exitGuidePage", 1));
            put(RecordExtAction.RECORD_DEV_TECH_SEED, new MetaRecord("UC-YWRLSB-161114-03", "event", "20000189", "fromH5", 1));
            put(RecordExtAction.RECORD_CLICK_START_CAPTURE, new MetaRecord("UC-YWRLSB-161114-04", "event", "20000189", "clickStartCapture", 1));
            put(RecordExtAction.RECORD_DEVICE_ERR, new MetaRecord("UC-YWRLSB-161114-05", "event", "20000189", "deviceErr", 1));
            put(RecordExtAction.RECORD_LOAD_ALG_ERR, new MetaRecord("UC-YWRLSB-161114-06", "event", "20000189", "loadAlgorithmErr", 1));
            put(RecordExtAction.RECORD_ENTER_DETECTION_START, new MetaRecord("UC-YWRLSB-161114-07", "openPage", "20000189", "EnterDetectionStart", 1));
            put(RecordExtAction.RECORD_ENTER_DETECTION_END, new MetaRecord("UC-YWRLSB-161114-08", "event", "20000189", "EnterDetectionEnd", 1));
            put(RecordExtAction.RECORD_DETECT_COND_START, new MetaRecord("UC-YWRLSB-161114-09", "event", "20000189", "detectCondStart", 1));
            put(RecordExtAction.RECORD_DETECT_COND_END, new MetaRecord("UC-YWRLSB-161114-10", "event", "20000189", "detectCondEnd", 1));
            put(RecordExtAction.RECORD_POSE_START, new MetaRecord("UC-YWRLSB-161114-11", "event", "20000189", "poseStart", 1));
            put(RecordExtAction.RECORD_POSE_END, new MetaRecord("UC-YWRLSB-161114-12", "event", "20000189", "poseEnd", 1));
            put(RecordExtAction.RECORD_LIVE_BODY_START, new MetaRecord("UC-YWRLSB-161114-13", "event", "20000189", "livebodyStart", 1));
            put(RecordExtAction.RECORD_LIVE_BODY_END, new MetaRecord("UC-YWRLSB-161114-14", "event", "20000189", "livebodyEnd", 1));
            put(RecordExtAction.RECORD_UPLOAD_START, new MetaRecord("UC-YWRLSB-161114-15", "event", "20000189", "uploadStart", 1));
            put(RecordExtAction.RECORD_UPLOAD_END, new MetaRecord("UC-YWRLSB-161114-16", "event", "20000189", "uploadEnd", 1));
            put(RecordExtAction.RECORD_EXIT_GUIDE_PAGE_PROMPT_COPY_POINT, new MetaRecord("UC-YWRLSB-161114-17", "event", "20000189", "promptCopyPoint", 1));
            put(RecordExtAction.RECORD_FACE_SLICE, new MetaRecord("UC-YWRLSB-161114-18", "event", "20000189", "faceSlice", 1));
            put(RecordExtAction.RECORD_EYE_SLICE, new MetaRecord("UC-YWRLSB-161114-19", "event", "20000189", "eyeSlice", 1));
            put(RecordExtAction.RECORD_SENSOR_SLICE, new MetaRecord("UC-YWRLSB-161114-20", "event", "20000189", "sensorSlice", 1));
            put(RecordExtAction.RECORD_ALERT_APPEAR, new MetaRecord("UC-YWRLSB-161114-21", "event", "20000189", "AlertAppear", 1));
            put(RecordExtAction.RECORD_ALERT_CHOOSE, new MetaRecord("UC-YWRLSB-161114-22", "event", "20000189", "AlertChoose", 1));
            put(RecordExtAction.RECORD_CALLBACK_VERIFY_SYSTEM, new MetaRecord("UC-YWRLSB-161114-23", "event", "20000189", "callbackVerifySystem", 1));
            put(RecordExtAction.RECORD_NOTICE_EXIT_SDK, new MetaRecord("UC-YWRLSB-161114-26", "event", "20000189", "noticeExitSDK", 1));
            put(RecordExtAction.RECORD_EXIT_SDK, new MetaRecord("UC-YWRLSB-161114-24", "event", "20000189", "exitSDK", 1));
            put(RecordExtAction.RECORD_UPLOAD_AVARRIABLE, new MetaRecord("UC-YWRLSB-161114-25", "event", "20000189", "uploadAvarriable", 1));
            put(RecordExtAction.RECORD_BIG_PIC_SLICE, new MetaRecord("UC-YWRLSB-161114-26", "event", "20000189", "bigPicSlice", 1));
            put(RecordExtAction.RECORD_FACE_ALGORITHM, new MetaRecord("UC-YWRLSB-161114-27", "event", "20000189", "Algorithm", 1));
            put(RecordExtAction.RECORD_POSE_CHECK_END, new MetaRecord("UC-YWRLSB-161114-28", "event", "20000189", "poseCheckEnd", 1));
        }
    };

    /**
     * The map argument is not read; both constructors leave the instance with only the field
     * defaults.
     */
    public RecordServiceImpl(Map<String, String> map) {
    }

    public RecordServiceImpl() {
    }

    @Override
    public void write(RecordExtAction action) {
        // Sends no extra parameters, so param4 of the stored record is set to null and any map
        // from an earlier write of the same action is cleared.
        write(action, "", "", null);
    }

    @Override
    public void write(RecordExtAction action, Map<String, String> param4) {
        write(action, "", "", param4);
    }

    /**
     * The param2 and param3 arguments are not read: param2 always receives the sequence number and
     * param3 the retry ID.
     */
    private void write(RecordExtAction action, String param2, String param3, Map<String, String> param4) {
        // An action with no entry in actionMaps yields null here, and the next line throws
        // NullPointerException before the counter moves.
        MetaRecord record = actionMaps.get(action);
        record.setParam2(Integer.toString(sequenceId));             //param2存入序列号
        record.setParam3(retryID);
        record.setParam4(param4);
        // Incremented only after the record is stamped, so each record carries the value the
        // counter held before its own write.
        sequenceId++;
        BioLog.i("RecordExtService:" + record.toString());
        mBioRecordService.write(record);
    }

    @Override
    public String getRetryID() {
        return this.retryID;
    }

    @Override
    public void setRetryID(String id) {
        this.retryID = id;
    }

    @Override
    public String getUniqueID() {
        return mBioRecordService.getUniqueID();
    }

    @Override
    public void setExtProperty(Map<String, String> data) {
        mBioRecordService.setExtProperty(data);
    }

    @Override
    public void setUniqueID(String id) {
        mBioRecordService.setUniqueID(id);
    }

    @Override
    public void onCreate(BioServiceManager manager) {
        mBioRecordService = manager.getBioService(BioRecordService.class);
    }

    /**
     * Nothing is released; the sequence counter and retry ID keep their values.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isPreparing() {
        // Always reports preparing, independent of whether onCreate has set up the record service.
        return true;
    }

    @Override
    public void loadingResource() {
    }
}
