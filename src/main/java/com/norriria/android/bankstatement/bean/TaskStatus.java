/*
 * Integer task status codes 0 to 6, with Chinese display labels looked up by getName.
 */
package com.norriria.android.bankstatement.bean;

/**
 * 任务状态使用常量
 */

public class TaskStatus {

    public static final int INIT = 0;//任务初始化

    public static final int UNCONFIRMED = 1;//任务未确认

    public static final int CONFIRMED = 2;//任务已确认

    public static final int PROCESSING = 3;//任务处理中

    public static final int PAUSE = 4;//任务暂停中

    public static final int FINISH = 5;//任务结束

    public static final int DESTROY = 6;//任务申请单关闭


    /**
     * Maps a status code to its label, each label starting with a space. Any code outside 0 to 6
     * yields the empty string; for example, getName(7) returns "".
     */
    public static String getName(int status) {

        String msg = "";
        switch (status) {
            case INIT:
                msg = " 任务初始化";
                break;
            case UNCONFIRMED:
                msg = " 任务未确认";
                break;
            case CONFIRMED:
                msg = " 任务已确认";
                break;
            case PROCESSING:
                msg = " 任务处理中";
                break;
            case PAUSE:
                msg = " 任务暂停中";
                break;
            case FINISH:
                msg = " 任务结束";
                break;
            case DESTROY:
                msg = " 任务申请单关闭";
                break;
        }
        return msg;
    }
}
