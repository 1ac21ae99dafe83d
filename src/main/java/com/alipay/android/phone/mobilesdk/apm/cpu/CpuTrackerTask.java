/*
 * Watches process CPU use through a ProcessCpuTracker that this job both drives and observes. Each
 * timer run calls update(). When the tracker reports abuse through onCpuUsageAbuse, each live
 * thread whose name starts with the reported name has its stack sent as a power/cpu_usage APM
 * issue. A thread id is reported at most once for the life of this object, because abuseThreads is
 * only ever added to.
 */
package com.alipay.android.phone.mobilesdk.apm.cpu;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 耗电异常检测，监控CPU平均使用率，记录可疑线程（疑似正在做耗时循环的线程）的线程栈日志
 */
public class CpuTrackerTask extends APMTimerJob implements ProcessCpuTracker.CpuAbuseThreadObserver{
    private ProcessCpuTracker processCpuTracker;
    /** 已上报过的异常线程id，用于去重 */
    private Set<Long> abuseThreads = new HashSet<>();
    public CpuTrackerTask(){
        processCpuTracker = new ProcessCpuTracker(true, false, this);
        LoggerFactory.getTraceLogger().info("ProcessCpuTracker", "CpuTrackerTask init");
    }

    @Override
    public void doJob() {
        try{
            // Exceptions from a sample are logged here rather than leaving doJob, so the next run
            // simply samples again.
            processCpuTracker.update();
        } catch (Exception e){
            LoggerFactory.getTraceLogger().error("ProcessCpuTracker", e);
        }
    }

    /**
     * 监控CPU平均使用率，回调方法，发现异常时，上报对应线程的stack
     * @param cpuAbuseThreadName 产生CPU异常对应的线程名称
     * @param cpuUsage 当前CPU使用率的百分比
     * @param threshold 阈值 percentage
     */
    @Override
    public void onCpuUsageAbuse(String cpuAbuseThreadName, float cpuUsage, float threshold) {
        Set<Thread> allThreadSet = Thread.getAllStackTraces().keySet();
        Iterator<Thread> iterator = allThreadSet.iterator();
        while(iterator.hasNext()){
            Thread thread = iterator.next();
            // This is a prefix match, so a reported name such as "worker" also matches "worker-2",
            // and every matching thread is reported.
            if(thread != null && thread.getName() != null && thread.getName().startsWith(cpuAbuseThreadName)){
                //去重
                if(!abuseThreads.contains(thread.getId())){
                    //logStack
                    abuseThreads.add(thread.getId());
                    StringBuilder stringBuilder = new StringBuilder();
                    StackTraceElement[] stackTraceElements = thread.getStackTrace();
                    for(StackTraceElement element : stackTraceElements){
                        // Frames are joined with "###" on both sides, so two frames give "###\tat
                        // A###\tat B###".
                        stringBuilder.append("###").append("\tat ").append(element);
                    }
                    stringBuilder.append("###");
                    Map<String, String> exts = new HashMap<>();
                    exts.put("stackFrame", stringBuilder.toString());
                    APMUtil.reportAPMIssue("power", "cpu_usage", null, exts);
                }
            }
        }
    }
}
