/*
 * Plain holder for a notice's text, action link and start and end times.
 */
package com.norriria.android.phone.common.rpcgw;

public class NoticeBusiness {
    public String text;

    public String actionUrl;

    public long   startTime;

    public long   endTime;

}
