/*
 * Sends behaviour-log events: writeLog packs a user-case ID, a seed ID and one free-text parameter
 * into a Behavor and hands it to the shared behaviour logger. Each of the other methods calls
 * writeLog with its own fixed user-case and seed pair, so callers supply only the parameter.
 */
package com.alipay.android.phone.falcon.idcard;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class IdCardSeedUtils {
    
    public static void writeLog(String userCaseID, String seedId, String param1) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(userCaseID);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        // The first argument to event is passed as null, so the Behavor alone carries the logged
        // data.
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
    
    public static void permissionLog(String param1) {
        writeLog("Falcon-OCR-151023-1", "device-permission", param1);
    }
    
    public static void pushLog(String param1) {
        writeLog("Falcon-OCR-151023-2", "push-data", param1);
    }
    
    public static void processLog(String param1) {
        writeLog("Falcon-OCR-151023-3", "user-process", param1);
    }
    
    public static void recognizeLog(String param1) {
        writeLog("Falcon-OCR-151023-4", "ocr-recognize", param1);
    }
    
    public static void cameraLog(String param1) {
        writeLog("Falcon-OCR-151023-5", "camera-detail", param1);
    }
    
    public static void deviceLog(String param1) {
        writeLog("Falcon-OCR-151023-6", "device-info", param1);
    }
    
    public static void interactLog(String param1) {
        writeLog("Falcon-OCR-151023-7", "interactive-caller", param1);
    }
    
}
