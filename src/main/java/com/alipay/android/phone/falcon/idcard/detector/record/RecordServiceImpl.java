/*
 * Turns numeric action IDs into behavior-log records. write looks the ID up in a table of
 * MetaRecord entries and copies that entry's IDs into a Behavor. It adds the shared token, the
 * shared unique ID, the caller's value, instance-wide and per-call extra params and a running
 * sequence number. The record then goes out as a click, page open or event through LoggerFactory's
 * behavior logger. The token and unique ID are static and shared by all instances; the extra-param
 * map and the sequence counter belong to each instance.
 */
package com.alipay.android.phone.falcon.idcard.detector.record;

import com.alipay.android.phone.falcon.idcard.util.FalconLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

/**
 * Record service of BIS-recorderSDK
 */
public class RecordServiceImpl implements RecordService {

    /**
     * Static, so setBisToken on any instance changes the token every instance sends. It starts as
     * the four-letter string "null", not a null reference.
     */
    private static String bisToken = "null";

    /**
     * The string "null" marks that no ID exists yet. The map-taking constructor generates one only
     * while it sees that marker, so later instances reuse the first ID until setUniqueID replaces
     * it.
     */
    private static String mUniqueID = "null";
    /**
     * Advances only when write finds the action in the table, so an unknown ID does not use up a
     * number.
     */
    private int nSequenceID = 0; // sequence number for each action.

    /**
     * Added to every record before the per-call map. May be null, which addExtParam ignores.
     */
    private Map<String, String> mExtParam1 = null;

    /*
     * bis mapping
     */
    Hashtable<Integer, MetaRecord> actionMaps = new Hashtable<Integer, MetaRecord>() {

        // The table is filled by this anonymous Hashtable subclass's instance initializer, so each
        // RecordServiceImpl builds its own copy. Keys are the action IDs passed to write. Whatever
        // a MetaRecord returns from getActionID becomes the record's track ID, and write compares
        // that with "clicked" and "openPage" to pick the logger call.
        private static final long serialVersionUID = 1L;

        {

            // face
            put(3000, new MetaRecord("QI-ZJB-150910-01", "event", "20001111", "face-entry", ""));
            put(2001, new MetaRecord("QI-ZJB-150910-02", "event", "20001111", "face-camera", ""));
            put(3001, new MetaRecord("QI-ZJB-150910-03", "event", "20001111", "face-auto-detection", ""));
            put(2002, new MetaRecord("QI-ZJB-150910-04", "event", "20001111", "face-auto-algorithm", ""));
            put(3002, new MetaRecord("QI-ZJB-150910-05", "clicked", "20001111", "face-auto-cancel", ""));
            put(3003, new MetaRecord("QI-ZJB-150910-06", "event", "20001111", "face-auto-manualtime", ""));
            put(1001, new MetaRecord("QI-ZJB-150910-07", "event", "20001111", "face-auto-result", ""));
            put(3030, new MetaRecord("QI-ZJB-150910-08", "clicked", "20001111", "face-auto-success-cancel", ""));
            put(3004, new MetaRecord("QI-ZJB-150910-09", "clicked", "20001111", "face-auto-success-remark", ""));
            put(3005, new MetaRecord("QI-ZJB-150910-10", "clicked", "20001111", "face-auto-success-continue", ""));
            put(3006, new MetaRecord("QI-ZJB-150910-11", "event", "20001111", "face-auto-cardtime", ""));
            put(3007, new MetaRecord("QI-ZJB-150910-12", "clicked", "20001111", "face-auto-nocard-iknow", ""));
            put(3031, new MetaRecord("QI-ZJB-150910-13", "clicked", "20001111", "face-auto-nocard-cancel", ""));
            put(3008, new MetaRecord("QI-ZJB-150910-14", "clicked", "20001111", "face-manual-needphoto-to", ""));
            put(3009, new MetaRecord("QI-ZJB-150910-15", "clicked", "20001111", "face-manual-needphoto-cancel", ""));
            put(3010, new MetaRecord("QI-ZJB-150910-16", "clicked", "20001111", "face-manual-photo", ""));
            put(3032, new MetaRecord("QI-ZJB-150910-17", "clicked", "20001111", "face-manual-cancel", ""));
            put(1002, new MetaRecord("QI-ZJB-150910-18", "event", "20001111", "face-manual-result", ""));
            put(3011, new MetaRecord("QI-ZJB-150910-19", "clicked", "20001111", "face-manual-success-remark", ""));
            put(3033, new MetaRecord("QI-ZJB-150910-20", "clicked", "20001111", "face-manual-success-cancel", ""));
            put(3034, new MetaRecord("QI-ZJB-150910-21", "clicked", "20001111", "face-manual-success-continus", ""));

            // emblem
            put(3012, new MetaRecord("QI-ZJB-150910-22", "event", "20001111", "emblem-auto-detection", ""));
            put(2003, new MetaRecord("QI-ZJB-150910-23", "event", "20001111", "emblem-auto-algorithm", ""));
            put(3013, new MetaRecord("QI-ZJB-150910-24", "clicked", "20001111", "emblem-auto-cancel", ""));
            put(3014, new MetaRecord("QI-ZJB-150910-25", "event", "20001111", "emblem-auto-manualtime", ""));
            put(1003, new MetaRecord("QI-ZJB-150910-26", "event", "20001111", "emblem-auto-result", ""));
            put(3035, new MetaRecord("QI-ZJB-150910-27", "clicked", "20001111", "emblem-auto-success-cancel", ""));
            put(3015, new MetaRecord("QI-ZJB-150910-28", "clicked", "20001111", "emblem-auto-success-remark", ""));
            put(1004, new MetaRecord("QI-ZJB-150910-29", "clicked", "20001111", "emblem-auto-success-finish", ""));
            put(3016, new MetaRecord("QI-ZJB-150910-30", "clicked", "20001111", "emblem-auto-cardtime", ""));
            put(3017, new MetaRecord("QI-ZJB-150910-31", "clicked", "20001111", "emblem-auto-nocard-iknow", ""));
            put(3036, new MetaRecord("QI-ZJB-150910-32", "clicked", "20001111", "emblem-auto-nocard-cancel", ""));
            put(3018, new MetaRecord("QI-ZJB-150910-33", "clicked", "20001111", "emblem-manual-needphoto-to", ""));
            put(3019, new MetaRecord("QI-ZJB-150910-34", "clicked", "20001111", "emblem-manual-needphoto-cancel", ""));
            put(3020, new MetaRecord("QI-ZJB-150910-35", "clicked", "20001111", "emblem-manual-photo", ""));
            put(3037, new MetaRecord("QI-ZJB-150910-36", "clicked", "20001111", "emblem-manual-cancel", ""));
            put(1005, new MetaRecord("QI-ZJB-150910-37", "clicked", "20001111", "emblem-manual-result", ""));
            put(3021, new MetaRecord("QI-ZJB-150910-38", "clicked", "20001111", "emblem-manual-success-remark", ""));
            put(3038, new MetaRecord("QI-ZJB-150910-39", "clicked", "20001111", "emblem-manual-success-cancel", ""));
            put(1009, new MetaRecord("QI-ZJB-150910-40", "event", "20001111", "emblem-manual-success-finish", ""));

            put(3022, new MetaRecord("QI-ZJB-150910-41", "clicked", "20001111", "tem-entry", ""));
            put(2004, new MetaRecord("QI-ZJB-150910-42", "event", "20001111", "tem-camera", ""));
            put(3068, new MetaRecord("QI-ZJB-150910-72", "event", "20001111", "tem-auto-detection", ""));
            put(2005, new MetaRecord("QI-ZJB-150910-43", "event", "20001111", "tem-auto-algorithm", ""));
            put(3024, new MetaRecord("QI-ZJB-150910-44", "clicked", "20001111", "tem-auto-cancel", ""));
            put(3054, new MetaRecord("QI-ZJB-150910-45", "event", "20001111", "tem-auto-manualtime", ""));
            put(3055, new MetaRecord("QI-ZJB-150910-46", "event", "20001111", "tem-auto-result", ""));
            put(3056, new MetaRecord("QI-ZJB-150910-47", "clicked", "20001111", "tem-auto-success-cancel", ""));
            put(3057, new MetaRecord("QI-ZJB-150910-48", "clicked", "20001111", "tem-auto-success-remark", ""));
            put(1010, new MetaRecord("QI-ZJB-150910-49", "clicked", "20001111", "tem-auto-success-finish", ""));
            put(3058, new MetaRecord("QI-ZJB-150910-50", "event", "20001111", "tem-auto-cardtime", ""));
            put(3059, new MetaRecord("QI-ZJB-150910-51", "clicked", "20001111", "tem-manual-photo", ""));
            put(3060, new MetaRecord("QI-ZJB-150910-52", "clicked", "20001111", "tem-manual-cancle", ""));
            put(1012, new MetaRecord("QI-ZJB-150910-53", "event", "20001111", "tem-manual-result", ""));
            put(3062, new MetaRecord("QI-ZJB-150910-54", "clicked", "20001111", "tem-manual-success-remark", ""));
            put(3063, new MetaRecord("QI-ZJB-150910-55", "clicked", "20001111", "tem-manual-success-cancel", ""));
            put(1011, new MetaRecord("QI-ZJB-150910-56", "clicked", "20001111", "tem-manual-success-finish", ""));

            // general
            put(3043, new MetaRecord("QI-ZJB-150910-57", "event", "20001111", "sdk-exit", ""));
            put(3044, new MetaRecord("QI-ZJB-150910-58", "event", "20001111", "sdk-entry", ""));

            put(3045, new MetaRecord("QI-ZJB-150910-59", "event", "20001111", "image-oversize", ""));

            put(3046, new MetaRecord("QI-ZJB-150910-60", "clicked", "20001111", "face-auto-manualtime-again", ""));
            put(3047, new MetaRecord("QI-ZJB-150910-61", "event", "20001111", "face-auto-manualtime-twice", ""));
            put(3048, new MetaRecord("QI-ZJB-150910-62", "clicked", "20001111", "face-auto-manualtime-twice-again", ""));
            put(3049, new MetaRecord("QI-ZJB-150910-63", "clicked", "20001111", "face-auto-manualtime-twice-ka", ""));
            put(3050, new MetaRecord("QI-ZJB-150910-64", "event", "20001111", "emblem-auto-manualtime-twice", ""));
            put(3051, new MetaRecord("QI-ZJB-150910-65", "clicked", "20001111", "emblem-auto-manualtime-again", ""));
            put(3052, new MetaRecord("QI-ZJB-150910-66", "clicked", "20001111", "emblem-auto-manualtime-twice-again", ""));
            put(3053, new MetaRecord("QI-ZJB-150910-67", "clicked", "20001111", "emblem-auto-manualtime-twice-ka", ""));
            put(3064, new MetaRecord("QI-ZJB-150910-68", "event", "20001111", "tem-auto-manualtime-twice", ""));
            put(3065, new MetaRecord("QI-ZJB-150910-69", "clicked", "20001111", "tem-auto-manualtime-again", ""));
            put(3066, new MetaRecord("QI-ZJB-150910-70", "clicked", "20001111", "tem-auto-manualtime-twice-again", ""));
            put(3067, new MetaRecord("QI-ZJB-150910-71", "clicked", "20001111", "tem-auto-manualtime-twice-ka", ""));

            put(4063, new MetaRecord("QI-ZJB-151228-63", "event", "20001111", "algorithm-switch", ""));

            put(4064, new MetaRecord("QI-ZJB-150910-73", "event", "20001111", "bis-config", ""));

            put(4065, new MetaRecord("QI-ZJB-150910-74", "event", "20001111", "system-cut-beh", ""));

            put(1018, new MetaRecord("QI-ZJB-150910-73", "event", "20001111", "face-upload", ""));
            put(1035, new MetaRecord("QI-ZJB-150910-75", "event", "20001111", "emblem-upload", ""));
            put(1042, new MetaRecord("QI-ZJB-151228-42", "event", "20001111", "general-first-upload", ""));
            put(1019, new MetaRecord("QI-ZJB-151228-19", "event", "20001111", "face-server-return", ""));
            put(1036, new MetaRecord("QI-ZJB-151228-36", "event", "20001111", "emblem-server-return", ""));
            put(1043, new MetaRecord("QI-ZJB-151228-43", "event", "20001111", "general-first-server-return", ""));
            put(1015, new MetaRecord("QI-ZJB-151228-15", "event", "20001111", "face-trytimes-overrun", ""));
            put(1016, new MetaRecord("QI-ZJB-151228-16", "event", "20001111", "emblem-trytimes-overrun", ""));
            // Both 3043 and 1058 map to entries named sdk-exit, each with its own case ID.
            put(1058, new MetaRecord("QI-ZJB-151228-58", "event", "20001111", "sdk-exit", ""));
        }
    };

    /**
     * Keeps the caller's map by reference, so later changes to it show up in subsequent records.
     */
    public RecordServiceImpl(Map<String, String> param1) {
        mExtParam1 = param1;

        if ("null".equals(mUniqueID)) { // mUniqueID作为本次操作的唯一标识
            // Input is the millisecond time and a random 0 to 9999 joined as text, for example
            // time 1234 with random 56 hashes "123456".
            mUniqueID = SignHelper.SHA1(System.currentTimeMillis() + "" + new Random().nextInt(10000));
        }

        nSequenceID = 0; // reset the sequence.
    }

    /**
     * Leaves mExtParam1 null and does not touch the unique ID, so param2 stays the string "null"
     * unless another instance or setUniqueID has generated one.
     */
    public RecordServiceImpl() {
    }

    @Override
    public void write(int actionID) {
        // Shorter overloads fill missing values with empty strings and a missing map with null,
        // all ending in the four-argument write.
        write(actionID, "");
    }

    @Override
    public void write(int actionID, String value1) {
        write(actionID, value1, "", null);
    }

    @Override
    public void write(int actionID, String value1, Map<String, String> extParam) {
        write(actionID, value1, "", extParam);
    }

    @Override
    public void write(int actionID, String value1, String value2) {
        write(actionID, value1, value2, null);
    }

    /**
     * Known IDs produce a sent Behavor; unknown ones only log. A caller's map is modified: the
     * "bistoken" entry is put into it, so an unmodifiable map throws UnsupportedOperationException
     * here.
     */
    @Override
    public void write(int actionID, String value1, String value2, Map<String, String> extParam) {

        // An ID missing from the table yields null, and then only the sequence line below is
        // logged.
        MetaRecord meta = actionMaps.get(actionID);
        if (meta != null) {
            // value2 appears only in this log line; it is not placed on the Behavor.
            FalconLog.i(meta.getCaseID() + " " + meta.getActionID() + " " + meta.getAppID() + " " + meta.getSeedID()
                    + " " + mUniqueID + " param2:" + value1 + " param3:" + value2);
        }
        // Logged before the counter advances, so it shows the number this record is about to get.
        FalconLog.i("Sequence: " + nSequenceID);

        if (meta != null) {

            Behavor behavor = new Behavor();

            behavor.setUserCaseID(meta.getCaseID());
            behavor.setTrackId((meta.getActionID()));
            behavor.setAppID(meta.getAppID());
            behavor.setSeedID((meta.getSeedID()));
            // param1 carries the shared token, param2 the shared unique ID, and param3 the
            // caller's first value.
            behavor.setParam1(bisToken);
            behavor.setParam2(mUniqueID);

            behavor.setParam3(value1);

            // A fresh HashMap gives the token entry somewhere to go when the caller passed no map.
            if (extParam == null) {
                extParam = new HashMap<String, String>();
            }

            // always upload the bis_token to tracelog
            extParam.put("bistoken", RecordServiceImpl.bisToken);

            // Instance-wide params go in before per-call ones; a key present in both is passed to
            // Behavor.addExtParam twice, in that order.
            addExtParam(behavor, mExtParam1);
            addExtParam(behavor, extParam);

            // fill back sequenceID for each action
            addSeqenceExtParm(behavor);
            // Shows the per-call map with the token added, without the instance-wide params or
            // sequenceId.
            FalconLog.i("ExtParam: " + extParam);

            // "clicked" goes to click, "openPage" to openPage, and any other track ID to event
            // with a null first argument.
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
     * Copies entries as strings. A null map is ignored, and entries with a null key or value are
     * skipped, so a null token from setBisToken never reaches the ext params.
     */
    private void addExtParam(Behavor record, Map<String, String> extParam) {

        if (extParam != null) {
            for (Map.Entry<String, String> entry : extParam.entrySet()) {

                Object key = entry.getKey();
                Object val = entry.getValue();

                if (key != null && val != null) {
                    record.addExtParam(key.toString(), val.toString());
                }
            }
        }
    }

    /**
     * Stamps the current sequence number as an ext param and then advances it. Successive logged
     * actions on one instance get 0, 1, 2 and so on.
     */
    private void addSeqenceExtParm(Behavor behavor) {

        behavor.addExtParam("sequenceId", String.valueOf(nSequenceID));
        nSequenceID++;
    }

    /**
     * Routes by argument count: none calls write(id), one becomes value1, and two become value1
     * and value2. Three or more hit the default branch, so nothing is logged and the counter stays
     * put. A null array counts as zero, so specialWrite(3000, (String[]) null) acts like
     * write(3000).
     */
    public void specialWrite(int actionID, String... extParam) {
        int count = (extParam != null) ? extParam.length : 0;
        switch (count) {
            case 0:
                write(actionID);
                break;
            case 1:
                write(actionID, extParam[0]);
                break;
            case 2:
                write(actionID, extParam[0], extParam[1]);
                break;
            default:
                break;
        }

    }

    /**
     * The string "null" until an ID has been generated.
     */
    @Override
    public String getUniqueID() {
        return mUniqueID;
    }

    @Override
    public String getBisToken() {
        return RecordServiceImpl.bisToken;
    }
    /**
     * Writes the static field, so every instance uses the new token from its next write.
     */
    @Override
    public void setBisToken(String bisToken) {
        RecordServiceImpl.bisToken = bisToken;
    }

    /**
     * Unlike the constructor this always regenerates, with the same time-plus-random input. Being
     * static, the new ID replaces the one every instance sends. The sequence counter is not reset.
     */
    @Override
    public void setUniqueID() {

        Random random = new Random();
        mUniqueID = SignHelper.SHA1(System.currentTimeMillis() + "" + random.nextInt(10000)); // Entire
                                                                                         // life
                                                                                         // cycle
                                                                                         // will
                                                                                         // regenerate
                                                                                         // base
                                                                                         // on
                                                                                         // time
                                                                                         // and
                                                                                         // random
                                                                                         // number
        FalconLog.d("mUniqueID:" + mUniqueID);
    }

    /**
     * Replaces the map by reference; null stops instance-wide params from being added.
     */
    @Override
    public void setExtProperty(Map<String, String> mExtParam) {
        this.mExtParam1 = mExtParam;

    }

}
