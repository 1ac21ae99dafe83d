/*
 * Holds a table of behaviour records keyed by integer action ID, plus a per-instance unique ID and
 * an optional map of extra properties. This class is what create() returns for every type but
 * VERIFY, and its write methods record nothing. VerifyRecordServiceImpl inherits the table and
 * overrides the writes to turn a looked-up record into a monitor log entry. The ID and the extra
 * map can be read or replaced through the getter and setters.
 */
package com.alipay.mobile.security.faceauth.biz;

import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.faceauth.model.MetaRecord;
import com.alipay.mobile.security.faceauth.model.RecordService;

import java.util.Hashtable;
import java.util.Map;

public class RecordServiceImpl implements RecordService {
    /**
     * Set to a SHA1 digest by each constructor and replaceable through setUniqueID.
     */
    private String mUniqueID = "";
    /**
     * Extra properties from the constructor or setExtProperty; stays null when neither supplies a
     * map.
     */
    private Map<String, String> mExtParam1 = null;

    /**
     * An anonymous Hashtable subclass runs these puts in its instance initializer, so each service
     * instance gets its own table. Every key from 3000 to 3034 appears exactly once; the
     * out-of-order puts make no difference to lookups. It is protected so the verify subclass can
     * look up records by action ID, and an ID outside this range returns null.
     */
    protected Hashtable<Integer, MetaRecord> actionMaps = new Hashtable<Integer, MetaRecord>() {
        {
            put(3000, new MetaRecord("UC-RLSB-150829-03", "openPage", "20000189", "facevoicestate",
                    "", 3));
            put(3001, new MetaRecord("UC-RLSB-150829-01", "event", "20000189", "entryBeh",
                    "", 1));
            // This entry and the other entries with five arguments leave out the trailing number
            // that the six-argument entries give.
            put(3002, new MetaRecord("UC-RLSB-150511-03", "event", "20000189", "passBeh",
                    ""));
            put(3003, new MetaRecord("UC-RLSB-150829-10", "event", "20000189", "timeOutBeh",
                    "", 2));
            put(3004, new MetaRecord("UC-RLSB-150829-19", "clicked", "20000189", "returnBeh",
                    "", 1));
            put(3005, new MetaRecord("UC-RLSB-150511-06", "event", "20000189", "exitBeh",
                    "", 1));
            put(3006, new MetaRecord("UC-RLSB-150511-07", "event", "20000189", "zpbhg",
                    "", 2));
            put(3007, new MetaRecord("UC-RLSB-150511-08", "event", "20000189", "sbzhs",
                    ""));
            put(3008, new MetaRecord("UC-RLSB-150511-09", "event", "20000189", "yhklhs",
                    ""));
            put(3009, new MetaRecord("UC-RLSB-150829-02", "event", "20000189", "yjyjtiaj",
                    "", 1));
            put(3010, new MetaRecord("UC-RLSB-150829-15", "event", "20000189", "css",
                    "", 1));
            put(3011, new MetaRecord("UC-RLSB-150829-07", "event", "20000189", "facemine",
                    "", 3));
            put(3012, new MetaRecord("UC-RLSB-150511-13", "event", "20000189", "faceupload",
                    "", 2));
            put(3013, new MetaRecord("UC-RLSB-150829-05", "event", "20000189", "facedzks",
                    "", 1));
            put(3014, new MetaRecord("UC-RLSB-150829-08", "event", "20000189", "facedzcg",
                    "", 1));
            put(3022, new MetaRecord("UC-RLSB-150829-17", "event", "20000189", "faceuploadtoken",
                    "", 1));
            put(3025, new MetaRecord("UC-RLSB-150720-01", "event", "20000189", "faceproperty",
                    "", 3));
            put(3026, new MetaRecord("UC-RLSB-151229-01", "event", "20000189", "webnavinfo",
                    ""));
            put(3023, new MetaRecord("UC-RLSB-150720-02", "event", "20000189", "facenavpageexit",
                    "", 2));
            put(3024, new MetaRecord("UC-RLSB-150720-03", "event", "20000189", "facenavpagestart",
                    "", 1));
            put(3015, new MetaRecord("UC-RLSB-150829-13", "event", "20000189", "picScore",
                    ""));
            put(3016, new MetaRecord("UC-RLSB-150829-14", "event", "20000189", "picUpload",
                    ""));
            put(3017, new MetaRecord("UC-RLSB-150829-20", "event", "20000189", "SystemCutBeh",
                    ""));
            put(3018, new MetaRecord("UC-RLSB-150829-21", "event", "20000189", "exitSDK",
                    "", 1));
            put(3019, new MetaRecord("UC-RLSB-150829-22", "event", "20000189", "entrySDK",
                    "", 1));
            put(3020, new MetaRecord("UC-RLSB-150829-04", "event", "20000189", "faceproperty-mirror",
                    ""));
            put(3021, new MetaRecord("UC-RLSB-150829-06", "event", "20000189", "faceproperty-action",
                    ""));
            put(3027, new MetaRecord("UC-RLSB-151224-01", "event", "20000189", "navUrlLoadFail",
                    ""));
            put(3028, new MetaRecord("UC-RLSB-160118-01", "event", "20000189", "protocolSign",
                    ""));
            put(3029, new MetaRecord("UC-YWRLSB-160315-01", "event", "20000189", "enterGuidePage",
                    "", 1));
            put(3030, new MetaRecord("UC-YWRLSB-160315-02", "event", "20000189", "exitGuidePage",
                    "", 1));
            put(3031, new MetaRecord("UC-YWRLSB-160315-03", "event", "20000189", "EnterDetectionComplete",
                    "", 1));
            // Shares the picUpload name with 3016 but has its own key and case string, so the
            // action ID passed to write decides which record is used.
            put(3033, new MetaRecord("UC-YWRLSB-151214-09", "event", "20000189", "picUpload",
                    "", 1));
            put(3032, new MetaRecord("UC-YWRLSB-160315-04", "event", "20000189", "callbackVerifySystem",
                    "", 2));
            // Shares the entrySDK name with 3019; callers tell the two apart only by key.
            put(3034, new MetaRecord("UC-YWRLSB-151214-17", "event", "20000189", "entrySDK",
                    "", 1));
        }
    };

    public RecordServiceImpl() {
        // The hashed text is the current millisecond count followed by a random number from 0 to
        // 10000, so two instances built in the same millisecond normally get different IDs.
        mUniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(Math.random() * 10000));
    }

    /**
     * Stores the given map reference as the extra properties and builds the ID the same way as the
     * no-argument constructor.
     */
    public RecordServiceImpl(Map<String, String> extParam) {
        this.mExtParam1 = extParam;
        mUniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(Math.random() * 10000));
    }

    /**
     * Records nothing in this class; the verify subclass overrides each write form to send a log
     * entry.
     */
    @Override
    public void write(int actionId) {
    }

    @Override
    public void write(int actionId, String sp1) {

    }

    /**
     * Passes a null extra map to the four-argument form. Because dispatch is virtual, a subclass
     * that overrides only that form still receives these calls.
     */
    @Override
    public void write(int actionId, String sp1, String sp2) {
        write(actionId, sp1, sp2, null);
    }

    @Override
    public void write(int actionId, String sp1, String sp2, Map<String, String> extParam2) {

    }

    @Override
    public String getUniqueID() {
        return mUniqueID;
    }

    /**
     * Replaces the whole map reference rather than merging entries into it.
     */
    @Override
    public void setExtProperty(Map<String, String> extParam1) {
        this.mExtParam1 = extParam1;
    }

    @Override
    public void setUniqueID(String mUniqueID) {
        this.mUniqueID = mUniqueID;
    }

}
