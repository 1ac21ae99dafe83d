/*
 * Captures one snapshot of process memory and derives a health score from it. The constructor
 * reads Debug.getPss(), the Dalvik allocation and Debug.MemoryInfo figures. When isDetailed is
 * true it also fills the detail fields. Only totalProportional and the three detail values cross
 * process boundaries through the Parcelable methods, so a received instance has every other field
 * at its default.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;

/**
 * 内存数据模型
 */
public class MemoryStats implements Parcelable {
    private static final String TAG = MemoryStats.class.getSimpleName();

    /**
     * 80 MB expressed in KB, subtracted as a baseline before scoring.
     */
    private static final long TARGET_BASE = 80 * 1024; // KB
    /**
     * getLargeMemoryClass is in MB, so multiplying by 1024 gives KB (for example 512 → 524288); it
     * is read once when the class loads.
     */
    private static final long TOTAL_AVAILABLE = ((ActivityManager) APMUtil.application.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass() * 1024L;
    /**
     * The range the score is scaled over; for example, 524288 − 81920 = 442368 KB.
     */
    private static final long VALID_AVAILABLE = TOTAL_AVAILABLE - TARGET_BASE;

    private float healthScore;
    private long totalProportional;
    private int totalPss;
    private long dalvikHeapAlloc;
    private int dalvikPss; // statistic
    private int nativePss; // statistic
    private int otherPss; // statistic

    private int detailDalvikPss;
    private int detailNativePss;
    private int detailOtherPss;

    public MemoryStats(boolean isDetailed) {
        LoggerFactory.getTraceLogger().info(TAG, TAG + isDetailed);
        try {
            // init total proportional
            totalProportional = Debug.getPss();

            // APMUtil's reading is divided by 1024 before it is stored.
            dalvikHeapAlloc = APMUtil.getDalvikHeapAlloc() / 1024;

            Debug.MemoryInfo memoryInfo = APMUtil.getMemoryInfo(APMUtil.application);
            // Without memory info the four figures stay 0, which the averages in MemoryMonitor
            // skip.
            if (memoryInfo != null) {
                totalPss = memoryInfo.getTotalPss();
                dalvikPss = memoryInfo.dalvikPss;
                nativePss = memoryInfo.nativePss;
                otherPss = memoryInfo.otherPss;
            } else {
                totalPss = 0;
                dalvikPss = 0;
                nativePss = 0;
                otherPss = 0;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, TAG, t);
        }

        // init health score
        if (VALID_AVAILABLE != 0) {
            healthScore = (float) (totalProportional - TARGET_BASE) / VALID_AVAILABLE;
        }
        if (!isDetailed) {
            return;
        }

        try {
            // init details for serialization
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            detailDalvikPss = memoryInfo.dalvikPss;
            detailNativePss = memoryInfo.nativePss;
            detailOtherPss = memoryInfo.otherPss;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, TAG, t);
        }
    }

    public float getHealthScore() {
        return healthScore;
    }

    public long getTotalProportional() {
        return totalProportional;
    }

    public int getTotalPss() {
        return totalPss;
    }

    public long getDalvikHeapAlloc() {
        return dalvikHeapAlloc;
    }

    public int getDalvikPss() {
        return dalvikPss;
    }

    public int getNativePss() {
        return nativePss;
    }

    public int getOtherPss() {
        return otherPss;
    }

    public long getTotalAvailable() {
        return TOTAL_AVAILABLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * inter process called
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (out == null) {
            return;
        }

        // total
        LoggerFactory.getTraceLogger().info(TAG, "writeToParcel");
        // Field order must match readFromParcel exactly: one long, then three ints.
        out.writeLong(totalProportional);

        // details
        out.writeInt(detailDalvikPss);
        out.writeInt(detailNativePss);
        out.writeInt(detailOtherPss);
    }

    /**
     * inter process called
     */
    public void readFromParcel(Parcel in) {
        if (in == null) {
            return;
        }

        // total
        LoggerFactory.getTraceLogger().info(TAG, "readFromParcel");
        totalProportional = in.readLong();

        // details
        detailDalvikPss = in.readInt();
        detailNativePss = in.readInt();
        detailOtherPss = in.readInt();
    }

    /**
     * Used by CREATOR; healthScore and the summary fields are not transferred and stay 0.
     */
    private MemoryStats(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<MemoryStats> CREATOR
            = new Parcelable.Creator<MemoryStats>() {
        @Override
        public MemoryStats createFromParcel(Parcel in) {
            return new MemoryStats(in);
        }

        @Override
        public MemoryStats[] newArray(int size) {
            return new MemoryStats[size];
        }
    };

    /**
     * to string
     */
    @Override
    public String toString() {
        // Joins the constants, the score, the total PSS and the detail values with commas, in that
        // order.
        return LoggingUtil.concatArray(",", TOTAL_AVAILABLE, TARGET_BASE, VALID_AVAILABLE,
                healthScore, totalProportional,
                detailDalvikPss, detailNativePss, detailOtherPss);
    }
}
