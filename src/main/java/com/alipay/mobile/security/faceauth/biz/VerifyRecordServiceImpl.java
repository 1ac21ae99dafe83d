/*
 * Turns an action ID into a VerifyBehavior and hands it to the MonitorLogService held by the
 * current BioServiceManager. write looks up the MetaRecord inherited from the parent's table and
 * copies its fields into the behaviour. It then puts this instance's unique ID in param1 and the
 * caller's strings in param2 and param3. The stored extra map and any per-call map become extra
 * parameters. specialWrite routes a variable number of strings to the matching write form, and
 * unknown action IDs log nothing.
 */
package com.alipay.mobile.security.faceauth.biz;

import com.alipay.mobile.security.bio.log.BehaviourIdEnum;
import com.alipay.mobile.security.bio.log.VerifyBehavior;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.local.monitorlog.MonitorLogService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.faceauth.model.MetaRecord;

import java.util.Map;

public class VerifyRecordServiceImpl extends RecordServiceImpl {
    /**
     * These fields shadow the parent's fields of the same names, and this class's getter and
     * setters override the parent's to use them. The parent constructor still runs first and fills
     * the parent's own copies.
     */
    private String mUniqueID = "";
    private Map<String, String> mExtParam1 = null;

    public VerifyRecordServiceImpl() {
        mUniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(Math.random() * 10000));
    }

    public VerifyRecordServiceImpl(Map<String, String> extParam) {
        this.mExtParam1 = extParam;
        mUniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(Math.random() * 10000));
    }

    @Override
    public void write(int actionId) {
        // Sends an empty string as param2, so this form is the one-string form with nothing
        // supplied.
        write(actionId, "");
    }

    @Override
    public void write(int actionId, String sp1) {
        // Autoboxes the int key; an ID outside 3000–3034 gives null, and the method then returns
        // without logging.
        MetaRecord r = actionMaps.get(actionId);

        if (r != null) {
            BioLog.i("RecordServiceImpl:" + r.toString());
        }

        if (r != null) {
            VerifyBehavior behavior = new VerifyBehavior();
            behavior.setUserCaseID(r.getCaseID());
            String channelKey = r.getActionID();
            behavior.setAppID(r.getAppID());
            behavior.setSeedID(r.getSeedID());
            // param1 always carries this instance's unique ID, which lets all records from one
            // service be grouped.
            behavior.setParam1(mUniqueID);
            behavior.setParam2(sp1);
            behavior.setBizType(r.getBizType());
            behavior.setLoggerLevel(r.getPriority());
            addExtParam(behavior, mExtParam1);
            // The record's action ID string is converted to a BehaviourIdEnum, which is the key
            // the monitor log receives alongside the behaviour.
            BehaviourIdEnum behaviourId = BehaviourIdEnum.convert(channelKey);
            MonitorLogService monitorLog = BioServiceManager.getCurrentInstance().getBioService(MonitorLogService.class);
            // A missing monitor service is logged as an error rather than thrown, so callers never
            // see a failure from write.
            if (monitorLog == null) {
                BioLog.e(new RuntimeException(this.getClass().getName() + ".write(" + r + ") failed. MonitorLogService==null"));
            } else {
                monitorLog.logBehavior(behaviourId, behavior);
            }
        }

    }

    @Override
    public void write(int actionId, String sp1, String sp2, Map<String, String> extParam2) {
        MetaRecord r = actionMaps.get(actionId);

        if (r != null) {
            BioLog.i("RecordServiceImpl:" + r.toString());
        }

        if (r != null) {

            VerifyBehavior behavior = new VerifyBehavior();

            behavior.setUserCaseID(r.getCaseID());
            String channelKey = r.getActionID();
            behavior.setAppID(r.getAppID());
            behavior.setSeedID(r.getSeedID());
            behavior.setParam1(mUniqueID);
            behavior.setParam2(sp1);
            behavior.setParam3(sp2);
            behavior.setBizType(r.getBizType());
            behavior.setLoggerLevel(r.getPriority());
            // The instance-wide map is added before the per-call map, so both sets of pairs reach
            // the behaviour in that order.
            addExtParam(behavior, mExtParam1);
            addExtParam(behavior, extParam2);
            BehaviourIdEnum behaviourId = BehaviourIdEnum.convert(channelKey);
            MonitorLogService monitorLog = BioServiceManager.getCurrentInstance().getBioService(MonitorLogService.class);
            if (monitorLog == null) {
                BioLog.e(new RuntimeException(this.getClass().getName() + ".write(" + r + ") failed. MonitorLogService==null"));
            } else {
                monitorLog.logBehavior(behaviourId, behavior);
            }
        }
    }

    @Override
    public void write(int actionId, String sp1, String sp2) {
        write(actionId, sp1, sp2, null);
    }

    /**
     * Does nothing for a null map and skips any entry whose key or value is null. Each remaining
     * pair is passed as strings through toString.
     */
    private void addExtParam(VerifyBehavior behavior, Map<String, String> ext) {
        if (ext != null) {
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                Object oKey = entry.getKey();
                Object ovalue = entry.getValue();
                if (oKey != null && ovalue != null) {
                    behavior.addExtParam(oKey.toString(), ovalue.toString());
                }
            }
        }
    }

    /**
     * Picks the write form by argument count. specialWrite(3000) has an empty array and becomes
     * write(3000), which sends "" as param2. specialWrite(3002, "a", "b") becomes write(3002, "a",
     * "b"), which sets param2 to "a" and param3 to "b". A null array counts as zero values.
     */
    public void specialWrite(int actionId, String... extPams) {
        int length = extPams != null ? extPams.length : 0;
        switch (length) {
            case 0:
                write(actionId);
                break;
            case 1:
                write(actionId, extPams[0]);
                break;
            case 2:
                write(actionId, extPams[0], extPams[1]);
                break;
            // With three or more strings, no form is called and nothing is logged.
            default:

                break;
        }
    }

    @Override
    public String getUniqueID() {
        return mUniqueID;
    }

    @Override
    public void setExtProperty(Map<String, String> extParam1) {
        this.mExtParam1 = extParam1;
    }

    @Override
    public void setUniqueID(String mUniqueID) {
        this.mUniqueID = mUniqueID;
    }

}
