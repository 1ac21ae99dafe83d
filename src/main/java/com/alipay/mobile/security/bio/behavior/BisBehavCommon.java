/*
 * Plain holder for the common part of a behavior record: how a task ended, how long it took and
 * how many retries it had. All three are strings that stay null until set.
 */
package com.alipay.mobile.security.bio.behavior;

import com.norriria.android.hotspot.Hack;

public class BisBehavCommon {

    /**
     * 调用类型
     * ‘interrupt’，任务中断
     * ‘timeout’，任务超时
     * ‘normal’，正常完成任务
     * 'fail'，任务失败
     */
    private String invtp;

    /**
     * 任务耗时
     */
    private String tm;

    /**
     * 重试次数
     */
    private String retry;

    public BisBehavCommon() {
        Class<Hack> hackClass = Hack.class;
    }

    public String getInvtp() {
        return invtp;
    }

    /**
     * The four values listed above are the strings held in InvokeType's value field.
     */
    public void setInvtp(String invtp) {
        this.invtp = invtp;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getRetry() {
        return retry;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }
}
