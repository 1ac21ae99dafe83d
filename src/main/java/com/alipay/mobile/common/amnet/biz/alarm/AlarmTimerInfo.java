/*
 * Holds one alarm record (id, start stamp, measured interval and requested interval) and converts
 * it to and from an underscore-joined string. The manager uses that string to carry timer data
 * into broadcast extras, and the receiver uses it to persist history in preferences.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

/** 
 * This class is about alarm timer info.
 * 
*/
public class AlarmTimerInfo {
    public int alarmId = 0;
    public long startStamp = 0;
    public long realInterval = 0;
    public long interval = 0;
    
    public AlarmTimerInfo(int alarmId, long startStamp, long realInterval, long interval) {
        this.alarmId = alarmId;
        this.startStamp = startStamp;
        this.realInterval = realInterval;
        this.interval = interval;
    }
    
    public static String serialization(AlarmTimerInfo info) {
        if (null == info) {
            return null;
        } else {
            // Fields are joined in constructor order, e.g. id 3, start 1000, real 0, interval
            // 60000 gives "3_1000_0_60000"; deserialization expects exactly this order.
            return info.alarmId + "_" + info.startStamp + "_" + info.realInterval + "_" + info.interval;
        }
    }
    
    public static AlarmTimerInfo deserialization(String str) {
        if (null == str) {
            return null;
        }

        String[] array = str.split("_");
        // Any string that does not split into exactly four parts yields null rather than a partial
        // record.
        if (4 != array.length) {
            return null;
        }

        int alarmId = 0;
        long startStamp = 0, realInterval = 0, interval = 0;
        AlarmTimerInfo info = null;
        try {
            alarmId = Integer.parseInt(array[0]);
            startStamp = Long.parseLong(array[1]);
            realInterval = Long.parseLong(array[2]);
            interval = Long.parseLong(array[3]);
            info = new AlarmTimerInfo(alarmId, startStamp, realInterval, interval);
        } catch (Exception e) {
            info = null;
        }
        
        return info;
    }
    
    public String toString() {
        return "alarmId=" + alarmId + ", start=" + startStamp + ", realInterval=" + realInterval + ", interval=" + interval;
    }
}
