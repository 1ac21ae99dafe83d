/*
 * Tracks which push messages were already handled by keeping one empty file per message, so
 * duplicates can be detected. saveMsgRecord trims the oldest record once 100 exist, then writes a
 * file named from the current milliseconds and the message key under msg2/private. isContainMsg2
 * checks that directory, while isContainMsg3 lists the separate msg/private directory.
 */
package com.alipay.pushsdk.data;

import android.content.Context;

import com.alipay.pushsdk.util.StringArrayUtil;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.File;
import java.util.Arrays;

public final class PerMsgRecord extends FileStorage {
    private String privateDirName = "private";

    public PerMsgRecord(Context context) {
        super(context);
    }

    private static void log(String msg) {
        LogUtil.d("PerMsgRecord " + msg);
    }

    /**
     * Yields files/push/msg2/private/ after getMsg2Path has created the parents. The trailing
     * slash lets callers append file names.
     */
    private String getPrivateDir() {
        String retDirPath = getMsg2Path() + this.privateDirName + "/";
        new File(retDirPath).mkdir();
        return retDirPath;
    }

    /**
     * Returns the names sorted ascending, or null if the directory is missing or cannot be listed.
     * Names begin with the millisecond time, so while timestamps have equal digit counts, index 0
     * is the oldest record.
     */
    private String[] getMsgList2() {
        File usrDir;
        String[] fileList = null;
        String dirPath = getPrivateDir();
        usrDir = new File(dirPath);
        if (usrDir.isDirectory()) {
            fileList = usrDir.list();
            if (fileList != null) {
                Arrays.sort(fileList);
                log("getMsgList2 " + fileList.length + " fileList=" + StringArrayUtil.join(fileList));
            }
        } else {
            log("getMsgList2 usrDir can't find!");
        }
        return fileList;
    }

    public final boolean isContainMsg3(NotifierInfo noteInfo) {
        String newMsgKey = noteInfo.getMsgKey();
        LogUtil.d("isContainMsg() newMsgKey=" + newMsgKey);
        String[] fileList = null;
        String dirPath = getMsgPath() + this.privateDirName + "/";
        File usrDir = new File(dirPath);
        usrDir.mkdir();
        if (usrDir.isDirectory()) {
            fileList = usrDir.list();
            if (fileList != null) {
                Arrays.sort(fileList);
                log("getMsgList() " + fileList.length + " fileList=" + StringArrayUtil.join(fileList));
            }
        } else {
            log("getMsgList() usrDir can't find!");
        }
        // Stays false if the directory cannot be listed, so the message is reported as new.
        boolean ret = false;
        if (fileList != null) {
            ret = StringArrayUtil.contains(fileList, newMsgKey);
        }
        LogUtil.d("isContainMsg() newMsgKey=" + newMsgKey + " ret=" + ret);
        return ret;
    }

    /**
     * A null note, an unlistable directory or any exception while listing all yield false.
     */
    public final boolean isContainMsg2(NotifierInfo noteInfo) {
        if (noteInfo == null) {
            LogUtil.e("isContainMsg2 noteInfo is null");
            return false;
        }
        String newMsgKey = noteInfo.getMsgKey();
        boolean ret = false;
        try {
            LogUtil.d("isContainMsg2 newMsgKey=" + newMsgKey);
            String[] fileList = getMsgList2();
            if (fileList != null) {
                // Names stored here have the form <millis>_<key>, not the bare key.
                ret = StringArrayUtil.containsMsgKey(fileList, newMsgKey);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        LogUtil.d("isContainMsg2 newMsgKey=" + newMsgKey + " ret=" + ret);
        return ret;
    }

    public final void saveMsgRecord(NotifierInfo msgInfo) {
        if (msgInfo == null) {
            LogUtil.e(" saveMsgRecord2 msgInfo is null");
            return;
        }
        String[] fileList = getMsgList2();
        log("saveMsgRecord2 msg:" + msgInfo.getMsgKey());
        if (fileList != null) {
            // once 100 records are kept, the oldest one is removed
            if (fileList.length >= 100) {
                // Only one file is removed per save. For example, 1000_a sorts before 2000_b, so
                // 1000_a goes.
                if (!new File(getPrivateDir(), fileList[0]).delete()) {
                    log("saveMsgRecord2 fail to delete file:" + fileList[0]);
                }
            } else {
                log("saveMsgRecord2 msgList not full len is:" + fileList.length + " with k:" + msgInfo.getMsgKey());
            }
        } else {
            log("saveMsgRecord2 save msg first:" + msgInfo.getMsgKey());
        }
        // Because trimming happens first, a full list of 100 drops to 99 and returns to 100.
        saveMsgInfo2(msgInfo);
    }

    private void saveMsgInfo2(NotifierInfo noteInfo) {
        if (noteInfo == null) {
            LogUtil.e("saveMsgInfo2 noteInfo is null");
            return;
        }
        try {
            String dirPath = getPrivateDir();
            String infoKey = noteInfo.getMsgKey();
            // Two saves of the same key within one millisecond produce the same name, which is
            // handled by the exists branch.
            String fileName = System.currentTimeMillis() + "_" + infoKey;
            File f = new File(dirPath, fileName);
            // The file stays empty; only its name carries the record.
            if (!f.exists()) {
                log("saveMsgInfo2 createFile " + fileName + " result:" + f.createNewFile());
            } else {
                LogUtil.e("saveMsgInfo2 file exist:" + f.getAbsolutePath());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
